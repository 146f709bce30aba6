/*
 * Adapts a Kotlin no-argument function to a view click listener, calling it on each click and
 * ignoring which view was clicked.
 */
package com.rentenia.dash.app.modules.education.detail;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class LinkClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        this.linkClickListener.invoke();
    }

    final Function0 linkClickListener;

    LinkClickListener(Function0 linkClickListener) {
        this.linkClickListener = linkClickListener;
    }
}
