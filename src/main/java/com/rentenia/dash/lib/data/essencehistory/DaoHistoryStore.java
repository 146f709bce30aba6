/*
 * Persists activity recordings through ORMLite DAOs, with one table per activity type (1, 2, 3),
 * each taken from the provider given to start. Queries run inside callables wrapped by
 * Observables, so each database call happens on the io scheduler when the returned Observable is
 * subscribed. Saves and soft deletes publish a TimeSpan on the last-modified value. After the
 * initial total is summed across the three tables, a listener turns each published span into a +1
 * or -1 on the total-record count. Merging keeps only records whose dash id is "-" or this
 * device's id, and the record-id lookup filters the device column the same way.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.dash.bridge.logqueries.ActivitySyncState;
import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.data.essencehistory.records.Cycling;
import com.rentenia.dash.lib.data.essencehistory.records.RecordUpdater;
import com.rentenia.dash.lib.data.essencehistory.records.Running;
import com.rentenia.dash.lib.data.essencehistory.records.Swimming;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.ActivityMeasurement2;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import java.util.Arrays;
import java.util.List;

/**
 * Access to Essence recordings.
 */
class DaoHistoryStore implements ManagedHistoryStore {
    /**
     * Holds the count listener added in loadRecordCount; it is created in start and unsubscribed
     * in stop. Once stop has run, a CompositeSubscription unsubscribes anything added later, so a
     * listener attached after a late-finishing initial count is dropped at once.
     */
    private CompositeSubscription subscription;

    // running, swimming, cycling
    private final List<Integer> activityTypes = Arrays.asList(1, 2, 3);

    /**
     * Set by start and read by the query methods, so start must run before any of them is used.
     */
    private RecordDaoProvider daoProvider;


    /**
     * Last saved or deleted span: activity 0 means a record was added, 1 that one was deleted. It
     * starts as null, which the count listener filters out.
     */
    private ObservableValue<EssenceHistoryRepository.TimeSpan> lastModifiedSubject = new ObservableValue<>(null);
    private final ValueQuery<EssenceHistoryRepository.TimeSpan> lastModifiedObservable = lastModifiedSubject.query();

    /**
     * Total of non-deleted rows over the three tables; null until the initial sum arrives.
     */
    private ObservableValue<Long> recordCountSubject = new ObservableValue<>(null);
    private final ValueQuery<Long> recordCountObservable = recordCountSubject.query();

    @Override
    public void start(RecordDaoProvider daoProvider) {
        this.daoProvider = daoProvider;

        subscription = new CompositeSubscription();
        // Begins the asynchronous initial count; start returns before it finishes, so the total
        // stays null until then.
        loadRecordCount();
    }

    private void loadRecordCount() {
        // Sets the summed count first and attaches the change listener only in onCompleted, which
        // follows onNext, so the total is non-null before any +1 or -1 is applied. If the sum
        // fails, onError runs instead, no listener is attached, and the total stays null.
        sumRecordCounts().observeOn(Schedulers.newThread()).subscribe(
                recordCountSubject::set,
                exception -> Timber.e(exception, "error reading complete record count"),
                () -> {
                    Timber.d("record count initiated");

                    // skip(1) drops the value held when attaching, which is already in the count; the null test stays.
                    subscription.add(lastModifiedSubject.asObservable().skip(1).observeOn(Schedulers.newThread())
                            .filter(span -> span != null)
                            .subscribe(span -> {
                                // Example: with a total of 7, a save publishes span activity 0 and
                                // the total becomes 8; a later soft delete publishes activity 1
                                // and it returns to 7. Other activity values leave the total
                                // unchanged.
                                switch (span.activity) {
                                    case 0: { // record added
                                        recordCountSubject.set(recordCountSubject.get() + 1);
                                        break;
                                    }

                                    case 1: { // record deleted
                                        recordCountSubject.set(recordCountSubject.get() - 1);
                                        break;
                                    }

                                    default:
                                        break;
                                }
                            }));
                }
        );
    }

