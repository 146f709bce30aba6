/*
 * Abstract ClearQueuePayload base holding one required clear behavior. Equality and hashing depend
 * only on that behavior.
 */
package com.amazon.alexa.audioplayer.payload;

abstract class AutoValue_ClearQueuePayload extends ClearQueuePayload {

    private final com.amazon.alexa.audioplayer.payload.ClearQueuePayload.ClearBehavior clearBehavior;

    AutoValue_ClearQueuePayload(ClearQueuePayload.ClearBehavior clearBehavior) {
        // A null behavior fails at construction, so every instance carries one and equals and
        // hashCode never see null.
        if (clearBehavior == null) {
            throw new NullPointerException("Null clearBehavior");
        }
        this.clearBehavior = clearBehavior;
    }

    @Override
    public ClearQueuePayload.ClearBehavior getClearBehavior() {
        return clearBehavior;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ClearQueuePayload) {
            ClearQueuePayload that = (ClearQueuePayload)o;
            // Equality accepts any ClearQueuePayload implementation and compares its getter result
            // with this behavior.
            return this.clearBehavior.equals(that.getClearBehavior());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.clearBehavior.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ClearQueuePayload{"
            + "clearBehavior=" + clearBehavior
            + "}";
    }

}
