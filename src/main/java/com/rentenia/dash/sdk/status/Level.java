/*
 * Models an optional non-negative level. It is either the shared NoLevel singleton, which reports
 * -1, or a Valid instance holding a value of zero or more, and Companion.create chooses between
 * them from a raw int.
 */
package com.rentenia.dash.sdk.status;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Level {

  public static final Companion Companion = new Companion(null);

  /**
   * The subclasses here call the marker constructor with null, which delegates to this one.
   */
  private Level() {}

  public Level(DefaultConstructorMarker marker) {
    this();
  }

  /**
   * Returns the level value.
   */
  public abstract int getLevel();

  /**
   * Represents lack of a level.
   */
  public static final class NoLevel extends Level {
    private static final int UNSET_LEVEL = -1;
    /**
     * There is a single shared instance, so the inherited identity-based equals is enough.
     */
    public static final NoLevel INSTANCE = new NoLevel();

    private NoLevel() {
      super(null);
    }

    @Override
    public int getLevel() {
      return UNSET_LEVEL;
    }
  }

  /**
   * Represents a valid, non-negative level.
   */
  public static final class Valid extends Level {
    private final int level;

    public Valid(int level) {
      super(null);
      this.level = level;
      // The check runs after assignment, so new Valid(-1) throws IllegalArgumentException, while
      // create(-1) avoids that by returning NoLevel.
      if (getLevel() < 0) {
        throw new IllegalArgumentException("Valid level should be a non-negative value!");
      }
    }

    @Override
    public int getLevel() {
      return level;
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof Valid) {
          Valid valid = (Valid) o;
          if (getLevel() == valid.getLevel()) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return getLevel();
    }

    @Override
    public String toString() {
      return "Valid(level=" + getLevel() + ")";
    }
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Creates a {@link Level} wrapping a valid level or {@link NoLevel} depending on the provided int.
     */
    public final Level create(int level) {
      // Example: create(7) gives Valid(7), create(0) gives Valid(0), and create(-3) gives
      // NoLevel.INSTANCE, whose getLevel() is -1.
      return level < 0 ? NoLevel.INSTANCE : new Valid(level);
    }
  }
}
