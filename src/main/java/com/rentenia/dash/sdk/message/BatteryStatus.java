/*
 * Immutable value holding a battery level for one ear side. It converts to a Bundle with int keys
 * unit and level, and equality, hashing and the text form cover both fields.
 */
package com.rentenia.dash.sdk.message;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

public final class BatteryStatus {

  private final EarSide unit;
  private final int level;

  /**
   * A null unit is rejected with an exception; level is stored without any range check.
   */
  public BatteryStatus(EarSide unit, int level) {
    Intrinsics.checkParameterIsNotNull(unit, "unit");
    this.unit = unit;
    this.level = level;
  }

  public enum EarSide {
    LEFT, RIGHT;

    public static final EarSideCompanion Companion = new EarSideCompanion(null);

    /**
     * Returns the ordinal, so LEFT is 0 and RIGHT is 1; reordering the constants changes the value
     * written to the Bundle.
     */
    public final int toInt() {return ordinal();}

    private EarSide() {}

    public static final class EarSideCompanion {

      private EarSideCompanion() {}

      public EarSideCompanion(DefaultConstructorMarker marker) {
        this();
      }

    }

  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt("unit", unit.toInt());
    bundle.putInt("level", level);
    return bundle;
  }

  static {
    // Assigns the Companion field declared further down, which Java allows for a plain assignment
    // in a static initializer.
    Companion = new BatteryStatusCompanion(null);
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof BatteryStatus) {
        BatteryStatus batterystatus = (BatteryStatus) obj;
        if (Intrinsics.areEqual(unit, batterystatus.unit)) {
          if (level == batterystatus.level) {
            return true;
          }
        }
      }
      return false;
    }
    return true;
  }

  public int hashCode() {
    EarSide earside = unit;
    int i = 0;
    if (earside != null) {
      i = earside.hashCode();
    }
    // For example, level 80 gives unit.hashCode() * 31 + 80.
    return i * 31 + level;
  }

  public String toString() {
    return (new StringBuilder("BatteryStatus(unit="))
        .append(unit)
        .append(", level=")
        .append(level)
        .append(")")
        .toString();
  }

  public static final BatteryStatusCompanion Companion;

  public static final class BatteryStatusCompanion {

    private BatteryStatusCompanion() {}

    public BatteryStatusCompanion(DefaultConstructorMarker marker) {
      this();
    }

  }

}
