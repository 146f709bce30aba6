/*
 * Payload with two separate descriptions of macro settings: lists of flags marked enabled or
 * disabled, and one bit field built from each flag's id. The builder fills both, refuses to put
 * one flag into both lists, and copies the lists into arrays at build time. hasFlag reads only the
 * bit field, never the lists, while equality and hashing take the bit field and both lists into
 * account.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MacroFlags extends AbstractPayload implements Typed {

  public final MacroFlag[] enabledFlags;

  public final MacroFlag[] disabledFlags;

  public final int flags;

  private MacroFlags(MacroFlagsBuilder builder) {
    super(DataExchangeType.MACRO_ESSENCE_FLAG);
    enabledFlags = new MacroFlag[builder.enabledFlags.size()];
    builder.enabledFlags.toArray(enabledFlags);

    disabledFlags = new MacroFlag[builder.disabledFlags.size()];
    builder.disabledFlags.toArray(disabledFlags);

    flags = builder.flags;
  }

  public static class MacroFlagsBuilder {

    private int flags;

    private final List<MacroFlag> enabledFlags = new ArrayList<MacroFlag>();

    private final List<MacroFlag> disabledFlags = new ArrayList<MacroFlag>();

    public MacroFlagsBuilder() {

    }

    public MacroFlagsBuilder enable(MacroFlag macroFlag) {

      // A flag already in the disabled list cannot be enabled; the call throws and leaves both
      // lists unchanged. Repeats within the enabled list are not checked, so enabling a flag twice
      // stores it twice.
      if (disabledFlags.contains(macroFlag)) {
        throw new IllegalArgumentException("Already added as enabled: " + macroFlag.name());
      }

      enabledFlags.add(macroFlag);
      return this;
    }

    public MacroFlagsBuilder enableAll(List<MacroFlag> macroFlags) {

      // Each flag goes through enable, so a clash part-way through throws after earlier flags have
      // already been added.
      for (MacroFlag flag : macroFlags) {
        this.enable(flag);
      }

      return this;
    }

    public MacroFlagsBuilder disable(MacroFlag macroFlag) {

      if (enabledFlags.contains(macroFlag)) {
        throw new IllegalArgumentException("Already added as disabled: " + macroFlag.name());
      }

      disabledFlags.add(macroFlag);
      return this;
    }

    public MacroFlagsBuilder disableAll(List<MacroFlag> macroFlags) {

      // Each flag goes through disable, so a clash part-way through throws after earlier flags
      // have already been added.
      for (MacroFlag flag : macroFlags) {
        this.disable(flag);
      }

      return this;
    }

    public MacroFlagsBuilder setFlag(MacroFlag flag, boolean value) {

      if (value) {
        // Sets the bits only when they are not all set already; e.g. flags 0 with
        // HEAD_SHAKE_DECLINE_CALL (2) becomes 2.
        if ((flags & flag.id) != flag.id) {
          flags = flags | flag.id;
        }
      } else {

        // The all-bits-set check ensures the xor clears bits rather than setting them; e.g. flags
        // 3 with HEAD_NOD_ACCEPT_CALL (1) becomes 2.
        if ((flags & flag.id) == flag.id) {
          flags = flags ^ flag.id;
        }
      }

      return this;
    }

    public MacroFlagsBuilder setFlags(List<MacroFlag> flags, boolean value) {
      for (MacroFlag flag : flags) {
        this.setFlag(flag, value);
      }

      return this;
    }

    public MacroFlags build() {
      return new MacroFlags(this);
    }
  }

  public boolean hasFlag(MacroFlag flag) {
    // True only when every bit of the flag's id is set in the bit field, whatever the enabled and
    // disabled lists hold.
    return (flags & flag.id) == flag.id;
  }

  public enum MacroFlag {

    /**
     * Each id is a single bit, and bit 3 is unused; e.g. INSERT_START_3D_MENU is 2048.
     */
    HEAD_NOD_ACCEPT_CALL(1),
    HEAD_SHAKE_DECLINE_CALL(1 << 1),
    @Deprecated LED_FEEDBACK(1 << 2),
    @Deprecated PLAYLIST_HEAD_NOD_SHUFFLE(1 << 4),
    HEAD_SHAKE_YES_NO(1 << 5),
    PAUSE_MUSIC_AT_ON(1 << 6),
    PLAY_MUSIC_AT_OFF(1 << 7),
    HEAD_SHAKE_NEXT_SONG(1 << 8),
    INSERT_TELL_TIME(1 << 9),
    EVERY_HOUR_TELL_TIME(1 << 10),
    INSERT_START_3D_MENU(1 << 11);

    public final int id;

    MacroFlag(int id) {
      this.id = id;
    }
  }

  @Override public DataExchangeType getType() {
    return this.type;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MacroFlags that = (MacroFlags) o;

    if (flags != that.flags) return false;
    if (!Arrays.equals(enabledFlags, that.enabledFlags)) return false;
    return Arrays.equals(disabledFlags, that.disabledFlags);
  }

  @Override
  public int hashCode() {
    int result = Arrays.hashCode(enabledFlags);
    result = 31 * result + Arrays.hashCode(disabledFlags);
    result = 31 * result + flags;
    return result;
  }
}
