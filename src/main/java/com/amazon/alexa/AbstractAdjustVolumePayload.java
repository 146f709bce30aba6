/*
 * Holds one immutable volume for an adjust-volume payload and bases equality, hashing and text on
 * that value alone, so two payloads with the same volume compare equal whatever their concrete
 * subclass.
 */
package com.amazon.alexa;

abstract class AbstractAdjustVolumePayload extends AdjustVolumePayload {
    private final long volume;

    AbstractAdjustVolumePayload(long volume) {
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
        if (object instanceof AdjustVolumePayload) {
            if (this.volume == ((AdjustVolumePayload) object).getVolume()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the long into the low ones before the int cast; volume 5 gives
        // 1000003 ^ 5 = 1000006.
        return (int) (1000003 ^ ((this.volume >>> 32) ^ this.volume));
    }

    @Override
    public String toString() {
        return "AdjustVolumePayload{volume=" + this.volume + "}";
    }
}
