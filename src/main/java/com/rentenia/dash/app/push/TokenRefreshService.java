/*
 * Handles Firebase instance-id token refreshes by reading the current token and forwarding it to
 * PushTokenRegistry with forceRefresh set to true.
 */
package com.rentenia.dash.app.push;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public final class TokenRefreshService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        timber.log.Timber.v("On Firebase Token refresh...");
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseInstanceId, "FirebaseInstanceId.getInstance()");
        // The token is the string returned by d(). When it is null nothing is registered. When it
        // is non-null, the registry must already have a backend or register throws.
        String token = firebaseInstanceId.d();
        if (token != null) {
            timber.log.Timber.v("Registering Firebase token");
            PushTokenRegistry registry = PushTokenRegistry.instance;
            Intrinsics.checkExpressionValueIsNotNull(token, "it");
            registry.register(true, token);
            timber.log.Timber.v("Registering Firebase token - DONE");
        }
    }
}
