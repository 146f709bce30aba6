package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.dash.DeviceBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

/**
 * Forwards each DeviceBinding to the view given to the constructor. getName, getOwner and
 * getSignature describe SdkView.onDeviceEvent and must change with it.
 */
final class DeviceFoundHandler extends FunctionReference implements Function1 {

    @Override
    public Unit invoke(Object deviceFoundEvent) {
        handleDeviceFound((DeviceBinding) deviceFoundEvent);
        return Unit.INSTANCE;
    }

    public final void handleDeviceFound(DeviceBinding p1) {
        ((SdkContract.SdkView) receiver).onDeviceEvent(p1);
    }

    DeviceFoundHandler(SdkContract.SdkView view) {
        super(1, view);
    }

    @Override
    public final String getName() {
        return "onDeviceEvent";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SdkContract.SdkView.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor: one DeviceBinding parameter and a void return.
        return "onDeviceEvent(Lcom/rentenia/dash/lib/dash/DeviceBinding;)V";
    }
}
