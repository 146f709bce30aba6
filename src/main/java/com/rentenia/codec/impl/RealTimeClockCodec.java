/*
 * Converts RealTimeClock values to and from six bytes: a 32-bit count of whole seconds since
 * START_OF_2015_MILLIS, one code byte and one daylight-saving byte. Encoding rejects times before
 * that start point. Decoding rejects any exchange type other than REAL_TIME_CLOCK and turns
 * unknown code or daylight values into null.
 */
package com.rentenia.codec.impl;

import android.annotation.SuppressLint;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.RealTimeClock;
import com.rentenia.packet.PacketCodec;
import com.rentenia.packet.PacketException;
import com.rentenia.packet.PacketStateException;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class RealTimeClockCodec implements PacketCodec {


    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeTimestamp(dataExchangeType, payload);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public byte[] encode(Typed data) {
        return encodeTimestamp((RealTimeClock) data);
    }

    @SuppressLint("DefaultLocale")
    public byte[] encodeTimestamp(RealTimeClock clock) {
        // Subtracting START_OF_2015_MILLIS makes the seconds field count from that point rather
        // than from 1970.
        long relativeMillis = clock.millis - RealTimeClock.START_OF_2015_MILLIS;

        if (relativeMillis < 0) {
            throw new PacketStateException(String.format(
                    "The relative timestamp must be after the 1st of January 2015 but is %d", relativeMillis));
        }

        byte[] bytes = new byte[6];
        int offset = 0;
        // Milliseconds are rounded to the nearest second, so 1500 ms writes 2 and 1499 ms writes
        // 1. Sub-second precision is lost on a round trip.
        ByteUtils.writeUint32(Math.round(relativeMillis / 1000d), bytes, offset);
        offset += 4;


        if (clock.code != null) {
            bytes[offset++] = clock.code.byteValue();
        } else {
            // 0x80 is written when no code is set. The decoder reads this byte as signed, so it
            // becomes -128 before the isValidCode check.
            bytes[offset++] = (byte) 0x80;
        }

        if (clock.daylightSaving != null) {
            int daylightValue;
            switch (clock.daylightSaving) {
                case STANDARD_TIME:
                    daylightValue = 0;
                    break;
                case HALF_AN_HOUR_DAYLIGHT_TIME:
                    daylightValue = 2;
                    break;
                case DAYLIGHT_TIME:
                    daylightValue = 4;
                    break;
                case DOUBLE_DAYLIGHT_TIME:
                    daylightValue = 8;
                    break;
                // 255 is written for any constant not listed above, and the else branch below also
                // writes 255 for a null setting.
                default:
                    daylightValue = 255;
                    break;

            }
            // No offset increment is needed because this is the sixth and final byte.
            bytes[offset] = ByteUtils.toByte(daylightValue);
        } else {
            bytes[offset] = ByteUtils.toByte(255);
        }


        return bytes;
    }

    public RealTimeClock decodeTimestamp(DataExchangeType dataExchangeType, byte[] value) {
        if (dataExchangeType != DataExchangeType.REAL_TIME_CLOCK) {
            throw new PacketException(String.format("The data exchange type must be %s but was %s.",
                    DataExchangeType.REAL_TIME_CLOCK, dataExchangeType));
        }

        // readUint32 returns a long, so the full unsigned range survives the multiplication by
        // 1000.
        long seconds = ByteUtils.readUint32(value, 0);
        long millis = seconds * 1000L;
        // The cast keeps the byte's sign, so bytes above 0x7F give negative codes. Any code that
        // fails isValidCode becomes null.
        Integer code = (int) value[4];
        code = RealTimeClock.isValidCode(code) ? code : null;
        RealTimeClock.DaylightSaving daylightSaving = null;
        int rawDaylightSaving = ByteUtils.readUint8(value, 5);

        // Values other than 0, 2, 4 and 8, including 255, leave daylightSaving null.
        switch (rawDaylightSaving) {
            case 0:
                daylightSaving = RealTimeClock.DaylightSaving.STANDARD_TIME;
                break;
            case 2:
                daylightSaving = RealTimeClock.DaylightSaving.HALF_AN_HOUR_DAYLIGHT_TIME;
                break;
            case 4:
                daylightSaving = RealTimeClock.DaylightSaving.DAYLIGHT_TIME;
                break;
            case 8:
                daylightSaving = RealTimeClock.DaylightSaving.DOUBLE_DAYLIGHT_TIME;
                break;
        }

        return new RealTimeClock(RealTimeClock.START_OF_2015_MILLIS + millis, code, daylightSaving);
    }
}
