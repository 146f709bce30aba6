/*
 * Holds a non-null wakeword for a recognizer state payload and bases equality, hashing and text on
 * it, so any RecognizerStatePayload with an equal wakeword counts as equal.
 */
package com.amazon.alexa;

abstract class AbstractRecognizerStatePayload extends RecognizerStatePayload {
    private final Wakeword wakeword;

    AbstractRecognizerStatePayload(Wakeword wakeword) {
        // Rejecting null at construction lets equals and hashCode call methods on the wakeword
        // without further checks.
        if (wakeword == null) {
            throw new NullPointerException("Null wakeword");
        }
        this.wakeword = wakeword;
    }

    @Override
    public Wakeword getWakeword() {
        return this.wakeword;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof RecognizerStatePayload) {
            if (this.wakeword.equals(((RecognizerStatePayload) object).getWakeword())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 1000003 ^ (this.wakeword.hashCode() ^ 0);
    }

    @Override
    public String toString() {
        return "RecognizerStatePayload{wakeword=" + this.wakeword + "}";
    }
}
