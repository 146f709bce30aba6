/*
 * Holds a status report from one of two units as an immutable payload. ExchangeStatusBuilder is
 * created with the exchange type, collects the other fields through chained setters, and build()
 * stamps the current time before handing itself to the private constructor. The constructor works
 * out the side from the type and copies the rest unchanged.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.UnsignedLong;
import com.rentenia.protocol.AbstractPayload;
import java.util.Arrays;

/**
 * Represents the exchange status data coming from the left or right unit.
 */
public class ExchangeStatus extends AbstractPayload {

    public final int channel;
    public final long timestamp;
    public final String label;
    public final int mode;
    public final int flags;
    public final int count;
    public final int timeout;
    public final int retries;
    //0 for the left unit, 1 for the right unit.
    public final int side;
    public final int[] values;
    public final UnsignedLong address;

    private ExchangeStatus(final ExchangeStatusBuilder builder) {
        super(builder.type);
        // Only STATIC_SYSTEM_INFORMATION_LEFT gives side 0. Every other type gives 1, with no
        // check that the type belongs to the right unit.
        this.side = (builder.type == DataExchangeType.STATIC_SYSTEM_INFORMATION_LEFT) ? 0 : 1;
        this.channel = builder.channel;
        // The array reference is kept as passed to setValues, so later writes to the caller's
        // array show up in this status and change its equals and hashCode results.
        this.values = builder.values;
        this.label = builder.label;
        this.mode = builder.mode;
        this.flags = builder.flags;
        this.count = builder.count;
        this.timeout = builder.timeout;
        this.retries = builder.retries;
        this.address = builder.address;
        this.timestamp = builder.timestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ExchangeStatus that = (ExchangeStatus) o;

        // The timestamp is left out, so statuses built at different times with the same data are
        // equal and hash alike. A label that was never set is null, and two null labels are
        // equal.
        return this.side == that.side &&
                this.channel == that.channel &&
                this.mode == that.mode &&
                this.flags == that.flags &&
                this.count == that.count &&
                this.timeout == that.timeout &&
                this.retries == that.retries &&
                Arrays.equals(this.values, that.values) &&
                (this.label != null ? this.label.equals(that.label) : that.label == null) &&
                !(this.address != null ? !this.address.equals(that.address) : that.address != null);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, in a different order. A null values array,
        // label or address adds 0, and Arrays.hashCode works on content, which matches
        // Arrays.equals.
        int result = this.side;
        result = 31 * result + this.channel;
        result = 31 * result + Arrays.hashCode(values);
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        result = 31 * result + this.mode;
        result = 31 * result + this.flags;
        result = 31 * result + this.count;
        result = 31 * result + this.timeout;
        result = 31 * result + this.retries;
        result = 31 * result + (this.address != null ? this.address.hashCode() : 0);
        return result;
    }

    public static class ExchangeStatusBuilder {
        private final DataExchangeType type;
        /**
         * An int field never set stays at -1 and a reference never set stays null. The setters
         * accept any value, -1 and null included.
         */
        private int channel = -1;
        private int[] values = null;
        private String label = null;
        private int mode = -1;
        private int flags = -1;
        private int count = -1;
        private int timeout = -1;
        private int retries = -1;
        private UnsignedLong address = null;
        /**
         * Assigned only in build(), so it records when build() ran.
         */
        private long timestamp;

        public ExchangeStatusBuilder(final DataExchangeType type) {
            this.type = type;
        }

        public ExchangeStatusBuilder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public ExchangeStatusBuilder setValues(int[] values) {
            this.values = values;
            return this;
        }

        public ExchangeStatusBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ExchangeStatusBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public ExchangeStatusBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public ExchangeStatusBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public ExchangeStatusBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public ExchangeStatusBuilder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public ExchangeStatusBuilder setAddress(UnsignedLong address) {
            this.address = address;
            return this;
        }

        public ExchangeStatus build() {
            // Each call reads the clock again, so one builder can produce several statuses that
            // differ only in timestamp and still compare equal.
            this.timestamp = System.currentTimeMillis();
            return new ExchangeStatus(this);
        }
    }


}
