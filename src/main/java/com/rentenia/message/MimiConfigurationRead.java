/*
 * Flat payload with all four configuration values as plain fields, sent under the same exchange
 * type as MimiConfiguration. Equality, hashing and the string form cover every field.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;

public final class MimiConfigurationRead extends AbstractPayload {

  private final boolean configured;
  private final boolean enabled;
  private final boolean inHearingTest;
  private final int level;

  public final boolean isConfigured() {
    return this.configured;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final boolean isInHearingTest() {
    return this.inHearingTest;
  }

  public final int getLevel() {
    return this.level;
  }

  /**
   * Argument order is configured, enabled, inHearingTest, level, unlike MimiConfiguration's
   * constructor, where inHearingTest comes before enabled.
   */
  public MimiConfigurationRead(boolean configured, boolean enabled, boolean inHearingTest, int level) {
    super(DataExchangeType.MIMI_CONFIGURATION);
    this.configured = configured;
    this.enabled = enabled;
    this.inHearingTest = inHearingTest;
    this.level = level;
  }

  @Override public String toString() {
    return "MimiConfigurationRead(configured=" + this.configured + ", enabled=" + this.enabled + ", inHearingTest=" + this.inHearingTest + ", level=" + this.level + ")";
  }

  @Override public int hashCode() {
    // Treats the three booleans as 0 or 1 digits in base 31, then adds the level; e.g. configured
    // only with level 2 gives 29791 + 2 = 29793.
    return (((((this.configured ? 1 : 0) * 31 + (this.enabled ? 1 : 0)) * 31 + (this.inHearingTest ? 1 : 0)) * 31) + Integer.valueOf(this.level).hashCode());
  }

  @Override public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof MimiConfigurationRead) {
        MimiConfigurationRead it = (MimiConfigurationRead) o;
        if (this.configured == it.configured && this.enabled == it.enabled && this.inHearingTest == it.inHearingTest && this.level == it.level) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
}
