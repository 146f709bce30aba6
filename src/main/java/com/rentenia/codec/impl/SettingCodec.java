/*
 * Converts MyTapConfiguration to and from a single byte. Decoding reads the first byte as unsigned
 * and accepts only modes 0 to 3, throwing IllegalArgumentException otherwise. Encoding writes the
 * stored value through ByteUtils.toByte without a range check.
 */
package com.rentenia.codec.impl;

import android.annotation.SuppressLint;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.MyTapConfiguration;
import com.rentenia.packet.PacketCodec;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class SettingCodec implements PacketCodec {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeSetting(dataExchangeType, payload);
    }

    @Override
    public byte[] encode(Typed data) {
        return encodeSetting((MyTapConfiguration) data);
    }

    public MyTapConfiguration decodeSetting(DataExchangeType dataExchangeType, byte[] value) {
        return new MyTapConfiguration(decodeModeValue(value));
    }

    private int decodeModeValue(byte[] value) {
        // readUint8 makes 0xFF read as 255 rather than -1, so it reaches the default branch and
        // throws.
        return toModeValue(ByteUtils.readUint8(value, 0));
    }

    public byte[] encodeSetting(MyTapConfiguration setting) {
        return new byte[]{ByteUtils.toByte(setting.value)};
    }

    @SuppressLint("DefaultLocale")
    private int toModeValue(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                throw new IllegalArgumentException(String.format("Cannot translate to int def: %d", value));

        }
    }
}
