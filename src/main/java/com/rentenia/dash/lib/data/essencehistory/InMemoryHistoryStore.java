/*
 * Simulation store that keeps records in static lists, seeded with one running, one swimming and
 * one cycling record dated one, two and three days before the class loads. Because the lists are
 * static, saves and deletes outlive a store instance and are seen by the next one created.
 * allRecords mirrors the union of the three per-type lists and serves the cross-type query, while
 * the type lists serve the per-type queries. Saves and deletes publish a TimeSpan, which the
 * listener added in start turns into a change of the total count.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.data.essencehistory.records.Cycling;
import com.rentenia.dash.lib.data.essencehistory.records.Running;
import com.rentenia.dash.lib.data.essencehistory.records.Swimming;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.ActivityMeasurement2;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fake in-memory backend used for simulation.
 */
class InMemoryHistoryStore implements ManagedHistoryStore {

    /**
     * Every record in the three type lists; saves and deletes update it alongside the matching
     * type list.
     */
    static List<ActivityRecord> allRecords = new ArrayList<>();
    static List<Running> runningRecords = new ArrayList<>();
    static List<Cycling> cyclingRecords = new ArrayList<>();
    static List<Swimming> swimmingRecords = new ArrayList<>();

    static {
        // Sample values; each record's start is set relative to the clock when the class loads.
        Running r = new Running();
        r.setAverageHeartRate(150);
        r.setDistance(42195L);
        r.setDuration(TimeUnit.MILLISECONDS.convert(4, TimeUnit.HOURS));
        r.setSteps(60000L);
        r.setAveragePace(180);
        r.setCalories(2800L);
        r.startTimestamp = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

        Swimming s = new Swimming();
        s.setAverageHeartRate(143);
        s.setDuration(TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS));
        s.setSwimmingLengths(50);
        s.setSwimmingBreaths(2500L);
        s.startTimestamp = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(2, TimeUnit.DAYS);

