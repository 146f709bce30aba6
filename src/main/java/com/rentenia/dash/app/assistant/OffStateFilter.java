/*
 * Predicate that passes only RecordingState.OFF; applyAlexaError uses it to hold an error back
 * until headset recording has stopped.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.lib.bluetooth.HeadsetScoController.RecordingState;

import rx.functions.Func1;

final class OffStateFilter implements Func1<RecordingState, Boolean>
{
    public static final OffStateFilter INSTANCE = new OffStateFilter();

    @Override
    public Boolean call(RecordingState state)
    {
        return isOff(state);
    }

    public final boolean isOff(RecordingState state)
    {
        return state == RecordingState.OFF;
    }
}
