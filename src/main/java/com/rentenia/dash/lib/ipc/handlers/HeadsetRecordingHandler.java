/*
 * Single shared handler that links the client to headset voice recording state. Incoming HfpMode
 * messages start or stop SCO through HeadsetScoController. registerListener subscribes to the
 * controller's recording-state stream, maps each state to an active flag, and lets
 * RecordingActiveConsumer send that flag as an HfpMode bundle. The listener and the subscription
 * are static, so the process holds one stored listener at a time. reset cancels the stream and
 * clears the listener.
 */
package com.rentenia.dash.lib.ipc.handlers;

import android.os.Bundle;

import com.rentenia.dash.lib.bluetooth.HeadsetScoController;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.sdk.ipc.MessageService;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.HfpMode;

import rx.Observable;
import rx.Subscription;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class HeadsetRecordingHandler extends MessageService.MessageServiceStub {
    public static final HeadsetRecordingHandler INSTANCE = new HeadsetRecordingHandler();
    private static Subscription recordingSubscription;
    private static MessageTypeChangeListener listener;

    private HeadsetRecordingHandler() {}

    /**
     * Static accessor that RecordingActiveConsumer uses to read the current listener; the handler
     * argument is not used.
     */
    public static final MessageTypeChangeListener getListener(HeadsetRecordingHandler handler) {
        return listener;
    }

    /**
     * Lets the function adapter reach the private mapping method.
     */
    public static final boolean isActive(HeadsetRecordingHandler handler, HeadsetScoController.RecordingState state) {
        return handler.mapHeadsetRecordingStateToIsActive(state);
    }

    @Override
    public boolean sendMessage(final Bundle data) {
        Intrinsics.checkParameterIsNotNull((Object)data, "data");
        // An active HfpMode starts SCO and any other value stops it; the request is always
        // reported as handled.
        boolean active = new HfpMode(data).isActive();
        if (active) {
            HeadsetScoController.INSTANCE.startSco();
        } else {
            HeadsetScoController.INSTANCE.stopSco();
        }
        return true;
    }

    @Override
    public void reset() {
        RxUtils.unsubscribeAll(recordingSubscription);
        listener = (MessageTypeChangeListener)null;
    }

    @Override
    public void registerListener(final MessageTypeChangeListener listener) {
        Intrinsics.checkParameterIsNotNull((Object)listener, "listener");
        HeadsetRecordingHandler.listener = listener;

        // Wraps mapHeadsetRecordingStateToIsActive as a function object bound to this handler.
        // getName, getSignature and getOwner only describe that target for reflection.
        class HeadsetRecordingStateAdapter extends FunctionReference implements Function1 {
            @Override
            public Object invoke(Object o1) {
                return invokeRecordingState((HeadsetScoController.RecordingState)o1);
            }

            public final boolean invokeRecordingState(HeadsetScoController.RecordingState state) {
                Intrinsics.checkParameterIsNotNull(state, "p1");
                return HeadsetRecordingHandler.isActive((HeadsetRecordingHandler)receiver, state);
            }

            HeadsetRecordingStateAdapter(HeadsetRecordingHandler handler) {
                super(1, handler);
            }

            @Override
            public final String getName() {
                return "mapHeadsetRecordingStateToIsActive";
            }

            @Override
            public final String getSignature() {
                return "mapHeadsetRecordingStateToIsActive(Lcom/rentenia/dash/lib/bluetooth/HeadsetScoController$RecordingState;)Z";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(HeadsetRecordingHandler.class);
            }
        }

        Function1 function1 = (Function1)(new HeadsetRecordingStateAdapter(this));

        Observable<HeadsetScoController.RecordingState> rxObservable = HeadsetScoController.INSTANCE.observeRecordingState();
        // Any subscription from an earlier registration is cancelled first, so registering again
        // does not leave two streams sending to the listener.
        RxUtils.unsubscribeAll(recordingSubscription);
        // Each state goes through InvokeAdapter, built from the function above. The Boolean it
        // produces goes to RecordingActiveConsumer, which reads the listener set above.
        recordingSubscription = rxObservable.map(new InvokeAdapter(function1)).subscribe(RecordingActiveConsumer.INSTANCE);
    }

    @Override
    public Bundle getData() {
        // Answers a one-off query from the controller's current recording state, with no listener
        // or subscription needed.
        return new HfpMode(mapHeadsetRecordingStateToIsActive(HeadsetScoController.INSTANCE.getRecordingState())).toBundle();
    }

    /**
     * Only READY counts as active; OFF, NOT_AVAILABLE and TURNING_ON give false. Any other state
     * throws NoWhenBranchMatchedException.
     */
    private final boolean mapHeadsetRecordingStateToIsActive(HeadsetScoController.RecordingState $receiver) {
        boolean ret = false;
        switch ($receiver) {
            case OFF:
            case NOT_AVAILABLE:
            case TURNING_ON:
                ret = false;
                break;
            case READY:
                ret = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return ret;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isBusy() {
        return true;
    }

}
