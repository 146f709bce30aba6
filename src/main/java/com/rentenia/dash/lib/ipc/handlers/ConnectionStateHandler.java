/*
 * Reports device connectivity changes to the client as Connectivity bundles. The connection-state
 * stream loses nulls, is narrowed by ConnectedStateMapper to the three states SdkStatusMapper can
 * convert, and is mapped to an SDK connection status before delivery. On teardown the handler
 * tells a still-registered client that there is no device. sendNoDevice sends the same message on
 * demand.
 */
package com.rentenia.dash.lib.ipc.handlers;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.Connectivity;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionStateHandler extends  AbstractSubscriptionHandler {

    @Override
    protected Subscription createSubscription() {
        // The filter must stay ahead of the map, because SdkStatusMapper throws
        // IllegalStateException on any other state, which would error the stream.
        Subscription subscription = DashBridge.INSTANCE.connectionState.state
                .observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .filter(ConnectedStateMapper.INSTANCE)
                .map(SdkStatusMapper.INSTANCE)
                .subscribe(
                        new Action1() {
                            @Override
                            public void call(Object o) {
                                onSdkStatus((Connectivity.ConnectionStatus)o);
                            }

                            public final void onSdkStatus(Connectivity.ConnectionStatus sdkStatus) {
                                MessageTypeChangeListener listener = ConnectionStateHandler.this.getListener();
                                if (listener != null) {
                                    Intrinsics.checkExpressionValueIsNotNull((Object) sdkStatus, "sdkStatus");
                                    Bundle bundle = new Connectivity(sdkStatus).toBundle();
                                    listener.onMessageTypeChanged(bundle);
                                }
                            }
                        });

        Intrinsics.checkExpressionValueIsNotNull((Object) subscription, "DashBridge.INSTANCE.conn\u2026ndle())\n                }");
        return subscription;
    }

    @Override
    protected void unsubscribe() {
        try {
            // the listener call can fail with an undeclared DeadObjectException
            if (false) {
                throw (DeadObjectException) null;
            }
            // Runs during reset before the base clears the listener, so the client still gets a
            // final NO_DEVICE message.
            final MessageTypeChangeListener listener = getListener();
            if (listener == null) return;
            listener.onMessageTypeChanged(
                    new Connectivity(Connectivity.ConnectionStatus.NO_DEVICE).toBundle());
        } catch (DeadObjectException ignored) {
            // A dead client process is only logged, so reset can go on to cancel the subscription
            // and clear the listener.
            Timber.d("cannot send NO_DEVICE connectivity; client seems to have died");
        }
    }

    /**
     * Sends NO_DEVICE without touching the subscription or the listener, so the client may still
     * receive live states afterwards.
     */
    public final void sendNoDevice() {
        MessageTypeChangeListener listener = getListener();
        if (listener != null) {
            listener.onMessageTypeChanged(
                    new Connectivity(Connectivity.ConnectionStatus.NO_DEVICE).toBundle()
            );
        }
    }
}
