/*
 * Maps one tracked workout to a database row through ORMLite, holding start time, duration,
 * average heart rate, a record id and the address of the connected device. Each activity subclass
 * passes a fixed type code to the constructors and adds its own columns. The static create method
 * turns an incoming activity measurement into the matching subclass and copies only values that
 * are not the -1 placeholder. Both constructors stamp the record with the device address from the
 * shared bridge connection state. RecordUpdater only updates rows whose rid column still holds -1,
 * the default set here.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.message.ActivityMeasurement2;
import com.j256.ormlite.field.DatabaseField;

import java.util.concurrent.TimeUnit;

public abstract class ActivityRecord {

    /**
     * Column names shared with RecordUpdater, which builds its WHERE clause and column updates
     * from these constants.
     */
    public static final String AVERAGE_HEART_RATE = "avg_heart_rate";
    public static final String RECORD_ID = "rid";
    public static final String COL_START = "Start";
    /**
     * Default record id (-1) for a record created without one; RecordUpdater selects rows by this
     * value.
     */
    private static final long EMPTY_RECORD_ID = -1L;

    /**
     * Unit of startTimestamp and duration; it has no DatabaseField annotation, so it is not
     * stored.
     */
    public final TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    /**
     * Start time is the table's primary key, so two records of one type that start in the same
     * millisecond map to the same row.
     */
    @DatabaseField(id = true, columnName = COL_START)
    public long startTimestamp;

    /**
     * Fixed per subclass (1 running, 2 swimming, 3 cycling) and not stored as a column.
     */
    public final int activityType;

    /**
     * Null means no heart rate has been recorded; RecordUpdater reads null as missing and may fill
     * the column later.
     */
    @DatabaseField(columnName = AVERAGE_HEART_RATE)
    private Integer averageHeartRate;

    /**
     * Length of the activity in the same unit as startTimestamp; getEndTimestamp adds it to the
     * start.
     */
    @DatabaseField(columnName = "Dur")
    private long duration = 0;

    @DatabaseField(columnName = RECORD_ID)
    private long recordId = EMPTY_RECORD_ID;

    @DatabaseField(columnName = "deleted")
    private int deleted = 0;

    /**
     * Address of the device connected when this object was built, or "-" when none, which is also
     * the column default.
     */
    @DatabaseField(columnName = "device", defaultValue = "-")
    private String dashId;

    /**
     * Reached through the no-argument subclass constructors that ORMLite uses to build objects for
     * rows read back; start time is set to now and then replaced by the stored column value.
     */
    protected ActivityRecord(int activityType) {
        this.activityType = activityType;
        this.startTimestamp = System.currentTimeMillis();
        this.dashId = resolveDeviceId();
    }

    /**
     * Builds a record for a measurement that arrives with a known start time and record id.
     */
    public ActivityRecord(int activityType, long startTime, long recordId) {
        this.activityType = activityType;
        this.startTimestamp = startTime;
        this.recordId = recordId;
        this.dashId = resolveDeviceId();
    }

    public Integer getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(Integer averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Example: a start of 1000 and a duration of 500 give an end of 1500.
     */
    public final long getEndTimestamp() {
        return startTimestamp + duration;
    }

    public final String getDashId() {
        return dashId;
    }

    public long getRecordId() {
        return recordId;
    }

    @Override
    public String toString() {
        return "Record{" +
                "startTimestamp=" + startTimestamp +
                ", activityType=" + activityType +
                ", averageHeartRate=" + averageHeartRate +
                ", duration=" + duration +
                '}';
    }

    /**
     * Maps the measurement's type code to a subclass: 1 gives running, 2 swimming and 3 cycling,
     * and any other code returns null, which callers must handle. Duration is always copied. Each
     * optional value is copied only when it is not -1, so otherwise the field stays null and
     * RecordUpdater can fill it later. Example: a type 2 measurement with 20 lengths and breaths
     * of -1 gives a Swimming record with 20 lengths and null breaths.
     */
    public static ActivityRecord create(ActivityMeasurement2 data, long timestamp, long recordId) {
        ActivityRecord record;
        switch (data.activityType) {
            case 1:
                record = new Running(timestamp, recordId);
                record.setDuration(data.duration);
                if (data.averageHeartRate != -1) {
                    record.setAverageHeartRate(data.averageHeartRate);
                }

                if (data.averagePace != -1) {
                    ((Running) record).setAveragePace(data.averagePace);
                }
                // Cast to long to match Running's Long calories field.
                if (data.caloriesBurned != -1) {
                    ((Running) record).setCalories((long) data.caloriesBurned);
                }
                if (data.steps != -1L) {
                    ((Running) record).setSteps(data.steps);
                }
                break;
            case 2:
                record = new Swimming(timestamp, recordId);
                record.setDuration(data.duration);
                if (data.averageHeartRate != -1) {
                    record.setAverageHeartRate(data.averageHeartRate);
                }

                if (data.swimmingBreaths != -1L) {
                    ((Swimming) record).setSwimmingBreaths(data.swimmingBreaths);
                }
                if (data.swimmingLengths != -1) {
                    ((Swimming) record).setSwimmingLengths(data.swimmingLengths);
                }
                break;
            case 3:
                record = new Cycling(timestamp, recordId);
                record.setDuration(data.duration);
                if (data.averageHeartRate != -1) {
                    record.setAverageHeartRate(data.averageHeartRate);
                }
                if (data.averageCyclingCadence != -1) {
                    ((Cycling) record).setAverageCadence(data.averageCyclingCadence);
                }
                if (data.averagePace != -1) {
                    ((Cycling) record).setAveragePace(data.averagePace);
                }
                break;
            default:
                return null;
        }
        return record;
    }


    /**
     * Reads the device held by the shared DashBridge connection state; returns "-" when there is
     * no device or it has no address.
     */
    public static String resolveDeviceId() {
        final DashDevice device = DashBridge.INSTANCE.connectionState.device.get();
        if (device != null && device.getAddress() != null) {
            return device.getAddress();
        } else {
            return "-";
        }
    }
}
