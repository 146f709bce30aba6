/*
 * Rx callback that of() binds to one cycling record; each emitted value is cast to Integer and
 * stored as that record's altitude, replacing the previous value.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.Cycling;

import rx.functions.Action1;

final class CyclingAltitudeSetter implements Action1 {

    private final Cycling cycling;

    private CyclingAltitudeSetter(Cycling cycling) {
        this.cycling = cycling;
    }

    static Action1 of(Cycling cycling) {
        return new CyclingAltitudeSetter(cycling);
    }

    @Override
    public void call(Object o) {
        cycling.setAltitude((Integer) o);
    }

}
