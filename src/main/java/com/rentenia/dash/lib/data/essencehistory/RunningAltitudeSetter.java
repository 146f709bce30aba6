/*
 * Rx callback that of() binds to one running record; each emitted value is cast to Integer and
 * stored as that record's altitude, replacing the previous value.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.Running;

import rx.functions.Action1;

final class RunningAltitudeSetter implements Action1 {

    private final Running running;

    private RunningAltitudeSetter(Running running) {
        this.running = running;
    }

    static Action1 of(Running running) {
        return new RunningAltitudeSetter(running);
    }

    @Override
    public void call(Object o) {
        running.setAltitude((Integer) o);
    }

}
