/*
 * Rx callback that of() binds to one running record; each emitted value is cast to Long and stored
 * as that record's step count, overwriting the last.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.Running;

import rx.functions.Action1;

final class RunningStepsSetter implements Action1 {

    private final Running running;

    private RunningStepsSetter(Running running) {
        this.running = running;
    }

    static Action1 of(Running running) {
        return new RunningStepsSetter(running);
    }

    @Override
    public void call(Object o) {
        running.setSteps((Long) o);
    }

}
