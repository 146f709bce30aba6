/*
 * Declares the Alerts component state as two alert sets. States are made through a mutable builder
 * and serialized by an adapter that lives in AlertsStateValue.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;
import com.amazon.alexa.componentstate.ComponentStateSource;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Set;

/**
 * The Alerts component state: every alert the client holds and those going off now.
 */
public abstract class AlertsState implements ComponentStateSource {
    public abstract Set<Alarm> getAllAlerts();

    public abstract Set<Alarm> getActiveAlerts();

    public static Builder builder() {
        return new Builder();
    }

    public static TypeAdapter<AlertsState> typeAdapter(Gson gson) {
        // Returns a new AlertsStateValue adapter bound to the Gson instance passed in.
        return new AlertsStateValue.AlertsStateAdapter(gson);
    }

    public static final class Builder {
        private Set<Alarm> allAlerts;
        private Set<Alarm> activeAlerts;

        Builder() {
        }

        public Builder setAlerts(Set<Alarm> allAlerts) {
            // The set is stored as given, not copied, so the built state shares it with the
            // caller.
            this.allAlerts = allAlerts;
            return this;
        }

        public Builder setActiveAlerts(Set<Alarm> activeAlerts) {
            this.activeAlerts = activeAlerts;
            return this;
        }

        public AlertsState build() {
            // A set that was never given stays null, so the NullPointerException from
            // AlertsStateBase's constructor is thrown here.
            return new AlertsStateValue(this.allAlerts, this.activeAlerts);
        }
    }
}
