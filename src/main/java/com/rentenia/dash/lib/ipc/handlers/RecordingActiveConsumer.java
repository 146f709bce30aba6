/*
 * Final Rx step of HeadsetRecordingHandler's recording-state stream; it sends each active flag to
 * that handler's current listener.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;
import com.rentenia.dash.sdk.message.HfpMode;

import rx.functions.Action1;

import kotlin.jvm.internal.Intrinsics;

final class RecordingActiveConsumer<T> implements Action1<Boolean> {
    public static final RecordingActiveConsumer INSTANCE = new RecordingActiveConsumer();

    RecordingActiveConsumer() {
    }

    @Override
    public void call(Boolean o) {
        notifyActive((Boolean)o);
    }

    /**
     * The listener is read from the handler's static field for each value, so once reset clears
     * it, later values are dropped. A value of true becomes HfpMode(true) for the client.
     */
    public final void notifyActive(Boolean isActive) {
        MessageTypeChangeListener listener = HeadsetRecordingHandler.getListener(HeadsetRecordingHandler.INSTANCE);
        if (listener != null) {
            Intrinsics.checkExpressionValueIsNotNull((Object)isActive, "isActive");
            boolean active = isActive.booleanValue();
            HfpMode hfpMode = new HfpMode(active);
            listener.onMessageTypeChanged(hfpMode.toBundle());
        }
    }
}
