/*
 * ORMLite entity for the cycling table under type code 3, adding cadence, distance, pace and
 * altitude columns to the shared ActivityRecord fields. Each of these fields stays null until a
 * measurement supplies it, and that null is how RecordUpdater decides which columns still need a
 * value.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cycling")
public final class Cycling extends ActivityRecord {

    /**
     * RecordUpdater reads these nullable fields through the cycling ValueSource adapters; null
     * marks a column not yet filled.
     */
    @DatabaseField(columnName = "avg_cadence")
    private Integer averageCadence;
    @DatabaseField(columnName = "Distance")
    private Long distance;
    @DatabaseField(columnName = "avg_pace")
    private Integer averagePace;
    @DatabaseField(columnName = "altitude")
    private Integer altitude;

    public Integer getAverageCadence() {
        return averageCadence;
    }

    public void setAverageCadence(Integer averageCadence) {
        this.averageCadence = averageCadence;
    }

    /**
     * No-argument form used by ORMLite when reading rows; start time defaults to now until the
     * stored value replaces it.
     */
    public Cycling() {
        super(3);
    }

    public Cycling(long startTimestamp, long recordId) {
        super(3, startTimestamp, recordId);
    }

    public Long getDistance() {
        return distance;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    public Integer getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(Integer averagePace) {
        this.averagePace = averagePace;
    }

    public void setAltitude(Integer altitude) {
        this.altitude = altitude;
    }

    @Override
    public String toString() {
        return "Cycling{" +
                "startTimestamp=" + startTimestamp +
                ", averageCadence=" + averageCadence +
                ", distance=" + distance +
                ", averagePace=" + averagePace +
                '}';
    }
}
