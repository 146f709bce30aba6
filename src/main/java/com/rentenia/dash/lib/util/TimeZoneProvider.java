package com.rentenia.dash.lib.util;

import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.message.RealTimeClock;
import com.rentenia.protocol.Typed;

import java.util.Date;
import java.util.TimeZone;

public final class TimeZoneProvider {
    public static final TimeZoneProvider INSTANCE = new TimeZoneProvider();

    private TimeZoneProvider() {
    }

    /**
     * Sends the phone's clock and zone to the device. Returns null when the clock is not after the
     * start of 2015, so callers must handle null.
     */
    public final BleCommand currentZone() {
        TimeZone timeZone = TimeZone.getDefault();
        long currentTimeMillis = System.currentTimeMillis();
        // The raw offset leaves out daylight saving, which is sent separately as dst.
        Integer timeZoneCode = RealTimeClock.codeFromMillis((long) timeZone.getRawOffset());
        RealTimeClock.DaylightSaving dst = timeZoneCode != null ? (timeZone.inDaylightTime(new Date()) ? RealTimeClock.DaylightSaving.DAYLIGHT_TIME : RealTimeClock.DaylightSaving.STANDARD_TIME) : null;
        // When the offset has no code, the zone and DST are sent as null, and the zone's DST
        // savings in effect are added to the timestamp instead.
        if (timeZoneCode == null && timeZone.inDaylightTime(new Date(currentTimeMillis))) {
            currentTimeMillis += timeZone.getDSTSavings();
        }

        RealTimeClock clock = new RealTimeClock(currentTimeMillis, timeZoneCode, dst);
        return clock.isAfterStartOf2015() ? (new BleCommand.CustomWriteCommand((Typed)clock)) : null;
    }
}
