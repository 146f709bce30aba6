/*
 * Persists one heart-rate sample as a row of the heart_rate table, keyed by its timestamp and
 * tagged measurement type 0 through Measurement; the no-argument constructor gives ORMLite an
 * empty row with timestamp 0 to fill.
 */
package com.rentenia.dash.lib.data.store;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "heart_rate")
public class HeartRateMeasurement extends Measurement {

    @DatabaseField(columnName = "heart_rate", canBeNull = false)
    public int heartRate;

    /**
     * Boxed types let a missing RR interval or energy value be stored as NULL instead of 0.
     */
    @DatabaseField(columnName = "rr_interval", canBeNull = true)
    public Integer rrInterval;

    @DatabaseField(columnName = "energy_expended", canBeNull = true)
    public Integer energyExpended;

    @SuppressWarnings("unused") //needed by ORMLite
    public HeartRateMeasurement() {
        this(0L);
    }

    public HeartRateMeasurement(long timestamp) {
        super(0, timestamp);
    }
}
