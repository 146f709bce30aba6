/*
 * Payload base that fixes its exchange type at construction in a public final field.
 */
package com.rentenia.protocol;

import com.rentenia.ble.DataExchangeType;

public abstract class AbstractPayload implements Payload2 {

    public final DataExchangeType type;

    protected AbstractPayload(DataExchangeType type) {
        this.type = type;
    }
}
