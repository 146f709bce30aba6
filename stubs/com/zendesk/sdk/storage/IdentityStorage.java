/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.storage.IdentityStorage: reads back the identity
 * last set on ZendeskConfig.
 */
package com.zendesk.sdk.storage;

import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;

public final class IdentityStorage {
    public IdentityStorage() {
    }

    /** The identity set last, or null when none is set. */
    public Identity getIdentity() {
        return ZendeskConfig.INSTANCE.getIdentity();
    }
}
