/*
 * Holds one immutable volume for a set-volume payload; any SetVolumePayload with the same volume
 * compares equal and hashes alike.
 */
package com.amazon.alexa;

abstract class AbstractSetVolumePayload extends SetVolumePayload {
    private final long volume;

    AbstractSetVolumePayload(long volume) {
        this.volume = volume;
    }

    @Override
    public long getVolume() {
        return this.volume;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof SetVolumePayload) {
            if (this.volume == ((SetVolumePayload) object).getVolume()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The unsigned shift mixes the upper half into the lower before truncation, so volume -1
        // (all bits set) and volume 0 both hash to 1000003.
        return (int) (1000003 ^ ((this.volume >>> 32) ^ this.volume));
    }

    @Override
    public String toString() {
        return "SetVolumePayload{volume=" + this.volume + "}";
    }
}
