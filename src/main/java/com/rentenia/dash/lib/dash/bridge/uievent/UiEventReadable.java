/*
 * Read side of the UI event stream, kept apart from the write side.
 */
package com.rentenia.dash.lib.dash.bridge.uievent;

import com.rentenia.message.UiEvent;

import rx.Observable;

public interface UiEventReadable {
    Observable<UiEvent> getUiEventObservable();
}
