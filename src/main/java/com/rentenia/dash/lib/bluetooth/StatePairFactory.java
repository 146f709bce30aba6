/*
 * Combiner for combineLatest that packs the latest SCO audio state and call-active flag into one
 * pair for HeadsetScoController.applyStates.
 */
package com.rentenia.dash.lib.bluetooth;

import kotlin.Pair;

import rx.functions.Func2;

final class StatePairFactory implements Func2<Integer, Boolean, Pair<Integer, Boolean>> {
    public static final StatePairFactory INSTANCE = new StatePairFactory();

    @Override
    public Pair<Integer, Boolean> call(Integer scoState, Boolean callActive) {
        return toStatePair(scoState, callActive);
    }

    public final Pair<Integer, Boolean> toStatePair(Integer i, Boolean b) {
        return new Pair<>(i, b);
    }
}
