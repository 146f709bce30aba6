package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.dash.DeviceFoundEvent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

/**
 * Forwards each DeviceFoundEvent to the view given to the constructor. getName, getOwner and
 * getSignature describe SdkView.onDeviceFound and must change with it.
 */
final class DeviceFoundHandler extends FunctionReference implements Function1<DeviceFoundEvent, Unit> {

    @Override
    public Unit invoke(DeviceFoundEvent deviceFoundEvent) {
        handleDeviceFound(deviceFoundEvent);
        return Unit.INSTANCE;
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
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SdkContract.SdkView.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor: one DeviceFoundEvent parameter and a void return.
        return "onDeviceFound(Lcom/rentenia/dash/lib/dash/DeviceFoundEvent;)V";
    }
}
