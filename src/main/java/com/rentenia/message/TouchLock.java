/*
 * Carries whether touch input is locked. Its type is fixed to TOUCH_LOCK, both in the superclass
 * and through getType.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class TouchLock extends AbstractPayload implements Typed {
    public final boolean locked;

    public TouchLock(final boolean locked) {
        super(DataExchangeType.TOUCH_LOCK);
        this.locked = locked;
    }

    @Override
    public DataExchangeType getType() {
        return DataExchangeType.TOUCH_LOCK;
    }
}
