/*
 * Derives a headset recording state from the Bluetooth SCO audio state and whether a call is
 * active, and publishes it to observers. start combines the two source streams and passes each
 * latest pair to applyStates. applyStates maps the pair to OFF, NOT_AVAILABLE, TURNING_ON or READY
 * and pushes changes through setRecordingState. A move from TURNING_ON to READY is deferred
 * through a shared DelayedAction that re-checks the state before emitting. start must run first,
 * because it creates the subject and stores the receiver and listener that the other methods
 * dereference.
 */
package com.rentenia.dash.lib.bluetooth;

import android.media.AudioManager;

import com.rentenia.dash.lib.util.DelayedAction;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public final class HeadsetScoController {
    // mask 14: default fail action, success check and scheduler
    private static final DelayedAction readyDelayedAction =
            new DelayedAction(ReadyOnTurningOn.INSTANCE, null, null, null, 14, null);

    private static CallStateListener callStateListener;
    private static ScoAudioReceiver bluetoothScoManager;
    private static Subscription allStatesSubscription;
    public static final HeadsetScoController INSTANCE = new HeadsetScoController();

    private HeadsetScoController() {
    }

    /**
     * Null until start runs. Each start replaces it with a new subject seeded with OFF, so
     * observers attached earlier stay on the old subject and must observe again.
     */
    private static BehaviorSubject<RecordingState> recordingStateSubject;

    public static BehaviorSubject<RecordingState> getRecordingStateSubject(HeadsetScoController controller) {
        return recordingStateSubject;
    }

    public Observable<RecordingState> observeRecordingState() {
        return recordingStateSubject.asObservable();
    }

    public RecordingState getRecordingState() {
        return recordingStateSubject.getValue();
    }

    public void start(ScoAudioReceiver scoAudioReceiver, CallStateListener callListener) {
        if (allStatesSubscription != null) {
            allStatesSubscription.unsubscribe();
        }
        bluetoothScoManager = scoAudioReceiver;
        callStateListener = callListener;

        recordingStateSubject = BehaviorSubject.create(RecordingState.OFF);

        // combineLatest emits only after both the SCO state and the call flag have produced a
        // value, and then again on every change of either.
        Observable<Pair<Integer, Boolean>> allStatesObservable = Observable.combineLatest(bluetoothScoManager.observeScoState(), callStateListener.observeCallActive(), StatePairFactory.INSTANCE);

        final class ApplyStatesReference extends FunctionReference implements Function1 {
            ApplyStatesReference(HeadsetScoController controller) {
                super(1, controller);
            }

            @Override
            public Unit invoke(Object state) {
                ((HeadsetScoController) receiver).applyStates((Pair<Integer, Boolean>) state);
                return Unit.INSTANCE;
            }

            @Override
            public final String getName() {
                return "applyStates";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(HeadsetScoController.class);
            }

            @Override
            public final String getSignature() {
                return "applyStates(Lkotlin/Pair;)V";
            }
        }
        allStatesSubscription = allStatesObservable.subscribe(new ActionAdapter(new ApplyStatesReference(this)));
    }

    /**
     * Requests an SCO connection only from OFF, so nothing happens during NOT_AVAILABLE,
     * TURNING_ON or READY.
     */
    public void startSco() {
        if (recordingStateSubject.getValue() == RecordingState.OFF) {
            bluetoothScoManager.connectSco(true);
        }
    }

    public void stopSco() {
        readyDelayedAction.cancel();
        if (bluetoothScoManager.getScoState() != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            bluetoothScoManager.disconnectSco(true);
        }
    }

    /**
     * An active call overrides the SCO state: recording becomes NOT_AVAILABLE and a link that is
     * not disconnected is dropped. Otherwise CONNECTED maps to READY, CONNECTING to TURNING_ON,
     * and any other SCO state to OFF.
     */
    private void applyStates(Pair<Integer, Boolean> state) {
        int scoState = state.getFirst();
        boolean callActive = state.getSecond();

        if (callActive) {
            setRecordingState(RecordingState.NOT_AVAILABLE);
            if (bluetoothScoManager.getScoState() != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                bluetoothScoManager.disconnectSco(false);
            }
        } else {
            switch (scoState) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    setRecordingState(RecordingState.READY);
                    break;
                case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    setRecordingState(RecordingState.TURNING_ON);
                    break;
                default:
                    setRecordingState(RecordingState.OFF);
                    break;
            }
        }
    }

    private void setRecordingState(RecordingState newState) {
        readyDelayedAction.cancel();
        // Example: TURNING_ON followed by CONNECTED schedules READY with zero delay on the
        // computation scheduler. If a call starts first, the NOT_AVAILABLE update cancels that run
        // above, and ReadyOnTurningOn also re-checks the state.
        if (recordingStateSubject.getValue() == RecordingState.TURNING_ON && newState == RecordingState.READY) {
            // READY after TURNING_ON is published through the delayed action
            readyDelayedAction.schedule(0L);
        } else if (recordingStateSubject.getValue() != newState) {
            Timber.d("on new headSetRecordingState: " + newState);
            recordingStateSubject.onNext(newState);
        }
    }

    public enum RecordingState {
        OFF,
        NOT_AVAILABLE,
        TURNING_ON,
        READY
    }
}