        Cycling c = new Cycling();
        c.setAverageHeartRate(147);
        c.setDuration(TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS));
        c.setAverageCadence(70);
        c.startTimestamp = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(3, TimeUnit.DAYS);

        swimmingRecords.add(s);
        runningRecords.add(r);
        cyclingRecords.add(c);

        // Filled after the type lists, so it starts with the same three records.
        allRecords.addAll(runningRecords);
        allRecords.addAll(swimmingRecords);
        allRecords.addAll(cyclingRecords);
    }

    private CompositeSubscription subscription;

    private ObservableValue<Long> recordCountSubject = new ObservableValue<>(null);
    private final ValueQuery<Long> recordCountObservable = recordCountSubject.query();

    private ObservableValue<EssenceHistoryRepository.TimeSpan> lastModifiedSubject = new ObservableValue<>(null);
    private final ValueQuery<EssenceHistoryRepository.TimeSpan> lastModifiedObservable = lastModifiedSubject.query();

    @Override
    public void start(RecordDaoProvider daoProvider) {
        subscription = new CompositeSubscription();

        // The count comes straight from allRecords, so it is set before the listener is attached
        // and is not null once start has run.
        recordCountSubject.set((long) allRecords.size());

        // Uses the same one-at-a-time bookkeeping as the database store: span activity 0 adds one
        // and 1 subtracts one. skip(1) drops the value held when attaching, which is already in the
        // count; null spans, including the initial value, are ignored.
        subscription.add(lastModifiedSubject.asObservable().skip(1)
            .observeOn(Schedulers.newThread())
            .subscribe(span -> {
                if (span != null) {
                    switch (span.activity) {
                        case 0: { // record added
                            recordCountSubject.set(recordCountSubject.get() + 1);
                            break;
                        }

                        case 1: { // record deleted
                            recordCountSubject.set(recordCountSubject.get() - 1);
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                }
            })
        );
    }

    @Override
    public void stop() {
        RxUtils.unsubscribeAll(subscription);
    }

    @Override
    public Observable<Boolean> isRecordPresentInTimeSpan(int activityType, long startTimestamp, long endTimestamp) {
        // Always reports no overlap.
        return Observable.just(false);
    }

    @Override
    public Observable<List<ActivityRecord>> getRecords(long timestamp, int count) {
        // Works on allRecords, so all three types are mixed before the newest count are chosen.
        return Observable.just(latestRecordsBefore(allRecords, timestamp, count));
    }

    @Override
    public Observable<Long> getRecordCount(int activityType) {
        // Returns the size of the matching type list; an unknown type throws at call time instead
        // of through the Observable.
        switch (activityType) {
            case 1:
                return Observable.just((long) runningRecords.size());

            case 2:
                return Observable.just((long) swimmingRecords.size());

            case 3:
                return Observable.just((long) cyclingRecords.size());
        }

        throw new UnsupportedOperationException("Unknown activity type: " + activityType);
    }

    @Override
    public Observable<? extends ActivityRecord> getRecords(int activityType, long timestamp, int count) {

        // Copied into a list of the common supertype, which latestRecordsBefore accepts.
        List<ActivityRecord> allTypeRecords = new ArrayList<>();

        switch (activityType) {
            case 1:
                allTypeRecords.addAll(runningRecords);
                break;
            case 2:
                allTypeRecords.addAll(swimmingRecords);
                break;
            case 3:
                allTypeRecords.addAll(cyclingRecords);
                break;

            default:
                throw new UnsupportedOperationException("Unknown activity type: " + activityType);
        }

        // Emits the chosen records one by one, newest first.
        return Observable.from(latestRecordsBefore(allTypeRecords, timestamp, count));
    }

    @Override
    public Observable<? extends ActivityRecord> getRecords(int activity, long startTimestamp, long endTimestamp, int count) {
        // Range queries are not supported in simulation.
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<ActivityRecord> getRecord(long timestamp) {
        // Exact start match, searched in running, swimming, cycling order; the first hit wins.
        for (ActivityRecord ar : runningRecords) {
            if (ar.startTimestamp == timestamp) {
                return Observable.just(ar);
            }
        }

        for (ActivityRecord ar : swimmingRecords) {
            if (ar.startTimestamp == timestamp) {
                return Observable.just(ar);
            }
        }

        for (ActivityRecord ar : cyclingRecords) {
            if (ar.startTimestamp == timestamp) {
                return Observable.just(ar);
            }
        }

        // With no match, a single null is emitted rather than an empty Observable.
        return Observable.just((ActivityRecord) null);
    }

    @Override
    public Observable<Boolean> saveRecord(ActivityRecord ar) {
        Timber.d("save record: %s", ar);

        // The cast follows activityType, so a record whose class does not match its type throws
        // ClassCastException. Unlike the database store, zero-duration records are accepted.
        switch (ar.activityType) {
            case 1:
                runningRecords.add((Running) ar);
                break;
            case 2:
                swimmingRecords.add((Swimming) ar);
                break;
            case 3:
                cyclingRecords.add((Cycling) ar);
                break;

            default:
                throw new UnsupportedOperationException("Unknown activity type: " + ar.activityType);
        }

        allRecords.add(ar);

        // Activity 0 makes the listener from start add one to the total; the span here carries no
        // duration.
        lastModifiedSubject.set(new EssenceHistoryRepository.TimeSpan(0, ar.startTimestamp));

        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> deleteRecord(int activityType, long startTimestamp) {
        Timber.d("deleteRecord: %d -> %d", activityType, startTimestamp);

        ActivityRecord r = null;

        switch (activityType) {
            case 1:
                // The loop keeps the last record with that start, so with duplicates only that one
                // is removed. Example: of two running records starting at 1000, the first stays in
                // place.
                for (ActivityRecord ar : runningRecords) {
                    if (ar.startTimestamp == startTimestamp) {
                        r = ar;
                    }
                }

                if (r == null) return Observable.just(false);
                // The record is removed from allRecords and the span is published before the
                // type-list removal, whose result is returned.
                allRecords.remove(r);
                lastModifiedSubject.set(new EssenceHistoryRepository.TimeSpan(1, r.startTimestamp));

                return Observable.just(runningRecords.remove(r));
            case 2:
                for (ActivityRecord ar : swimmingRecords) {
                    if (ar.startTimestamp == startTimestamp) {
                        r = ar;
                    }
                }

                if (r == null) return Observable.just(false);
                allRecords.remove(r);
                lastModifiedSubject.set(new EssenceHistoryRepository.TimeSpan(1, r.startTimestamp));
                return Observable.just(swimmingRecords.remove(r));
            case 3:
                for (ActivityRecord ar : cyclingRecords) {
                    if (ar.startTimestamp == startTimestamp) {
                        r = ar;
                    }
                }

                if (r == null) return Observable.just(false);
                allRecords.remove(r);
                lastModifiedSubject.set(new EssenceHistoryRepository.TimeSpan(1, r.startTimestamp));
                return Observable.just(cyclingRecords.remove(r));

            default:
                throw new UnsupportedOperationException("Unknown activity type: " + activityType);
        }
    }


    @Override
    public Observable<Long> getTotalRecordCountObservable() {
        return recordCountObservable.observe();
    }

    @Override
    public Observable<EssenceHistoryRepository.TimeSpan> getLastModifiedObservable() {
        return lastModifiedObservable.observe();
    }

    @Override
    public Observable<Boolean> mergeRecord(long dashId, long firstSeq, ActivityMeasurement2 activityMeasurement2) {
        // Always reports success without changing any record.
        return Observable.just(true);
    }

    @Override
    public Observable<Long> getLastKnownRecordId() {
        // -1 is the interface's value for an empty store.
        return Observable.just(-1L);
    }

    /**
     * Keeps records starting at or before timestamp, sorts them newest first and returns at most
     * count of them; the input need not be sorted. Example: starts one, two and three days ago,
     * with timestamp 36 hours ago and count 5, give the two-day and three-day records. A count of
     * zero or less gives an empty list.
     */
    private static List<ActivityRecord> latestRecordsBefore(List<ActivityRecord> allSorted, long timestamp, int count) {

        List<ActivityRecord> matches = new ArrayList<>();

        for (ActivityRecord ar : allSorted) {
            if (ar.startTimestamp <= timestamp) {
                matches.add(ar);
            }
        }

        Collections.sort(matches, (a, b) -> b.startTimestamp < a.startTimestamp ? -1 : (b.startTimestamp == a.startTimestamp ? 0 : 1));

        List<ActivityRecord> result = new ArrayList<>();

        for (int x = 0; x < count && x < matches.size(); x++) {
            result.add(matches.get(x));
        }

        return result;
    }

}
