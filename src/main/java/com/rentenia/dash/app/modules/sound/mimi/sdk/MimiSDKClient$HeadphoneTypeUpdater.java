/*
 * Pushes each distinct headphone label from the connection stream into the Mimi configurator as
 * the session label; setup must have stored the configurator first, or getMimiConfigurator throws.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Action1;

import logging.api.Logger;

final class HeadphoneTypeUpdater<T> implements Action1 {
    public static final HeadphoneTypeUpdater INSTANCE = new HeadphoneTypeUpdater<>();

    @Override
    public void call(Object obj) {
        update((String) obj);
    }

    public final void update(String str) {
        Intrinsics.checkParameterIsNotNull(str, "headphoneType");
        Logger.verbose("MimiConfigurator.updateConfiguration.headphoneType(\"" + str + "\")");
        MimiSDKClient.getMimiConfigurator(MimiSDKClient.INSTANCE).updateConfiguration(new io.mimi.sdk.core.SessionInfo.Builder().setLabel(str).build());
    }
}
