package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;

/**
 * UI event message with an event id and value.
 */
public class UiEvent extends AbstractPayload {

    public final int eventId;

    public final int eventValue;

    /**
     * Both values pass through without range checks. The type is always UI_EVENT.
     */
    public UiEvent(final int eventId, final int eventValue) {
        super(DataExchangeType.UI_EVENT);
        this.eventId = eventId;
        this.eventValue = eventValue;
    }
}
