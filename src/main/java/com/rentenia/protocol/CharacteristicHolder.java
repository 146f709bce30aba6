/*
 * Message type that reports which characteristic it belongs to.
 */
package com.rentenia.protocol;

import com.rentenia.ble.CharacteristicType;

public interface CharacteristicHolder extends Message2{

    CharacteristicType getCharacteristic();
}