    @Override
    public void stop() {
        // Removes only the count listener; the initial count subscription is not part of this
        // composite.
        RxUtils.unsubscribeAll(subscription);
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
    public Observable<Boolean> mergeRecord(long dashId,
                                           long firstSeq,
                                           ActivityMeasurement2 measurement) {
        // The match window runs from firstSeq minus the tolerance up to firstSeq plus the
        // measurement's duration. Example: firstSeq 50000 and duration 3000 give endTs 53000, so
        // rows with Start between 50000 - RECORD_TS_TOLERANCE_MS and 53000 qualify.
        long startTs = firstSeq;
        long endTs = startTs + measurement.duration;

        // The range getRecords takes its upper bound first and its lower bound second, sorts
        // ascending and is limited to one, so only the earliest row in the window is considered.
        // If that row belongs to another device, or no row lies in the window, the Observable
        // completes without emitting.
        return getRecords(measurement.activityType, endTs, startTs - ActivitySyncState.RECORD_TS_TOLERANCE_MS, 1).
                filter(deviceFilter()).map(r -> RecordUpdater.update(updateBuilderFor(measurement), measurement, r, dashId, firstSeq));

    }

    private Func1<ActivityRecord, Boolean> deviceFilter() {
        // Keeps records whose dash id is the marker "-" or the id resolved for this device.
        return (r) -> r.getDashId().equals("-") || r.getDashId().equals(ActivityRecord.resolveDeviceId());
    }

    private UpdateBuilder<? extends ActivityRecord, Long> updateBuilderFor(ActivityMeasurement2 measurement) {
        // Looks up the DAO by the measurement's activity type, so the update hits the same table
        // the match came from.
        return daoProvider.getDao2(measurement.activityType).updateBuilder();
    }

    @Override
    public Observable<ActivityRecord> getRecord(long timestamp) {
        // Takes the most recent non-deleted record starting at or before timestamp across all
        // three tables, rather than requiring an exact match. first() signals
        // NoSuchElementException when there is none.
        return getRecords(timestamp, 1).flatMapIterable(r -> r).first();
    }

    @Override
    public Observable<Boolean> isRecordPresentInTimeSpan(int activityType, long startTimestamp, long endTimestamp) {
        // The DAO is resolved when this method is called, not on subscription.
        final Dao<? extends ActivityRecord, Long> dao = daoProvider.getDao2(activityType);

        // The start bound is widened by the tolerance: rows with Start in [startTimestamp -
        // tolerance, endTimestamp] count as present.
        return Observables.fromValueCallable(
                () -> dao.queryBuilder().limit(1L)
                        .where().ge("Start", startTimestamp - ActivitySyncState.RECORD_TS_TOLERANCE_MS)
                        .and().le("Start", endTimestamp).countOf() != 0);
    }


    @Override
    public Observable<List<ActivityRecord>> getRecords(long timestamp, int count) {
        Observable<ActivityRecord> running = getRecords(1, timestamp, count);
        Observable<ActivityRecord> swimming = getRecords(2, timestamp, count);
        Observable<ActivityRecord> cycling = getRecords(3, timestamp, count);

        // Each table yields at most count rows, newest first, so the overall newest count rows are
        // among the merged set. Example: count 2 with running starts 9 and 5, swimming 8, and
        // cycling 7 and 1 sorts to 9, 8, 7, 5, 1 and keeps 9 and 8. The comparator orders by
        // descending start time.
        return running
                .concatWith(swimming)
                .concatWith(cycling)
                .sorted((a, b) -> b.startTimestamp < a.startTimestamp ? -1 : (b.startTimestamp == a.startTimestamp ? 0 : 1))
                .take(count)
                .toList();
    }

    @Override
    public <T extends ActivityRecord> Observable<T> getRecords(int activity, long timestamp, int count) {
        return Observables.fromListCallable(() -> {
            // The DAO is looked up inside the callable, so this runs on the io thread at
            // subscription and a lookup failure becomes onError.
            final Dao<T, Long> dao = daoProvider.getDao2(activity);

            // Newest first: Start at or before timestamp, soft-deleted rows excluded, at most
            // count rows.
            PreparedQuery<T> query = dao.queryBuilder().limit((long) count)
                    .orderBy("Start", false)
                    .where()
                    .le("Start", timestamp)
                    .and().eq("deleted", 0)
                    .prepare();

            return dao.query(query);
        });
    }

    @Override
    public <T extends ActivityRecord> Observable<T> getRecords(int activity,
                                                               long startTimestamp,
                                                               long endTimestamp,
                                                               int count) {
        return Observables.fromListCallable(() -> {
            final Dao<T, Long> dao = daoProvider.getDao2(activity);

            // Here startTimestamp is the upper bound and endTimestamp the lower one: Start <=
            // startTimestamp and Start >= endTimestamp, ordered oldest first.
            PreparedQuery<T> query = dao.queryBuilder().limit((long) count)
                    .orderBy("Start", true)
                    .where()
                    .le("Start", startTimestamp)
                    .and().ge("Start", endTimestamp)
                    .prepare();

            return dao.query(query);
        });
    }

    @Override
    public Observable<Long> getRecordCount(int activityType) {
        // Counts only rows not marked deleted, matching what the latest-before queries return.
        return Observables.fromValueCallable(() -> daoProvider.getDao2(activityType).queryBuilder().where().eq("deleted", 0).countOf());
    }

    @Override
    public Observable<Boolean> saveRecord(ActivityRecord ar) {
        // Zero-duration records are rejected before any database access and report false.
        if (ar.getDuration() == 0) {
            Timber.d("activity has no duration, not saved to db");
            return Observables.fromValueCallable(() -> false);
        }


        final int activityType = ar.activityType;

        return Observables.fromValueCallable(() -> {

            final Dao<ActivityRecord, Long> dao = daoProvider.getDao2(activityType);

            try {
                // create returns the number of inserted rows; any value other than one reports
                // false without publishing a span.
                int savedCount = dao.create(ar);

                if (savedCount == 1) {
                    Timber.d("saved record: %s", ar);

                    // Activity 0 tells the count listener to add one; the span also carries the
                    // start and duration.
                    EssenceHistoryRepository.TimeSpan span = new EssenceHistoryRepository.TimeSpan(0, ar.startTimestamp, ar.getDuration());

                    lastModifiedSubject.set(span);

                    return true;
                } else {
                    Timber.e("Could not save record");
                    return false;
                }

            } catch (Exception ex) {
                // Database errors are logged and turned into false, so the returned Observable
                // does not error.
                Timber.e(ex, "failed saving record");
                return false;
            }
        });
    }


    /**
     * Soft delete: rows stay in the table with deleted set to 1, so queries filtering on deleted
     * skip them. Success requires exactly one unmarked row at that start time; if several share it, all are
     * marked but false is returned.
     */
    @Override
    public Observable<Boolean> deleteRecord(final int activityType, final long startTimestamp) {
        return Observables.fromValueCallable(() -> {
            UpdateBuilder<? extends ActivityRecord, Long> builder = daoProvider.getDao2(activityType).updateBuilder();
            // Only rows still unmarked match, so deleting an already deleted record updates zero
            // rows and returns false.
            builder.where().eq("Start", startTimestamp).and().eq("deleted", 0);
            builder.updateColumnValue("deleted", 1);
            int savedCount = builder.update();

            if (savedCount == 1) {
                // Activity 1 makes the count listener subtract one; no span is published when the
                // update count is not one.
                lastModifiedSubject.set(new EssenceHistoryRepository.TimeSpan(1, startTimestamp));
                return true;
            } else {
                Timber.d("Failed to mark a record as deleted for activity type %d", activityType);
                return false;
            }

        });
    }

    @Override
    public Observable<Long> getLastKnownRecordId() {
        return Observables.fromValueCallable(() -> {
            // Stays -1 when none of the three tables has a row for this device or for "-".
            long maxRecordId = -1L;
            final Dao<Running, Long> runningDao = daoProvider.getDao2(1);
            // Highest rid in the running table among rows for this device or for the marker "-".
            // There is no deleted condition, so soft-deleted rows still count.
            PreparedQuery<Running> query = runningDao.queryBuilder().limit(1L)
                    .orderBy("rid", false)
                    .where()
                    .eq("device", ActivityRecord.resolveDeviceId())
                    .or()
                    .eq("device", "-")
                    .prepare();

            List<Running> runningList = runningDao.query(query);

            if (runningList.size() == 1) {
                maxRecordId = runningList.get(0).getRecordId();
            }

            final Dao<Cycling, Long> cyclingDao = daoProvider.getDao2(3);
            PreparedQuery<Cycling> queryCycling = cyclingDao.queryBuilder().limit(1L)
                    .orderBy("rid", false)
                    .where()
                    .eq("device", ActivityRecord.resolveDeviceId())
                    .or()
                    .eq("device", "-")
                    .prepare();

            List<Cycling> cyclingList = cyclingDao.query(queryCycling);
            if (cyclingList.size() == 1) {
                // Keeps the larger id. Example: running 12, no cycling row and swimming 15 give
                // 15.
                if (cyclingList.get(0).getRecordId() > maxRecordId) {
                    maxRecordId = cyclingList.get(0).getRecordId();
                }
            }


            final Dao<Swimming, Long> swimmingDao = daoProvider.getDao2(2);
            PreparedQuery<Swimming> querySwimming = swimmingDao.queryBuilder().limit(1L)
                    .orderBy("rid", false)
                    .where()
                    .eq("device", ActivityRecord.resolveDeviceId())
                    .or()
                    .eq("device", "-")
                    .prepare();

            List<Swimming> swimmingList = swimmingDao.query(querySwimming);
            if (swimmingList.size() == 1) {
                if (swimmingList.get(0).getRecordId() > maxRecordId) {
                    maxRecordId = swimmingList.get(0).getRecordId();
                }
            }

            return maxRecordId;
        });
    }


    /**
     * Chains the per-type counts: the first becomes the seed, and each later one is concatenated
     * and reduced by addition. Example: counts 4, 2 and 1 give 4, then 6, then 7.
     */
    private Observable<Long> sumRecordCounts() {
        Observable<Long> o = null;

        for (int t : activityTypes) {
            if (o == null) {
                o = getRecordCount(t);
            } else {
                o = o.concatWith(getRecordCount(t)).reduce((a, b) -> a + b);
            }
        }
        // An empty type list yields 0 instead of a null Observable.
        if (o == null) {
            return Observables.fromValueCallable(() -> 0L);
        } else {
            return o;
        }
    }

}
