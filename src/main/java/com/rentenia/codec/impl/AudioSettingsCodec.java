/*
 * Packs master volume, audio transparency and limiter state into one 16-bit value read and written
 * through ByteUtils: bits 0 to 6 hold the volume, bits 7 and 8 the transparency, and bit 9 the
 * limiter. decodeAudioSettings unpacks it with the three helpers, and encodeAudioSettings ORs the
 * fields back into the same places.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.VolumesAndControls;
import com.rentenia.packet.PacketCodec;
import com.rentenia.packet.PacketException;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class AudioSettingsCodec implements PacketCodec {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] packet) {
        return decodeAudioSettings(dataExchangeType, packet);
    }

    @Override
    public byte[] encode(Typed data) {
        return encodeAudioSettings((VolumesAndControls) data);
    }

    public VolumesAndControls decodeAudioSettings(DataExchangeType dataExchangeType,
                                                  byte[] packetData) {
        // Bits 10 to 15 are ignored, and the exchange type is not checked.
        int value = ByteUtils.readUint16(packetData, 0);

        return new VolumesAndControls.Builder()
                .setMasterVolume(extractLevel(value))
                .setAudioTransparency(decodeTransparency(value))
                .setLimiterActive(extractEnabled(value))
                .build();
    }

    private static int decodeTransparency(int value) {
        final int encodedValue = (value >> 7) & 0x03;
        // Codes 0, 1 and 3 are returned as they are; code 2 is rejected with a PacketException.
        switch (encodedValue) {
            case 0x00:
                return 0;

            case 0x01:
                return 1;

            case 0x03:
                return 3;

            default:
                throw new PacketException(String.format("Invalid audio transparency encoded value: %d", encodedValue));
        }
    }

    /**
     * Volume 50, transparency 1 and limiter on give 50 | 128 | 512 = 690, or 0x02B2. Fields are
     * not masked, so a round trip needs the volume within 0 to 127 and the transparency within 0
     * to 3.
     */
    public byte[] encodeAudioSettings(VolumesAndControls data) {
        int value = data.masterVolume;
        value |= data.audioTransparency << 7;
        value |= (data.limiterActive ? 1 : 0) << 9;
        return ByteUtils.uint16ToBytes(value);
    }

    private static int extractLevel(int level) {
        return level & 0x7F;
    }

    private static boolean extractEnabled(int level) {
        return (level & (1 << 9)) == (1 << 9);
    }
}
