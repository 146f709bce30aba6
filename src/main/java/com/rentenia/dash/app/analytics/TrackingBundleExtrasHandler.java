/*
 * Converts three notification-open analytics events to and from Android Bundle extras, so an event
 * can travel inside a Bundle and be tracked later. buildTrackingExtras writes an event-type tag
 * plus the single payload value each of these events carries. handleTrackingExtras reads the tag
 * back, rebuilds the matching event and passes it to AnalyticsManager.INSTANCE.track. Both methods
 * rely on the same key and tag constants, so renaming any of them must keep both sides in step.
 */
package com.rentenia.dash.app.analytics;

import android.os.Bundle;

public final class TrackingBundleExtrasHandler {
    /**
     * Shared instance; the private constructor prevents any other instances.
     */
    public static final TrackingBundleExtrasHandler INSTANCE = new TrackingBundleExtrasHandler();
    /**
     * Key whose string value names the event a bundle carries; the other keys hold that event's
     * payload.
     */
    private static final String EVENT_TYPE = "event_type";
    private static final String EVENT_TYPE_OPEN_TILE_NOTIFICATION = "event_type_open_tile_notification";
    private static final String EVENT_TYPE_USER_OPEN_FIRMWARE_UPDATE_NOTIFICATION = "event_type_user_open_firmware_update_notification";
    private static final String WAS_REMINDER_PUSH = "was_reminder_push";
    private static final String DAY = "day";
    private static final String CAMPAIGN_URL = "campaign_url";
    private static final String EVENT_TYPE_USER_OPEN_CAMPAIGN_NOTIFICATION = "event_type_user_open_campaign_notification";

    private TrackingBundleExtrasHandler() {
    }

    /**
     * Returns null for every event other than these three notification types, so callers must
     * handle a missing bundle.
     */
    public final Bundle buildTrackingExtras(AnalyticsEvent event) {
        Bundle bundle = null;
        if(event instanceof UserOpenTileNotification) {
            bundle = new Bundle();
            bundle.putString(EVENT_TYPE, EVENT_TYPE_OPEN_TILE_NOTIFICATION);
            bundle.putInt(DAY, ((UserOpenTileNotification)event).getDay());
        } else if(event instanceof UserOpenCampaignNotification) {
            bundle = new Bundle();
            bundle.putString(EVENT_TYPE, EVENT_TYPE_USER_OPEN_CAMPAIGN_NOTIFICATION);
            bundle.putString(CAMPAIGN_URL, ((UserOpenCampaignNotification)event).getCampaignUrl());
        } else if(event instanceof UserOpenFirmwareUpdateNotification) {
            bundle = new Bundle();
            bundle.putString(EVENT_TYPE, EVENT_TYPE_USER_OPEN_FIRMWARE_UPDATE_NOTIFICATION);
            bundle.putBoolean(WAS_REMINDER_PUSH, ((UserOpenFirmwareUpdateNotification)event).getWasReminderPush());
        }

        return bundle;
    }

    /**
     * A null bundle, missing or unknown tag, or missing payload ends silently with nothing
     * tracked.
     */
    public final void handleTrackingExtras(Bundle bundle) {
        if(bundle != null) {
            String event = bundle.getString(EVENT_TYPE);
            if(event != null) {
                AnalyticsEvent trackedEvent = null;
                switch(event.hashCode()) {
                    case -1996809986:
                        // The hash match is only a shortcut and equals rejects other strings with
                        // the same hash; containsKey matters because getBoolean would return false
                        // for a missing key and record a value never sent.
                        if(!event.equals(EVENT_TYPE_USER_OPEN_FIRMWARE_UPDATE_NOTIFICATION) || !bundle.containsKey(WAS_REMINDER_PUSH)) {
                            return;
                        }

                        trackedEvent = new UserOpenFirmwareUpdateNotification(bundle.getBoolean(WAS_REMINDER_PUSH));
                        break;
                    case -1057291783:
                        if(!event.equals(EVENT_TYPE_USER_OPEN_CAMPAIGN_NOTIFICATION)) {
                            return;
                        }

                        // The event variable is reused to hold the URL; a missing URL leaves
                        // trackedEvent null.
                        event = bundle.getString(CAMPAIGN_URL);
                        if(event != null) {
                            trackedEvent = new UserOpenCampaignNotification(event);
                        }
                        break;
                    case -153801049:
                        // Without the DAY key, getInt would return 0 and track a day that was
                        // never stored.
                        if(!event.equals(EVENT_TYPE_OPEN_TILE_NOTIFICATION) || !bundle.containsKey(DAY)) {
                            return;
                        }

                        trackedEvent = new UserOpenTileNotification(bundle.getInt(DAY));
                }

                if(trackedEvent != null) {
                    AnalyticsManager.INSTANCE.track(trackedEvent);
                }
            }
        }

    }
}
