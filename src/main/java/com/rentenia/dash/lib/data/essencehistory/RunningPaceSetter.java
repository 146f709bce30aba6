/*
 * Rx callback that of() binds to one running record; each emitted value is cast to Integer and
 * stored as that record's average pace, overwriting the last.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.Running;

import rx.functions.Action1;

final class RunningPaceSetter implements Action1 {

    private final Running running;

    private RunningPaceSetter(Running running) {
        this.running = running;
    }

    static Action1 of(Running running) {
        return new RunningPaceSetter(running);
    }

    @Override
    public void call(Object o) {
        running.setAveragePace((Integer) o);
    }

}
