/*
 * Stand-in for the Zendesk SDK's com.zendesk.service.ZendeskCallback: the result callback of every
 * provider call. The stand-in providers call it on the main thread.
 */
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse errorResponse);
}
