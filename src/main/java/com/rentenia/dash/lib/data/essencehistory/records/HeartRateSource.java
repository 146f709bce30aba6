/*
 * Exposes the average heart rate of any ActivityRecord as a RecordUpdater.ValueSource, so the
 * updater checks this column the same way for every activity type before filling it.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class HeartRateSource implements RecordUpdater.ValueSource {

    private final ActivityRecord activityRecord;

    private HeartRateSource(ActivityRecord activityRecord) {
        this.activityRecord = activityRecord;
    }

    static RecordUpdater.ValueSource of(ActivityRecord activityRecord) {
        return new HeartRateSource(activityRecord);
    }

    @Override
    public Number getValue() {
        return activityRecord.getAverageHeartRate();
    }
}
