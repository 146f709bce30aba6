/*
 * Rx callback that of() binds to one swimming record; each emitted value is cast to Long and
 * stored as that record's breath count; a non-Long value throws ClassCastException.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.data.essencehistory.records.Swimming;

import rx.functions.Action1;

final class SwimmingBreathsSetter implements Action1 {

    private final Swimming swimming;

    private SwimmingBreathsSetter(Swimming swimming) {
        this.swimming = swimming;
    }

    static Action1 of(Swimming swimming) {
        return new SwimmingBreathsSetter(swimming);
    }

    @Override
    public void call(Object o) {
        swimming.setSwimmingBreaths((Long) o);
    }

}
