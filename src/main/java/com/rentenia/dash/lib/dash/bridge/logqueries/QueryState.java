/*
 * Tracks log queries sent to the device and routes their results to the state object for each
 * selector's tag. pushNewQuery registers a query under its id, notifies the target of every
 * selector, and sends the query as a BLE write command. onNewResult looks the query up by the
 * result's id, hands each returned entry to the target of the selector it references, and removes
 * the query when the status ends it. Only the activity-summary tag has a target, and reset clears
 * the shared activeQueries map together with the targets.
 */
package com.rentenia.dash.lib.dash.bridge.logqueries;

import android.annotation.SuppressLint;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.LogEntry;
import com.rentenia.message.LogQuery;
import com.rentenia.message.LogResult;

import rx.Observable;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class QueryState implements Resettable {

    @SuppressLint("UseSparseArrays")
    final Map<Integer, LogQuery> activeQueries = new HashMap<>();
    private final Random queryIdGenerator = new Random();
    private final QueryTargetState activityQueryState;
    /**
     * Components cleared together with this object on reset.
     */
    private final Resettable[] resettables;

    public QueryState(QueryTargetState activityQueryState) {
        this.activityQueryState = activityQueryState;
        resettables = new Resettable[]{
                activityQueryState
        };
    }

    /**
     * The query is stored before the write command is issued, so a result arriving for it can find
     * it. Nothing happens until the built observable emits, e.g. the one from
     * ActivitySyncState.createSyncQuery.
     */
    public void pushNewQuery(Observable<LogQuery> query) {
        query.compose(RxUtils.subscribeIoObserveIo())
                .subscribe(completeQuery -> {
                    Timber.d("send query: %d", completeQuery.queryId);
                    activeQueries.put(completeQuery.queryId, completeQuery);

                    for (LogQuery.Selector selector : completeQuery.selectors) {
                        getTargetForSelector(selector)
                                .queryPushed();
                    }
                    DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomWriteCommand(completeQuery));
                });
    }

    public void onNewResult(LogResult result) {
        Timber.d("query result: %s", result);

        // Results for unknown or already finished ids are logged and dropped.
        final LogQuery associatedQuery = activeQueries.get(Integer.valueOf(result.queryId));
        if (!hasMatchingQuery(result, associatedQuery)) {
            return;
        }

        // Status 1 delivers values and keeps the query open, status 2 delivers values and finishes
        // it, and any other status finishes it without processing values.
        boolean isSingleShotQuery = result.status != 1;
        boolean isQueryComplete = result.status == 1 || result.status == 2;

        if (isQueryComplete) {
            try {
                for (LogEntry logValue : result.values) {
                    // An out-of-range selectorIndex throws, which stops processing of the
                    // remaining entries in this result.
                    final LogQuery.Selector selector = associatedQuery.selectors[logValue.selectorIndex];
                    Timber.d("received log value: %s", ByteUtils.toHexString(logValue.data));
                    getTargetForSelector(selector).handleResultValue(logValue);
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                try {
                    // The nested try guards the formatting of the result itself; if that fails, a
                    // plain message is logged instead.
                    Timber.e("error parsing log result: %s", result);
                } catch (Exception e) {
                    Timber.e("error parsing log result");
                }
            }
        }

        if (isSingleShotQuery) {
            // Each selector's target gets queryFinished; removing the same id once per selector
            // leaves the map in the same state.
            for (LogQuery.Selector selector : associatedQuery.selectors) {
                finishQuery(result, getTargetForSelector(selector));
            }
        }
    }

    /**
     * Draws random ids from 0 to 254 until one is not already in activeQueries.
     */
    int createQueryId() {
        int queryId;
        do {
            queryId = queryIdGenerator.nextInt(255) & 0xFF;
        } while (activeQueries.get(queryId) != null);
        return queryId;
    }

    private void finishQuery(LogResult result, QueryTargetState queryTargetState) {
        queryTargetState.queryFinished();
        activeQueries.remove(Integer.valueOf(result.queryId));
    }

    QueryTargetState getTargetForSelector(LogQuery.Selector selector) {
        return getTargetFor(LogQuery.LogQueryTag.forId(selector.tag));
    }

    private boolean hasMatchingQuery(LogResult result, LogQuery associatedQuery) {
        boolean hasMatchingQuery = associatedQuery != null;
        if (!hasMatchingQuery) {
            Timber.e("no query associated to id: %d", result.queryId);
        }
        return hasMatchingQuery;
    }

    private QueryTargetState getTargetFor(LogQuery.LogQueryTag targetTag) {
        switch (targetTag) {
            case ACTIVITY_SUMMARY:
                return activityQueryState;
            default:
                // Any other tag raises IllegalArgumentException in whichever path asked for it,
                // push or result handling.
                throw new IllegalArgumentException("No target for tag: " + targetTag);
        }
    }

    @Override
    public void reset() {
        // Pending queries are dropped without calling queryFinished on their targets, and then
        // each target is reset.
        activeQueries.clear();
        for (Resettable resettable : resettables) {
            resettable.reset();
        }
    }
}
