/*
 * Click listener that finishes the activity it was built with, whatever view was tapped.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import android.app.Activity;
import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    /**
     * Activity closed on click; the listener holds it for as long as the view keeps the listener.
     */
    final Activity activity;

    @Override
    public final void onClick(View it) {
        this.activity.finish();
    }

    FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }
}
