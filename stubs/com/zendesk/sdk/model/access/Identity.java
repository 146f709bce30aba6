/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.access.Identity: whom the provider calls act
 * for. The only kind the app uses is AnonymousIdentity.
 */
package com.zendesk.sdk.model.access;

public interface Identity {
}
