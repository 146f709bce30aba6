/*
 * Tests the packet layer between the app's messages and Bluetooth characteristic values.
 * PacketRouter encodes a message into segments with SegmentSplitter, and routes incoming
 * characteristic changes back through PacketLinker into frames. Packet.parse reads and checks one
 * segment's header. The cases are a name round trip, the heart-rate byte layout, headers for one,
 * three and sixteen segments, out-of-order reassembly, and rejection of malformed or
 * wrong-direction packets.
 */
package com.rentenia.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.GattEvent;
import com.rentenia.ble.GattUuids;
import com.rentenia.measurement.HeartRateMeasurement;
import com.rentenia.message.CalibrationProcedure;
import com.rentenia.message.Name;
import com.rentenia.protocol.Frame;
import com.rentenia.protocol.ValueFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The codecs as the device link joins them: PacketRouter out to the earbuds and back in. */
@RunWith(RobolectricTestRunner.class)
public class PacketRouterTest {

    /**
     * Keeps partial messages between route calls; JUnit creates a new instance for each test, so
     * no segments carry over.
     */
    private final PacketRouter router = new PacketRouter();

    private Frame receive(byte[] packet) {
        // Instance id 7 is passed in so the resulting frame can be checked to carry it.
        return router.route(new GattEvent.CharacteristicChangeEvent(null, GattUuids.DATA_AVAILABLE_UUID, packet, 7, 0L));
    }

    @Test
    public void nameIsSplitIntoSegmentsAndJoinedBackToAnEqualMessage() {
        // The name is long enough that its encoded message needs two packets.
        Name name = new Name.NameBuilder().setName("Morning Run Buds'").build();

        byte[][] packets = router.encode(name);

        assertEquals(2, packets.length);
        // The first segment alone completes no message, so route returns null.
        assertNull(receive(packets[0]));
        Frame frame = receive(packets[1]);
        assertTrue(frame instanceof ValueFrame);
        assertEquals(name, frame.payload);
        assertEquals(7, frame.instanceId);
    }

    @Test
    public void twoByteHeartRateAndIntervalAreReadLeastSignificantByteFirst() {
        // Flags 0x11 select a 16-bit rate and an RR interval. Bytes 140, 0 give a rate of 140, and
        // bytes 0xA8, 0x01 give 0x01A8 = 424.
        HeartRateMeasurement rate = (HeartRateMeasurement) router.route(new GattEvent.CharacteristicChangeEvent(
                null, GattUuids.HEART_RATE_MEASUREMENT_UUID, new byte[] {0x11, (byte) 140, 0, (byte) 0xA8, 0x01}, 0, 0L)).payload;

        assertEquals(140, rate.heartRate);
        assertEquals(Integer.valueOf(424), rate.rrInterval);
    }

    @Test
    public void splitterHeadersFollowTheSegmentCount() {
        SegmentSplitter splitter = new SegmentSplitter();
        byte[] type = DataExchangeType.NAME.toUint8Array();

        // 15 bytes fit in one segment, whose header is the two type bytes and a zero third byte.
        byte[][] whole = splitter.split(DataExchangeType.NAME, new byte[15]);
        assertEquals(1, whole.length);
        assertArrayEquals(new byte[] {type[0], type[1], 0}, java.util.Arrays.copyOf(whole[0], 3));

        // 40 bytes split as 15 + 15 + 10. The last packet has byte 2 = 1 and byte 3 = 0x23, that
        // is count 3 in the high nibble and index 2 in the low one, plus 4 header bytes and 10
        // payload bytes.
        byte[][] three = splitter.split(DataExchangeType.NAME, new byte[40]);
        assertEquals(3, three.length);
        assertEquals(1, three[2][2]);
        assertEquals(0x23, three[2][3]);
        assertEquals(4 + 10, three[2].length);

        // 240 bytes make 16 segments, more than a nibble can hold. Byte 2 becomes 2 and the count
        // (16) and index (5) take a byte each, so the header is 5 bytes long.
        byte[][] sixteen = splitter.split(DataExchangeType.NAME, new byte[16 * 15]);
        assertEquals(2, sixteen[5][2]);
        assertEquals(16, sixteen[5][3]);
        assertEquals(5, sixteen[5][4]);
        Packet parsed = Packet.parse(sixteen[5]);
        assertEquals(16, parsed.segmentCount);
        assertEquals(5, parsed.segmentIndex);
        assertEquals(15, parsed.payload.length);
    }

    @Test
    public void linkerDropsAMessageWhoseSegmentsComeOutOfOrder() {
        // The linker joins the segments of one message only in index order.
        PacketLinker linker = new PacketLinker();
        byte[][] packets = new SegmentSplitter().split(DataExchangeType.NAME, new byte[40]);

        assertNull(linker.feed(Packet.parse(packets[0])));
        // Segment 2 arriving straight after segment 0 breaks the order, and the linker drops the
        // partial message.
        assertNull(linker.feed(Packet.parse(packets[2])));
        // the partial message is gone, so the missing middle segment cannot complete it
        assertNull(linker.feed(Packet.parse(packets[1])));
        // A final segment with no first segment before it does not complete anything either.
        assertNull(linker.feed(Packet.parse(packets[2])));

        // Fed in order, the three segments give back the full 40-byte payload.
        assertNull(linker.feed(Packet.parse(packets[0])));
        assertNull(linker.feed(Packet.parse(packets[1])));
        assertEquals(40, linker.feed(Packet.parse(packets[2])).length);
    }

    @Test
    public void malformedPacketsAreRejected() {
        byte[] name = DataExchangeType.NAME.toUint8Array();
        // Two bytes lack the third header byte; a third byte of 1 announces an extended header
        // byte that is not there.
        assertThrows(PacketException.class, () -> Packet.parse(new byte[] {name[0], name[1]}));
        assertThrows(PacketException.class, () -> Packet.parse(new byte[] {name[0], name[1], 1}));
        // index 3 of 3 segments
        assertThrows(PacketException.class, () -> Packet.parse(new byte[] {name[0], name[1], 1, 0x33, 0}));
        // A type value that maps to no data type is rejected.
        assertThrows(PacketException.class, () -> Packet.parse(new byte[] {(byte) 0xff, 0x7f, 0}));
        // the earbuds never send a calibration procedure, and the app never sends head gestures
        byte[] procedure = router.encode(new CalibrationProcedure.Builder().setProcedure(1).build())[0];
        // Packet.parse alone accepts this packet; only the router's incoming path refuses it.
        assertThrows(PacketException.class, () -> receive(procedure));
        assertEquals(DataExchangeType.CALIBRATION_PROCEDURE, Packet.parse(procedure).dataType);
    }
}
