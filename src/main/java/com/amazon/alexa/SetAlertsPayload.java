/*
 * Alert payload that holds an alert token, an alert type and a scheduled time, each rejected at
 * construction when null. It exposes them through the AlertPayload getters and builds equals,
 * hashCode and toString from the same three values.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.AlertToken;
import com.amazon.alexa.alerts.AlertType;

import java.util.Date;

abstract class SetAlertsPayload extends AlertPayload {
    private final AlertToken token;
    private final AlertType type;
    private final Date scheduledTime;

    SetAlertsPayload(AlertToken token, AlertType type, Date scheduledTime) {
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        this.token = token;
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        if (scheduledTime == null) {
            throw new NullPointerException("Null scheduledTime");
        }
        // The Date is stored as given, without a copy, so a later change to that Date object shows
        // up in getScheduledTime, equals and hashCode.
        this.scheduledTime = scheduledTime;
    }

    @Override
    public AlertToken getAlert() {
        return token;
    }

    @Override
    public AlertType getStatus() {
        return type;
    }

    @Override
    public Date getScheduledTime() {
        return scheduledTime;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any AlertPayload whose getAlert, getStatus and getScheduledTime values are equal counts
        // as equal, whatever its concrete class.
        if (object instanceof AlertPayload) {
            AlertPayload that = (AlertPayload) object;
            return (this.token.equals(that.getAlert())) && (this.type.equals(that.getStatus())) && (this.scheduledTime.equals(that.getScheduledTime()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and then XORs in the next field's hash, with int
        // overflow wrapping around. Field order matters: for hashes 1, 2 and 3 the result is
        // ((1000002 * 1000003) ^ 2) * 1000003 ^ 3 in 32-bit arithmetic.
        int h = 1;
        h *= 1000003;
        h ^= this.token.hashCode();
        h *= 1000003;
        h ^= this.type.hashCode();
        h *= 1000003;
        h ^= this.scheduledTime.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "SetAlertsPayload{" + "token=" + token + ", type=" + type + ", scheduledTime=" + scheduledTime + "}";
    }
}
