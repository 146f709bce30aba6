/*
 * Abstract base that stores the exchange type in its own field and returns it from getType.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public abstract class TypedPayloadBase extends AbstractPayload implements Typed {

    /**
     * Hides the inherited field of the same name; both receive the constructor argument.
     */
    public final DataExchangeType type;

    public TypedPayloadBase(DataExchangeType type) {
        super(type);
        this.type = type;
    }

    @Override
    public DataExchangeType getType() {
        return type;
    }
}
