/*
 * Process-wide HistoryStore that forwards every call to a backend supplied through setBackend.
 * Each method builds an observable that waits for the first non-null backend held by a
 * BehaviorSubject, then flat-maps into that backend's result for the same call. Callers can
 * therefore query before any backend exists. TimeSpan is the value type emitted for last-modified
 * spans.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.ActivityMeasurement2;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.Subject;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public enum EssenceHistoryRepository implements HistoryStore {
    INSTANCE;

    /**
     * Replays the most recent backend to each new subscriber, so calls made after setBackend get
     * it at once and earlier calls wait for it.
     */
    private final Subject<ManagedHistoryStore, ManagedHistoryStore> backendSubject = rx.subjects.BehaviorSubject.create();

    private final Observable<ManagedHistoryStore> backendObservable = backendSubject.asObservable();

    /**
     * Activity and start identify a span; end is null for an open span and is ignored by equals
     * and hashCode.
     */
    public static final class TimeSpan {

        public final int activity;
        public final long start;
        public final Long end;

        TimeSpan(int activity, long start) {
            this.activity = activity;
            this.start = start;
            this.end = null;
        }

        /**
         * end = start + duration, so start 1000 with duration 500 gives end 1500.
         */
        TimeSpan(int activity, long start, long duration) {
            this.activity = activity;
            this.start = start;
            this.end = start + duration;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            TimeSpan timeSpan = (TimeSpan) o;

            return activity == timeSpan.activity && start == timeSpan.start;
        }

        /**
         * Folds the 64-bit start into an int the way Long.hashCode does; for activity 1 and start
         * 5 the result is 31 + 5 = 36.
         */
        @Override
        public int hashCode() {
            int result = activity;
            result = 31 * result + (int) (start ^ (start >>> 32));
            return result;
        }

        public boolean hasEnd() {
            return end != null;
        }
    }

    /**
     * A null backend is dropped by the downstream filter, so after it new calls wait for the next
     * non-null backend.
     */
    public void setBackend(ManagedHistoryStore historyStore) {
        backendSubject.onNext(historyStore);
    }

    @Override
    public Observable<Long> getTotalRecordCountObservable() {
        return flatMapSafely(HistoryStore::getTotalRecordCountObservable);
    }

    @Override
    public Observable<TimeSpan> getLastModifiedObservable() {
        return flatMapSafely(HistoryStore::getLastModifiedObservable);
    }

    @Override
    public Observable<ActivityRecord> getRecord(final long id) {
        return flatMapSafely(model -> model.getRecord(id));
    }

    @Override
    public Observable<Boolean> isRecordPresentInTimeSpan(final int activityType, final long startTime, final long endTime) {
        return flatMapSafely(
                model -> model.isRecordPresentInTimeSpan(activityType, startTime, endTime)
        );
    }

    @Override
    public Observable<List<ActivityRecord>> getRecords(final long offset, final int limit) {
        return flatMapSafely(model -> {
            if (null == model) {
                Timber.d("No backend db interface set. Return empty list.");
                return Observable.<List<ActivityRecord>>just(new ArrayList<ActivityRecord>());
            }

            return model.getRecords(offset, limit);
        });
    }

    @Override
    public Observable<Long> getRecordCount(final int activityType) {
        return safelyReferenceBackendObservable().flatMap(
                model -> model.getRecordCount(activityType)
        );
    }

    @Override
    public Observable<? extends ActivityRecord> getRecords(final int activityType, final long startTime, final int limit) {
        return flatMapSafely(
                model -> model.getRecords(activityType, startTime, limit)
        );
    }

    @Override
    public Observable<? extends ActivityRecord> getRecords(final int activityType, final long startTime, final long endTime, final int limit) {
        return flatMapSafely(
                model -> model.getRecords(activityType, startTime, endTime, limit)
        );
    }

    @Override
    public Observable<Boolean> saveRecord(final ActivityRecord record) {
        return flatMapSafely(
                model -> model.saveRecord(record)
        );
    }

    @Override
    public Observable<Boolean> deleteRecord(final int activityType, long recordId) {
        return flatMapSafely(model -> model.deleteRecord(activityType, recordId));
    }

    @Override
    public Observable<Boolean> mergeRecord(final long recordId, final long time, final ActivityMeasurement2 measurement) {
        return flatMapSafely(
                model -> model.mergeRecord(recordId, time, measurement)
        );
    }

    @Override
    public Observable<Long> getLastKnownRecordId() {
        return flatMapSafely(HistoryStore::getLastKnownRecordId);
    }

    /**
     * take(1) binds each call to the backend that is current when it subscribes. A later
     * setBackend does not redirect a call already running, and the call stays pending until a
     * non-null backend exists.
     */
    private Observable<ManagedHistoryStore> safelyReferenceBackendObservable() {
        return backendObservable.filter(RxUtils.NOT_NULL_PREDICATE).take(1);
    }

    /**
     * Every HistoryStore method routes through here, so each result is the chosen backend's own
     * observable for that call.
     */
    private <T> Observable<T> flatMapSafely(final Func1<? super ManagedHistoryStore, Observable<T>> func) {
        return safelyReferenceBackendObservable().flatMap(func);
    }

}
