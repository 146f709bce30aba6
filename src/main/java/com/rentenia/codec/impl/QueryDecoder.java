/*
 * Parses a log query response into a LogResult. The first byte is the query id and the second a
 * status. Only statuses 1 and 2 are followed by an entry count and that many entries. Each entry
 * is a selector byte, a signed varint tag delta, a signed varint timestamp delta and a
 * length-prefixed value. Tags and timestamps are running sums, so each entry's deltas are added to
 * the previous entry's values.
 */
package com.rentenia.codec.impl;

import android.util.Log;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.LogEntry;
import com.rentenia.ble.VarInt;
import com.rentenia.message.LogResult;
import com.rentenia.packet.PacketDecoder;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;

public class QueryDecoder implements PacketDecoder {

    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeEntries(dataExchangeType, payload);
    }

    public LogResult decodeEntries(DataExchangeType dataExchangeType, byte[] value) {
        LogResult.LogResultBuilder builder = new LogResult.LogResultBuilder();

        // Logs the whole payload in hex at debug level on every call.
        Log.d(getClass().getSimpleName(), "bytes: " + ByteUtils.toHexString(value));

        // These two reads sit outside the try, so a payload shorter than two bytes throws
        // ArrayIndexOutOfBoundsException to the caller.
        int id = value[0] & 0xFF;
        int status = value[1] & 0xFF;
        builder.setQueryId(id);
        builder.setStatus(status);
        // only status 1 and 2 carry entries
        boolean isValidStatus = status == 1 || status == 2;

        if (isValidStatus) {
            int numberOfEntries = value[2] & 0xFF;
            int position = 3;
            // These sums carry across loop passes. For example, tag deltas 5 and then 2 give
            // entries tagged 5 and 7.
            long timestamp = 0;
            long tag = 0;

            for (int i = 0; i < numberOfEntries; i++) {
                try {
                    int selector = value[position++] & 0xFF;

                    // varint continues while the high bit is set
                    int length = 0;
                    // Counts the bytes of a varint: each byte with its high bit set continues the
                    // number. For example, bytes 0x85 0x01 give a length of 2, and position ends
                    // just past them.
                    do {
                        length++;
                    }
                    while ((value[position++] & 0xFF) > 127);
                    byte[] tagValue = new byte[length];
                    // position - length is the first varint byte, because the loop moved position
                    // past every byte it counted.
                    System.arraycopy(value, position - length, tagValue, 0, length);
                    tag += VarInt.decodeSignedVarint(tagValue);

                    length = 0;
                    do {
                        length++;
                    }
                    while ((value[position++] & 0xFF) > 127);
                    byte[] timestampValue = new byte[length];
                    System.arraycopy(value, position - length, timestampValue, 0, length);
                    timestamp += VarInt.decodeSignedVarint(timestampValue);

                    // The value length is one unsigned byte, so an entry value holds at most 255
                    // bytes.
                    length = value[position++] & 0xFF;
                    byte[] entryValue = new byte[length];
                    System.arraycopy(value, position, entryValue, 0, entryValue.length);
                    position += length;
                    builder.addValue(new LogEntry(selector, tag, timestamp, entryValue));
                } catch (ArrayIndexOutOfBoundsException e) {
                    Log.e(QueryDecoder.class.getSimpleName(), "index out of bound on " + ByteUtils.toHexString(value));
                    break;
                }
            }
        }

        return builder.build();
    }
}
