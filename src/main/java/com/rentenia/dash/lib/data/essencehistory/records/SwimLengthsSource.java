/*
 * Exposes a Swimming record's length count as a RecordUpdater.ValueSource; a null result lets the
 * updater write the lengths column from the measurement.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

final class SwimLengthsSource implements RecordUpdater.ValueSource {

    private final Swimming swimming;

    private SwimLengthsSource(Swimming swimming) {
        this.swimming = swimming;
    }

    static RecordUpdater.ValueSource of(Swimming swimming) {
        return new SwimLengthsSource(swimming);
    }

    @Override
    public Number getValue() {
        return swimming.getSwimmingLengths();
    }
}
