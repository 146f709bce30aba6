package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.persist.ValueQuery;

import a.d.a.b_2;
import a.d.b.k;

import d.f_2;

final class TrueFilterTransformer extends k implements b_2<ValueQuery<Boolean>, f_2<Boolean>> {

    public static final TrueFilterTransformer INSTANCE = new TrueFilterTransformer();

    @Override
    public f_2<Boolean> invoke(ValueQuery<Boolean> booleanValueQuery) {
        return filterTrue(booleanValueQuery);
    }

    /**
     * Null values are dropped first, then TrueValueFilter is applied, so only values it accepts
     * reach start().
     */
    public <T> f_2<T> filterTrue(ValueQuery<T> $receiver) {
        return MainThreadTransformer.INSTANCE.observeOnMain($receiver)
                .c(TrueValueFilter.INSTANCE);
    }

    TrueFilterTransformer() {
        super(1);
    }
}
