/*
 * Sends the client a DeviceInformation message built from the right side's version and the
 * connected device, then stops. combineLatest waits until both non-null streams have produced a
 * value, and DeviceInfoCombiner merges the latest pair. The subscriber delivers the message and
 * then calls reset.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.DeviceInformation;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import kotlin.jvm.internal.Intrinsics;

public final class SystemInfoHandler extends AbstractSubscriptionHandler {

    @Override
    protected Subscription createSubscription() {
        Subscription subscription = Observable.combineLatest(
                DashBridge.INSTANCE.systemInfos.right.kinetisVersion
                        .observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE),
                DashBridge.INSTANCE.connectionState.device
                        .observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE),
                DeviceInfoCombiner.INSTANCE)
                .subscribe(new Action1() {
                          @Override
                          public void call(Object o) {
                              onDeviceInfo((DeviceInformation)o);
                          }

                          // Delivery depends on a listener, but reset below runs either way, so a
                          // value that arrives with no listener is still consumed.
                          public final void onDeviceInfo(DeviceInformation deviceInformation) {
                              MessageTypeChangeListener listener = SystemInfoHandler.this.getListener();
                              if (listener != null) {
                                  listener.onMessageTypeChanged(deviceInformation.toBundle());
                              }

                              // reset cancels the subscription and clears the listener, so the
                              // handler stays silent until registerListener builds a fresh
                              // subscription.
                              SystemInfoHandler.this.reset();
                          }
                      });

        Intrinsics.checkExpressionValueIsNotNull((Object) subscription, "Observable.combineLatest\u2026eListener()\n            }");
        return subscription;
    }

    @Override
    protected void unsubscribe() {}
}
