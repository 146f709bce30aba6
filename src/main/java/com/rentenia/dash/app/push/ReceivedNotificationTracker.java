/*
 * Single-argument callback that turns a Boolean into a ReceivedFirmwareUpdateNotification
 * analytics event sent through AnalyticsManager. It returns Unit so it can be passed where a
 * Kotlin Function1 is expected.
 */
package com.rentenia.dash.app.push;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.rentenia.dash.app.analytics.AnalyticsEvent;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.ReceivedFirmwareUpdateNotification;

final class ReceivedNotificationTracker extends Lambda implements Function1 {
    public static final ReceivedNotificationTracker instance = new ReceivedNotificationTracker();

    ReceivedNotificationTracker() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a non-null Boolean: another type fails the cast and null fails on
        // unboxing.
        trackReceived(((Boolean) o).booleanValue());
        return Unit.INSTANCE;
    }

    public final void trackReceived(boolean lastConnectedFirmwareIsOlder) {
        AnalyticsManager.INSTANCE.track((AnalyticsEvent) new ReceivedFirmwareUpdateNotification(lastConnectedFirmwareIsOlder));
    }
}
