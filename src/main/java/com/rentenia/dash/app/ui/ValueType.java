/*
 * Gives each displayable value type a label and icon resource, a default MeasurementUnit
 * formatter, a unit category and an update timeout derived from a slow-sport flag. Only four
 * constants link to a MeasurementKind, and forMeasurementDetail maps a kind back to its first
 * matching constant. Pace, speed, altitude and distance constants override format and the label
 * lookup so they choose a formatter from the user's distance setting. That setting is read from
 * DashBridge.INSTANCE on every call and falls back to KILOMETERS when unset. The other constants
 * use the base methods, which consult a user setting only for the WEIGHT category.
 */
package com.rentenia.dash.app.ui;

import com.rentenia.ble.MeasurementUnit;
import com.rentenia.dash.app.util.MeasureUnit;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.UserSettingsState;
import com.rentenia.thedash.app.R;

import java.util.concurrent.TimeUnit;

/**
 * "Global" enum that defines all the possible ValueTypes, with their label, icon, formatter and unit type.
 */
public enum ValueType {
    /**
     * Has no label or icon (both 0) and is the fallback that forMeasurementDetail returns.
     */
    UNKNOWN(null, 0, 0, MeasurementUnit.NONE, MeasureUnit.NONE, false),
    /**
     * The imperial formatter is used only when the setting is MILES. Any other value, including
     * the KILOMETERS fallback, uses metric. The override is needed because a NONE unit type would
     * make the base label 0.
     */
    PACE(null, R.string.value_type_pace, R.drawable.ic_large_pace, MeasurementUnit.PACE_METRIC, MeasureUnit.NONE, false) {
        @Override
        public String format(Number value) {
            UserSettingsState.DistanceUnitSetting kmDistanceUnit = getDistanceSetting();
            switch (kmDistanceUnit) {
                case MILES:
                    return MeasurementUnit.PACE_IMPERIAL.format(value);
                default:
                    return MeasurementUnit.PACE_METRIC.format(value);
            }
        }

        @Override
        public int getUnitLabelResourceIdFor(Number value) {
            UserSettingsState.DistanceUnitSetting kmDistanceUnit = getDistanceSetting();
            switch (kmDistanceUnit) {
                case MILES:
                    return MeasurementUnit.PACE_IMPERIAL.getLabelForValue(value);
                default:
                    return MeasurementUnit.PACE_METRIC.getLabelForValue(value);
            }
        }
    },
    /**
     * Follows the same MILES rule with distance-per-time formatters. Because it is flagged as a
     * slow sport, its timeout is 60 seconds.
     */
    CYCLING_SPEED(null, R.string.value_type_speed, R.drawable.ic_large_pace, MeasurementUnit.PACE_DIST_PER_TIME_METRIC, MeasureUnit.NONE, true) {
        @Override
        public String format(Number value) {
            UserSettingsState.DistanceUnitSetting kmDistanceUnit = getDistanceSetting();
            switch (kmDistanceUnit) {
                case MILES:
                    return MeasurementUnit.PACE_DIST_PER_TIME_IMPERIAL.format(value);
                default:
                    return MeasurementUnit.PACE_DIST_PER_TIME_METRIC.format(value);
            }
        }

        @Override
        public int getUnitLabelResourceIdFor(Number value) {
            UserSettingsState.DistanceUnitSetting kmDistanceUnit = getDistanceSetting();
            switch (kmDistanceUnit) {
                case MILES:
                    return MeasurementUnit.PACE_DIST_PER_TIME_IMPERIAL.getLabelForValue(value);
                default:
                    return MeasurementUnit.PACE_DIST_PER_TIME_METRIC.getLabelForValue(value);
            }
        }
    },
    /**
     * Delegates to PACE, so both always follow the same distance setting.
     */
    AVERAGE_PACE(null, R.string.value_type_average_pace, R.drawable.ic_large_pace, MeasurementUnit.PACE_METRIC, MeasureUnit.NONE,  false) {
        @Override
        public String format(Number value) {
            return PACE.format(value);
        }

        @Override
        public int getUnitLabelResourceIdFor(Number value) {
            return PACE.getUnitLabelResourceIdFor(value);
        }
    },
    /**
     * Delegates to CYCLING_SPEED in the same way AVERAGE_PACE delegates to PACE.
     */
    AVERAGE_CYCLING_SPEED(null, R.string.value_type_average_speed, R.drawable.ic_large_pace, MeasurementUnit.PACE_DIST_PER_TIME_METRIC, MeasureUnit.NONE, true) {
        @Override
        public String format(Number value) {
            return CYCLING_SPEED.format(value);
        }

        @Override
        public int getUnitLabelResourceIdFor(Number value) {
            return CYCLING_SPEED.getUnitLabelResourceIdFor(value);
        }
    },
    /**
     * format and the label lookup take the formatter field of the distance setting, so these two
     * methods never use DISTANCE_METERS; unitLabelResourceId still does.
     */
    ALTITUDE(null, R.string.value_type_altitude, R.drawable.ic_body_fall, MeasurementUnit.DISTANCE_METERS, MeasureUnit.DISTANCE, true) {
        @Override
        public String format(Number value) {
            MeasurementUnit currentUnit = getDistanceSetting().formatter;
            return currentUnit.format(value);
        }

        @Override
        public int getUnitLabelResourceIdFor(Number value) {
            MeasurementUnit currentUnit = getDistanceSetting().formatter;
            return currentUnit.getLabelForValue(value);
        }
    },
    /**
     * HEART_RATE and AVERAGE_HEART_RATE share MeasurementKind.HEART_RATE. Because
     * forMeasurementDetail scans in declaration order, it returns HEART_RATE.
     */
    HEART_RATE(MeasurementKind.HEART_RATE, R.string.value_type_heart_rate, R.drawable.ic_large_heartrate, MeasurementUnit.BEATS_PER_MINUTE, MeasureUnit.NONE, false),
    AVERAGE_HEART_RATE(MeasurementKind.HEART_RATE, R.string.value_type_average_heart_rate, R.drawable.ic_large_heartrate, MeasurementUnit.BEATS_PER_MINUTE, MeasureUnit.NONE,  false),
    /**
     * This and the other constants with a NONE unit type and no override get 0 from
     * getUnitLabelResourceIdFor.
     */
    OXYGEN_SATURATION(null, R.string.value_type_oxygen_saturation, R.drawable.ic_large_oxygen_saturation, MeasurementUnit.PERCENT, MeasureUnit.NONE, false),
    RESPIRATION_RATE(null, R.string.value_type_respiration_rate, R.drawable.ic_large_respiration_rate, MeasurementUnit.RESPIRATION_RATE, MeasureUnit.NONE,  false),
    UV_INDEX(null, R.string.value_type_uv_index, R.drawable.ic_large_uv_sun_activity, MeasurementUnit.UV_INDEX, MeasureUnit.NONE, false),
    CALORIES(null, R.string.value_type_calories, R.drawable.ic_large_calories, MeasurementUnit.CALORIES, MeasureUnit.NONE, false),
    STEPS(null, R.string.value_type_steps, R.drawable.ic_large_steps, MeasurementUnit.STEPS, MeasureUnit.NONE, false),
    /**
     * The base format reaches TIME_DURATION through the default branch of getFormatter. This
     * override lets the formatter choose a label from the value instead of returning its fixed
     * label.
     */
    DURATION(null, R.string.value_type_duration, R.drawable.ic_large_duration, MeasurementUnit.TIME_DURATION, MeasureUnit.TIME, false) {
        @Override
        public int getUnitLabelResourceIdFor(Number value) {
            return defaultFormatter.getLabelForValue(value);
        }
    },
    /**
     * Listed before CYCLING_DISTANCE, so forMeasurementDetail(TOTAL_DISTANCE) returns
     * RUNNING_DISTANCE.
     */
    RUNNING_DISTANCE(MeasurementKind.TOTAL_DISTANCE, R.string.value_type_distance, R.drawable.ic_large_distance, MeasurementUnit.DISTANCE_KILOMETERS, MeasureUnit.DISTANCE, false) {
        @Override
        public String format(Number value) {
            MeasurementUnit currentUnit = getDistanceSetting().formatter;
            return currentUnit.format(value);
        }

        @Override
        public int getUnitLabelResourceIdFor(Number value) {
            MeasurementUnit currentUnit = getDistanceSetting().formatter;
            return currentUnit.getLabelForValue(value);
        }
    },
    /**
     * Identical to RUNNING_DISTANCE except that it is flagged as a slow sport, which gives it a
     * 60-second timeout.
     */
    CYCLING_DISTANCE(MeasurementKind.TOTAL_DISTANCE, R.string.value_type_distance, R.drawable.ic_large_distance, MeasurementUnit.DISTANCE_KILOMETERS, MeasureUnit.DISTANCE, true) {
        @Override
        public String format(Number value) {
            MeasurementUnit currentUnit = getDistanceSetting().formatter;
            return currentUnit.format(value);
        }

        @Override
        public int getUnitLabelResourceIdFor(Number value) {
            MeasurementUnit currentUnit = getDistanceSetting().formatter;
            return currentUnit.getLabelForValue(value);
        }
    },
    SWIMMING_BREATHS(null, R.string.value_type_swimming_breaths, R.drawable.ic_respiration_rate, MeasurementUnit.WHOLE_NUMBER, MeasureUnit.NONE, false),
    SWIMMING_LENGTHS(null, R.string.value_type_swimming_lengths, R.drawable.ic_turns, MeasurementUnit.WHOLE_NUMBER, MeasureUnit.NONE, false),
    CYCLING_CADENCE(null, R.string.value_type_cycling_cadence, R.drawable.ic_cadence, MeasurementUnit.WHOLE_NUMBER, MeasureUnit.NONE, false),
    AVERAGE_CYCLING_CADENCE(null, R.string.value_type_average_cycling_cadence, R.drawable.ic_cadence, MeasurementUnit.WHOLE_NUMBER, MeasureUnit.NONE, false);

