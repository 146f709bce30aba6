/*
 * Payload base tied to one characteristic type, fixed at construction in a public final field.
 */
package com.rentenia.protocol;

import com.rentenia.ble.CharacteristicType;

public abstract class CharacteristicPayload implements Payload2 {

    public final CharacteristicType characteristic;

    protected CharacteristicPayload(CharacteristicType characteristic) {
        this.characteristic = characteristic;
    }
}
