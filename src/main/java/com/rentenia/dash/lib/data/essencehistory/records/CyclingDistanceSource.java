/*
 * Exposes a Cycling record's distance as a RecordUpdater.ValueSource; a null result lets the
 * updater write the Distance column from the measurement.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class CyclingDistanceSource implements RecordUpdater.ValueSource {

    private final Cycling cycling;

    private CyclingDistanceSource(Cycling cycling) {
        this.cycling = cycling;
    }

    static RecordUpdater.ValueSource of(Cycling cycling) {
        return new CyclingDistanceSource(cycling);
    }

    @Override
    public Number getValue() {
        return cycling.getDistance();
    }
}
