/*
 * Converts FeatureFlags to and from a bit set in which each Feature owns a bitMask in the octet at
 * its octetIndex. Decoding reads flag octets chained by bit 7 and marks each feature it reaches as
 * enabled or disabled. Encoding writes the flag octets and then a presence section of equal
 * length, which marks every feature the message states at all.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.FeatureFlags;
import com.rentenia.message.FeatureFlags.Feature;
import com.rentenia.message.FeatureFlags.FeatureFlagsBuilder;
import com.rentenia.packet.PacketCodec;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class FlagSetCodec implements PacketCodec {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] packet) {
        return decodeFlags(dataExchangeType, packet);
    }

    @Override
    public byte[] encode(Typed data) {
        return encodeFlags((FeatureFlags) data);
    }

    /**
     * Reading stops after the first octet with bit 7 clear, or at the end of the array. Features
     * in octets never reached are neither enabled nor disabled, and an empty packet gives empty
     * flags.
     */
    public FeatureFlags decodeFlags(DataExchangeType dataExchangeType, byte[] packet) {
        FeatureFlagsBuilder builder = new FeatureFlagsBuilder();
        for (int i = 0, count = packet.length; i < count; ++i) {
            byte octet = packet[i];
            applyOctet(i, octet, builder);
            if (!hasContinuation(octet)) {
                break;
            }
        }
        return builder.build();
    }

    /**
     * Each octet reached settles every feature that lives in it: a feature whose bits are not all
     * set is disabled.
     */
    private void applyOctet(int octetIndex, byte octet, FeatureFlagsBuilder builder) {
        for (Feature feature : Feature.values()) {
            if (feature.octetIndex == octetIndex) {
                if (isFlagSet(octet, feature)) {
                    builder.enable(feature);
                } else {
                    builder.disable(feature);
                }
            }
        }
    }

    private boolean isFlagSet(byte octet, Feature flag) {
        // A multi-bit mask counts as set only when all of its bits are set.
        return (octet & flag.bitMask) == flag.bitMask;
    }

    public byte[] encodeFlags(FeatureFlags data) {
        // Even with no features, one clear flag octet and one clear presence octet are sent.
        if (data.enabledFeatures.length == 0 && data.disabledFeatures.length == 0) {
            return new byte[]{0, 0};
        }

        int maxOctetIndex = 0;

        for (Feature f : data.enabledFeatures) {
            if (f.octetIndex > maxOctetIndex)
                maxOctetIndex = f.octetIndex;
        }
        for (Feature f : data.disabledFeatures) {
            if (f.octetIndex > maxOctetIndex)
                maxOctetIndex = f.octetIndex;
        }

        // Both sections reach up to the highest octet index named. With an enabled feature at
        // octet 1, mask 0x02, and a disabled one at octet 0, mask 0x04, the result is 0x80 0x02
        // 0x04 0x02.
        int octets = maxOctetIndex + 1;

        byte[] flagsData = new byte[octets];

        // Every flag octet but the last carries the continuation bit, so the chain ends at the
        // last flag octet, and decodeFlags stops before the presence section unless a feature mask
        // uses bit 7.
        for (int i = 0; i < flagsData.length - 1; i++) {
            flagsData[i] |= 1 << 7;
        }

        byte[] presenceFlags = new byte[octets];

        for (Feature feature : data.enabledFeatures) {
            flagsData[feature.octetIndex] |= feature.bitMask;
            presenceFlags[feature.octetIndex] |= feature.bitMask;

        }
        // Disabled features appear only in the presence section; their flag bits stay clear.
        for (Feature feature : data.disabledFeatures) {
            presenceFlags[feature.octetIndex] |= feature.bitMask;
        }

        byte[] result = new byte[octets * 2];
        System.arraycopy(flagsData, 0, result, 0, flagsData.length);
        System.arraycopy(presenceFlags, 0, result, flagsData.length, presenceFlags.length);

        return result;
    }

    private boolean hasContinuation(byte octet) {
        return (octet & 1 << 7) == 1 << 7;
    }
}
