/*
 * Immutable payload that pairs an activity type code with a state code and is tagged
 * ACTIVITY_STATE. The constructor rejects a type of 0 combined with any nonzero state, and
 * equality and hashing use only the two codes.
 */
package com.rentenia.message;

import android.annotation.SuppressLint;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class ActivityState extends AbstractPayload implements Typed {

    public final int activityType;

    public final int state;

    public ActivityState(int activityType, int state) {
        super(DataExchangeType.ACTIVITY_STATE);

        // A type of 0 may only pair with state 0; for example (0, 1) throws, while (0, 0) and (2,
        // 1) are accepted.
        if (activityType == 0x00 && state != 0x00) {
            throw new IllegalArgumentException("The activity status must be STATE_STOPPED when the type is TYPE_NONE");
        }

        this.activityType = activityType;
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ActivityState that = (ActivityState) o;

        return activityType == that.activityType &&
                state == that.state;
    }

    @Override
    public int hashCode() {
        int result = activityType;
        result = 31 * result + state;
        return result;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("ActivityState {activityType=%d state=%d}",
                activityType, state);
    }

    @Override
    public DataExchangeType getType() {
        // Returns the type field set by the AbstractPayload constructor, which is always
        // ACTIVITY_STATE here.
        return type;
    }
}
