/*
 * Exposes a Running record's average pace as a RecordUpdater.ValueSource; a null result lets the
 * updater write avg_pace from the measurement.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class RunPaceSource implements RecordUpdater.ValueSource {

    private final Running running;

    private RunPaceSource(Running running) {
        this.running = running;
    }

    static RecordUpdater.ValueSource of(Running running) {
        return new RunPaceSource(running);
    }

    @Override
    public Number getValue() {
        return running.getAveragePace();
    }
}
