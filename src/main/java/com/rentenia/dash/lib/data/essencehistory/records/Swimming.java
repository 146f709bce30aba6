/*
 * ORMLite entity for the swimming table under type code 2, adding breath and length counts to the
 * shared ActivityRecord columns. Both stay null until a measurement supplies a value other than
 * -1, either in ActivityRecord.create or later through RecordUpdater.
 */
package com.rentenia.dash.lib.data.essencehistory.records;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "swimming")
public final class Swimming extends ActivityRecord {

    /**
     * The column names breaths and lengths are repeated as literals in
     * RecordUpdater.updateSwimming and must stay in step with these annotations.
     */
    @DatabaseField(columnName = "breaths")
    private Long swimmingBreaths;
    @DatabaseField(columnName = "lengths")
    private Integer swimmingLengths;

    /**
     * Used by ORMLite when reading rows; start time defaults to now until the stored value
     * replaces it.
     */
    public Swimming() {
        super(2);
    }

    public Swimming(long startTimestamp, long recordId) {
        super(2, startTimestamp, recordId);
    }


    public Long getSwimmingBreaths() {
        return swimmingBreaths;
    }

    public void setSwimmingBreaths(Long swimmingBreaths) {
        this.swimmingBreaths = swimmingBreaths;
    }

    public Integer getSwimmingLengths() {
        return swimmingLengths;
    }

    public void setSwimmingLengths(Integer swimmingLengths) {
        this.swimmingLengths = swimmingLengths;
    }

    @Override
    public String toString() {
        return "Swimming{" +
                "startTimestamp=" + startTimestamp +
                ", duration=" + getDuration() +
                ", swimmingBreaths=" + swimmingBreaths +
                ", swimmingLengths=" + swimmingLengths +
                '}';
    }
}
