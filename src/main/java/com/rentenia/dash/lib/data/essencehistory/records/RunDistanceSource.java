/*
 * Exposes a Running record's distance as a RecordUpdater.ValueSource; a null result lets the
 * updater write the Distance column from the measurement.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class RunDistanceSource implements RecordUpdater.ValueSource {

    private final Running running;

    private RunDistanceSource(Running running) {
        this.running = running;
    }

    static RecordUpdater.ValueSource of(Running running) {
        return new RunDistanceSource(running);
    }

    @Override
    public Number getValue() {
        return running.getDistance();
    }
}
