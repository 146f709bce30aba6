/*
 * Exposes a Running record's calories as a RecordUpdater.ValueSource; a null result lets the
 * updater write the Cal column from the measurement.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class RunCaloriesSource implements RecordUpdater.ValueSource {

    private final Running running;

    private RunCaloriesSource(Running running) {
        this.running = running;
    }

    static RecordUpdater.ValueSource of(Running running) {
        return new RunCaloriesSource(running);
    }

    @Override
    public Number getValue() {
        return running.getCalories();
    }
}
