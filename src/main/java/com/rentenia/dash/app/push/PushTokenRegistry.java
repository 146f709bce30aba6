/*
 * Forwards every registration to a backend held in a static field, implementing PushBackend itself
 * so callers need only the single instance. setBackend must run before register, and a later
 * setBackend replaces the backend for all callers.
 */
package com.rentenia.dash.app.push;

import kotlin.jvm.internal.Intrinsics;

public final class PushTokenRegistry implements PushBackend {
    private static PushBackend currentBackend;
    public static final PushTokenRegistry instance = new PushTokenRegistry();

    private PushTokenRegistry() {
    }

    public final void setBackend(PushBackend backend) {
        Intrinsics.checkParameterIsNotNull(backend, "backend");
        currentBackend = backend;
    }

    @Override
    public void register(boolean forceRefresh, String pushId) {
        // With no backend set yet, this throws UninitializedPropertyAccessException naming backend
        // instead of forwarding.
        Intrinsics.checkParameterIsNotNull(pushId, "pushId");
        PushBackend pushBackend = currentBackend;
        if (pushBackend != null) {
            pushBackend.register(forceRefresh, pushId);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("backend");
        }
    }
}
