/*
 * Turns a ValueQuery into its observed stream with null values dropped. No observeOn is applied
 * here, so items arrive on whatever thread the query emits on.
 */
package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import rx.Observable;

final class MainThreadTransformer extends Lambda<Observable<?>> implements Function1<ValueQuery<?>, Observable<?>> {

    public static final MainThreadTransformer INSTANCE = new MainThreadTransformer();

    @Override
    public Observable<?> invoke(ValueQuery<?> valueQuery) {
        return observeOnMain(valueQuery);
    }

    public <T> Observable<T> observeOnMain(ValueQuery<T> $receiver) {
        return $receiver.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE);
    }

    MainThreadTransformer() {
        // The arity 1 passed to Lambda matches the single ValueQuery parameter of invoke.
        super(1);
    }
}
