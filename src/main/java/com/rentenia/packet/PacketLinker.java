/*
 * Reassembles segmented packets into one payload, keeping at most one partial buffer per data type
 * in a concurrent map. feed passes unsegmented payloads straight through. For segments it returns
 * null until the last one arrives in order, then returns the joined bytes and clears that type's
 * entry. Index 0 starts a new buffer, and each following index must be exactly one above the
 * stored index. Any gap drops the buffer, so later segments of that sequence are discarded too.
 * Streams of different types can interleave; two streams of the same type cannot.
 */
package com.rentenia.packet;

import android.util.Log;

import com.rentenia.ble.DataExchangeType;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Linker which joins segmented packets into single payload to decode.
 */
public final class PacketLinker {

    public static final Companion Companion = new Companion(null);
    /**
     * Per type: the index of the last accepted segment and all payload bytes joined so far.
     */
    private final ConcurrentHashMap<DataExchangeType, Pair<Integer,byte[]>> segments;

    public PacketLinker() {
        segments = new ConcurrentHashMap();
    }

    public final byte[] feed(Packet packet) {
        Intrinsics.checkParameterIsNotNull(packet, "packet");
        // Count 0 is how Packet.parse marks an unsegmented packet, whose payload needs no joining.
        return (byte[]) (packet.segmentCount != 0 ? processSegment(packet) : packet.payload);
    }

    private final byte[] processSegment(Packet segment) {
        byte[] value = null;
        // Index 0 always restarts the buffer for its type, replacing any unfinished one; any other
        // index is accepted only if it directly follows the stored index.
        if (segment.segmentIndex != 0) {
            if (isNextSegment(segment)) {
                value = emitMerged(segment);
            } else {
                DataExchangeType dataType = segment.dataType;
                Intrinsics.checkExpressionValueIsNotNull(dataType, "segment.dataType");
                // Out of order, e.g. index 2 arrives while index 0 is stored: the buffer is
                // dropped and null returned, and later segments fail isNextSegment until a new
                // index 0 arrives.
                discardSegments(dataType);
            }
        } else {
            storeFirst(segment);
        }
        return value;
    }

    private final void storeFirst(Packet segment) {
        java.util.Map segments = (java.util.Map) this.segments;
        DataExchangeType dataType = segment.dataType;
        Intrinsics.checkExpressionValueIsNotNull(dataType, "segment.dataType");
        segments.put(dataType, new Pair(0, segment.payload));
    }

    private byte[] emitMerged(Packet segment) {
        // unbox segment
        Object stored = segments.get(segment.dataType);
        // isNextSegment has just found an entry; this throws rather than continuing if the entry
        // has since disappeared.
        if (stored == null) {
            Intrinsics.throwNpe();
        }

        byte[] payload = (byte[]) ((Pair) stored).getSecond();

        byte[] merged;
        // With count 3: index 0 stores (0, A); index 1 stores (1, A+B) and returns null; index 2
        // is last, so A+B+C is returned and the entry removed.
        if (isLastSegment(segment)) {
            merged = appendAndFinish(payload, segment);
        } else {
            storeCombined(payload, segment);
            merged = null;
        }
        return merged;
    }

    private final byte[] appendAndFinish(byte[] current, Packet segment) {
        Companion companion = Companion;
        byte[] next = segment.payload;
        Intrinsics.checkExpressionValueIsNotNull(next, "segment.payload");
        byte[] merged = Companion.concat(companion, current, next);
        DataExchangeType dataType = segment.dataType;
        Intrinsics.checkExpressionValueIsNotNull(dataType, "segment.dataType");
        // With the entry gone, a stray later segment of this type finds no buffer and is
        // discarded.
        removeType(dataType);
        return merged;
    }

    private final void storeCombined(byte[] current, Packet segment) {
        Map map = (Map) this.segments;
        DataExchangeType dataType = segment.dataType;
        Intrinsics.checkExpressionValueIsNotNull(dataType, "segment.dataType");
        Integer index = segment.segmentIndex;
        Companion companion = Companion;
        byte[] next = segment.payload;
        Intrinsics.checkExpressionValueIsNotNull(next, "segment.payload");
        byte[] merged = Companion.concat(companion, current, next);
        // Stores the new index, so the following segment must carry this index plus one.
        map.put(dataType, new Pair(index, merged));
    }

    private void discardSegments(DataExchangeType t) {
        segments.remove(t);
        Log.w("PacketLinker", "corrupted packet order - discard segments");
    }

    private void removeType(DataExchangeType type) {
        segments.remove(type);
    }

    private final boolean isNextSegment(Packet segment) {
        Pair<Integer, byte[]> p = segments.get(segment.dataType);
        // False when no buffer exists for the type, so a sequence that did not start at index 0 is
        // discarded.
        return (p != null && ((Integer) p.getFirst()).intValue() == segment.segmentIndex - 1);
    }

    private final boolean isLastSegment(Packet segment) {
        return segment.segmentIndex == segment.segmentCount - 1;
    }

    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final byte[] concat(Companion companion, byte[] first, byte[] second) {
            return companion.concatArrays(first, second);
        }

        /**
         * Returns a new array holding first followed by second, e.g. 15 and 10 bytes give 25;
         * neither input is changed.
         */
        private byte[] concatArrays(byte[] first, byte[] second) {
            int newSize = first.length + second.length;
            byte[] newArray = new byte[newSize];
            System.arraycopy(first, 0, newArray, 0, first.length);
            System.arraycopy(second, 0, newArray, first.length, second.length);
            return newArray;
        }
    }
}
