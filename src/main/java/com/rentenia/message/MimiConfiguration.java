/*
 * Closed family of configuration payloads sharing one exchange type: a singleton for the
 * unconfigured case, a state during a hearing test, and a plain enabled-and-level state. Each
 * nested subclass fixes the configured and inHearingTest flags and passes enabled and level up.
 * The two data subclasses keep their own copies of enabled and level and base equality, hashing
 * and the string form on them, while the singleton relies on identity.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public abstract class MimiConfiguration extends AbstractPayload implements Typed {

  private final boolean configured;
  private final boolean inHearingTest;

  public final boolean isConfigured() {
    return this.configured;
  }

  public final boolean isInHearingTest() {
    return this.inHearingTest;
  }

  private final boolean enabled;

  public boolean isEnabled() { return this.enabled; }

  private final int level;

  public int getLevel() { return this.level; }

  /**
   * Private, so only the classes nested here can extend it.
   */
  private MimiConfiguration(boolean configured, boolean inHearingTest, boolean enabled, int level) {
    super(DataExchangeType.MIMI_CONFIGURATION);
    this.configured = configured;
    this.inHearingTest = inHearingTest;
    this.enabled = enabled;
    this.level = level;
  }

  @Override public DataExchangeType getType() {
    return DataExchangeType.MIMI_CONFIGURATION;
  }

  public static final class Unconfigured extends MimiConfiguration {
    /**
     * Created once in the static block and shared; it does not override equals, so comparisons
     * against it are by identity.
     */
    public static final Unconfigured INSTANCE;

    private Unconfigured() {
      super(true, false, false, 0);
    }

    static {
      Unconfigured instance = new Unconfigured();
      INSTANCE = instance;
    }
  }

  public static final class InHearingTest extends MimiConfiguration {

    private final boolean enabled;

    private final int level;

    /**
     * Reads the subclass's own copy, which holds the same value passed to super, so either
     * accessor route gives the same answer.
     */
    @Override public boolean isEnabled() { return this.enabled; }

    public InHearingTest(boolean enabled, int level) {
      super(false, true, enabled, level);
      this.enabled = enabled;
      this.level = level;
    }

    @Override public int getLevel() {
      return this.level;
    }

    @Override public String toString() {
      return "InHearingTest(enabled=" + this.isEnabled() + ", level=" + this.getLevel() + ")";
    }

    @Override public int hashCode() {
      // The boolean becomes 1 or 0, then 31 times that plus the level's hash; e.g. enabled with
      // level 5 gives 36.
      return ((this.isEnabled() ? 1 : 0) * 31 + Integer.valueOf(this.getLevel()).hashCode());
    }

    @Override public boolean equals(Object o) {
      if (this != o) {
        // Checks for this exact final class, so an InHearingTest never equals a StateAndLevel
        // holding the same values.
        if (o instanceof MimiConfiguration.InHearingTest) {
          MimiConfiguration.InHearingTest it = (MimiConfiguration.InHearingTest) o;
          if (this.isEnabled() == it.isEnabled() && this.getLevel() == it.getLevel()) {
            return true;
          }
        }
        return false;
      }
      return true;
    }
  }

  public static final class StateAndLevel extends MimiConfiguration {
    private final boolean enabled;

    private final int level;

    public @Override boolean isEnabled() { return this.enabled; }

    public StateAndLevel(boolean enabled, int level) {
      super(false, false, enabled, level);
      this.enabled = enabled;
      this.level = level;
    }

    public @Override int getLevel() {
      return this.level;
    }

    public String toString() {
      return "StateAndLevel(enabled=" + this.isEnabled() + ", level=" + this.getLevel() + ")";
    }

    public int hashCode() {
      // Same scheme as InHearingTest, so the two classes can hash alike even though equals keeps
      // them apart.
      return (this.isEnabled() ? 1 : 0) * 31 + Integer.valueOf(this.getLevel()).hashCode();
    }

    public boolean equals(Object o) {
      if (this != o) {
        // Checks for this exact final class, so a StateAndLevel never equals an InHearingTest
        // holding the same values.
        if (o instanceof MimiConfiguration.StateAndLevel) {
          MimiConfiguration.StateAndLevel it = (MimiConfiguration.StateAndLevel) o;
          if (this.isEnabled() == it.isEnabled() && this.getLevel() == it.getLevel()) {
            return true;
          }
        }
        return false;
      }
      return true;
    }
  }
}
