/*
 * Holds one log record: a selector index, a record id, a timestamp and raw data bytes, with value
 * equality over all four fields. The constructor adds RealTimeClock.START_OF_2015_MILLIS to the
 * given timestamp, so the field never holds the raw value.
 */
package com.rentenia.ble;

import com.rentenia.message.RealTimeClock;

import java.util.Arrays;

public class LogEntry {
    private static final long TIMESTAMP_OFFSET = RealTimeClock.START_OF_2015_MILLIS;

    public final int selectorIndex;
    public final long recordId;
    public final long timestamp;
    public final byte[] data;

    public LogEntry(int selectorIndex, long recordId, long timestamp, byte[] data) {
        this.selectorIndex = selectorIndex;
        this.recordId = recordId;
        // A raw value of 1000 is stored as 1000 plus the offset, so equal raw times still give
        // equal stored times.
        this.timestamp = applyOffset(timestamp);
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogEntry that = (LogEntry) o;

        if (selectorIndex != that.selectorIndex) return false;
        if (recordId != that.recordId) return false;
        if (timestamp != that.timestamp) return false;
        // data is compared by content, and hashCode uses Arrays.hashCode to stay consistent with
        // that.
        return Arrays.equals(data, that.data);

    }

    private static long applyOffset(long timestamp) {
        return timestamp + TIMESTAMP_OFFSET;
    }

    @Override
    public int hashCode() {
        int result = selectorIndex;
        result = 31 * result + (int) (recordId ^ (recordId >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + Arrays.hashCode(data);
        return result;
    }

    @Override
    public String toString() {
        return "LogResultValue{" +
                "selectorIndex=" + selectorIndex +
                ", recordId=" + recordId +
                ", timestamp=" + timestamp +
                ", data=" + ByteUtils.toHexString(data) +
                '}';
    }
}
