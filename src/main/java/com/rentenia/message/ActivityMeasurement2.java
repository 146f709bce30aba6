/*
 * Extends ActivityMeasurement with an activity type and an optional start timestamp, and the
 * remaining fields come from the builder passed to the superclass. A null startTs means no start
 * time: hasStartTs returns false and toString prints "n.a.".
 */
package com.rentenia.message;

public class ActivityMeasurement2 extends ActivityMeasurement {
    public final int activityType;
    public final Long startTs;

    public ActivityMeasurement2(final int activityType, final Long startTs, final Builder builder) {
        super(builder);
        this.activityType = activityType;
        this.startTs = startTs;
    }

    public boolean hasStartTs() {
        return startTs != null;
    }

    @Override
    public String toString() {
        return "TlvActivityMeasurement{" +
                "activityType=" + this.activityType +
                ", startTs=" + (this.startTs != null ? this.startTs : "n.a.") +
                ", " + super.toString() +
                '}';
    }
}
