/*
 * Unchecked exception carrying only a message, with no constructor for a cause.
 */
package com.rentenia.packet;

public class PacketStateException extends RuntimeException {

    public PacketStateException(String message) {
        super(message);
    }
}
