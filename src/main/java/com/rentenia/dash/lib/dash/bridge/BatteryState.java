/*
 * Tracks battery levels for two units, with 0 mapped to left and 1 to right, keeping each unit's
 * last reported level and a unified level for each side. Both updateFrom() and set() decode their
 * message into a unit and a level and pass them to updateLevels(). updateLevels() writes that
 * unit's distinct value, then derives the unified values from the new level and the current
 * unified ones. A flags value of 127 or a zero reserve resets a unified value instead, and reset()
 * clears all four.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.measurement.BatteryLevel;
import com.rentenia.message.ExchangeUnit;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;

import timber.log.Timber;

/**
 * The wrapper for the battery state.
 */
public class BatteryState implements Resettable {

    private final ResettableValue<Integer> leftLevelUnifiedProperty = new ResettableValue<>();
    private final ResettableValue<Integer> rightLevelUnifiedProperty = new ResettableValue<>();

    private final ResettableValue<Integer> leftLevelDistinctProperty = new ResettableValue<>();
    private final ResettableValue<Integer> rightLevelDistinctProperty = new ResettableValue<>();

    /** Lowest battery level known across both DASH units. */
    public final ValueQuery<Integer> leftLevelUnified = leftLevelUnifiedProperty.query();
    public final ValueQuery<Integer> rightLevelUnified = rightLevelUnifiedProperty.query();

    /** Data about battery state from the separate DASH units. */
    public final ValueQuery<Integer> leftLevelDistinct = leftLevelDistinctProperty.query();
    public final ValueQuery<Integer> rightLevelDistinct = rightLevelDistinctProperty.query();

    @Override
    public void reset() {
        rightLevelUnifiedProperty.reset();
        leftLevelUnifiedProperty.reset();
        leftLevelDistinctProperty.reset();
        rightLevelDistinctProperty.reset();
    }

    /**
     * Updates the battery state from the {@link ExchangeUnit}. A value of 127 in
     * {@link ExchangeUnit#flags} resets the unified level of the reporting unit instead.
     *
     * @param exchangeUnit the {@link ExchangeUnit} from which to update the state
     */
    public void updateFrom(final ExchangeUnit exchangeUnit) {

        // A flags value of 127 is a reset marker rather than a level: it clears the reporting
        // side's unified value, and the isInitialValue() check skips the reset when there is
        // nothing to clear.
        if (exchangeUnit.flags == 127) {

            switch (exchangeUnit.side) {
                case 0:
                    if (!leftLevelUnifiedProperty.isInitialValue()) {
                        leftLevelUnifiedProperty.reset();
                    }
                    break;
                case 1:
                    if (!rightLevelUnifiedProperty.isInitialValue()) {
                        rightLevelUnifiedProperty.reset();
                    }
                    break;
                default:
                    Timber.w("Attempted to update the battery information for an unsupported Dash unit: %d",
                            exchangeUnit.side);
                    break;
            }

        } else {

            // A right-unit report whose leftUnitConnected is null or false drops the left unified
            // value first, so a stale left level is not kept beside the new right level.
            if (exchangeUnit.side == 1
                    && exchangeUnit.leftUnitConnected != Boolean.TRUE
                    && !leftLevelUnifiedProperty.isInitialValue()) {
                leftLevelUnifiedProperty.reset();
            }

            // On this path side selects the unit and flags is passed as the level.
            updateLevels(exchangeUnit.side, exchangeUnit.flags);
        }
    }

    public void set(final BatteryLevel batteryLevel) {

        // A zero reserve never reaches updateLevels(): if level is also 0 it clears the left
        // unified value, and otherwise it is only logged.
        if (batteryLevel.reserve == 0) {
            if (batteryLevel.level == 0) {
                if (!leftLevelUnifiedProperty.isInitialValue()) {
                    leftLevelUnifiedProperty.reset();
                }
            } else {
                Timber.w("Received zero battery level for the right dash unit.");
            }
            return;
        }

        // Here level selects the unit and reserve is the value stored, so level 1 with reserve 40
        // records 40 for the right unit.
        updateLevels(batteryLevel.level, batteryLevel.reserve);
    }

    private void updateLevels(final int unit, final int level) {

        // Units other than 0 and 1 skip the distinct update here without logging.
        switch (unit) {
            case 0:
                leftLevelDistinctProperty.set(level);
                break;
            case 1:
                rightLevelDistinctProperty.set(level);
                break;
        }

        Integer right = rightLevelUnifiedProperty.get();
        Integer left = leftLevelUnifiedProperty.get();

        // With both unified values known, both become the minimum of the three values, so on this
        // path they can only fall. For example, right 60, left 70 and level 50 set both to 50,
        // while level 80 gives 60, which leaves right as is and lowers left to 60. The unit is not
        // checked on this path.
        if (right != null && left != null) {

            final Integer minimum = Math.min(level, Math.min(right, left));

            if (!minimum.equals(right)) {
                rightLevelUnifiedProperty.set(minimum);
            }
            if (!minimum.equals(left)) {
                leftLevelUnifiedProperty.set(minimum);
            }

            return;
        }

        switch (unit) {
            case 0: {

                Integer minimum;

                // A left report with no unified right value uses its own level; either way both
                // unified values are set, so right 40 and level 55 make both 40.
                if (right != null) {
                    minimum = Math.min(level, right);
                } else {
                    minimum = level;
                }

                if (!minimum.equals(right)) {
                    rightLevelUnifiedProperty.set(minimum);
                }
                if (!minimum.equals(left)) {
                    leftLevelUnifiedProperty.set(minimum);
                }
                break;
            }

            case 1: {

                // A right report is paired with the known left level as in case 0, but the right
                // value is written even when it is unchanged.
                if (left != null) {

                    final Integer minimum = Math.min(level, left);
                    rightLevelUnifiedProperty.set(minimum);
                    if (!minimum.equals(left)) {
                        leftLevelUnifiedProperty.set(minimum);
                    }

                } else {

                    // With no left level known, only the right unified value is set, to this level
                    // as is, so it can rise, for example from 30 to 45. The left value stays null
                    // until a left report arrives.
                    if (right != null) {
                        if (!right.equals(level)) {
                            rightLevelUnifiedProperty.set(level);
                        }
                    } else {
                        rightLevelUnifiedProperty.set(level);
                    }
                }

                break;
            }

            // Reached only when a unified value is missing; an unknown unit with both values known
            // takes the earlier path instead.
            default:
                Timber.e("Received a battery level for an unknown unit: %d", unit);
        }
    }
}
