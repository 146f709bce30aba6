/*
 * Exposes a Swimming record's breath count as a RecordUpdater.ValueSource; a null result lets the
 * updater write the breaths column from the measurement.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class SwimBreathsSource implements RecordUpdater.ValueSource {

    private final Swimming swimming;

    private SwimBreathsSource(Swimming swimming) {
        this.swimming = swimming;
    }

    static RecordUpdater.ValueSource of(Swimming swimming) {
        return new SwimBreathsSource(swimming);
    }

    @Override
    public Number getValue() {
        return swimming.getSwimmingBreaths();
    }
}
