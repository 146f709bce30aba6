/*
 * Holds a non-null alert token for a delete-alert payload and gives it value semantics on that
 * token alone: any DeleteAlertPayload whose getToken equals this token counts as equal, whatever
 * its class.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.AlertToken;

/**
 * Payload that simply wraps an {@link AlertToken}.
 */
abstract class AlertsPayload extends DeleteAlertPayload {
    private final AlertToken token;

    AlertsPayload(AlertToken token) {
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        this.token = token;
    }

    @Override
    public AlertToken getToken() {
        return token;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof DeleteAlertPayload) {
            DeleteAlertPayload that = (DeleteAlertPayload)obj;
            return this.token.equals(that.getToken());
        }

        return false;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash *= 1000003;
        // The hash is (1 * 1000003) ^ token.hashCode(), so equal tokens give equal hashes, as
        // equals requires.
        hash ^= token.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "AlertsPayload{"
                + "token=" + token
                + "}";
    }
}
