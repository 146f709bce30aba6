/*
 * Contract for turning one characteristic event into a frame of the decoder's own frame type.
 */
package com.rentenia.packet;

import com.rentenia.ble.GattEvent;
import com.rentenia.protocol.CharacteristicFrame;

public interface CharacteristicDecoder<T extends CharacteristicFrame> {
    T decode(GattEvent.CharacteristicEvent event);
}
