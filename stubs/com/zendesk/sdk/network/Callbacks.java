/*
 * Part of the Zendesk SDK stand-in (no SDK class): hands provider results to the caller's callback on
 * the main thread, as the SDK does, and names whom a call acts for.
 */
package com.zendesk.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Locale;

final class Callbacks {
    static final String NO_IDENTITY = "No identity is set";

    private Callbacks() {
    }

    static <T> void success(final ZendeskCallback<T> callback, final T result) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
        }
    }

    static void error(final ZendeskCallback<?> callback, final String reason) {
        if (callback != null) {
            final ErrorResponse error = new ErrorResponse(reason);
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
        }
    }

    /** The identity the next call acts for, or null when none is set. */
    static Identity identity() {
        return ZendeskConfig.INSTANCE.getIdentity();
    }

    /**
     * The key an identity's requests and uploads are kept under: its email (case-insensitive), else its
     * name, else one shared key for identities that carry neither.
     */
    static String keyOf(Identity identity) {
        if (identity instanceof AnonymousIdentity) {
            final AnonymousIdentity anonymous = (AnonymousIdentity) identity;
            if (anonymous.getEmail() != null) {
                return "email:" + anonymous.getEmail().trim().toLowerCase(Locale.ROOT);
            }
            if (anonymous.getName() != null) {
                return "name:" + anonymous.getName();
            }
        }
        return "anonymous";
    }
}
