/*
 * Adapts a Kotlin one-argument function to a compound button's checked-change callback. It passes
 * on only the new checked state and drops the button.
 */
package com.rentenia.dash.app.modules.education.detail;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

final class CheckedChangeAdapter implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean enabled) {
        this.toggleChangedListener.invoke(enabled);
    }

    final Function1 toggleChangedListener;

    CheckedChangeAdapter(Function1 toggleChangedListener) {
        this.toggleChangedListener = toggleChangedListener;
    }
}
