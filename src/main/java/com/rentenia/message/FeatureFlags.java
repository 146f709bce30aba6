/*
 * Payload listing which features are switched on and which are switched off, assembled through a
 * builder that keeps the two sets disjoint. At build time the builder's enum sets are copied into
 * fresh arrays, so later builder calls leave a built instance unchanged. Each feature carries an
 * octet index and a bit mask, and all shown features sit in octet 0.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class FeatureFlags extends AbstractPayload implements Typed {

  public final Feature[] enabledFeatures;

  public final Feature[] disabledFeatures;

  protected FeatureFlags(FeatureFlagsBuilder builder) {
    super(DataExchangeType.FEATURE_FLAGS);

    // EnumSet iterates in declaration order, so both arrays come out ordered by enum position
    // whatever order enable or disable were called in.
    enabledFeatures = builder.enabledFeatures
        .toArray(new Feature[builder.enabledFeatures.size()]);
    disabledFeatures = builder.disabledFeatures
        .toArray(new Feature[builder.disabledFeatures.size()]);
  }

  public static class FeatureFlagsBuilder {

    private Set<Feature> enabledFeatures;
    private Set<Feature> disabledFeatures;

    public FeatureFlagsBuilder() {
      enabledFeatures = EnumSet.noneOf(Feature.class);
      disabledFeatures = EnumSet.noneOf(Feature.class);
    }

    /**
     * Adding here and removing from the other set means the last call for a feature wins; e.g.
     * disable(MY_TAP) then enable(MY_TAP) leaves MY_TAP only in the enabled set.
     */
    public FeatureFlagsBuilder enable(Feature feature) {

      enabledFeatures.add(feature);

      if (disabledFeatures.contains(feature)) {
        disabledFeatures.remove(feature);
      }

      return this;
    }

    public FeatureFlagsBuilder disable(Feature feature) {
      disabledFeatures.add(feature);

      if (enabledFeatures.contains(feature)) {
        enabledFeatures.remove(feature);
      }

      return this;
    }

    public FeatureFlags build() {
      return new FeatureFlags(this);
    }
  }

  @Override
  public DataExchangeType getType() {
    return DataExchangeType.FEATURE_FLAGS;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    FeatureFlags that = (FeatureFlags) o;

    // Arrays.equals compares in order, but because the builder's enum sets fix that order, this
    // behaves like comparing the sets.
    return Arrays.equals(enabledFeatures, that.enabledFeatures) &&
        Arrays.equals(disabledFeatures, that.disabledFeatures);
  }

  @Override
  public int hashCode() {
    int result = Arrays.hashCode(enabledFeatures);
    result = 31 * result + Arrays.hashCode(disabledFeatures);
    return result;
  }


  public enum Feature {

    /**
     * Bits 1 and 4 of octet 0 are skipped; the masks are 1, 4, 8, 32 and 64.
     */
    LED_FEEDBACK(0, 1 << 0),
    MY_TAP(0, 1 << 2),
    AUDIO_SWITCHING(0, 1 << 3),
    CONTEXT_ENGINE(0, 1 << 5),
    MENU_3D(0, 1 << 6);

    public final int octetIndex;

    public final int bitMask;

    Feature(int octetIndex, int bitMask) {
      this.octetIndex = octetIndex;
      this.bitMask = bitMask;
    }
  }
}
