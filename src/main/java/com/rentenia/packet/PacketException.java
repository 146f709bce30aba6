/*
 * Unchecked exception that Packet.parse throws for too-short input or a segment index outside its
 * count.
 */
package com.rentenia.packet;

public class PacketException extends RuntimeException {

    public PacketException(String message) {
        super(message);
    }

    public PacketException(String message, Throwable cause) {
        super(message, cause);
    }
}
