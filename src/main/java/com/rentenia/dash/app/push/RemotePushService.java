/*
 * Receives Firebase data messages, turns their string map into a PushMessage and posts the
 * matching notification. Control flows from onMessageReceived through parsePayload, which picks
 * the message type from the keys present, to dispatchNotification. That method builds pending
 * intents carrying analytics extras and hands them to the notification helpers. A firmware message
 * yields two notifications: one is checked against the last connected firmware and shown if that
 * is older, the other goes to a reminder scheduler. A marketing message yields one notification
 * posted at once, and payloads matching neither key set are logged and dropped.
 */
package com.rentenia.dash.app.push;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.rentenia.dash.app.analytics.AnalyticsEvent;
import com.rentenia.dash.app.analytics.TrackingBundleExtrasHandler;
import com.rentenia.dash.app.analytics.UserOpenCampaignNotification;
import com.rentenia.dash.app.analytics.UserOpenFirmwareUpdateNotification;
import com.rentenia.dash.app.modules.webContent.WebContentActivity;
import com.rentenia.dash.app.push.bosUpdate.BosUpdateNotifier;
import com.rentenia.dash.app.push.bosUpdate.FirmwareUpdateReminderScheduler;
import com.rentenia.dash.lib.util.Clock;
import com.rentenia.dash.lib.util.Clocks;
import com.rentenia.dash.lib.util.NotificationHelper;
import com.rentenia.dash.lib.util.PendingIntentFactory;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class RemotePushService extends FirebaseMessagingService {
    public static final Companion companion = new Companion(null);

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        timber.log.Timber.d("On remote Firebase message received: " + message);
        // Nothing is parsed when the message or its data map is null; the log line above still
        // runs.
        Map<String, String> payload = message != null ? message.getData() : null;
        if (payload != null) {
            parsePayload(payload);
        }
    }

    private final void parsePayload(Map<String, String> payload) {
        PushMessage message;
        String key2;
        String key1;
        String key0;
        // Firmware keys are tested first, so a payload carrying both the firmware pair and all
        // three marketing keys becomes a BosUpdateMessage. The payload key userFriendlyVersion
        // feeds the field userFriendlyName.
        if (payload.containsKey("firmwareVersion") && payload.containsKey("userFriendlyVersion")) {
            key0 = payload.get("firmwareVersion");
            key1 = payload.get("userFriendlyVersion");
            // A key present with a null value becomes an empty string, since the message
            // constructors throw on null.
            message = (PushMessage) new PushMessage.BosUpdateMessage(key0 == null ? "" : key0, key1 == null ? "" : key1);
        } else if (payload.containsKey("campaignURL") && payload.containsKey("title") && payload.containsKey("body")) {
            key0 = payload.get("title");
            key1 = payload.get("body");
            key2 = payload.get("campaignURL");
            message = (PushMessage) new PushMessage.MarketingMessage(key0 == null ? "" : key0, key1 == null ? "" : key1, key2 == null ? "" : key2);
        } else {
            // Returns before dispatch, so an unrecognised payload produces no notification and no
            // analytics event.
            timber.log.Timber.d("Unknown message payload: " + payload.entrySet());
            return;
        }
        dispatchNotification(message);
    }

    private final void dispatchNotification(PushMessage message) {
        if (message instanceof PushMessage.BosUpdateMessage) {
            // The two tracking bundles differ only in the flag given to
            // UserOpenFirmwareUpdateNotification: false for the notification shown now, true for
            // the reminder. Each open event therefore records which of the two notifications
            // carried it.
            Bundle instantExtras = TrackingBundleExtrasHandler.INSTANCE.buildTrackingExtras((AnalyticsEvent) new UserOpenFirmwareUpdateNotification(false));
            Bundle reminderExtras = TrackingBundleExtrasHandler.INSTANCE.buildTrackingExtras((AnalyticsEvent) new UserOpenFirmwareUpdateNotification(true));
            Context baseContext = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext, "baseContext");
            PendingIntentFactory.WrappedPendingIntents wrappedPendingIntents = new PendingIntentFactory.WrappedPendingIntents(baseContext);
            Context baseContext1 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext1, "baseContext");
            // Both intents open WebContentActivity at the same fixed address and differ only in
            // their extras.
            Intent createIntent = WebContentActivity.factory.createIntent(baseContext1, "https://www.vendor.example/vendor-os", instantExtras);
            Intrinsics.checkExpressionValueIsNotNull(createIntent, "WebContentActivity.build\u2026                        )");
            // The instant intent is wrapped with getWrappedActivity and the reminder intent with
            // getWrappedActivityAlt, each through its own WrappedPendingIntents; keep that pairing
            // when editing either path.
            PendingIntent instantNotificationPendingIntent = wrappedPendingIntents.getWrappedActivity(createIntent);
            Context baseContext2 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext2, "baseContext");
            PendingIntentFactory.WrappedPendingIntents wrappedPendingIntents2 = new PendingIntentFactory.WrappedPendingIntents(baseContext2);
            Context baseContext3 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext3, "baseContext");
            Intent createIntent2 = WebContentActivity.factory.createIntent(baseContext3, "https://www.vendor.example/vendor-os", reminderExtras);
            Intrinsics.checkExpressionValueIsNotNull(createIntent2, "WebContentActivity.build\u2026                        )");
            PendingIntent reminderNotificationPendingIntent = wrappedPendingIntents2.getWrappedActivityAlt(createIntent2);
            NotificationHelper.FirmwareUpdateNotifications firmwareUpdateNotifications = NotificationHelper.FirmwareUpdateNotifications.INSTANCE;
            Context baseContext4 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext4, "baseContext");
            Intrinsics.checkExpressionValueIsNotNull(instantNotificationPendingIntent, "instantNotificationPendingIntent");
            // Both notifications are built from the same user-friendly name and differ only in the
            // pending intent they carry.
            Notification buildFirmwareUpdateNotification = firmwareUpdateNotifications.buildFirmwareUpdateNotification(baseContext4, instantNotificationPendingIntent, ((PushMessage.BosUpdateMessage) message).getUserFriendlyName());
            NotificationHelper.FirmwareUpdateNotifications firmwareUpdateNotifications2 = NotificationHelper.FirmwareUpdateNotifications.INSTANCE;
            Context baseContext5 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext5, "baseContext");
            Intrinsics.checkExpressionValueIsNotNull(reminderNotificationPendingIntent, "reminderNotificationPendingIntent");
            Notification buildFirmwareUpdateNotification2 = firmwareUpdateNotifications2.buildFirmwareUpdateNotification(baseContext5, reminderNotificationPendingIntent, ((PushMessage.BosUpdateMessage) message).getUserFriendlyName());
            Context baseContext6 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext6, "baseContext");
            // The check runs asynchronously: it waits on persisted settings and may post
            // notification 1339 later on the main thread. ReceivedNotificationTracker logs the
            // received event whenever the comparison completes, whichever way it goes.
            new BosUpdateNotifier(baseContext6, ((PushMessage.BosUpdateMessage) message).getFirmwareVersion(), buildFirmwareUpdateNotification).checkFirmwareUpdate(ReceivedNotificationTracker.instance);
            Object reminderCompanion = FirmwareUpdateReminderScheduler.Companion;
            Context baseContext7 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext7, "baseContext");
            // Scheduling does not wait for the check above, so a reminder is requested for every
            // firmware message whatever the comparison later finds; the clock comes from
            // Clocks.select(false).
            Clock clock = Clocks.INSTANCE.select(false);
            new FirmwareUpdateReminderScheduler(baseContext7, clock).scheduleFirmwareUpdateReminder(((PushMessage.BosUpdateMessage) message).getFirmwareVersion(), buildFirmwareUpdateNotification2);
        } else if (message instanceof PushMessage.MarketingMessage) {
            NotificationHelper.FeaturesNotifications featuresNotifications = NotificationHelper.FeaturesNotifications.INSTANCE;
            Context baseContext = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext, "baseContext");
            String notificationTitle = ((PushMessage.MarketingMessage) message).getNotificationTitle();
            String notificationBody = ((PushMessage.MarketingMessage) message).getNotificationBody();
            Context baseContext1 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext1, "baseContext");
            PendingIntentFactory.ActivityPendingIntents activityPendingIntents = new PendingIntentFactory.ActivityPendingIntents(baseContext1);
            Context baseContext2 = getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext2, "baseContext");
            // The campaign URL serves twice: as the page WebContentActivity opens, and inside the
            // UserOpenCampaignNotification tracking extras.
            Intent createIntent3 = WebContentActivity.factory.createIntent(baseContext2, ((PushMessage.MarketingMessage) message).getCampaignUrl(), TrackingBundleExtrasHandler.INSTANCE.buildTrackingExtras((AnalyticsEvent) new UserOpenCampaignNotification(((PushMessage.MarketingMessage) message).getCampaignUrl())));
            Intrinsics.checkExpressionValueIsNotNull(createIntent3, "WebContentActivity.build\u2026                       ))");
            PendingIntent activityPendingIntent = activityPendingIntents.getActivityPendingIntent(createIntent3);
            Intrinsics.checkExpressionValueIsNotNull(activityPendingIntent, "RenteniaIntentsProvider.New\u2026                        )");
            Notification buildFeaturesNotification = featuresNotifications.buildFeaturesNotification(baseContext, notificationTitle, notificationBody, activityPendingIntent);
            // Posted with a fixed id, so a newer marketing notification replaces one still showing
            // under id 1340; no version check or scheduling applies on this path.
            NotificationManagerCompat.from(getBaseContext()).notify(1340, buildFeaturesNotification);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
