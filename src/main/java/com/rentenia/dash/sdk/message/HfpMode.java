/*
 * Immutable flag telling whether HFP mode is active. It is read from and written to a Bundle under
 * the same key, isActive, so toBundle followed by the Bundle constructor gives an equal value.
 */
package com.rentenia.dash.sdk.message;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

public final class HfpMode {

  private final boolean active;

  public HfpMode(Bundle bundle) {
    // A missing key gives false, as Bundle.getBoolean does; a null bundle throws
    // NullPointerException.
    this(bundle.getBoolean("isActive"));
  }

  public HfpMode(boolean flag) {
    active = flag;
  }

  public final boolean isActive() {
    return active;
  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("isActive", active);
    return bundle;
  }

  static {
    Companion = new HfpModeCompanion(null);
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      if (!(obj instanceof HfpMode)) {
        return false;
      }
      HfpMode hfpmode = (HfpMode) obj;
      if (active != hfpmode.active) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    int i = active ? 1 : 0;
    // The hash is 1 when active and 0 when inactive.
    return i != 0 ? 1 : 0;
  }

  public String toString() {
    return (new StringBuilder("HFPMode(isActive="))
        .append(active)
        .append(")")
        .toString();
  }

  public static final HfpModeCompanion Companion;

  public static final class HfpModeCompanion {

    private HfpModeCompanion() {}

    public HfpModeCompanion(DefaultConstructorMarker marker) {
      this();
    }

  }

}
