/*
 * Routes incoming characteristic events and outgoing messages between the segmented data-exchange
 * path and the per-characteristic decoders. Both codecs are created once per router, so segment
 * reassembly state lasts as long as the router.
 */
package com.rentenia.packet;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.GattEvent;
import com.rentenia.ble.GattService;
import com.rentenia.protocol.CharacteristicHolder;
import com.rentenia.protocol.Frame;
import com.rentenia.protocol.Message2;
import com.rentenia.protocol.Typed;
import com.rentenia.message.EmptyFrame;

public class PacketRouter {

    private final SegmentCodec segmentCodec = new SegmentCodec();
    private final DecoderRouter decoderRouter = new DecoderRouter();

    /**
     * Data-exchange events may yield null while a segmented payload is incomplete; the
     * subscription characteristic in that service yields an EmptyFrame without its value being
     * parsed.
     */
    public Frame route(GattEvent.CharacteristicEvent event) {
        GattService service = GattService.forCharacteristic(event.characteristicUuid);
        if (service == GattService.DATA_EXCHANGE) {
            if (event.characteristicUuid.compareTo(CharacteristicType.DATA_SUBSCRIPTION.uuid) == 0) {
                return new EmptyFrame();
            }
            return segmentCodec.decode(event);
        } else {
            return decoderRouter.decode(event);
        }
    }

    /**
     * A message that is not Typed must be a CharacteristicHolder, or the cast throws
     * ClassCastException.
     */
    public byte[][] encode(Message2 message) {
        if (message instanceof Typed) {
            // segmented data packet
            return segmentCodec.encode((Typed) message);
        } else {
            // unsegmented data packet
            return decoderRouter.encode((CharacteristicHolder) message);
        }
    }
}
