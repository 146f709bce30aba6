/*
 * Collects settings for the tap-to-talk notification through chained setters and assembles the
 * notification in build(). build() first checks the required pieces: tap icon and intent, dismiss
 * intent, channel id, and media icons, descriptions and intents as one matched set. It then
 * creates a low-priority notification whose custom view comes from createRemoteViews. mediaMode
 * decides whether that view shows three media buttons or the state-description text, and both
 * layouts get the tap-to-talk button. Fields persist between builds, so values set once carry into
 * later notifications.
 */
package com.amazon.alexa;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import javax.inject.Inject;

class TapToTalkNotificationBuilder
{
    private final Context context;
    private String channelId;
    private PendingIntent dismissIntent;
    private int tapIconResId;
    /**
     * These boolean flags record whether an int resource id was set, because an int field cannot
     * be left null.
     */
    private boolean hasMediaDescription;
    private boolean hasMediaImage;
    /**
     * Chooses the layout only; build() does not check it against the media fields.
     */
    private boolean mediaMode;
    private int playbackDescResId;
    private int playbackIconResId;
    private PendingIntent playbackIntent;
    private int nextDescResId;
    private int nextIconResId;
    private PendingIntent nextIntent;
    private int previousDescResId;
    private int previousIconResId;
    private PendingIntent previousIntent;
    private boolean hasStateDescription;
    private int stateDescriptionResId;
    private PendingIntent tapIntent;
    private boolean hasTapIcon;
    private PendingIntent contentIntent;

    @Inject
    TapToTalkNotificationBuilder(Context context)
    {
        this.context = context;
    }

