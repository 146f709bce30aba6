/*
 * Holds one immutable mute flag for a set-mute payload and bases equality, hashing and text on it
 * alone.
 */
package com.amazon.alexa;

abstract class AbstractSetMutePayload extends SetMutePayload {
    private final boolean mute;

    AbstractSetMutePayload(boolean mute) {
        this.mute = mute;
    }

    @Override
    public boolean getMute() {
        return this.mute;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof SetMutePayload) {
            if (this.mute == ((SetMutePayload) object).getMute()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same codes as Boolean.hashCode, so true hashes to 1000003 ^ 1231 and false to
        // 1000003 ^ 1237, which keeps the two states distinct.
        return 1000003 ^ ((this.mute ? 1231 : 1237) ^ 0);
    }

    @Override
    public String toString() {
        return "SetMutePayload{mute=" + this.mute + "}";
    }
}
