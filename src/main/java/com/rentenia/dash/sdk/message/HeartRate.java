/*
 * Immutable wrapper around one int heart-rate value, exported to a Bundle under key value.
 */
package com.rentenia.dash.sdk.message;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

public final class HeartRate {

  private final int value;

  /**
   * No range check: any int, negative ones included, is accepted and written as is.
   */
  public HeartRate(int i) {
    value = i;
  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt("value", value);
    return bundle;
  }

  static {
    Companion = new HeartRateCompanion(null);
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      if (!(obj instanceof HeartRate)) {
        return false;
      }
      HeartRate heartrate = (HeartRate) obj;
      // Two instances are equal exactly when their values match.
      if (value != heartrate.value) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    // The value itself is the hash, so HeartRate(72) hashes to 72.
    return value;
  }

  public String toString() {
    return (new StringBuilder("HeartRate(value="))
        .append(value)
        .append(")")
        .toString();
  }

  public static final HeartRateCompanion Companion;

  public static final class HeartRateCompanion {

    private HeartRateCompanion() {}

    public HeartRateCompanion(DefaultConstructorMarker marker) {
      this();
    }

  }

}
