/*
 * History store with a lifecycle: start hands it its DAO source and stop ends it.
 */
package com.rentenia.dash.lib.data.essencehistory;

public interface ManagedHistoryStore extends HistoryStore {
    void start(RecordDaoProvider daoProvider);
    void stop();
}
