/*
 * A shared do-nothing page index callback, kept in INSTANCE, that the presenter passes for
 * single-page tiles; invoke unboxes the index from a Number and returns Unit.
 */
package com.rentenia.dash.app.modules.education.detail;

import kotlin.jvm.internal.Lambda;

final class PageIndexListener extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final PageIndexListener INSTANCE = new PageIndexListener();

    PageIndexListener() {
        super(1);
    }

    public final void onIndexChanged(int it) {
    }


    @Override
    public Object invoke(Object o) {
        onIndexChanged(((Number) o).intValue());
        return kotlin.Unit.INSTANCE;
    }
}
