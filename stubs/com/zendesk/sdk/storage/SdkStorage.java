/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.storage.SdkStorage (what ZendeskConfig.storage()
 * returns): gives access to the identity storage.
 */
package com.zendesk.sdk.storage;

public final class SdkStorage {
    private final IdentityStorage identityStorage = new IdentityStorage();

    public SdkStorage() {
    }

    public IdentityStorage identityStorage() {
        return identityStorage;
    }
}