    /**
     * Null for every constant except the four linked to a MeasurementKind.
     */
    public final MeasurementKind detail;
    public final int labelResourceId;
    public final int iconResourceId;
    public final MeasurementUnit defaultFormatter;
    public final MeasureUnit unitType;
    /**
     * How long a value stays current, in milliseconds: 60 seconds for slow sports and 30 seconds
     * for the rest.
     */
    public final long updateTimeoutMillis;

    ValueType(final MeasurementKind detail, final int labelResourceId, final int iconResourceId, final MeasurementUnit defaultFormatter, final MeasureUnit unitSetting, final boolean isSlowSport) {
        this.detail = detail;
        this.labelResourceId = labelResourceId;
        this.iconResourceId = iconResourceId;
        this.defaultFormatter = defaultFormatter;
        this.unitType = unitSetting;
        // For example, with isSlowSport true, 60 seconds converts to 60000 milliseconds; with it
        // false, the result is 30000.
        this.updateTimeoutMillis = TimeUnit.MILLISECONDS.convert(isSlowSport? 60 : 30 , TimeUnit.SECONDS);
    }

    /**
     * Returns null for a null value. Every unit type takes the default branch, so formatting
     * always goes through getFormatter.
     */
    public String format(Number value) {
        if (value == null) {
            return null;
        }
        switch (unitType) {
            //Add more enums if needed
            default: return getFormatter(unitType).format(value);
        }
    }

