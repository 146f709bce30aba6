package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.util.Resettable;

/**
 * A registry that decides whether a subscribe (S) or unsubscribe (U) command is written.
 */
public interface CommandComponent<S, U> extends Resettable {

  DeviceCommand subscribe(S subscribeCommand);

  DeviceCommand unsubscribe(U unsubscribeCommand);
}
