/*
 * Exposes a Cycling record's average pace as a RecordUpdater.ValueSource; a null result lets the
 * updater write avg_pace from the measurement.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class CyclingPaceSource implements RecordUpdater.ValueSource {

    private final Cycling cycling;

    private CyclingPaceSource(Cycling cycling) {
        this.cycling = cycling;
    }

    static RecordUpdater.ValueSource of(Cycling cycling) {
        return new CyclingPaceSource(cycling);
    }

    @Override
    public Number getValue() {
        return cycling.getAveragePace();
    }
}
