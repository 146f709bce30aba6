/*
 * Holds the two alert sets and gives states value semantics: equality and hash code come only from
 * the sets' contents.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;

import java.util.Set;

/**
 * Holds the two alert sets of an AlertsState; both are required.
 */
abstract class AlertsStateBase extends AlertsState {
    private final Set<Alarm> allAlerts;
    private final Set<Alarm> activeAlerts;

    AlertsStateBase(Set<Alarm> allAlerts, Set<Alarm> activeAlerts) {
        // Checking here means every instance's getters return non-null sets, which equals and
        // hashCode rely on.
        if (allAlerts == null) {
            throw new NullPointerException("Null allAlerts");
        }
        if (activeAlerts == null) {
            throw new NullPointerException("Null activeAlerts");
        }
        this.allAlerts = allAlerts;
        this.activeAlerts = activeAlerts;
    }

    @Override
    public Set<Alarm> getAllAlerts() {
        return this.allAlerts;
    }

    @Override
    public Set<Alarm> getActiveAlerts() {
        return this.activeAlerts;
    }

    @Override
    public boolean equals(Object o) {
        // The other side is read through the AlertsState getters, so any implementation whose two
        // sets match compares equal.
        if (!(o instanceof AlertsState)) {
            return false;
        }
        AlertsState that = (AlertsState) o;
        return this.allAlerts.equals(that.getAllAlerts()) && this.activeAlerts.equals(that.getActiveAlerts());
    }

    @Override
    public int hashCode() {
        // Multiplication binds before XOR. For example, set hashes 1 and 2 give 1000003 ^ 2 =
        // 1000001. Only the sets feed the hash, as in equals.
        return this.allAlerts.hashCode() * 1000003 ^ this.activeAlerts.hashCode();
    }

    @Override
    public String toString() {
        return "AlertsState{allAlerts=" + this.allAlerts + ", activeAlerts=" + this.activeAlerts + "}";
    }
}
