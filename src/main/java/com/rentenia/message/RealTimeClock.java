/*
 * Payload carrying a timestamp in milliseconds, an optional time zone code and a daylight-saving
 * setting. A code counts the zone offset in 15-minute steps and must be one of VALID_CODES;
 * codeFromMillis converts an offset and returns null when no valid code matches.
 * START_OF_2015_MILLIS is computed once in UTC in the static block, and isAfterStartOf2015
 * compares the timestamp against it.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class RealTimeClock extends AbstractPayload implements Typed {

  public static final long START_OF_2015_MILLIS;
  // Valid time zone offsets in units of 15 minutes, sorted for binary search.
  public static final int[] VALID_CODES = new int[]{
      -48, -44, -40, -38, -36, -32, -28, -24, -20, -18, -16, -14, -12, -8, -4, 0,
      4, 8, 12, 16, 18, 20, 22, 23, 24, 26, 28,
      32, 35, 36, 38, 40, 42, 44, 46, 48, 51, 52, 56
  };

  public final long millis;

  public final Integer code;

  public final DaylightSaving daylightSaving;

  public RealTimeClock(long millis, Integer code, DaylightSaving daylightSaving) {
    super(DataExchangeType.REAL_TIME_CLOCK);
    this.millis = millis;

    // A null code skips validation, and a non-null code outside VALID_CODES throws before any
    // field but millis is set.
    if (code != null && !isValidCode(code)) {
      throw new IllegalArgumentException("Invalid time zone code: " + code);
    }

    this.code = code;
    this.daylightSaving = daylightSaving;
  }

  @Override
  public DataExchangeType getType() {
    return type;
  }

  @SuppressWarnings("SimplifiableIfStatement")
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    RealTimeClock that = (RealTimeClock) o;

    if (millis != that.millis) return false;
    // Handles a null code on either side, so two clocks without a code compare equal.
    if (code != null ? !code.equals(that.code) : that.code != null) return false;
    return daylightSaving == that.daylightSaving;

  }

  @Override
  public int hashCode() {
    // Boxes the fields into an array so a null code or daylight setting hashes without a special
    // case.
    return Arrays.hashCode(new Object[]{type, millis, code, daylightSaving});
  }

  public enum DaylightSaving {

    STANDARD_TIME(0L),
    /**
     * Each constant carries its shift in milliseconds: 0, 1,800,000, 3,600,000 and 7,200,000.
     */
    HALF_AN_HOUR_DAYLIGHT_TIME(TimeUnit.MINUTES.toMillis(30L)),
    DAYLIGHT_TIME(TimeUnit.HOURS.toMillis(1L)),
    DOUBLE_DAYLIGHT_TIME(TimeUnit.HOURS.toMillis(2L));

    public final long millis;

    DaylightSaving(long millis) {
      this.millis = millis;
    }
  }

  public static boolean isValidCode(int code) {
    // binarySearch relies on VALID_CODES staying sorted ascending; a hit gives a non-negative
    // index and a miss gives a negative one.
    return Arrays.binarySearch(VALID_CODES, code) >= 0;
  }

  public static Integer codeFromMillis(long timeZoneOffsetMillis) {

    long timeZoneOffsetMins = TimeUnit.MINUTES.convert(timeZoneOffsetMillis, TimeUnit.MILLISECONDS);
    // Integer division truncates toward zero; e.g. 5 h 30 min is 330 min, code 22, and 5 h 50 min
    // is 350 min, which also truncates to a valid code, 23.
    int code = (int) (timeZoneOffsetMins / 15);

    return isValidCode(code) ? code : null;
  }

  public boolean isAfterStartOf2015() {
    // A timestamp exactly at the start of 2015 gives 0 and counts as after.
    return millis - START_OF_2015_MILLIS >= 0;
  }

  static {
    Calendar startOf15Cal = new GregorianCalendar();
    // Every field down to milliseconds is set explicitly in UTC, so the result depends neither on
    // the default time zone nor on the current time.
    startOf15Cal.setTimeZone(TimeZone.getTimeZone("UTC"));
    startOf15Cal.set(Calendar.YEAR, 2015);
    startOf15Cal.set(Calendar.MONTH, 0);
    startOf15Cal.set(Calendar.DAY_OF_MONTH, 1);
    startOf15Cal.set(Calendar.HOUR_OF_DAY, 0);
    startOf15Cal.set(Calendar.MINUTE, 0);
    startOf15Cal.set(Calendar.SECOND, 0);
    startOf15Cal.set(Calendar.MILLISECOND, 0);
    START_OF_2015_MILLIS = startOf15Cal.getTimeInMillis();
  }
}
