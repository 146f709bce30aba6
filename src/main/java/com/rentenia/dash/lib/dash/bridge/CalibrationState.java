/*
 * Holds the latest CalibrationStatus for readers of status, plus a flag that callers set and read
 * to mark whether the status is watched; reset() clears both.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.message.CalibrationStatus;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;

/**
 * Wrapper for the calibration state.
 */
public class CalibrationState implements Resettable {

    private final ResettableValue<CalibrationStatus> statusWritable = new ResettableValue<>();
    public final ValueQuery<CalibrationStatus> status = statusWritable.query();

    /**
     * Not read anywhere in this class itself, only through the accessors; it has no
     * synchronization, and reset() sets it back to false.
     */
    private boolean propertyIsWatchedInFragment;

    @Override
    public void reset() {
        statusWritable.reset();
        propertyIsWatchedInFragment = false;
    }

    public void set(final CalibrationStatus calibrationStatus) {
        statusWritable.set(calibrationStatus);
    }

    public boolean isPropertyIsWatchedInFragment() {
        return propertyIsWatchedInFragment;
    }

    public void setPropertyIsWatchedInFragment(final boolean propertyIsWatchedInFragment) {
        this.propertyIsWatchedInFragment = propertyIsWatchedInFragment;
    }
}
