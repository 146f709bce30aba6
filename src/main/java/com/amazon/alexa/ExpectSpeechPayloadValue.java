/*
 * Immutable holder for the timeout that gives ExpectSpeechPayload its getter, string form,
 * equality and hash.
 */
package com.amazon.alexa;

abstract class ExpectSpeechPayloadValue extends ExpectSpeechPayload {
    private final long timeoutInMilliseconds;

    ExpectSpeechPayloadValue(long timeoutInMilliseconds) {
        this.timeoutInMilliseconds = timeoutInMilliseconds;
    }

    @Override // com.amazon.alexa.ExpectSpeechPayload
    public long getTimeoutInMilliseconds() {
        return this.timeoutInMilliseconds;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExpectSpeechPayload{");
        sb.append("timeoutInMilliseconds=");
        sb.append(this.timeoutInMilliseconds);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ExpectSpeechPayload) {
            // Compares against any ExpectSpeechPayload through its getter, not only instances of
            // this class, so equality rests on the timeout alone.
            return this.timeoutInMilliseconds == ((ExpectSpeechPayload) obj).getTimeoutInMilliseconds();
        }
        return false;
    }

    @Override
    public int hashCode() {
        long value = this.timeoutInMilliseconds;
        // Folds the 64-bit timeout into 32 bits; for 5000 the high bits are zero, so the hash is
        // 1000003 ^ 5000 = 1003979.
        return 1000003 ^ ((int) ((value >>> 32) ^ value));
    }
}
