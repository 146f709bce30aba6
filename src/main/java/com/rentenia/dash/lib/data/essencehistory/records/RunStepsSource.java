/*
 * Exposes a Running record's step count as a RecordUpdater.ValueSource; a null result lets the
 * updater write the Steps column from the measurement.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class RunStepsSource implements RecordUpdater.ValueSource {

    private final Running running;

    private RunStepsSource(Running running) {
        this.running = running;
    }

    static RecordUpdater.ValueSource of(Running running) {
        return new RunStepsSource(running);
    }

    @Override
    public Number getValue() {
        return running.getSteps();
    }
}
