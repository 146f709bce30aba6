/*
 * Rx callback that of() binds to one running record; each emitted value is cast to Long and stored
 * as that record's calories; a non-Long value throws ClassCastException.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.Running;

import rx.functions.Action1;

final class RunningCaloriesSetter implements Action1 {

    private final Running running;

    private RunningCaloriesSetter(Running running) {
        this.running = running;
    }

    static Action1 of(Running running) {
        return new RunningCaloriesSetter(running);
    }

    @Override
    public void call(Object o) {
        running.setCalories((Long) o);
    }

}
