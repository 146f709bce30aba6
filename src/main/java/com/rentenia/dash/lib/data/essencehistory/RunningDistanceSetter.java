/*
 * Rx callback that of() binds to one running record; each emitted value is cast to Long and stored
 * as that record's distance; a non-Long value throws ClassCastException.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.Running;

import rx.functions.Action1;

final class RunningDistanceSetter implements Action1 {

    private final Running running;

    private RunningDistanceSetter(Running running) {
        this.running = running;
    }

    static Action1 of(Running running) {
        return new RunningDistanceSetter(running);
    }

    @Override
    public void call(Object o) {
        running.setDistance((Long) o);
    }

}
