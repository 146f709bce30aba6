/*
 * Serialises a LogQuery into request bytes. The query id and operation byte always come first.
 * Only when the operation is 1 do a priority byte, a packed data-type byte, optional from and to
 * varints, a count byte and the selector bytes follow. Selectors are first flattened into a byte
 * list and copied to an array. The total size is computed from the same presence flags that drive
 * the writes, so computeLength and encode must stay in step.
 */
package com.rentenia.codec.impl;

import android.util.Log;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.VarInt;
import com.rentenia.message.LogQuery;
import com.rentenia.packet.PacketEncoder;

import java.util.ArrayList;
import java.util.List;

public class QueryEncoder implements PacketEncoder<LogQuery> {

    @Override
    public byte[] encode(LogQuery data) {

        byte queryId = (byte) (data.queryId & 0xFF);
        byte command = (byte) (data.operation & 0xFF);
        byte priority = (byte) data.priority;
        // fromType goes in the low bits and toType is shifted left by three. For example, fromType
        // 1 and toType 2 give 0x11.
        byte dataType = 0;
        dataType |= data.fromType;
        dataType |= data.toType << 3;
        // Both varints are always encoded, even when the flags below leave them out of the output.
        byte[] from = VarInt.encodeSignedVarint(data.from);
        byte[] to = VarInt.encodeSignedVarint(data.to);
        // The count byte is taken from selectorCount, cut to 8 bits.
        byte numberOfEntries = (byte) (data.selectorCount & 0xFF);
        List<Byte> rawSelectors = collectEntryBytes(data);
        byte[] selectors = new byte[rawSelectors.size()];
        copyToArray(rawSelectors, selectors);


        boolean hasFlags = hasOptionsFlag(data);
        boolean hasSubtype = hasSubtype(data);
        boolean hasExtension = hasExtension(data);
        // The length must match the writes below exactly. With operation 1, both types 0 and no
        // selectors, the array is 2 + 2 + 1 = 5 bytes.
        int length = computeLength(from, to, selectors, hasFlags, hasSubtype, hasExtension);
        byte[] rawData = new byte[length];
        int offset = 0;

        rawData[offset++] = queryId;
        rawData[offset++] = command;
        // For any operation other than 1, the request is just the two bytes of id and operation.
        if (hasFlags) {
            rawData[offset++] = priority;
            rawData[offset++] = dataType;

            if (hasSubtype) {
                System.arraycopy(from, 0, rawData, offset, from.length);
                offset += from.length;
            }

            if (hasExtension) {
                System.arraycopy(to, 0, rawData, offset, to.length);
                offset += to.length;
            }

            rawData[offset++] = numberOfEntries;
            // offset is not advanced afterwards because the selectors are the last field and fill
            // the array to its end.
            System.arraycopy(selectors, 0, rawData, offset, selectors.length);
        }

        Log.d(getClass().getSimpleName(), "query bytes: " + ByteUtils.toHexString(rawData));

        return rawData;
    }

    private void copyToArray(List<Byte> rawSelectors, byte[] selectors) {
        int position = 0;
        for (Byte b : rawSelectors) {
            selectors[position++] = b;
        }
    }

    /**
     * Follows the write order in encode. Two header bytes are always counted. When flags are
     * present it adds priority, data type, the optional from and to varints, the count byte and
     * the selector bytes.
     */
    private int computeLength(byte[] from, byte[] to, byte[] selectors, boolean hasFlags, boolean hasSubtype, boolean hasExtension) {
        int length = 0;
        if (hasFlags) {
            // priority and data type bytes
            length += 2 + (hasSubtype ? from.length : 0)
                    + (hasExtension ? to.length : 0)
                    // add the selector count byte
                    + 1
                    // entry bytes
                    + selectors.length;
        }

        // query id and command plus rest
        return 2 + length;
    }


    /**
     * A to bound is written only for toType 1 or 2; hasSubtype applies the same rule to fromType.
     * Any other type value leaves the bound out.
     */
    private boolean hasExtension(LogQuery data) {
        return data.toType == 1 || data.toType == 2;
    }

    private boolean hasSubtype(LogQuery data) {
        return data.fromType == 1 || data.fromType == 2;
    }

    private boolean hasOptionsFlag(LogQuery data) {
        return data.operation == 1;
    }

    /**
     * Each selector contributes its tag as a signed varint, followed by one filter-count byte.
     */
    private List<Byte> collectEntryBytes(LogQuery data) {
        List<Byte> rawSelectors = new ArrayList<>();

        for (LogQuery.Selector selector : data.selectors) {
            appendEntryKey(rawSelectors, selector);
            rawSelectors.add((byte) (selector.filterCount & 0xFF));
            // Runs after the count byte is added. A selector with any filters throws
            // UnsupportedOperationException, and the whole encode fails without returning bytes.
            requireNoFilter(selector);
        }

        return rawSelectors;
    }

    private void requireNoFilter(LogQuery.Selector selector) {
        if (selector.filters.length != 0) {
            throw new UnsupportedOperationException("No filter encoding defined");
        }
    }

    private void appendEntryKey(List<Byte> rawSelectors, LogQuery.Selector selector) {
        byte[] bytes = VarInt.encodeSignedVarint(selector.tag);

        for (byte aByte : bytes) {
            rawSelectors.add(aByte);
        }
    }
}
