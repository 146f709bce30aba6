/*
 * Immutable value naming one detected head gesture, exported to a Bundle as an int under key
 * head_mvmnt_type.
 */
package com.rentenia.dash.sdk.message;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

public final class HeadMovement {

  private final HeadMovementType type;

  public HeadMovement(HeadMovementType headmovementtype) {
    // A null type is rejected, so every instance holds a gesture.
    Intrinsics.checkParameterIsNotNull(headmovementtype, "type");
    type = headmovementtype;
  }

  public enum HeadMovementType {
    NOD, SHAKE;

    public static final HeadMovementTypeCompanion Companion = new HeadMovementTypeCompanion(null);

    /**
     * Ordinal encoding: NOD is 0 and SHAKE is 1, so the Bundle value follows declaration order.
     */
    public final int toInt() {return ordinal();}

    private HeadMovementType() {}

    public static final class HeadMovementTypeCompanion {

      private HeadMovementTypeCompanion() {}

      public HeadMovementTypeCompanion(DefaultConstructorMarker marker) {
        this();
      }

    }

  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt("head_mvmnt_type", type.toInt());
    return bundle;
  }

  static {
    // Creates the Companion instance when the class loads; the companion holds no state.
    Companion = new HeadMovementCompanion(null);
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      if (!(obj instanceof HeadMovement)) {
        return false;
      }
      HeadMovement headmovement = (HeadMovement) obj;
      // areEqual on enum constants comes down to reference comparison, because each constant
      // exists once.
      if (!Intrinsics.areEqual(type, headmovement.type)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    HeadMovementType headmovementtype = type;
    // The hash is the enum's identity hash, which agrees with equals, since both depend on the
    // single type field.
    return headmovementtype == null ? 0 : headmovementtype.hashCode();
  }

  public String toString() {
    return (new StringBuilder("HeadMovement(type="))
        .append(type)
        .append(")")
        .toString();
  }

  public static final HeadMovementCompanion Companion;

  public static final class HeadMovementCompanion {

    private HeadMovementCompanion() {}

    public HeadMovementCompanion(DefaultConstructorMarker marker) {
      this();
    }

  }

}
