/*
 * Builds Android notifications for connection status, onboarding reminders, firmware updates and
 * feature announcements on top of one shared builder factory. Each nested object passes a channel
 * id and name resource to createBuilder. On Android O and later, createBuilder registers that
 * channel before returning a builder bound to it; on older versions it returns a builder with no
 * channel. The factory also applies an accent color, a local-only flag and low priority. The
 * nested objects then add the category, icon, texts and content intent, and return the built
 * Notification without posting it.
 */
package com.rentenia.dash.lib.util

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import com.rentenia.dash.lib.R

/**
 * This helper creates builders for notifications in common style.
 * It makes the life easier with channel creation and different Android versions.
 */
object NotificationHelper {
    /**
     * The channel id and its display name resource. Below Android O createBuilder ignores both,
     * because those versions have no channels.
     */
    private data class NotificationChannelDefinition(val id: String, @StringRes val nameResId: Int)

    /**
     * Resource ids for a notification whose title, body and icon are fixed; the body may still
     * take format arguments, as the firmware update body does.
     */
    private data class StaticNotificationContent(
            @StringRes val title: Int,
            @StringRes val subtitle: Int,
            @DrawableRes val icon: Int
    )

    /**
     * On O and later each call registers the channel again before binding the builder to its id,
     * so callers need no separate setup step.
     */
    private fun createBuilder(context: Context, definition: NotificationChannelDefinition): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                createChannel(context, definition)
                NotificationCompat.Builder(context, definition.id)
            }
            else -> {
                NotificationCompat.Builder(context)
            }
        }
        /**
         * The accent color comes from one resource on N and later and from another below N.
         * Local-only keeps the notification on this device rather than bridging it to paired
         * devices. Low priority only governs alerting below O.
         */
        builder.setColor(when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> ContextCompat.getColor(context, R.color.Rentenia_BLA1)
            else -> ContextCompat.getColor(context, R.color.Rentenia_MIX)
        })
                .setLocalOnly(true)
                .priority = NotificationCompat.PRIORITY_LOW

        return builder
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(context: Context, definition: NotificationChannelDefinition): NotificationChannel {
        // On O and later the channel's low importance decides the alerting, not the builder's low
        // priority. Re-creating a channel whose id already exists does not change the importance
        // the system already holds for it.
        val channel = NotificationChannel(definition.id, context.getString(definition.nameResId), NotificationManager.IMPORTANCE_LOW)
        // Private visibility shows the notification on a secure lock screen but hides its content
        // there.
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Registering a channel whose id already exists does not throw, which lets createBuilder
        // register on every build.
        notificationManager.createNotificationChannel(channel)
        return channel
    }

    /**
     * Notifications for ongoing connection.
     */
    object ConnectionNotifications {
        /**
         * The click action description is shown as the expanded big text in every connection
         * state, while the title carries the state itself.
         */
        @StringRes private val channelNameResId = R.string.statusbar_notification_channel_connection
        @StringRes private val clickActionDescriptionResId = R.string.statusbar_notification_connection_click_action_description

        @StringRes private val reconnectTitleResId = R.string.home_status_readytoreconnect
        @StringRes private val connectingTitleResId = R.string.statusbar_notification_connection_status_connecting
        @StringRes private val connectedTitleResId = R.string.statusbar_notification_connection_status_connected

        @DrawableRes private val disconnectedIconResId = R.drawable.ic_foreground_notification_disconnected
        @DrawableRes private val connectingIconResId = R.drawable.ic_foreground_notification_connecting
        @DrawableRes private val connectedIconResId = R.drawable.ic_foreground_notification_connected

        /**
         * Every connection state reuses the "rentenia_service" channel. Only-alert-once stops a new
         * state posted under the same notification id from alerting again.
         */
        private fun buildBaseBuilder(context: Context, contentPendingIntent: PendingIntent): NotificationCompat.Builder =
                createBuilder(context, NotificationChannelDefinition("rentenia_service", channelNameResId)).apply {
                    // Category status together with the shared channel id means each state
                    // replaces the last under the caller's notification id without a second alert.
                    setCategory(NotificationCompat.CATEGORY_STATUS)
                            .setOnlyAlertOnce(true)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(clickActionDescriptionResId)))
                            .setContentIntent(contentPendingIntent)
                }

        /**
         * Unlike the other groups, no auto-cancel is set, so the notification stays shown after a
         * tap. The disconnected title takes no device name.
         */
        fun buildDisconnectedNotification(context: Context, contentPendingIntent: PendingIntent): Notification =
                buildBaseBuilder(context, contentPendingIntent)
                        .setContentTitle(context.getString(reconnectTitleResId))
                        .setSmallIcon(disconnectedIconResId)
                        .build()

        /**
         * The device name fills the title through String.format with the default locale. For
         * example, a title resource of "Connecting to %s" and the device "Desk" give "Connecting
         * to Desk".
         */
        fun buildConnectingNotification(context: Context, contentPendingIntent: PendingIntent, deviceName: String): Notification =
                buildBaseBuilder(context, contentPendingIntent)
                        .setContentTitle(context.getString(connectingTitleResId).format(deviceName))
                        .setSmallIcon(connectingIconResId)
                        .build()

        fun buildConnectedNotification(context: Context, contentPendingIntent: PendingIntent, deviceName: String): Notification =
                buildBaseBuilder(context, contentPendingIntent)
                        .setContentTitle(context.getString(connectedTitleResId).format(deviceName))
                        .setSmallIcon(connectedIconResId)
                        .build()
    }

    object EducationNotifications {
        /**
         * Channel ids must stay the same across calls, because the system keeps a channel's user
         * settings under its id.
         */
        private val channelId = "rentenia_education"
        @StringRes private val channelNameResId = R.string.statusbar_notification_channel_gettingstarted

        /**
         * Keys are zero-based day indexes: key 0 holds the day 1 texts and key 13 holds the day 14
         * texts. Indexes 9 to 12 and anything past 13 have no entry.
         */
        private val dailyContentByDay: Map<Int, StaticNotificationContent> = mapOf(
                Pair(0, StaticNotificationContent(R.string.push_notification_day_1_title, R.string.push_notification_day_1_body, R.drawable.ic_logo_rentenia)),
                Pair(1, StaticNotificationContent(R.string.push_notification_day_2_title, R.string.push_notification_day_2_body, R.drawable.ic_logo_rentenia)),
                Pair(2, StaticNotificationContent(R.string.push_notification_day_3_title, R.string.push_notification_day_3_body, R.drawable.ic_logo_rentenia)),
                Pair(3, StaticNotificationContent(R.string.push_notification_day_4_title, R.string.push_notification_day_4_body, R.drawable.ic_logo_rentenia)),
                Pair(4, StaticNotificationContent(R.string.push_notification_day_5_title, R.string.push_notification_day_5_body, R.drawable.ic_logo_rentenia)),
                Pair(5, StaticNotificationContent(R.string.push_notification_day_6_title, R.string.push_notification_day_6_body, R.drawable.ic_logo_rentenia)),
                Pair(6, StaticNotificationContent(R.string.push_notification_day_7_title, R.string.push_notification_day_7_body, R.drawable.ic_logo_rentenia)),
                Pair(7, StaticNotificationContent(R.string.push_notification_day_8_title, R.string.push_notification_day_8_body, R.drawable.ic_logo_rentenia)),
                Pair(8, StaticNotificationContent(R.string.push_notification_day_9_title, R.string.push_notification_day_9_body, R.drawable.ic_logo_rentenia)),
                Pair(13, StaticNotificationContent(R.string.push_notification_day_14_title, R.string.push_notification_day_14_body, R.drawable.ic_logo_rentenia))
        )

        /**
         * Looks up the day first and returns null without creating the channel when the day has no
         * entry, for example day 10. Otherwise the subtitle serves as both the collapsed text and
         * the expanded big text, and the notification clears itself when tapped.
         */
        fun buildDailyReminder(context: Context, contentPendingIntent: PendingIntent, day: Int): Notification? = dailyContentByDay[day]?.let { content ->
            createBuilder(context, NotificationChannelDefinition(channelId, channelNameResId))
                    .setSmallIcon(content.icon)
                    .setCategory(NotificationCompat.CATEGORY_REMINDER)
                    .setContentTitle(context.getString(content.title))
                    .setContentText(context.getString(content.subtitle))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(content.subtitle)))
                    .setContentIntent(contentPendingIntent)
                    .setAutoCancel(true)
                    .build()
        }

        /**
         * Offsets the day by 9000 so each day gets its own id: day 0 gives 9000 and day 13 gives
         * 9013. Any int is accepted, including days that have no content.
         */
        fun getNotificationId(day: Int) = 9000 + day
    }

    /**
     * Notification to remind the user about firmware updates.
     */
    object FirmwareUpdateNotifications {
        @StringRes private val channelNameResId = R.string.statusbar_notification_channel_updates
        /**
         * The body resource takes the version string as its format argument.
         */
        private val content = StaticNotificationContent(R.string.push_notification_firmware_update_title, R.string.push_notification_firmware_update_body, R.drawable.ic_logo_rentenia)

        /**
         * The version is formatted into the body twice, once for the collapsed text and once for
         * the big text. The channel id is fixed, so every firmware update notification shares one
         * channel.
         */
        fun buildFirmwareUpdateNotification(context: Context, contentPendingIntent: PendingIntent, userFriendlyVersionNumber: String): Notification =
            createBuilder(context, NotificationChannelDefinition("rentenia_firmware_update", channelNameResId))
                    .setSmallIcon(content.icon)
                    .setCategory(NotificationCompat.CATEGORY_REMINDER)
                    .setContentTitle(context.getString(content.title))
                    .setContentText(context.getString(content.subtitle, userFriendlyVersionNumber))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(content.subtitle, userFriendlyVersionNumber)))
                    .setContentIntent(contentPendingIntent)
                    .setAutoCancel(true)
                    .build()
    }

    /**
     * Notification about new features.
     */
    object FeaturesNotifications {
        private val channelId = "rentenia_new_features"
        @StringRes private val channelNameResId = R.string.statusbar_notification_channel_features

        /**
         * Title and text come from the caller rather than from resources. The text appears both
         * collapsed and as big text, under the promo category.
         */
        fun buildFeaturesNotification(context: Context, title: String, text: String, contentPendingIntent: PendingIntent): Notification =
                createBuilder(context, NotificationChannelDefinition(channelId, channelNameResId))
                        .setSmallIcon(R.drawable.ic_logo_rentenia)
                        .setCategory(NotificationCompat.CATEGORY_PROMO)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                        .setContentIntent(contentPendingIntent)
                        .setAutoCancel(true)
                        .build()
    }
}
