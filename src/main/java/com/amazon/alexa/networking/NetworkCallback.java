package com.amazon.alexa.networking;

import com.amazon.alexa.messages.AvsMessage;

import java.util.Collection;

/**
 * Told how one sent event fares: its request starts, directives arrive in its reply, then it succeeds (with or
 * without the reply's directives) or fails. Each callback is optional.
 */
public interface NetworkCallback {
    default void onStart() {
    }

    default void onMessages(Collection<AvsMessage> messages) {
    }

    default void onSuccess() {
    }

    default void onSuccess(Collection<AvsMessage> messages) {
    }

    default void onFailure() {
    }
}
