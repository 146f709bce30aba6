/*
 * Decides whether to post a firmware update notification by comparing the version from a push with
 * the last connected firmware kept in app settings. checkFirmwareUpdate builds an Rx chain that
 * waits for persisted storage, reads the last connected version once and compares the two. On the
 * main thread it then posts the stored notification when the connected firmware is older, and it
 * reports the outcome to an optional callback.
 */
package com.rentenia.dash.app.push.bosUpdate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.fw.FirmwareVersion;
import com.rentenia.dash.lib.util.RxUtils;

import rx.functions.Func1;

public final class BosUpdateNotifier {
    private final Context context;
    private final String firmwareString;
    private final Notification updateNotification;

    public BosUpdateNotifier(Context context, String firmwareString, Notification updateNotification) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(firmwareString, "firmwareString");
        Intrinsics.checkParameterIsNotNull(updateNotification, "updateNotification");
        this.context = context;
        this.firmwareString = firmwareString;
        this.updateNotification = updateNotification;
    }

    /**
     * Default-argument bridge: when bit 0 of mask is set the callback becomes null, so the check
     * runs with no callback; handler is not read.
     */
    public static void checkFirmwareUpdate$default(BosUpdateNotifier bosUpdateNotifier, Function1 callback, int mask, Object handler) {
        if ((mask & 1) != 0) {
            callback = null;
        }
        bosUpdateNotifier.checkFirmwareUpdate(callback);
    }

    public final void checkFirmwareUpdate(final Function1<? super Boolean, Unit> callback) {
        // The chain continues on the first value accepted by RxUtils.NOT_NULL_PREDICATE from the
        // storage-loaded setting. The second take(1) sits before the null filter, so if the first
        // last connected value is null the chain ends with no notification and no callback.
        AppState.APP_STATE.settings.isPersistedStorageFullyLoaded.observe().filter(RxUtils.NOT_NULL_PREDICATE).take(1).flatMap((Func1) LastConnectedFirmwareQuery.instance).take(1).filter(RxUtils.NOT_NULL_PREDICATE).map((Func1) new Func1() {
            @Override
            public Object call(Object o) {
                return isOlderThanUpdate((String) o);
            }

            public final boolean isOlderThanUpdate(String lastConnectedFirmware) {
                // True when the FirmwareVersion built from the last connected string compares
                // below the one built from this push's firmwareString.
                return new FirmwareVersion(lastConnectedFirmware).compareTo(new FirmwareVersion(BosUpdateNotifier.this.firmwareString)) < 0;
            }
        }).compose(RxUtils.observeOnMainThread()).subscribe((rx.functions.Action1) new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleResult((Boolean) o);
            }

            public final void handleResult(Boolean isLastConnectedFirmwareOlder) {
                Unit result;
                Intrinsics.checkExpressionValueIsNotNull(isLastConnectedFirmwareOlder, "isLastConnectedFirmwareOlder");
                // When the firmware is older, the callback hears true before the notification is
                // posted with id 1339; otherwise it hears false and nothing is posted.
                if (isLastConnectedFirmwareOlder.booleanValue()) {
                    Function1 function1 = callback;
                    if (function1 != null) {
                        result = (Unit) function1.invoke(true);
                    }
                    timber.log.Timber.v("Show firmware update available notification");
                    NotificationManagerCompat.from(BosUpdateNotifier.this.context).notify(1339, BosUpdateNotifier.this.updateNotification);
                    return;
                }
                Function1 function12 = callback;
                if (function12 != null) {
                    result = (Unit) function12.invoke(false);
                }
            }
        });
    }
}
