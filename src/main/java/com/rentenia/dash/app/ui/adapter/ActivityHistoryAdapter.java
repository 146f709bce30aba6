/*
 * Shows activity records in a RecyclerView as a newest-first list in which each month's run of
 * records sits under one date row. The constructor requests the first page of 30 records from the
 * repository singleton and sends a one-time analytics count. loadNextPage then pages backward from
 * lastRecord, the oldest record listed. Once observeChanges is subscribed, repository change
 * events insert or remove single rows in place while keeping the month grouping and lastRecord
 * consistent. View types are ItemType ordinals, and click positions are turned into record indexes
 * by skipping date rows.
 */
package com.rentenia.dash.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.ui.adapter.viewHolder.ActivityHistoryDateViewHolder;
import com.rentenia.dash.app.ui.adapter.viewHolder.ActivityHistoryRecordViewHolder;
import com.rentenia.dash.app.ui.adapter.viewHolder.ItemViewHolder;
import com.rentenia.dash.app.ui.adapter.viewHolder.listeners.ActivityRecordClickListener;
import com.rentenia.dash.lib.data.essencehistory.EssenceHistoryRepository;
import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.thedash.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;

import java.util.LinkedList;
import java.util.List;

/**
 * An adapter for displaying a history of activities.
 *
 */
