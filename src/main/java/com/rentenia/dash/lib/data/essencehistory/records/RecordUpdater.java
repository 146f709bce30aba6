/*
 * Fills gaps in a stored activity row from a newer measurement. It selects the row by its old
 * start time among rows whose record id is still -1, then writes the new start time and record id.
 * Each measurement value is written only when the given in-memory record holds null there and the
 * measurement value is not -1. Per-type helpers choose the columns for running, swimming and
 * cycling, each reading the record through a small ValueSource adapter. The caller passes an
 * UpdateBuilder for the matching table and a record whose class agrees with data.activityType,
 * because the record is cast by that code.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

import com.rentenia.message.ActivityMeasurement2;
import com.j256.ormlite.stmt.UpdateBuilder;
import timber.log.Timber;

import java.sql.SQLException;

public class RecordUpdater {

    /**
     * Updates changed values if given activity record does not have a value
     *
     * @param builder         update builder
     * @param data            current data
     * @param activityRecord  current record
     * @param recordId        record id to set
     * @param startTimestamp  start timestamp to set
     * @return true if exactly one row was updated else false
     */
    public static boolean update(
            UpdateBuilder<? extends ActivityRecord, Long> builder,
            ActivityMeasurement2 data,
            ActivityRecord activityRecord,
            long recordId,
            long startTimestamp
    ) {
        try {
            // The filter uses the record's old start time, while the new startTimestamp below is
            // written into that same key column, so the matched row can move to a new key.
            builder
                    .where()
                        .eq(ActivityRecord.RECORD_ID, -1)
                    .and()
                        .eq(ActivityRecord.COL_START, activityRecord.startTimestamp);

            setColumnValue(builder, ActivityRecord.COL_START, startTimestamp);
            setColumnValue(builder, ActivityRecord.RECORD_ID, recordId);

            // Heart rate is checked before the type switch so it applies to every type; for type 0
            // the method then returns false before the update runs.
            if (isMissing(HeartRateSource.of(activityRecord), data.averageHeartRate)) {
                setColumnValue(builder, ActivityRecord.AVERAGE_HEART_RATE, data.averageHeartRate);
            }

            // Type codes outside 0 to 3 still run the update, setting only start time, record id
            // and heart rate.
            switch (data.activityType) {
                case 0:
                    Timber.w("unknown activity type");
                    return false;
                case 1:
                    updateRunning(builder, data, (Running) activityRecord);
                    break;
                case 2:
                    updateSwimming(builder, data, (Swimming) activityRecord);
                    break;
                case 3:
                    updateCycling(builder, data, (Cycling) activityRecord);
                    break;
                default:
                    break;
            }

            // Reports success only when exactly one row matched; zero means no row with record id
            // -1 had that start time.
            return builder.update() == 1;

        } catch (SQLException e) {
            // Query failures are logged and reported as false rather than thrown.
            Timber.e(e, "failed to execute update");
        }
        return false;
    }

    /**
     * The column literals here must match the annotations on Swimming's fields.
     */
    private static void updateSwimming(
            UpdateBuilder<? extends ActivityRecord, Long> builder,
            ActivityMeasurement2 data,
            Swimming activityRecord
    ) {
        if (isMissing(SwimBreathsSource.of(activityRecord), data.swimmingBreaths)) {
            setColumnValue(builder, "breaths", data.swimmingBreaths);
        }
        if (isMissing(SwimLengthsSource.of(activityRecord), data.swimmingLengths)) {
            setColumnValue(builder, "lengths", data.swimmingLengths);
        }
    }

    /**
     * Example: if the stored run has null steps and the measurement reports 4200, Steps is set to
     * 4200; if the measurement reports -1, the column is left unchanged.
     */
    private static void updateRunning(
            UpdateBuilder<? extends ActivityRecord, Long> builder,
            ActivityMeasurement2 data,
            Running activityRecord
    ) {
        if (isMissing(RunDistanceSource.of(activityRecord), data.distance)) {
            setColumnValue(builder, "Distance", data.distance);
        }
        if (isMissing(RunPaceSource.of(activityRecord), data.averagePace)) {
            setColumnValue(builder, "avg_pace", data.averagePace);
        }
        if (isMissing(RunCaloriesSource.of(activityRecord), data.caloriesBurned)) {
            setColumnValue(builder, "Cal", data.caloriesBurned);
        }
        if (isMissing(RunStepsSource.of(activityRecord), data.steps)) {
            setColumnValue(builder, "Steps", data.steps);
        }
    }

    private static void updateCycling(
            UpdateBuilder<? extends ActivityRecord, Long> builder,
            ActivityMeasurement2 data,
            Cycling activityRecord
    ) {
        if (isMissing(CyclingCadenceSource.of(activityRecord), data.averageCyclingCadence)) {
            setColumnValue(builder, "avg_cadence", data.averageCyclingCadence);
        }
        if (isMissing(CyclingPaceSource.of(activityRecord), data.averagePace)) {
            setColumnValue(builder, "avg_pace", data.averagePace);
        }
        if (isMissing(CyclingDistanceSource.of(activityRecord), data.distance)) {
            setColumnValue(builder, "Distance", data.distance);
        }
    }

    /**
     * A failure to set one column is logged and skipped, so the other columns and the update
     * itself still go ahead.
     */
    private static void setColumnValue(
            UpdateBuilder<? extends ActivityRecord, Long> builder,
            String name,
            Object value
    ) {
        try {
            builder.updateColumnValue(name, value);
        } catch (SQLException e) {
            Timber.w("failed to update column: %s", name);
        }
    }

    // true if the record has no value yet but the measurement provides one (-1 means missing)
    private static boolean isMissing(ValueSource activityRecord, long v) {
        return activityRecord.getValue() == null && v != -1L;
    }

    /**
     * Reads one nullable field of a record; null means that field has no value yet.
     */
    interface ValueSource {
        Number getValue();
    }

}
