package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.dash.DeviceFoundEvent;

import a.d.a.b_2;
import a.d.b.i;
import a.d.b.o;
import a.f.d_2;
import a.k;

/**
 * Forwards each DeviceFoundEvent to the view given to the constructor. getName, getOwner and
 * getSignature describe SdkView.onDeviceFound and must change with it.
 */
final class DeviceFoundHandler extends i implements b_2<DeviceFoundEvent, k> {

    @Override
    public k invoke(DeviceFoundEvent deviceFoundEvent) {
        handleDeviceFound(deviceFoundEvent);
        return k.a;
    }

    public final void handleDeviceFound(DeviceFoundEvent p1) {
        ((SdkContract.SdkView) receiver).onDeviceFound(p1);
    }

    DeviceFoundHandler(SdkContract.SdkView view) {
        super(1, view);
    }

    @Override
    public final String getName() {
        return "onDeviceFound";
    }

    @Override
    public final d_2 getOwner() {
        return o.a(SdkContract.SdkView.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor: one DeviceFoundEvent parameter and a void return.
        return "onDeviceFound(Lcom/rentenia/dash/lib/dash/DeviceFoundEvent;)V";
    }
}
