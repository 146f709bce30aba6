/*
 * Deferred task that HeadsetScoController's readyDelayedAction runs to publish READY.
 */
package com.rentenia.dash.lib.bluetooth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

final class ReadyOnTurningOn extends Lambda<Unit> implements Function0<Unit> {
    public static final ReadyOnTurningOn INSTANCE = new ReadyOnTurningOn();

    /**
     * Emits READY only if the state is still TURNING_ON when the task runs, so a change made in
     * between, such as a call becoming active, is not overwritten.
     */
    public final void markReadyIfTurningOn() {
        if (HeadsetScoController.getRecordingStateSubject(HeadsetScoController.INSTANCE)
                .getValue() == HeadsetScoController.RecordingState.TURNING_ON) {
            Timber.d("on new headSetRecordingState: " +
                    HeadsetScoController.RecordingState.READY);
            HeadsetScoController.getRecordingStateSubject(HeadsetScoController.INSTANCE)
                    .onNext(HeadsetScoController.RecordingState.READY);
        }
    }

    @Override
    public Unit invoke() {
        markReadyIfTurningOn();
        return Unit.INSTANCE;
    }

    ReadyOnTurningOn() {
        super(0);
    }
}
