/*
 * Immutable user configuration payload tagged USER_CONFIGURATION, built through the nested Builder
 * because the constructor is private. Any of the five settings may be left null. The builder's
 * hasValues reports whether any setting is present, and equals and hashCode treat null as a value
 * of its own. Each nested enum exposes a fixed one-bit mask through userConfigBitField.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

/**
 * The user configuration.
 */
public class UserConfiguration extends AbstractPayload implements Typed {

    /**
     * Weight unit.
     */
    public final WeightUnit weightUnit;

    /**
     * Unit system.
     */
    public final UnitSystem unitSystem;

    /**
     * Time format.
     * <p>{@link Builder#setTimeFormat(TimeFormat)}
     */
    public final TimeFormat timeFormat;

    /**
     * Legacy flags.
     * <p>{@link Builder#setLegacyFlags(int)}
     */
    @Deprecated
    public final Integer legacyFlags;

    /**
     * Reserved field.
     * <p>{@link Builder#setReserved(int)}
     */
    public final Integer reserved;

    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        UserConfiguration that = (UserConfiguration) other;

        // The three enums compare by identity, and the two Integer fields use equals with null
        // checks, so two nulls match but null never matches a set value.
        return this.weightUnit == that.weightUnit &&
                this.unitSystem == that.unitSystem &&
                this.timeFormat == that.timeFormat &&
                (this.legacyFlags != null ? this.legacyFlags.equals(that.legacyFlags) : that.legacyFlags == null) &&
                (this.reserved != null ? this.reserved.equals(that.reserved) : that.reserved == null);
    }

    @Override
    public int hashCode() {

        // Null fields add 0, so a configuration with every field null hashes to 0.
        int result = weightUnit != null ? weightUnit.hashCode() : 0;
        result = 31 * result + (unitSystem != null ? unitSystem.hashCode() : 0);
        result = 31 * result + (timeFormat != null ? timeFormat.hashCode() : 0);
        result = 31 * result + (legacyFlags != null ? legacyFlags.hashCode() : 0);
        result = 31 * result + (reserved != null ? reserved.hashCode() : 0);

        return result;
    }

    private UserConfiguration(Builder builder) {
        super(DataExchangeType.USER_CONFIGURATION);

        this.weightUnit = builder.weightUnit;
        this.unitSystem = builder.unitSystem;
        this.timeFormat = builder.timeFormat;
        this.legacyFlags = builder.legacyFlags;
        this.reserved = builder.reserved;
    }

    @Override
    public DataExchangeType getType() {
        return type;
    }

    public enum TimeFormat {
        FORMAT_24_HOURS,
        FORMAT_AM_PM;

        /**
         * Each enum gives a different single bit: time format 0x08, weight unit 0x01, unit system
         * 0x02 and the empty ExtraFlag 0x20.
         */
        public static byte userConfigBitField() {
            return 0x08;
        }
    }

    public enum WeightUnit {
        KILOGRAM,
        POUND,
        STONE;

        public static byte userConfigBitField() {
            return 0x01;
        }
    }

    public enum UnitSystem {
        METRIC,
        IMPERIAL;

        public static byte userConfigBitField() {
            return 0x02;
        }
    }

    /**
     * Declares no constants, so only its static userConfigBitField can be used.
     */
    public enum ExtraFlag {
        ;

        public static byte userConfigBitField() {
            return 0b00100000;
        }
    }

    public static class Builder {

        /**
         * Each field starts null, meaning not set, and build copies every field whether it is set
         * or null.
         */
        WeightUnit weightUnit;
        UnitSystem unitSystem;
        TimeFormat timeFormat;
        Integer legacyFlags;
        Integer reserved;

        /**
         * True when at least one field is non-null; a builder with only setReserved(0) still
         * returns true because the boxed 0 is not null.
         */
        public boolean hasValues() {
            return this.weightUnit != null
                    || this.unitSystem != null
                    || this.timeFormat != null
                    || this.legacyFlags != null
                    || this.reserved != null;
        }

        public Builder setWeightUnit(WeightUnit weightUnit) {
            this.weightUnit = weightUnit;
            return this;
        }

        public Builder setUnitSystem(UnitSystem unitSystem) {
            this.unitSystem = unitSystem;
            return this;
        }

        public Builder setTimeFormat(TimeFormat timeFormat) {
            this.timeFormat = timeFormat;
            return this;
        }

        @Deprecated
        public Builder setLegacyFlags(int legacyFlags) {
            // The int is boxed on assignment, so this setter can never put the field back to null.
            this.legacyFlags = legacyFlags;
            return this;
        }

        public Builder setReserved(int reserved) {
            this.reserved = reserved;
            return this;
        }

        public UserConfiguration build() {
            return new UserConfiguration(this);
        }
    }

}
