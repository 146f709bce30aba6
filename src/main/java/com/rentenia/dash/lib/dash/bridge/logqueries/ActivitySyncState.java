/*
 * Handles activity-summary log results during a sync with the device. Each result's bytes are
 * decoded into an activity measurement, counted per activity type, and written to the activity
 * history. The write either merges into a record already covering the same time span or saves a
 * new one. QueryState calls queryPushed when a query with an activity-summary selector is sent,
 * handleResultValue for each returned entry, and queryFinished when the query ends, and syncActive
 * reflects the span between those calls. createSyncQuery builds a query that asks only for records
 * after the highest record id already stored.
 */
package com.rentenia.dash.lib.dash.bridge.logqueries;

import android.os.Build;

import com.rentenia.dash.lib.data.essencehistory.EssenceHistoryRepository;
import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.data.essencehistory.records.Cycling;
import com.rentenia.dash.lib.data.essencehistory.records.Running;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.CalorieCalculator;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.StepMetrics;
import com.rentenia.ble.LogEntry;
import com.rentenia.encoding.tlv.TlvDecoder;
import com.rentenia.encoding.tlv.TlvMap;
import com.rentenia.message.ActivityMeasurement2;
import com.rentenia.message.LogQuery;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;

import timber.log.Timber;

import java.util.concurrent.TimeUnit;

public class ActivitySyncState implements QueryTargetState {

    /**
     * Five seconds expressed in milliseconds, i.e. 5000.
     */
    public static final long RECORD_TS_TOLERANCE_MS = TimeUnit.SECONDS.toMillis(5);
    /**
     * Backing value for syncActive: set to true when a query is pushed, and back to false when it
     * finishes or on reset.
     */
    private final ResettableValue<Boolean> syncActiveProperty = new ResettableValue<>(false);
    /**
     * Read-only view of the sync flag for observers outside this class.
     */
    public final ValueQuery<Boolean> syncActive = syncActiveProperty.query();
    private final TlvMap<Byte> tlvParser = new TlvMap<>((bytes, index) -> bytes[index], 1, 1);

    @Override
    public void queryPushed() {
        syncActiveProperty.set(true);
    }

    @Override
    public void queryFinished() {
        // The counts gathered through handleResultValue are posted before the reset, so the update
        // is sent with this query's counts and the next query starts from a cleared counter.
        ActivitySyncCount.INSTANCE.postUpdate();
        ActivitySyncCount.INSTANCE.reset();

        syncActiveProperty.set(false);
    }


    @Override
    public void handleResultValue(LogEntry logResult) {
        tlvParser.parse(logResult.data);

        // Entries that do not decode to a measurement (null) are ignored, neither counted nor
        // stored.
        final ActivityMeasurement2 measurement = TlvDecoder.parse(logResult.data);
        if (measurement != null) {
            Timber.d("tlv activity: %s", measurement);
            // Counting happens before the checks in handleMeasurement, so measurements later
            // dropped for having no duration are still counted.
            ActivitySyncCount.INSTANCE.increase(measurement.activityType);
            handleMeasurement(logResult.recordId, logResult.timestamp, measurement);
        }
    }

    private void handleMeasurement(long recordId, long timestamp, ActivityMeasurement2 measurement) {
        if (Build.VERSION.SDK_INT == 0) {
            // SDK_INT is 0 when not running on an Android device
            return;
        }

        // A duration of -1 drops the measurement before any database access, even when it carries
        // its own start time.
        if (measurement.duration == -1) {
            Timber.d("measurement has no duration - skip");
            return;
        }

        saveMeasurementInDbIfNotPresent(recordId, timestamp, measurement);
    }

    /**
     * Checks for an existing record of the same activity type between the derived start and the
     * entry's timestamp, then merges or saves. The write runs when the presence check emits, not
     * necessarily before this method returns.
     */
    private void saveMeasurementInDbIfNotPresent(long recordId, long timestamp, ActivityMeasurement2 measurement) {
        long syncMeasurementStartTs = getSyncMeasurementStartTs(timestamp, measurement);

        EssenceHistoryRepository.INSTANCE.isRecordPresentInTimeSpan(measurement.activityType, syncMeasurementStartTs, timestamp).subscribe(
                present -> {
                    if (present) {
                        mergeMeasurementInDatabase(recordId, syncMeasurementStartTs, measurement);
                    } else {
                        saveMeasurementInDatabase(recordId, syncMeasurementStartTs, measurement);
                    }
                }, (Action1<Throwable>) error -> {
                    // Errors from the presence check are rethrown, unlike save and merge errors,
                    // which are only logged.
                    throw Exceptions.propagate(error);
                }
        );
    }

    /**
     * Prefers the measurement's own start time; otherwise subtracts the duration from the entry
     * timestamp, e.g. timestamp 100000 with duration 30000 gives 70000.
     */
    private long getSyncMeasurementStartTs(long timestamp, ActivityMeasurement2 measurement) {
        long syncMeasurementStartTs;
        if (measurement.hasStartTs()) {
            syncMeasurementStartTs = measurement.startTs;
        } else {
            syncMeasurementStartTs = timestamp - measurement.duration;
        }
        return syncMeasurementStartTs;
    }

