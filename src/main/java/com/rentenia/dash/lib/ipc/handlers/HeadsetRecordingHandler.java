package com.rentenia.dash.lib.ipc.handlers;

import android.os.Bundle;

import com.rentenia.dash.lib.system.HeadSetRecordingManager;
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

/**
 * Singleton: the listener and subscription are static, so every client of this handler shares one
 * of each.
 */
public final class HeadsetRecordingHandler extends MessageService.Stub {
    public static final HeadsetRecordingHandler INSTANCE = new HeadsetRecordingHandler();
    private static Subscription recordingSubscription;
    private static MessageTypeChangeListener listener;

    private HeadsetRecordingHandler() {}

    public static final MessageTypeChangeListener getListener(HeadsetRecordingHandler handler) {
        return listener;
    }

    /**
     * Lets the nested adapter reach the private mapping method.
     */
    public static final boolean isActive(HeadsetRecordingHandler handler, HeadSetRecordingManager.HeadSetRecordingState state) {
        return handler.mapHeadsetRecordingStateToIsActive(state);
    }

    /**
     * Two-way: a client HfpMode bundle starts or stops SCO. Every bundle that passes the check
     * counts as handled.
     */
    @Override
    public boolean sendMessage(final Bundle data) {
        Intrinsics.checkParameterIsNotNull((Object)data, "data");
        boolean active = new HfpMode(data).isActive();
        if (active) {
            HeadSetRecordingManager.INSTANCE.startSco();
        } else {
            HeadSetRecordingManager.INSTANCE.stopSco();
        }
        return true;
    }

    @Override
    public void reset() {
        // Later state changes find no listener and are not forwarded.
        RxUtils.unsubscribeAll(recordingSubscription);
        listener = (MessageTypeChangeListener)null;
    }

    @Override
    public void registerListener(final MessageTypeChangeListener listener) {
        Intrinsics.checkParameterIsNotNull((Object)listener, "listener");
        // Replaces any earlier listener for all users of the singleton.
        HeadsetRecordingHandler.listener = listener;

        class HeadsetRecordingStateAdapter extends FunctionReference implements Function1 {
            @Override
            public Object invoke(Object o1) {
                return invokeRecordingState((HeadSetRecordingManager.HeadSetRecordingState)o1);
            }

            public final boolean invokeRecordingState(HeadSetRecordingManager.HeadSetRecordingState state) {
                Intrinsics.checkParameterIsNotNull(state, "p1");
                return HeadsetRecordingHandler.isActive((HeadsetRecordingHandler)receiver, state);
            }

            HeadsetRecordingStateAdapter(HeadsetRecordingHandler handler) {
                super(1, handler);
            }

            /**
             * The name and signature identify mapHeadsetRecordingStateToIsActive to reflection on
             * this reference. Keep them in step if that method is renamed.
             */
            @Override
            public final String getName() {
                return "mapHeadsetRecordingStateToIsActive";
            }

            @Override
            public final String getSignature() {
                return "mapHeadsetRecordingStateToIsActive(Lcom/rentenia/dash/lib/system/HeadSetRecordingManager$HeadSetRecordingState;)Z";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(HeadsetRecordingHandler.class);
            }
        }

        Function1 function1 = (Function1)(new HeadsetRecordingStateAdapter(this));

        Observable<HeadSetRecordingManager.HeadSetRecordingState> rxObservable = HeadSetRecordingManager.INSTANCE.observeRecordingState();
        // Each state is mapped to a boolean, and RecordingActiveConsumer forwards it to whatever
        // listener is set at that moment.
        recordingSubscription = rxObservable.map(new InvokeAdapter(function1)).subscribe(RecordingActiveConsumer.INSTANCE);
    }

    @Override
    public Bundle getData() {
        // Reports the current state on request, whether or not a listener is registered.
        return new HfpMode(mapHeadsetRecordingStateToIsActive(HeadSetRecordingManager.INSTANCE.getRecordingState())).toBundle();
    }

    /**
     * Only READY counts as active. Any unlisted state throws NoWhenBranchMatchedException, and a
     * null state throws on the switch.
     */
    private final boolean mapHeadsetRecordingStateToIsActive(HeadSetRecordingManager.HeadSetRecordingState $receiver) {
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
