/*
 * Callable that makes the VolumeController reconcile its cached volume, mute and mode with the
 * system; it returns null because the result type is Void.
 */
package com.amazon.alexa;

import java.util.concurrent.Callable;

import javax.inject.Inject;

class SystemVolumeSyncTask implements Callable<Void> {
    private final VolumeController controller;

    @Inject
    SystemVolumeSyncTask(VolumeController controller) {
        this.controller = controller;
    }

    @Override
    public Void call() {
        controller.syncFromSystem();
        return null;
    }
}
