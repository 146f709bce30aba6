/*
 * Adapts a Kotlin no-argument function to a view click listener; every click invokes the function,
 * and the clicked view is not passed on.
 */
package com.rentenia.dash.app.modules.education.detail;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class SecondaryClickListener implements View.OnClickListener {


    @Override
    public final void onClick(View view) {
        this.clickListener.invoke();
    }
    
    final Function0 clickListener;


    SecondaryClickListener(Function0 clickListener) {
        this.clickListener = clickListener;
    }
}
