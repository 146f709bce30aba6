/*
 * Abstract playback error base holding a required error type and a required message. Instances are
 * compared and hashed on both fields.
 */
package com.amazon.alexa.audioplayer.payload;

abstract class AutoValue_Error extends PlaybackFailedEvent.Error {

    private final PlaybackFailedEvent.ErrorType type;

    private final String message;

    AutoValue_Error(
        PlaybackFailedEvent.ErrorType type,
        String message) {
        // The fields are checked in declaration order, so when both are null the exception names
        // type.
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        if (message == null) {
            throw new NullPointerException("Null message");
        }
        this.message = message;
    }

    @Override
    public PlaybackFailedEvent.ErrorType getType() {
        return type;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PlaybackFailedEvent.Error) {
            PlaybackFailedEvent.Error that = (PlaybackFailedEvent.Error)o;
            // Any PlaybackFailedEvent.Error with the same type and message is equal, whatever its
            // concrete class.
            return this.type.equals(that.getType())
                && this.message.equals(that.getMessage());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying the running value by 1000003 and then XORing that
        // field's hash, so type and message land on different bits. The fields used here are the
        // same ones equals compares.
        int h = 1;
        h *= 1000003;
        h ^= this.type.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Error{"
            + "type=" + type + ", "
            + "message=" + message
            + "}";
    }
}
