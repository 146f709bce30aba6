package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.message.ActivityMeasurement2;

import rx.Observable;

import java.util.List;

/**
 * Activity types used throughout are 1 running, 2 swimming and 3 cycling. Timestamps are in
 * milliseconds.
 */
public interface HistoryStore {

    /**
     * Checks for an overlapping timeframe in the db.
     */
    Observable<Boolean> isRecordPresentInTimeSpan(int activityType, long startTimestamp, long endTimestamp);

    /**
     * Get a list of records from the db where the start date is before the given timestamp.
     * The list will be sorted chronologically desc, e.g. first item will be the most recent
     * one.
     */
    Observable<List<ActivityRecord>> getRecords(long timestamp, int count);

    /**
     * Get the number of all records for the given activity type (regardless of the time of
     * the records).
     */
    Observable<Long> getRecordCount(int activity);

    /**
     * Get a list of records from the db with the given activityType where the start date is before the given timestamp.
     * The list will be sorted chronologically desc, e.g. first item will be the most recent
     * one.
     */
    <T extends ActivityRecord> Observable<T> getRecords(int activityType, long timestamp, int count);

    /**
     * Get a list of records from the db with the given activityType where the start date is before the given upper timestamp,
     * the list will be truncated by records with start date before the given lower timestamp.
     * <p>
     * The list will be sorted chronologically asc, e.g. first item will be the soonest one.
     */
    <T extends ActivityRecord> Observable<T> getRecords(int activityType, long startTimestamp, long endTimestamp, int count);

    /**
     * Save an activity record to the db.
     * @param record to save
     */
    Observable<Boolean> saveRecord(ActivityRecord record);

    /**
     * Gets one record by its start timestamp.
     */
    Observable<ActivityRecord> getRecord(long startTimestamp);

    /**
     * Removes the record of the given activity type with the given start timestamp.
     * @param activityType activity type (1 running, 2 swimming, 3 cycling)
     * @param ts start timestamp of the record
     */
    Observable<Boolean> deleteRecord(int activityType, long ts);

    /**
     * Emits a TimeSpan on each change: activity 0 means a record was added and 1 means one was
     * deleted. Both stores use it to keep the total count current.
     */
    Observable<EssenceHistoryRepository.TimeSpan> getLastModifiedObservable();

    /**
     * The total across all types. It is loaded once, then adjusted by one per save or delete.
     */
    Observable<Long> getTotalRecordCountObservable();

    /**
     * Merges the given measurement into the matching record of its activity.
     */
    Observable<Boolean> mergeRecord(long dashId, long firstSeq, ActivityMeasurement2 activityMeasurement);

    /**
     * Get the largest record id in the db
     *
     * @return -1 if no records are in db.
     */
    Observable<Long> getLastKnownRecordId();
}
