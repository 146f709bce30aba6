/*
 * Callbacks QueryState invokes for one query tag: on send, for each returned entry, and on finish.
 */
package com.rentenia.dash.lib.dash.bridge.logqueries;

import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.ble.LogEntry;

public interface QueryTargetState extends Resettable {
    void queryPushed();

    void queryFinished();

    void handleResultValue(LogEntry logResult);
}
