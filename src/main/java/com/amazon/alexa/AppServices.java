/*
 * Plays sound effects from one lazily created SoundPool, loading each effect once and tracking its
 * load in one latch per effect. play fetches or starts the load under the lock. It then plays if
 * the latch is ready or becomes ready while waiting; otherwise it logs a warning and skips that
 * play. The pool's load-complete callback finds the latch by sample id and records whether the
 * load succeeded.
 */
package com.amazon.alexa;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import dagger.Lazy;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Plays the sound effects through one SoundPool. A sound is loaded on its first play; that play
 * waits (at most the latch's timeout) for the load to finish.
 */
@Singleton
public class AppServices implements SoundPool.OnLoadCompleteListener {
    private static final String TAG = "AppServices";
    private final Context context;
    private final Lazy<SoundPool> soundPool;
    /**
     * One latch per effect for the life of this object, so a loaded sample id is reused on every
     * later play.
     */
    private final Map<SoundEffect, SoundLoadLatch> loads = new EnumMap<>(SoundEffect.class);

    @Inject
    AppServices(Context context, Lazy<SoundPool> soundPool) {
        this.context = context;
        this.soundPool = soundPool;
    }

    public void play(SoundEffect sound) {
        SoundLoadLatch load = load(sound);
        // The wait happens outside the synchronized load, so onLoadComplete, which takes the same
        // lock, can complete the latch in the meantime.
        if (load.isReady() || load.awaitLoaded()) {
            this.soundPool.get().play(load.getId(), 1.0f, 1.0f, 1, 0, 1.0f);
        } else {
            Log.w(TAG, "Sound not loaded: " + sound);
        }
    }

    private synchronized SoundLoadLatch load(SoundEffect sound) {
        SoundLoadLatch load = this.loads.get(sound);
        if (load == null) {
            SoundPool pool = this.soundPool.get();
            // Set on each new load; it replaces the listener with this same object.
            pool.setOnLoadCompleteListener(this);
            load = new SoundLoadLatch(sound, pool.load(this.context, sound.getResourceId(), 1));
            this.loads.put(sound, load);
        }
        return load;
    }

    @Override
    public synchronized void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        for (SoundLoadLatch load : this.loads.values()) {
            if (load.getId() == sampleId) {
                // A status of 0 marks a successful load; any other status completes the latch as
                // failed.
                load.complete(status == 0);
            }
        }
    }
}
