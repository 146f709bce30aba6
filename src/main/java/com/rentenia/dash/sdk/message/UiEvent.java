/*
 * Immutable user-interface event that pairs where the event came from with what was done; both are
 * required. toBundle writes the two enum ordinals under keys source and action, and equality and
 * hashing cover both fields.
 */
package com.rentenia.dash.sdk.message;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

public final class UiEvent {

  private final UiSource source;
  private final UiAction action;

  /**
   * Each null argument is rejected with an exception naming source or action.
   */
  public UiEvent(UiSource uisource, UiAction uiaction) {
    Intrinsics.checkParameterIsNotNull(uisource, "source");
    Intrinsics.checkParameterIsNotNull(uiaction, "action");
    source = uisource;
    action = uiaction;
  }

  public enum UiSource {
    LEFT, UNKNOWN;

    public static final UiSourceCompanion Companion = new UiSourceCompanion(null);

    /**
     * Ordinal encoding: LEFT is 0 and UNKNOWN is 1, so adding a constant before UNKNOWN shifts its
     * Bundle value.
     */
    public final int toInt() {return ordinal();}

    private UiSource() {}

    public static final class UiSourceCompanion {

      private UiSourceCompanion() {}

      public UiSourceCompanion(DefaultConstructorMarker marker) {
        this();
      }

    }

  }

  public enum UiAction {
    TAP, UNKNOWN;

    public static final UiActionCompanion Companion = new UiActionCompanion(null);

    /**
     * Ordinal encoding: TAP is 0 and UNKNOWN is 1.
     */
    public final int toInt() {return ordinal();}

    private UiAction() {}

    public static final class UiActionCompanion {

      private UiActionCompanion() {}

      public UiActionCompanion(DefaultConstructorMarker marker) {
        this();
      }

    }

  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt("source", source.toInt());
    bundle.putInt("action", action.toInt());
    return bundle;
  }

  static {
    // Builds the Companion singleton when the class loads.
    Companion = new UiEventCompanion(null);
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      if (!(obj instanceof UiEvent)) {
        return false;
      }
      UiEvent uievent = (UiEvent) obj;
      // Unequal as soon as either field differs; areEqual on enums comes down to reference
      // comparison.
      if (!Intrinsics.areEqual(source, uievent.source) || !Intrinsics.areEqual(action, uievent.action)) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    UiSource uisource = source;
    int i = 0;
    int j;
    if (uisource != null) {
      j = uisource.hashCode();
    } else {
      j = 0;
    }
    j *= 31;
    UiAction uiaction = action;
    if (uiaction != null) {
      i = uiaction.hashCode();
    }
    // The result is h(source) * 31 + h(action); enum hashes are identity-based, so they vary
    // between runs.
    return j + i;
  }

  public String toString() {
    return (new StringBuilder("UiEvent(source="))
        .append(source)
        .append(", action=")
        .append(action)
        .append(")")
        .toString();
  }

  public static final UiEventCompanion Companion;

  public static final class UiEventCompanion {

    private UiEventCompanion() {}

    public UiEventCompanion(DefaultConstructorMarker marker) {
      this();
    }

  }

}
