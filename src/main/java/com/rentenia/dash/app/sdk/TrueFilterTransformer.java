/*
 * Turns a ValueQuery into a stream that drops nulls and emits only values equal to true, so a
 * readiness flag holds back a combineLatest until it first becomes true.
 */
package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.persist.ValueQuery;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import rx.Observable;

final class TrueFilterTransformer extends Lambda<Observable<Boolean>> implements Function1<ValueQuery<Boolean>, Observable<Boolean>> {

    public static final TrueFilterTransformer INSTANCE = new TrueFilterTransformer();

    @Override
    public Observable<Boolean> invoke(ValueQuery<Boolean> booleanValueQuery) {
        return filterTrue(booleanValueQuery);
    }

    public <T> Observable<T> filterTrue(ValueQuery<T> $receiver) {
        // False values are dropped rather than forwarded, so a flag returning to false leaves the
        // combined stream holding its earlier true.
        return MainThreadTransformer.INSTANCE.observeOnMain($receiver)
                .filter(TrueValueFilter.INSTANCE);
    }

    TrueFilterTransformer() {
        super(1);
    }
}
