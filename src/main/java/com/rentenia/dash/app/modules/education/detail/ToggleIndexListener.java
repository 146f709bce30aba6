package com.rentenia.dash.app.modules.education.detail;

import a.d.b.k;

/**
 * Index listener for single-page toggle tiles; their one page never changes, so there is nothing
 * to do.
 */
final class ToggleIndexListener extends k implements a.d.a.b_2 {
    public static final ToggleIndexListener INSTANCE = new ToggleIndexListener();

    ToggleIndexListener() {
        super(1);
    }

    public final void onIndexChanged(int it) {
    }


    @Override
    public Object invoke(Object o) {
        onIndexChanged(((Number) o).intValue());
        return a.k.a;
    }
}
