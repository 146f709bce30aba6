/*
 * Stand-in for the Zendesk SDK's com.zendesk.service.SafeZendeskCallback (shrunk member names as the
 * app calls them): wraps a callback and drops every result once a() has cancelled it.
 */
package com.zendesk.service;

public final class SafeZendeskCallback<T> extends ZendeskCallback<T> {
    private final ZendeskCallback<T> callback;
    private volatile boolean cancelled;

    private SafeZendeskCallback(ZendeskCallback<T> callback) {
        this.callback = callback;
    }

    /** Wraps the callback. */
    public static <T> SafeZendeskCallback<T> a(ZendeskCallback<T> callback) {
        return new SafeZendeskCallback<>(callback);
    }

    /** Cancels: no later result reaches the wrapped callback. */
    public void a() {
        cancelled = true;
    }

    @Override
    public void onSuccess(T result) {
        if (!cancelled && callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        if (!cancelled && callback != null) {
            callback.onError(errorResponse);
        }
    }
}
