/*
 * Shared base for the name and email watchers. subscribeIdentity reads both stored values and sets
 * a Zendesk anonymous identity from them. It does so only when ZendeskHelper accepts the name and
 * the email and reports that they do not already match.
 */
package com.rentenia.dash.app.activity;

import com.rentenia.dash.app.util.validation.ZendeskHelper;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;

import static com.rentenia.dash.app.state.AppState.APP_STATE;

abstract class IdentityManager implements SubscriptionProvider {

    void subscribeIdentity() {
        String name = APP_STATE.settings.name.get();
        String email = APP_STATE.settings.email.get();
        // Example: a valid name with an email that isValidEmail rejects leaves the identity
        // unchanged until an accepted email is stored.
        if (isIdentityChanged(name, email)) {
            ZendeskConfig.INSTANCE.setIdentity(buildIdentity(name, email));
        }
    }

    private boolean isIdentityChanged(String name, String email) {

        return ZendeskHelper.isValidName(name)
                && ZendeskHelper.isValidEmail(email)
                && !ZendeskHelper.isIdentityMatching(name, email);
    }

    private Identity buildIdentity(String name, String email) {

        return new AnonymousIdentity.Builder()
                .withEmailIdentifier(email)
                .withNameIdentifier(name)
                .build();
    }
}
