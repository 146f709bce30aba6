/*
 * Stores one sample with speed and cadence as a row of the rsc table, keyed by timestamp and
 * tagged measurement type 2; speed and cadence are required, while stride length, total distance
 * and the running flag may be NULL.
 */
package com.rentenia.dash.lib.data.store;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "rsc")
public class RscMeasurement extends Measurement {

    @DatabaseField(columnName = "speed", canBeNull = false)
    public int speed;

    @DatabaseField(columnName = "cadence", canBeNull = false)
    public short cadence;

    @DatabaseField(columnName = "stride_length", canBeNull = true)
    public Integer strideLength;

    @DatabaseField(columnName = "total_distance", canBeNull = true)
    public Long totalDistance;

    @DatabaseField(columnName = "running", canBeNull = true)
    public Boolean running;

    @SuppressWarnings("unused") //needed by ORMLite
    public RscMeasurement() {
        // ORMLite creates rows through this with timestamp 0, then sets the fields from the stored
        // columns.
        this(0L);
    }

    public RscMeasurement(long timestamp) {
        super(2, timestamp);
    }
}
