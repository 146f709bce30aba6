/*
 * Ties together packet parsing, reassembly and splitting for the data-exchange service. Decoding
 * parses each event, feeds it to one shared linker and builds a frame only once a full payload
 * exists; encoding serialises the message by its type and splits the bytes into packets.
 */
package com.rentenia.packet;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.GattEvent;
import com.rentenia.protocol.Typed;
import com.rentenia.protocol.ValueFrame;

class SegmentCodec {

    private final PacketLinker linker = new PacketLinker();
    private final SegmentSplitter splitter = new SegmentSplitter();

    ValueFrame decode(GattEvent.CharacteristicEvent event) {
        Packet packet = Packet.parse(event.value);
        byte[] data = linker.feed(packet);
        // Null means more segments are still expected, or an out-of-order sequence was just
        // dropped.
        if (data == null) {
            return null;
        }

        DataExchangeType type = packet.dataType;
        // The timestamp marks when the payload completed, not when its first segment arrived.
        return new ValueFrame(System.currentTimeMillis(), type.decode(data), event.instanceId);
    }

    byte[][] encode(Typed message) {
        DataExchangeType type = message.getType();
        return splitter.split(type, type.encode(message));
    }
}
