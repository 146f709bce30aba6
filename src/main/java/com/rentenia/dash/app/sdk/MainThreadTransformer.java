package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;

import a.d.a.b_2;
import a.d.b.k;

import d.f_2;

final class MainThreadTransformer extends k implements b_2<ValueQuery<?>, f_2<?>> {

    public static final MainThreadTransformer INSTANCE = new MainThreadTransformer();

    @Override
    public f_2<?> invoke(ValueQuery<?> valueQuery) {
        return observeOnMain(valueQuery);
    }

    /**
     * Despite the name, this only drops null values from the query's stream. Nothing here changes
     * threads.
     */
    public <T> f_2<T> observeOnMain(ValueQuery<T> $receiver) {
        return $receiver.observe()
                .c(RxUtils.NOT_NULL_PREDICATE);
    }

    MainThreadTransformer() {
        super(1);
    }
}
