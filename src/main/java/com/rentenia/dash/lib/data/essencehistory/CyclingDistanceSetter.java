/*
 * Rx callback that of() binds to one cycling record; each emitted value is cast to Long and stored
 * as that record's distance; a non-Long value throws ClassCastException.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.Cycling;

import rx.functions.Action1;

final class CyclingDistanceSetter implements Action1 {

    private final Cycling cycling;

    private CyclingDistanceSetter(Cycling cycling) {
        this.cycling = cycling;
    }

    static Action1 of(Cycling cycling) {
        return new CyclingDistanceSetter(cycling);
    }

    @Override
    public void call(Object o) {
        cycling.setDistance((Long) o);
    }

}
