/*
 * Write side of the UI event stream, taking one event per call.
 */
package com.rentenia.dash.lib.dash.bridge.uievent;

import com.rentenia.message.UiEvent;

public interface UiEventWritable {
    void set(UiEvent uiEvent);
}
