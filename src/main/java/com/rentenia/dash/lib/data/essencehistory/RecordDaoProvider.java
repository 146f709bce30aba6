package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.j256.ormlite.dao.Dao;

/**
 * Provides the dao for a given activity type.
 */
public interface RecordDaoProvider {
    /**
     * R is inferred from the caller's target type. It must match the record class of activityType
     * (1 running, 2 swimming, 3 cycling).
     */
    public <R extends ActivityRecord> Dao<R, Long> getDao2(int activityType);
}
