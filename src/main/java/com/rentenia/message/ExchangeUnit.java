/*
 * Holds the state of the left or right unit. ExchangeUnitBuilder starts from fixed defaults and
 * takes values through chained setters. build() checks that the type is one of the two state
 * information types before passing itself to the private constructor. The constructor sets the
 * side, drops the address and connection flag for the left unit, and requires the flag for the
 * right unit.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.UnsignedLong;
import com.rentenia.protocol.AbstractPayload;

/**
 * State information of the left or right unit.
 */
public class ExchangeUnit extends AbstractPayload {
    public final int channel;
    public final int priority;
    public final UnsignedLong address;
    public final int flags;
    //0 for the left unit, 1 for the right unit.
    public int side;
    //This flag is only valid for the right unit.
    public final Boolean leftUnitConnected;

    private ExchangeUnit(final ExchangeUnitBuilder builder) {
        super(builder.type);

        this.channel = builder.channel;
        this.priority = builder.priority;
        // flags is copied but left out of equals and hashCode, so units that differ only in flags
        // compare equal.
        this.flags = builder.flags;

        // For STATE_INFORMATION_LEFT, any address or leftUnitConnected set on the builder is
        // dropped, so a left unit always holds null for both.
        switch (builder.type) {
            case STATE_INFORMATION_LEFT:
                this.side = 0;
                this.address = null;
                this.leftUnitConnected = null;
                break;
            case STATE_INFORMATION_RIGHT:
                this.side = 1;
                this.address = builder.address;
                if (builder.leftUnitConnected == null) {
                    throw new IllegalArgumentException("The leftUnitConnected " +
                            "flag cannot be null for the right unit.");
                }
                this.leftUnitConnected = builder.leftUnitConnected;
                break;
            // build() rejects other types before this point. The throw also makes address and
            // leftUnitConnected definitely assigned on every path that completes.
            default:
                throw new IllegalArgumentException("Cannot handle unit type: " + builder.type.name());
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ExchangeUnit that = (ExchangeUnit) o;
        return this.side == that.side &&
                this.channel == that.channel &&
                this.priority == that.priority &&
                this.leftUnitConnected == that.leftUnitConnected &&
                !(this.address != null ? !this.address.equals(that.address) : that.address != null);

    }

    @Override
    public int hashCode() {
        int result = this.side;
        result = 31 * result + this.channel;
        result = 31 * result + this.priority;
        result = 31 * result + (this.address != null ? this.address.hashCode() : 0);
        // The connection flag is mixed in only when present, so a left unit's hash stops after the
        // address step. For side 0, channel 3, priority 15 and no address, the hash is
        // ((0*31+3)*31+15)*31+0 = 3348.
        if (leftUnitConnected != null) {
            result = 31 * result + (leftUnitConnected ? 1 : 0);
        }
        return result;
    }

    public static class ExchangeUnitBuilder {

        private DataExchangeType type;
        private int channel;
        private int priority;
        private UnsignedLong address;
        private int flags;
        private Boolean leftUnitConnected;

        public ExchangeUnitBuilder() {
            this.reset();
        }

        /**
         * Restores the defaults: no type, channel 3, priority 15, flags 0x7F, and no address or
         * connection flag. Calling it between builds stops one unit's values from carrying into
         * the next, and it also clears the type, which must then be set again.
         */
        public void reset() {
            this.type = null;
            this.channel = 3;
            this.priority = 15;
            this.address = null;
            this.leftUnitConnected = null;
            this.flags = 0x7F;
        }

        public ExchangeUnitBuilder setLeftUnitConnected(final Boolean leftUnitConnected) {
            this.leftUnitConnected = leftUnitConnected;
            return this;
        }

        public ExchangeUnitBuilder setType(final DataExchangeType type) {
            this.type = type;
            return this;
        }

        public ExchangeUnitBuilder setChannel(final int channel) {
            this.channel = channel;
            return this;
        }

        public ExchangeUnitBuilder setPriority(final int priority) {
            this.priority = priority;
            return this;
        }

        public ExchangeUnitBuilder setAddress(final UnsignedLong address) {
            this.address = address;
            return this;
        }

        public ExchangeUnitBuilder setFlags(final int flags) {
            this.flags = flags;
            return this;
        }

        public ExchangeUnit build() {
            // A missing type raises IllegalStateException, while a type other than the two state
            // information types raises IllegalArgumentException.
            if (this.type == null) {
                throw new IllegalStateException("The data exchange type was not provided.");
            }
            if (this.type != DataExchangeType.STATE_INFORMATION_RIGHT &&
                    this.type != DataExchangeType.STATE_INFORMATION_LEFT) {
                throw new IllegalArgumentException("The data exchange type must be " +
                        "DataExchangeType.STATE_INFORMATION_RIGHT or " +
                        "DataExchangeType.STATE_INFORMATION_LEFT.");
            }
            return new ExchangeUnit(this);
        }
    }

}
