/*
 * Unpacks one calibration status octet into its flag and counter fields after checking that the
 * exchange type is CALIBRATION_STATUS.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.CalibrationStatus;
import com.rentenia.packet.PacketDecoder;
import com.rentenia.packet.PacketException;
import com.rentenia.protocol.AbstractPayload;

/**
 * CalibrationStatusDecoder is used to receive the calibration status of the device.
 */

public class CalibrationStatusDecoder implements PacketDecoder {

    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType,
                                  byte[] packet) {
        return decodeCalibrationStatus(dataExchangeType, packet);
    }

    public CalibrationStatus decodeCalibrationStatus(DataExchangeType dataExchangeType, byte[] packetData) {
        if (dataExchangeType != DataExchangeType.CALIBRATION_STATUS) {
            throw new PacketException(String.format(
                    "The data exchange type must be %s but was %s.",
                    DataExchangeType.CALIBRATION_STATUS, dataExchangeType));
        }

        // Bit 0 is calibrated, bits 1 to 3 the history (0 to 7), bit 4 running and bit 5 the
        // initiator (0 or 1); bits 6 and 7 are ignored. For 0x35 this gives calibrated true,
        // history 2, running true and initiator 1.
        int status = packetData[0] & 0xff;
        boolean isCalibrated = (status & 1) == 1;
        int history = (status & 0xe) >>> 1;
        boolean isRunning = (status & 0x10) == 0x10;
        int initiator = (status & 0x20) >>> 5;

        return new CalibrationStatus.Builder()
                .setCalibrated(isCalibrated)
                .setHistory(history)
                .setRunning(isRunning)
                .setInitiator(initiator)
                .build();
    }
}
