/*
 * Holds an immutable volume and mute flag for a volume state component, with a nested builder that
 * gathers both before constructing the concrete class. The builder keeps boxed fields so it can
 * tell an unset property from false or zero, and build names every missing one. Equality accepts
 * any VolumeStateComponent whose two values match.
 */
package com.amazon.alexa;

abstract class AbstractVolumeStateComponent extends VolumeStateComponent {
    private final boolean muted;
    private final long volume;

    static final class VolumeStateComponentBuilderImpl extends VolumeStateComponentBuilder {
        /**
         * Null means not yet set; boxed types are needed because false and 0 are valid values.
         */
        private Boolean muted;
        private Long volume;

        VolumeStateComponentBuilderImpl() {
        }

        @Override
        public VolumeStateComponentBuilder setVolume(long volume) {
            this.volume = volume;
            return this;
        }

        @Override
        public VolumeStateComponentBuilder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        @Override
        public VolumeStateComponent build() {
            // Each unset property appends its name, so building with neither set throws "Missing
            // required properties: volume muted".
            String str = "";
            if (this.volume == null) {
                str = str + " volume";
            }
            if (this.muted == null) {
                str = str + " muted";
            }
            if (str.isEmpty()) {
                return new VolumeStateComponentImpl(this.volume, this.muted);
            }
            throw new IllegalStateException("Missing required properties:" + str);
        }
    }

    AbstractVolumeStateComponent(long volume, boolean muted) {
        this.volume = volume;
        this.muted = muted;
    }

    @Override
    public long getVolume() {
        return this.volume;
    }

    @Override
    public boolean getMuted() {
        return this.muted;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof VolumeStateComponent) {
            VolumeStateComponent that = (VolumeStateComponent) object;
            if (this.volume == that.getVolume() && this.muted == that.getMuted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes volume as the single-value payloads do, multiplies by 1000003, then XORs in the
        // Boolean-style code for muted, so both values affect the result.
        return ((int) (1000003 ^ ((this.volume >>> 32) ^ this.volume)) * 1000003) ^ (this.muted ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "VolumeStatePayload{volume=" + this.volume + ", muted=" + this.muted + "}";
    }
}
