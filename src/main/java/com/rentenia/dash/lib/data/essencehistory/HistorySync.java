/*
 * Contract for a sync task that is started on a history store and later stopped.
 */
package com.rentenia.dash.lib.data.essencehistory;

public interface HistorySync {
    void start(HistoryStore historyStore);
    void stop();
}
