/*
 * Converts MacroFlags to and from bytes. Decoding reads a 16-bit value from the start of the
 * payload. It then sorts every MacroFlag constant into an enabled or a disabled list by testing
 * its id bits, and hands both lists to the builder. Encoding collapses the enabled and disabled
 * arrays into bitmasks and writes four bytes: first the combined mask, then the flags field.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.ByteUtils;
import com.rentenia.message.MacroFlags;
import com.rentenia.packet.PacketCodec;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

import java.util.ArrayList;
import java.util.List;

public class CapabilityFlagsCodec implements PacketCodec {

    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeCapabilities(dataExchangeType, payload);
    }

    @Override
    public byte[] encode(Typed typed) {
        return encodeCapabilities((MacroFlags) typed);
    }

    public MacroFlags decodeCapabilities(DataExchangeType dataExchangeType, byte[] payload) {
        List<MacroFlags.MacroFlag> enabledFlags = new ArrayList<>();
        List<MacroFlags.MacroFlag> disabledFlags = new ArrayList<>();
        // readUint16 at offset 0 needs at least two bytes in the payload.
        int rawFlags = ByteUtils.readUint16(payload, 0);

        for (MacroFlags.MacroFlag flag : MacroFlags.MacroFlag.values()) {
            partitionFlag(enabledFlags, disabledFlags, flag, rawFlags);
        }

        return new MacroFlags.MacroFlagsBuilder().enableAll(enabledFlags).disableAll(disabledFlags)
                .setFlags(enabledFlags, true).setFlags(disabledFlags, true).build();
    }

    public byte[] encodeCapabilities(MacroFlags capabilities) {
        // The disabled mask is removed after the enabled mask is built, so a flag listed in both
        // ends up cleared. For example, enabled ids 0x01 and 0x04 with disabled id 0x04 give 0x01.
        int value = toBitmask(capabilities.enabledFlags) & (~toBitmask(capabilities.disabledFlags));

        // The mask and the flags are each cut to 16 bits and written low byte first; any bits
        // above 15 are dropped.
        return new byte[]{
                (byte) (value & 0xFF),
                (byte) (value >>> 8),
                (byte) (capabilities.flags & 0xFF),
                (byte) (capabilities.flags >>> 8)
        };
    }

    /**
     * ORs together the id of each flag. A null array yields 0, so an absent list contributes
     * nothing to the mask.
     */
    private static int toBitmask(MacroFlags.MacroFlag[] enabledFlags) {
        if (enabledFlags == null) {
            return 0;
        }

        int value = 0;

        for (MacroFlags.MacroFlag enabledFlag : enabledFlags) {
            value |= enabledFlag.id;
        }

        return value;
    }

    private static void partitionFlag(List<MacroFlags.MacroFlag> enabledFlags, List<MacroFlags.MacroFlag>
            disabledFlags, MacroFlags.MacroFlag flag, int rawFlags) {
        // A flag counts as enabled only when all of its id bits are set in rawFlags. For example,
        // an id of 0x06 with rawFlags 0x02 goes to the disabled list.
        if ((rawFlags & flag.id) == flag.id) {
            enabledFlags.add(flag);
        } else {
            disabledFlags.add(flag);
        }
    }
}