    /**
     * Merges by record id and derived start into the record found above; a failure is only logged
     * and the sync carries on with later entries.
     */
    private void mergeMeasurementInDatabase(long recordId, long syncMeasurementStartTs, ActivityMeasurement2 measurement) {
        EssenceHistoryRepository.INSTANCE.mergeRecord(recordId, syncMeasurementStartTs, measurement).subscribe(result -> {
            Timber.d("activity merge result: %s", result);
        }, (Action1<Throwable>) error -> Timber.d("could not merge record"));
    }


    private void saveMeasurementInDatabase(long recordId, long syncMeasurementStartTs, ActivityMeasurement2 measurement) {
        // ActivityRecord.create may return null, in which case the measurement is logged and not
        // stored.
        final ActivityRecord record = ActivityRecord.create(measurement, syncMeasurementStartTs, recordId);
        if (record == null) {
            Timber.d("cannot create record from synced measurement");
            return;
        }

        // Derived fields are filled in place before saving, so the stored record already carries
        // them.
        calculateMissingValues(record);
        // An error is logged twice: with its stack trace in doOnError, then by the subscriber's
        // error handler.
        EssenceHistoryRepository.INSTANCE.saveRecord(record)
                .doOnError((Action1<Throwable>) error -> Timber.e(error, "error saving record"))
                .subscribe(result -> {
                    // A false result means the repository reported no save without signalling an
                    // error.
                    if (result) {
                        Timber.d("record successfully saved");
                    } else {
                        Timber.d("could not save record");
                    }
                }, (Action1<Throwable>) error -> Timber.d("could not save record"));

    }


    /**
     * Type 1 records are cast to Running, get a distance from steps and a pace from distance and
     * duration when missing, and always get calories recomputed. Type 3 records are cast to
     * Cycling and only get a speed-based pace when missing. Other types pass through unchanged.
     */
    private void calculateMissingValues(ActivityRecord record) {
        if (record == null)
            return;

        //TODO refactor
        if (record.activityType == 1) {
            Running runningRecord = (Running) record;
            if (runningRecord.getDistance() == null) {
                // Distance is filled first because the pace calculation below reads it.
                runningRecord.setDistance(StepMetrics.INSTANCE.stepsToDistance(runningRecord.getSteps()));
            }
            if (runningRecord.getAveragePace() == null) {
                runningRecord.setAveragePace(StepMetrics.INSTANCE.calculateCadence(
                        runningRecord.getDistance(), runningRecord.getDuration(),
                        runningRecord.timeUnit)
                );
            }
            // Calories overwrite any stored value; a still-null distance counts as 0, and the
            // result is rounded to a whole Long.
            runningRecord.setCalories(Long.valueOf(Math.round(
                    CalorieCalculator.calculateCalories(
                            runningRecord.getDistance() == null ? 0 : runningRecord.getDistance(),
                            record.getDuration(),
                            record.timeUnit
                    ))));
        } else if (record.activityType == 3) {
            Cycling cyclingRecord = (Cycling) record;
            if (cyclingRecord.getAveragePace() == null) {
                cyclingRecord.setAveragePace(StepMetrics.INSTANCE.calculateSpeed(
                        cyclingRecord.getDistance(), cyclingRecord.getDuration(),
                        cyclingRecord.timeUnit
                ));
            }
        }
    }

    @Override
    public void reset() {
        // Only the flag is cleared here; the sync counts are left untouched.
        syncActiveProperty.set(false);
    }

    /**
     * The query id is reserved synchronously, then the last stored record id is read on the IO
     * scheduler and turned into the start position. With last id -1 (nothing stored) the query
     * uses from type 0. With last id 41 it uses from type 1 and from 42, so record 41 is not
     * fetched again.
     */
    public static Observable<LogQuery> createSyncQuery(QueryState queryState) {
        // The id is only checked against queries already in activeQueries; it is registered there
        // when pushNewQuery sends the built query.
        final int createdQueryId = queryState.createQueryId();

        return EssenceHistoryRepository.INSTANCE.getLastKnownRecordId()
                .compose(RxUtils.subscribeIoObserveIo())
                .map(lastRecord -> {
                    final LogQuery.LogQueryBuilder queryBuilder =
                            new LogQuery.LogQueryBuilder()
                                    .setQueryId(createdQueryId)
                                    .setOperation(1)
                                    .setPriority(0)
                                    .setToType(3)
                                    .addSelector(new LogQuery.Selector.SelectorBuilder()
                                            .setTag(LogQuery.LogQueryTag.ACTIVITY_SUMMARY)
                                            .build());

                    // start from the first record, or after the last known one
                    if (lastRecord == -1L) {
                        queryBuilder.setFromType(0);
                    } else {
                        queryBuilder
                                .setFromType(1)
                                .setFrom(lastRecord + 1L);
                    }

                    return queryBuilder.build();
                });
    }
}
