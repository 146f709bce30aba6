/*
 * Volume and mute are held in one VolumeStateComponent that the constructor builds, and both
 * getters and toString read them from it. The nested builder gathers the two values in a component
 * builder. On build it builds that component first and then copies its values into a new
 * VolumeStatePayloadImpl.
 */
package com.amazon.alexa;

/**
 * Holds volume and mute for VolumeStatePayloadImpl in a VolumeStateComponent, which carries the
 * same pair; its builder checks the two required values through that component's builder.
 */
abstract class AbstractVolumeStatePayload extends VolumeStatePayload {
    private final VolumeStateComponent state;

    AbstractVolumeStatePayload(long volume, boolean muted) {
        this.state = new VolumeStateComponentImpl(volume, muted);
    }

    @Override
    public long getVolume() {
        return this.state.getVolume();
    }

    @Override
    public boolean getMuted() {
        return this.state.getMuted();
    }

    @Override
    public String toString() {
        return "VolumeStatePayload{volume=" + getVolume() + ", muted=" + getMuted() + "}";
    }

    static final class VolumeStatePayloadBuilderImpl extends VolumeStatePayloadBuilder {
        /**
         * The same component builder is kept for this builder's whole life, so a second build
         * reuses whatever values were last set.
         */
        private final VolumeStateComponent.VolumeStateComponentBuilder values = VolumeStateComponent.builder();

        @Override
        public VolumeStatePayloadBuilder setMuted(boolean muted) {
            this.values.setMuted(muted);
            return this;
        }

        @Override
        public VolumeStatePayloadBuilder setVolume(long volume) {
            this.values.setVolume(volume);
            return this;
        }

        @Override
        public VolumeStatePayload build() {
            // Building the component before the payload means a missing value fails here, and no
            // payload is created in that case.
            VolumeStateComponent state = this.values.build();
            return new VolumeStatePayloadImpl(state.getVolume(), state.getMuted());
        }
    }
}