    Notification build()
    {
        // The checks run in order, and the first missing piece decides which IllegalStateException
        // message is thrown.
        if(!hasTapIcon)
        {
            throw new IllegalStateException("No resource set for tap to talk button");
        }else if(tapIntent == null)
        {
            throw new IllegalStateException("No intent set for tap to talk");
        }else if(hasMediaImage != hasMediaDescription)
        {
            throw new IllegalStateException((new StringBuilder("Only part of the media playback is set. Image: (")).append(hasMediaImage).append("), Description: (").append(hasMediaDescription).append(")").toString());
        }else if(hasMediaImage && (previousIntent == null || playbackIntent == null || nextIntent == null))
        {
            throw new IllegalStateException("No intent set for media playback button");
        }else if(dismissIntent == null)
        {
            throw new IllegalStateException("No intent set for dismiss");
        }else if(channelId == null)
        {
            throw new IllegalStateException("Missing channel id");
        } else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, this.channelId);
            // Secret visibility hides the notification on the lock screen, and only-alert-once
            // keeps re-posts silent; because it is not ongoing, the user can swipe it away, which
            // fires dismissIntent.
            builder.setVisibility(NotificationCompat.VISIBILITY_SECRET).setSmallIcon(com.amazon.alexa.R.drawable.amazon_avs_alexaicon)
                    .setColor(ContextCompat.getColor(context, com.amazon.alexa.R.color.amazon_avs_alexa_blue))
                    .setContentTitle(context.getString(com.amazon.alexa.R.string.amazon_avs_foreground_notification_title))
                    .setDeleteIntent(dismissIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(false).setShowWhen(false).setOnlyAlertOnce(true)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(createRemoteViews());

            // The content intent is optional, so without it tapping the notification body does
            // nothing.
            if (contentIntent != null)
            {
                builder.setContentIntent(contentIntent);
            }
            return builder.build();
        }
    }

    /**
     * The description only appears when mediaMode is off, because only the text layout applies it.
     */
    TapToTalkNotificationBuilder setStateDescriptionId(int resId)
    {
        stateDescriptionResId = resId;
        hasStateDescription = true;
        return this;
    }

    TapToTalkNotificationBuilder setMediaIcons(int previous, int playback, int next)
    {
        previousIconResId = previous;
        playbackIconResId = playback;
        nextIconResId = next;
        hasMediaImage = true;
        return this;
    }

    TapToTalkNotificationBuilder setTapIntent(PendingIntent intent)
    {
        tapIntent = intent;
        return this;
    }

    TapToTalkNotificationBuilder setMediaIntents(PendingIntent previous, PendingIntent playback, PendingIntent next)
    {
        previousIntent = previous;
        playbackIntent = playback;
        nextIntent = next;
        return this;
    }

    TapToTalkNotificationBuilder setChannelId(String channel)
    {
        channelId = channel;
        return this;
    }

    TapToTalkNotificationBuilder setMediaMode(boolean mediaOn)
    {
        mediaMode = mediaOn;
        return this;
    }

    /**
     * Each description id is resolved through context.getString, so all three must name real
     * string resources when this runs.
     */
    void applyMediaControls(RemoteViews views)
    {
        views.setImageViewResource(com.amazon.alexa.R.id.amazon_avs_notification_media_skip_previous_button, previousIconResId);
        views.setContentDescription(com.amazon.alexa.R.id.amazon_avs_notification_media_skip_previous_button, context.getString(previousDescResId));
        views.setImageViewResource(com.amazon.alexa.R.id.amazon_avs_notification_media_playback_button, playbackIconResId);
        views.setContentDescription(com.amazon.alexa.R.id.amazon_avs_notification_media_playback_button, context.getString(playbackDescResId));
        views.setImageViewResource(com.amazon.alexa.R.id.amazon_avs_notification_media_skip_next_button, nextIconResId);
        views.setContentDescription(com.amazon.alexa.R.id.amazon_avs_notification_media_skip_next_button, context.getString(nextDescResId));
        views.setOnClickPendingIntent(com.amazon.alexa.R.id.amazon_avs_notification_media_skip_previous_button, previousIntent);
        views.setOnClickPendingIntent(com.amazon.alexa.R.id.amazon_avs_notification_media_playback_button, playbackIntent);
        views.setOnClickPendingIntent(com.amazon.alexa.R.id.amazon_avs_notification_media_skip_next_button, nextIntent);
    }

    /**
     * A fresh RemoteViews is created on every call, so no layout state carries over between
     * builds.
     */
    RemoteViews createRemoteViews()
    {
        RemoteViews rv_temp;
        if(mediaMode)
        {
            rv_temp = new RemoteViews(context.getPackageName(), com.amazon.alexa.R.layout.amazon_avs_notification_media);
            applyMediaControls(rv_temp);
        }else{
            rv_temp = new RemoteViews(context.getPackageName(), com.amazon.alexa.R.layout.amazon_avs_notification_text);
            applyStateDescription(rv_temp);
        }
        rv_temp.setImageViewResource(com.amazon.alexa.R.id.amazon_avs_notification_tap_to_talk_button, tapIconResId);
        rv_temp.setOnClickPendingIntent(com.amazon.alexa.R.id.amazon_avs_notification_tap_to_talk_button, tapIntent);
        return rv_temp;
    }

    TapToTalkNotificationBuilder setTapToTalkIcon(int resId)
    {
        tapIconResId = resId;
        hasTapIcon = true;
        return this;
    }

    TapToTalkNotificationBuilder setMediaDescriptions(int previous, int playback, int next)
    {
        previousDescResId = previous;
        playbackDescResId = playback;
        nextDescResId = next;
        hasMediaDescription = true;
        return this;
    }

    TapToTalkNotificationBuilder setDismissIntent(PendingIntent intent)
    {
        dismissIntent = intent;
        return this;
    }

    void applyStateDescription(RemoteViews rv)
    {
        // Without a state description, the text view keeps whatever the layout defines.
        if(hasStateDescription)
        {
            rv.setTextViewText(com.amazon.alexa.R.id.amazon_avs_notification_alexa_state_description, context.getString(stateDescriptionResId));
        }
    }

    TapToTalkNotificationBuilder setContentIntent(PendingIntent intent)
    {
        contentIntent = intent;
        return this;
    }

}