    /**
     * Returns 0 for a NONE unit type, meaning no unit label. Any other type gets the fixed label
     * of its formatter, whatever the value.
     */
    public int getUnitLabelResourceIdFor(final Number value) {
        if (unitType == MeasureUnit.NONE) {
            return 0;
        } else {
            return unitLabelResourceId();
        }
    }

    public int unitLabelResourceId() {
        return getFormatter(unitType).getLabel();
    }

    /**
     * Only WEIGHT reads a user setting, the weight unit, and it falls back to defaultFormatter
     * when that setting is unset. Every other category returns defaultFormatter directly.
     */
    private MeasurementUnit getFormatter(MeasureUnit unitType) {
        switch (unitType) {
            case WEIGHT:
                UserSettingsState.WeightUnitSetting weightSetting = DashBridge.INSTANCE.userSettingsState.weightUnit.get();
                if (weightSetting != null) {
                    return weightSetting.unit.getFormatter();
                } else {
                    return this.defaultFormatter;
                }
            default:
                return defaultFormatter;
        }
    }

    /**
     * Scans in declaration order and returns the first match. A null detail matches UNKNOWN, which
     * is declared first, and any kind with no constant, such as CADENCE, also yields UNKNOWN.
     */
    public static ValueType forMeasurementDetail(MeasurementKind detail) {
        for (ValueType item : ValueType.values()) {
            if (item.detail == detail) {
                return item;
            }
        }
        return ValueType.UNKNOWN;
    }

    /**
     * Read on each call, so a change to the setting takes effect at the next format or label
     * lookup.
     */
    private static UserSettingsState.DistanceUnitSetting getDistanceSetting() {
        // if there is no setting return KILOMETERS
        UserSettingsState.DistanceUnitSetting setting = DashBridge.INSTANCE.userSettingsState.distanceUnit.get();
        return setting == null ? UserSettingsState.DistanceUnitSetting.KILOMETERS : setting;
    }
}
