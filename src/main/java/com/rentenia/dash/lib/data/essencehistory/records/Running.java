/*
 * ORMLite entity for the running table under type code 1, adding steps, distance, average pace,
 * altitude and calories to the shared ActivityRecord columns. ActivityRecord.create fills steps,
 * pace and calories from a measurement, and RecordUpdater can also fill distance later. Each
 * nullable field stays null until some value arrives, and the running ValueSource adapters expose
 * those nulls to the updater.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "running")
public final class Running extends ActivityRecord {

    /**
     * The column names Steps, Distance, avg_pace and Cal are repeated as literals in
     * RecordUpdater.updateRunning and must stay in step with these annotations.
     */
    @DatabaseField(columnName = "Steps")
    private Long steps;
    @DatabaseField(columnName = "Distance")
    private Long distance;
    @DatabaseField(columnName = "avg_pace")
    private Integer averagePace;
    @DatabaseField(columnName = "altitude")
    private Integer altitude;
    @DatabaseField(columnName = "Cal")
    private Long calories;

    /**
     * Used by ORMLite when reading rows; start time defaults to now until the stored value
     * replaces it.
     */
    public Running() {
        super(1);
    }

    public Running(long startTimestamp, long recordId) {
        super(1, startTimestamp, recordId);
    }

    public Long getSteps() {
        return steps;
    }

    public void setSteps(Long steps) {
        this.steps = steps;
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

    public final Long getCalories() {
        return calories;
    }

    public final void setCalories(Long calories) {
        this.calories = calories;
    }

    public void setAltitude(Integer altitude) {
        this.altitude = altitude;
    }

    @Override
    public String toString() {
        return "Running{" +
                "startTimestamp=" + startTimestamp +
                ", duration=" + getDuration() +
                ", calories=" + getCalories() +
                ", steps=" + steps +
                ", distance=" + distance +
                ", averagePace=" + averagePace +
                '}';
    }
}
