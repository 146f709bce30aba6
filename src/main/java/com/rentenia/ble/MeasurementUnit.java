/*
 * Formats numeric readings for display and gives each unit a string-resource id for its label.
 * Each constant holds that id, an optional String.format pattern and an optional NumberConverter.
 * The base format applies the converter and then the pattern, or falls back to toString when no
 * pattern is set. Pace, time, distance and height constants override format to rescale or split
 * the value first. The composite duration and distance constants pick another constant by
 * magnitude and delegate both format and getLabelForValue to it.
 */
package com.rentenia.ble;

import com.rentenia.resources.Resources2;

public enum MeasurementUnit {

    /**
     * NONE has no pattern, so its values print through toString. WHOLE_NUMBER's %,d inserts the
     * default locale's grouping separator, e.g. 1234567 becomes 1,234,567.
     */
    NONE(0, null, null),
    WHOLE_NUMBER(0, "%,d", NumberConverter.LONG_CONVERTER),
    PERCENT(Resources2.StringIds.unit_percent, "%3d", NumberConverter.INT_CONVERTER),
    BEATS_PER_MINUTE(Resources2.StringIds.unit_bpm, "%3d", NumberConverter.INT_CONVERTER),
    /**
     * The input is scaled by 1000 into the milliseconds TIME_MINUTES_SECONDS reads, and by
     * 1.609344 from a per-kilometer to a per-mile pace; 300 becomes 482803.2 and prints as 08:02.
     */
    PACE_IMPERIAL(Resources2.StringIds.unit_pace_min_per_mile, null, null) {
        @Override
        public String format(Number value) {
            if (value == null) {
                return null;
            }
            // kilometers to miles
            return TIME_MINUTES_SECONDS.format(value.floatValue() * 1000.0f * 1.609344f);
        }},
    /**
     * longValue truncates the input before the scaling by 1000, so 300.9 and 300 both give 300000
     * ms, shown as 05:00.
     */
    PACE_METRIC(Resources2.StringIds.unit_pace_min_per_km, null, null) {
        @Override
        public String format(Number value) {
            if (value == null) {
                return null;
            }
            return TIME_MINUTES_SECONDS.format(value.longValue() * 1000);
        }},
    /**
     * With no converter, the rescaled Float goes straight into %.1f through the base format; 10
     * becomes 6.21371 and prints as 6.2.
     */
    PACE_DIST_PER_TIME_IMPERIAL(Resources2.StringIds.unit_pace_cycling_miles_per_hour, "%.1f", null) {
        @Override
        public String format(Number value) {
            if (value == null) {
                return null;
            }
            // kilometers to miles
            return super.format(value.floatValue() * 0.621371f);
        }},
    PACE_DIST_PER_TIME_METRIC(Resources2.StringIds.unit_pace_cycling_km_per_hour, "%.1f", NumberConverter.FLOAT_CONVERTER),
    RESPIRATION_RATE(Resources2.StringIds.unit_breath_per_minute, "%d", NumberConverter.INT_CONVERTER),
    UV_INDEX(Resources2.StringIds.unit_uv_index, "%d", NumberConverter.INT_CONVERTER),
    CALORIES(Resources2.StringIds.unit_calories, "%,d", NumberConverter.INT_CONVERTER),
    STEPS(Resources2.StringIds.unit_steps, "%,d", NumberConverter.INT_CONVERTER),
    /**
     * Reads the input as milliseconds and does not cap minutes at 59, so 125000 prints as 02:05
     * and 3700000 as 61:40.
     */
    TIME_MINUTES_SECONDS(Resources2.StringIds.unit_duration_minutes, "%1$02d:%2$02d", null) {
        @Override
        public String format(Number value) {
            if (value == null) {
                return null;
            }

            long millis = value.longValue();
            long minutes = millis / MINUTE_AS_MILLIS;
            long seconds = (millis - minutes * MINUTE_AS_MILLIS) / 1000;
            return String.format(format, minutes, seconds);
        }
    },
    /**
     * Leftover seconds are dropped rather than rounded, and hours are not zero-padded: 5459000 ms
     * is 1 hour and 30 minutes, printed as 1:30.
     */
    TIME_HOURS_MINUTES(Resources2.StringIds.unit_duration_hours, "%1$d:%2$02d", null) {
        @Override
        public String format(Number value) {
            if (value == null) {
                return null;
            }

            long millis = value.longValue();
            long hours = millis / HOUR_AS_MILLIS;
            long minutes = (millis - hours * HOUR_AS_MILLIS) / MINUTE_AS_MILLIS;
            return String.format(format, hours, minutes);
        }},
    /**
     * Uses minutes:seconds below one hour and hours:minutes from exactly 3600000 ms upward, so
     * 3599999 prints 59:59 and 3600000 prints 1:00.
     */
    TIME_DURATION(0, "%1$tH:%1$tM", null) {
        @Override
        public String format(Number value) {
            if (value == null) {
                return null;
            }

            if (value.longValue() < HOUR_AS_MILLIS) {
                return TIME_MINUTES_SECONDS.format(value);
            } else {
                return TIME_HOURS_MINUTES.format(value);
            }
        }

        // Uses the same one-hour threshold as format, so the label names the unit of the delegated
        // text; null yields this constant's own label field.
        @Override
        public int getLabelForValue(Number value) {
            if (value == null) {
                return label;
            }

            if (value.longValue() < HOUR_AS_MILLIS) {
                return TIME_MINUTES_SECONDS.getLabel();
            } else {
                return TIME_HOURS_MINUTES.getLabel();
            }
        }
    },
    /**
     * Reads the input as centimeters: below 100 it stays centimeters, below 100000 it becomes
     * meters, and otherwise kilometers. So 250000 prints 2.5 and 5000 goes to meters as 50 under
     * %3.0f.
     */
    DISTANCE_METRIC(0, null, null) {
        private static final float METER_AS_CENTIMETERS = 100;
        private static final float KILOMETER_AS_CENTIMETERS = 100000;

        @Override
        public String format(Number value) {
            if (value == null) {
                return null;
            }

            float valueInCentimeters = value.floatValue();
            if (valueInCentimeters < METER_AS_CENTIMETERS) {
                // The delegate constants are declared further down. Naming them inside these
                // method bodies works because they are looked up at call time, after every
                // constant exists.
                return DISTANCE_CENTIMETERS.format(valueInCentimeters);
            } else if (valueInCentimeters < KILOMETER_AS_CENTIMETERS) {
                return DISTANCE_METERS.format(valueInCentimeters / METER_AS_CENTIMETERS);
            } else {
                return DISTANCE_KILOMETERS.format(valueInCentimeters / KILOMETER_AS_CENTIMETERS);
            }
        }

        // Must keep the same thresholds as format, or the label would name a unit other than the
        // one the number was scaled to.
        @Override
        public int getLabelForValue(Number value) {
            if (value == null) {
                return label;
            }

            float valueInCentimeters = value.floatValue();
            if (valueInCentimeters < METER_AS_CENTIMETERS) {
                return DISTANCE_CENTIMETERS.getLabel();
            } else if (valueInCentimeters < KILOMETER_AS_CENTIMETERS) {
                return DISTANCE_METERS.getLabel();
            } else {
                return DISTANCE_KILOMETERS.getLabel();
            }
        }
    },
    DISTANCE_KILOMETERS(Resources2.StringIds.unit_kilometer_short, "%.1f", NumberConverter.FLOAT_CONVERTER),
    DISTANCE_METERS(Resources2.StringIds.unit_meter_short, "%3.0f", NumberConverter.FLOAT_CONVERTER),
    DISTANCE_CENTIMETERS(Resources2.StringIds.unit_centimeter_short, "%3d", NumberConverter.INT_CONVERTER),
    /**
     * Also reads centimeters; a yard is 91.44 cm and a mile 160934.4 cm. So 50 prints as 1.64
     * feet, 5000 as 55 yards and 200000 as 1.2 miles.
     */
    DISTANCE_IMPERIAL(0, null, null) {
        private static final float FOOT_AS_CENTIMETERS = 30.48f;
        private static final float YARD_AS_CENTIMETERS = FOOT_AS_CENTIMETERS * 3;
        private static final float MILE_AS_CENTIMETERS = YARD_AS_CENTIMETERS * 1760;

        @Override
        public String format(Number value) {
            if (value == null) {
                return null;
            }

            float valueInCentimeters = value.floatValue();
            if (valueInCentimeters < YARD_AS_CENTIMETERS) {
                return DISTANCE_FEET.format(valueInCentimeters / FOOT_AS_CENTIMETERS);
            } else if (valueInCentimeters < MILE_AS_CENTIMETERS) {
                return DISTANCE_YARDS.format(valueInCentimeters / YARD_AS_CENTIMETERS);
            } else {
                return DISTANCE_MILES.format(valueInCentimeters / MILE_AS_CENTIMETERS);
            }
        }

        // Mirrors the yard and mile thresholds of format above.
        @Override
        public int getLabelForValue(Number value) {
            if (value == null) {
                return label;
            }

            float valueInCentimeters = value.floatValue();
            if (valueInCentimeters < YARD_AS_CENTIMETERS) {
                return DISTANCE_FEET.getLabel();
            } else if (valueInCentimeters < MILE_AS_CENTIMETERS) {
                return DISTANCE_YARDS.getLabel();
            } else {
                return DISTANCE_MILES.getLabel();
            }
        }
    },
    /**
     * The input is inches, and both parts are floored, so 70.5 gives 5 feet and 10 inches, printed
     * as 5'10".
     */
    HUMAN_HEIGHT_IMPERIAL(0, "%1$d'%2$d\"", null) {
        @Override
        public String format(Number value) {
            if (value == null) {
                return null;
            }

            // value is in inches, 12 inches per foot
            int feet = (int)Math.floor(value.doubleValue() / 12.0);
            int inches = (int)Math.floor(value.doubleValue() - (feet * 12.0));

            return String.format(format, feet, inches);
        }
    },
    DISTANCE_INCH(Resources2.StringIds.unit_inch, "%3d", NumberConverter.INT_CONVERTER),
    DISTANCE_FEET(Resources2.StringIds.unit_foot, "%.2f", NumberConverter.FLOAT_CONVERTER),
    DISTANCE_YARDS(Resources2.StringIds.unit_yard, "%.0f", NumberConverter.FLOAT_CONVERTER),
    DISTANCE_MILES(Resources2.StringIds.unit_mile_short, "%.1f", NumberConverter.FLOAT_CONVERTER),
    WEIGHT_KILOGRAM(Resources2.StringIds.unit_kilogram_short, "%3d", NumberConverter.INT_CONVERTER),
    WEIGHT_POUND(Resources2.StringIds.unit_pound_short, "%3.0f", NumberConverter.FLOAT_CONVERTER),
    WEIGHT_STONE(Resources2.StringIds.unit_stone_short, "%.2f", NumberConverter.FLOAT_CONVERTER);

    /**
     * Shared by the time and pace constants to split millisecond values.
     */
    private final static long MINUTE_AS_MILLIS = 60000;
    private final static long HOUR_AS_MILLIS = MINUTE_AS_MILLIS * 60;

    /**
     * Holds a string-resource id; NONE, WHOLE_NUMBER and the composite constants pass 0.
     */
    protected final int label;
    protected final String format;
    protected final NumberConverter converter;

    MeasurementUnit(int label, String format, NumberConverter converter) {
        this.label = label;
        this.format = format;
        this.converter = converter;
    }

    /**
     * Returns null for null input. Otherwise the converter, when set, reshapes the number before
     * String.format, and without a pattern toString is used, e.g. NONE.format(42) gives 42.
     */
    public String format(Number input) {
        if (input == null) {
            return null;
        } else if (format != null) {
            return String.format(format, converter != null ? converter.convert(input) : input);
        }
        return input.toString();
    }

    public int getLabel() {
        return label;
    }

    /**
     * The base version ignores the value; only TIME_DURATION, DISTANCE_METRIC and
     * DISTANCE_IMPERIAL override it to report their delegate's label.
     */
    public int getLabelForValue(Number value) {
        return label;
    }
}
