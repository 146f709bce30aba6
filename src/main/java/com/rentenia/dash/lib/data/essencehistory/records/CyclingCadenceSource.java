/*
 * Adapts a Cycling record's average cadence to RecordUpdater.ValueSource, so the updater can check
 * whether that column is still null before filling it from a measurement.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class CyclingCadenceSource implements RecordUpdater.ValueSource {

    private final Cycling cycling;

    private CyclingCadenceSource(Cycling cycling) {
        this.cycling = cycling;
    }

    static RecordUpdater.ValueSource of(Cycling cycling) {
        return new CyclingCadenceSource(cycling);
    }

    @Override
    public Number getValue() {
        return cycling.getAverageCadence();
    }
}
