package com.amazon.alexa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Hears the system change the volume or the audio route and has the VolumeController sync from
 * the system a moment later (through DelayedTaskScheduler, which folds a burst into one sync).
 */
public class ReschedulingTask extends BroadcastReceiver {
    static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final IntentFilter INTENT_FILTER = new IntentFilter();

    static {
        INTENT_FILTER.addAction(VOLUME_CHANGED_ACTION);
        INTENT_FILTER.addAction(AudioManager.ACTION_HEADSET_PLUG);
        INTENT_FILTER.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
    }

    private final DelayedTaskScheduler scheduler;

    ReschedulingTask(DelayedTaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.scheduler.reschedule();
    }
}
