/*
 * Immutable motion sample made of an int counter and three double axis values, exported to a
 * Bundle under keys counter, x, y and z.
 */
package com.rentenia.dash.sdk.message;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

public final class RawMotionData {

  private final int counter;
  private final double xAxis;
  private final double yAxis;
  private final double zAxis;

  public RawMotionData(int i, double d, double d1, double d2) {
    counter = i;
    xAxis = d;
    yAxis = d1;
    zAxis = d2;
  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt("counter", counter);
    bundle.putDouble("x", xAxis);
    bundle.putDouble("y", yAxis);
    bundle.putDouble("z", zAxis);
    return bundle;
  }

  static {
    Companion = new RawMotionDataCompanion(null);
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      if (!(obj instanceof RawMotionData)) {
        return false;
      }
      RawMotionData rawmotiondata = (RawMotionData) obj;
      // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
      // equals consistent with the bit-based hashCode.
      if (counter != rawmotiondata.counter || Double.compare(xAxis, rawmotiondata.xAxis) != 0 || Double.compare(yAxis, rawmotiondata.yAxis) != 0 || Double.compare(zAxis, rawmotiondata.zAxis) != 0) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    int i = counter;
    long l = Double.doubleToLongBits(xAxis);
    // Folds the 64 bits to 32 by XOR-ing the high half into the low half; for x = 1.0, the bits
    // 0x3FF0000000000000 give 0x3FF00000.
    int j = (int) (l ^ l >>> 32);
    l = Double.doubleToLongBits(yAxis);
    int k = (int) (l ^ l >>> 32);
    l = Double.doubleToLongBits(zAxis);
    // Combines the parts as ((counter * 31 + hx) * 31 + hy) * 31 + hz.
    return (k + (j + i * 31) * 31) * 31 + (int) (l ^ l >>> 32);
  }

  public String toString() {
    return (new StringBuilder("RawMotionData(counter="))
        .append(counter)
        .append(", x=")
        .append(xAxis)
        .append(", y=")
        .append(yAxis)
        .append(", z=")
        .append(zAxis)
        .append(")")
        .toString();
  }

  public static final RawMotionDataCompanion Companion;

  public static final class RawMotionDataCompanion {

    private RawMotionDataCompanion() {}

    public RawMotionDataCompanion(DefaultConstructorMarker marker) {
      this();
    }

  }

}
