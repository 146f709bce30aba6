/*
 * An immutable value made only through its Builder, which refuses to build while any of the three
 * fields is missing. Equality and hashing cover all three fields, so two alarms with the same
 * token but different times are not equal.
 */
package com.amazon.alexa.alerts;

import java.util.Date;

/**
 * One alert as the client keeps it: its token, its type and the time it is due.
 */
public final class Alarm {
    private final AlertToken token;
    private final AlertType type;
    private final Date scheduledTime;

    private Alarm(AlertToken token, AlertType type, Date scheduledTime) {
        this.token = token;
        this.type = type;
        this.scheduledTime = scheduledTime;
    }

    public static Builder builder() {
        return new Builder();
    }

    public AlertToken getToken() {
        return token;
    }

    public AlertType getType() {
        return type;
    }

    public Date getScheduledTime() {
        return scheduledTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Alarm)) {
            return false;
        }
        Alarm that = (Alarm) o;
        // The type is compared with == because it is an enum; the token and time use equals, which
        // is safe only because build() never leaves either null.
        return token.equals(that.token) && type == that.type && scheduledTime.equals(that.scheduledTime);
    }

    @Override
    public int hashCode() {
        // Folds the three hashes with the multiplier 31, using the same fields that equals
        // compares, so equal alarms hash alike.
        return (token.hashCode() * 31 + type.hashCode()) * 31 + scheduledTime.hashCode();
    }

    @Override
    public String toString() {
        return "Alarm{token=" + token + ", type=" + type + ", scheduledTime=" + scheduledTime + "}";
    }

    public static final class Builder {
        private AlertToken token;
        private AlertType type;
        private Date scheduledTime;

        public Builder setToken(AlertToken token) {
            this.token = token;
            return this;
        }

        public Builder setType(AlertType type) {
            this.type = type;
            return this;
        }

        public Builder setScheduledTime(Date scheduledTime) {
            this.scheduledTime = scheduledTime;
            return this;
        }

        public Alarm build() {
            if (token == null || type == null || scheduledTime == null) {
                // Each missing field adds its name with a leading space; with the token and type
                // unset, the message ends in " token type".
                throw new IllegalStateException("Missing required properties: " + (token == null ? " token" : "") + (type == null ? " type" : "") + (scheduledTime == null ? " scheduledTime" : ""));
            }
            return new Alarm(token, type, scheduledTime);
        }
    }
}
