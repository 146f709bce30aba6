/*
 * Rx callback that of() binds to one swimming record; each emitted value is cast to Integer and
 * stored as that record's length count; a non-Integer value throws ClassCastException.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.Swimming;

import rx.functions.Action1;

final class SwimmingLengthsSetter implements Action1 {

    private final Swimming swimming;

    private SwimmingLengthsSetter(Swimming swimming) {
        this.swimming = swimming;
    }

    static Action1 of(Swimming swimming) {
        return new SwimmingLengthsSetter(swimming);
    }

    @Override
    public void call(Object o) {
        swimming.setSwimmingLengths((Integer) o);
    }

}
