/*
 * Tracks the outcome of loading one sound effect. complete records whether loading succeeded and
 * releases a one-count latch. Callers either poll isReady or block in awaitLoaded for up to two
 * seconds. The volatile flags let a thread other than the completing one see the result.
 */
package com.amazon.alexa;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class SoundLoadLatch {
    private static final String TAG;
    private volatile boolean finished;
    private volatile boolean loaded;
    private final int id;
    private final CountDownLatch latch;
    private final SoundEffect sound;

    static {
        TAG = "ad";
    }

    SoundLoadLatch(SoundEffect soundEffect, int n) {
        this.sound = soundEffect;
        this.id = n;
        this.latch = new CountDownLatch(1);
    }

    SoundEffect getSound() {
        return this.sound;
    }

    /**
     * loaded is written before finished, so a reader that sees finished as true also sees the
     * matching loaded value.
     */
    void complete(boolean loaded) {
        this.loaded = loaded;
        this.finished = true;
        this.latch.countDown();
    }

    boolean isReady() {
        final boolean finished = this.finished;
        boolean b = false;
        if (finished) {
            final boolean loaded = this.loaded;
            b = false;
            if (loaded) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Returns false if complete has not run within two seconds. For example, a complete(true)
     * arriving after three seconds still yields false here. An interrupt is logged and likewise
     * returns the current flag.
     */
    boolean awaitLoaded() {
        try {
            this.latch.await(2L, TimeUnit.SECONDS);
            return this.loaded;
        } catch (InterruptedException interruptedException) {
            Log.e(SoundLoadLatch.TAG, "Loading sound interrupted: " + this.id);
            return this.loaded;
        }
    }

    int getId() {
        return this.id;
    }
}
