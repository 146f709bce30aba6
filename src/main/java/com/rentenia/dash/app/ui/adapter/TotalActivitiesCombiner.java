package com.rentenia.dash.app.ui.adapter;

import com.rentenia.dash.app.analytics.TotalNumberOfActivities;

/**
 * Combines the total number of activities for different ranges into
 * an {@link TotalNumberOfActivities} object.
 *
 */
/* package */ final class TotalActivitiesCombiner implements rx.functions.Func4 {

    static final rx.functions.Func4 INSTANCE = new TotalActivitiesCombiner();

    private TotalActivitiesCombiner() {}

    /**
     * All four arguments must be Long, in the order given by trackTotalActivities; anything else
     * throws ClassCastException.
     */
    @Override
    public Object call(Object o, Object o2, Object o3, Object o4) {
        return new TotalNumberOfActivities(
                (Long) o,
                (Long) o2,
                (Long) o3,
                (Long) o4
        );
    }

}
