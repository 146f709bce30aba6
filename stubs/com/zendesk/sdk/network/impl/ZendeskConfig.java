/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.network.impl.ZendeskConfig: the process-wide entry
 * point. Holds the identity the providers act for (none at first: every provider call then fails
 * with onError) and hands out the providers and the storage. Needs no initialisation and reaches no
 * server. The help-center address is a setting: system property "zendesk.url", unset by default.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.ProviderStore;
import com.zendesk.sdk.storage.SdkStorage;

public enum ZendeskConfig {
    INSTANCE;

    private final ProviderStore providerStore = new ProviderStore();
    private final SdkStorage storage = new SdkStorage();
    private volatile Identity identity;

    public ProviderStore provider() {
        return providerStore;
    }

    public SdkStorage storage() {
        return storage;
    }

    /** Null clears the identity. */
    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }

    /** The help-center address article links resolve against, or null when not configured. */
    public String getZendeskUrl() {
        return System.getProperty("zendesk.url");
    }
}