public class ActivityHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Fallback holder backed by a blank View; binding does nothing.
     */
    private static class EmptyViewHolder extends ItemViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Item item) {

        }
    }
    /**
     * May be null; forwardClick checks it before every call.
     */
    private final ActivityRecordClickListener clickListener;

    /**
     * Newest record first, and each run of records from one month is preceded by a single DateItem.
     */
    private final List<Item> items;
    /**
     * True while a page request is in flight, so a second loadNextPage call returns at once
     * instead of appending a page twice.
     */
    private boolean loading;
    /**
     * Oldest record currently listed, or null when none is; the next page is requested strictly
     * before its start.
     */
    private ActivityRecord lastRecord;
    /**
     * Handed to every record view holder. Converts the adapter position to a record index first,
     * e.g. items [Date, Record, Record, Date, Record] at position 4 give record index 2.
     */
    private ActivityRecordClickListener forwardClick = (record, position) -> {
        if (ActivityHistoryAdapter.this.clickListener != null) {
            ActivityHistoryAdapter.this.clickListener.onActivityRecordClick(record, toRecordIndex(position));
        }
    };

    /**
     * Creates a new instance.
     */
    public ActivityHistoryAdapter(ActivityRecordClickListener clickListener) {
        this.clickListener = clickListener;
        this.items = new LinkedList<>();

        // Loading starts at construction, so the first page arrives without any call from the
        // owner.
        loadNextPage();
        trackTotalActivities();
    }

    private enum ItemType {
        DATE,
        RECORD;

        /**
         * Throws ArrayIndexOutOfBoundsException for an ordinal outside 0..1.
         */
        public static ItemType forOrdinal(int ordinal) {
            return values()[ordinal];
        }
    }

    public interface Item {
        ItemType getType();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Observes changes to the repository and updates the dataset accordingly.
     * @return a subscription to the observed changes on the repository.
     */
    public Subscription observeChanges() {
        // Events are moved to the main thread, so items changes and notify calls run on the UI
        // thread; the caller owns the returned subscription and must unsubscribe.
        EssenceHistoryRepository repository = EssenceHistoryRepository.INSTANCE;
        return repository.getLastModifiedObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleChange);
    }

    public void loadNextPage() {
        if (loading) {
            return;
        }

        loading = true;
        // With nothing listed the page ends at the current time; otherwise it ends 1 ms before the
        // oldest start, so that record is not fetched again (oldest start 5000 gives before =
        // 4999).
        final long before = lastRecord == null
                ? System.currentTimeMillis()
                : lastRecord.startTimestamp - 1 ;

        // appendRecords treats the page as newest first and takes its last element as the new
        // oldest record.
        EssenceHistoryRepository.INSTANCE.getRecords(before, 30)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(records -> {
                    appendRecords(records);
                    loading = false;
                });
    }

    private void trackTotalActivities() {

        EssenceHistoryRepository rep = EssenceHistoryRepository.INSTANCE;

        // Emits once every source has a value; the four counts go to TotalActivitiesCombiner in
        // this argument order, and take(1) sends only the first combined value to analytics.
        Observable.combineLatest(
                rep.getTotalRecordCountObservable(),
                rep.getRecordCount(1),
                rep.getRecordCount(3),
                rep.getRecordCount(2),
                TotalActivitiesCombiner.INSTANCE
        ).take(1).subscribe(AnalyticsTrackAction.create(AnalyticsManager.INSTANCE));

    }

    /**
     * Month key for grouping: any instant is moved to day 1 of its month at 00:00 in the default
     * time zone, so two records from one month give equal DateTimes.
     */
    private static org.joda.time.DateTime startOfMonth(long milliseconds) {
        return new org.joda.time.DateTime(milliseconds).withDayOfMonth(1).withMillisOfDay(0);
    }

    private void appendRecords(List<ActivityRecord> records) {
        // An empty page changes nothing, not even lastRecord.
        if (records.isEmpty()) {
            return;
        }

        int oldCount = items.size();

        // Seeded from the current oldest record, so a page that continues the same month adds no
        // second date row.
        org.joda.time.DateTime previousDate = lastRecord == null ? null : startOfMonth(lastRecord.startTimestamp);

        for (ActivityRecord record : records) {
            org.joda.time.DateTime date = startOfMonth(record.startTimestamp);

            if (!date.equals(previousDate)) {
                items.add(new DateItem(date));
                previousDate = date;
            }

            items.add(new RecordItem(record));
        }

        // The last element of a newest-first page is the oldest, which the next page continues
        // below.
        lastRecord = records.get(records.size() - 1);

        notifyItemRangeInserted(oldCount, items.size() - oldCount);
    }

    /**
     * Stops before the first record that started earlier, or before a date row whose getMillis() value is
     * smaller, which keeps the list newest first.
     */
    private void insertRecord(ActivityRecord record) {
        // Records older than the loaded range arrive with the next page, fetched now.
        if (lastRecord != null && record.startTimestamp < lastRecord.startTimestamp) {
            loadNextPage();
            return;
        }
        long timestamp = record.startTimestamp;
        org.joda.time.DateTime recordDate = startOfMonth(timestamp);

        // Scans down to the first row older than the record. For a record in the month of the top
        // date row, the date row is not older, so index becomes 1, and the next, older record
        // stops the scan there.
        int index = 0;

        for (Item item : items) {
            if (item instanceof RecordItem) {
                if (timestamp > ((RecordItem) item).record.startTimestamp) {
                    break;
                }
            } else if (item instanceof DateItem) {
                if (recordDate.getMillis() > ((DateItem) item).date.getMillis()) {
                    break;
                }
            }
            index++;
        }

        // Stays null at index 0, and a null never equals recordDate, so a record placed at the top
        // always gets its own date row.
        org.joda.time.DateTime aboveDate = null;

        // A date row is added only when the row above belongs to a different month, or when the
        // record goes at the top.
        if (index != 0) {
            Item aboveItem = items.get(index - 1);

            if (aboveItem instanceof DateItem) {
                aboveDate = ((DateItem) aboveItem).date;
            } else if (aboveItem instanceof RecordItem) {
                aboveDate = startOfMonth(((RecordItem) aboveItem).record.startTimestamp);
            }
        }

        // The record goes in first; adding the date row at the same index then pushes the record
        // down one, so the date ends up above it.
        items.add(index, new RecordItem(record));
        int numberOfAddedItems = 1;

        if (!recordDate.equals(aboveDate)) {
            items.add(index, new DateItem(recordDate));
            numberOfAddedItems = 2;
        }

        // Only an older record replaces lastRecord, or any record when the list was empty.
        if (lastRecord == null || lastRecord.startTimestamp > record.startTimestamp) {
            lastRecord = record;
        }

        notifyItemRangeInserted(index, numberOfAddedItems);
    }

    /**
     * Matches on the exact start timestamp and removes only the first match.
     */
    private void removeRecord(long timestamp) {
        int index = 0;
        boolean contained = false;

        for (Item item : items) {
            if (item instanceof RecordItem) {
                if (((RecordItem) item).record.startTimestamp == timestamp) {
                    contained = true;
                    break;
                }
            }

            index++;
        }

        if (contained) {
            int numberOfRemoved = 1;

            // The date row above goes too when no record follows the record.
            if (index > 0 && items.get(index - 1) instanceof DateItem &&
                    (index + 1 >= items.size() || !(items.get(index + 1) instanceof RecordItem))) {

                // Removing the date row first shifts the record up one, hence the decrement. For
                // [Date, Record, Date, Record] removing index 1: Date at 0 goes, index becomes 0,
                // the record goes, and range (0, 2) is reported.
                items.remove(index - 1);
                numberOfRemoved = 2;
                index--;
            }

            items.remove(index);
            // The next page continues below the oldest record still listed.
            if (lastRecord != null && lastRecord.startTimestamp == timestamp) {
                // The last RecordItem in list order is the oldest; if none is left, lastRecord
                // stays null and the next page starts from the current time.
                lastRecord = null;
                for (Item item : items) {
                    if (item instanceof RecordItem) {
                        lastRecord = ((RecordItem) item).record;
                    }
                }
            }

            notifyItemRangeRemoved(index, numberOfRemoved);
        }
    }

    /**
     * True when the timestamp falls inside any listed record's span, not only at its start.
     */
    private boolean containsRecord(long timestamp) {
        for (Item item : items) {
            if (item instanceof RecordItem) {
                if (isWithinRecord(timestamp, ((RecordItem) item).record)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean isWithinRecord(long timestamp, ActivityRecord record) {
        // Both ends are inclusive: start plus getDuration() still counts as inside.
        return timestamp >= record.startTimestamp && timestamp <= (record.startTimestamp + record.getDuration());
    }

    /**
     * Null events are ignored, as is any activity code other than 0 or 1.
     */
    private void handleChange(EssenceHistoryRepository.TimeSpan timeSpan) {
        if (timeSpan == null) {
            return;
        }

        switch (timeSpan.activity) {
            case 0:
                // A record was added.
                if (!containsRecord(timeSpan.start)) {
                    // The added record is fetched and inserted on the main thread, unless a listed
                    // record already covers that start time.
                    EssenceHistoryRepository.INSTANCE.getRecord(timeSpan.start)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::insertRecord);
                }
                break;
            case 1:
                // A record was deleted.
                removeRecord(timeSpan.start);
                break;
            default:
                break;
        }
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder item = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (ItemType.forOrdinal(viewType)) {
            case RECORD:
                item = new ActivityHistoryRecordViewHolder(inflater.inflate(R.layout.activity_history_list_entry, parent, false), forwardClick);
                break;
            case DATE:
                item = new ActivityHistoryDateViewHolder(inflater.inflate(R.layout.activity_history_date_entry, parent, false));
                break;
        }

        // If neither case sets a holder, a blank holder is returned instead of null.
        if (item == null) {
            item = new EmptyViewHolder(new View(parent.getContext()));
        }

        return item;
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        // Record rows also receive their adapter position, which the holder later passes back
        // through forwardClick.
        if (getItemViewType(position) == ItemType.RECORD.ordinal()) {
            ((ActivityHistoryRecordViewHolder) holder).bindWithPosition(((RecordItem) items.get(position)), position);
        } else {
            holder.bindItem(items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    /**
     * Subtracts the date rows at or above the position; returns -1 for a position outside the
     * list.
     */
    private int toRecordIndex(int position) {

        if (position < 0 || position >= items.size()) {
            return -1;
        }

        int index = position;

        for (int i = position; i >= 0; --i) {
            if (getItemViewType(i) == ItemType.DATE.ordinal()) {
                --index;
            }
        }

        return index;
    }

    /**
     * A date item in the history list.
     */
    public static class DateItem implements Item {

        public final org.joda.time.DateTime date;

        /**
         * Private, so only the adapter creates list items.
         */
        private DateItem(org.joda.time.DateTime date) {
            this.date = date;
        }

        @Override
        public ItemType getType() {
            return ItemType.DATE;
        }

    }

    /**
     * A record item in the history list.
     */
    public static class RecordItem implements Item {
        public final ActivityRecord record;

        private RecordItem(ActivityRecord record) {
            super();
            this.record = record;
        }

        @Override
        public ItemType getType() {
            return ItemType.RECORD;
        }
    }

}
