/*
 * Sets a row's value text, logging a warning if the value view is missing, then sets its label
 * through bindLabel and returns the view.
 */
package com.rentenia.dash.app.ui.entry;

import android.view.View;
import android.widget.TextView;

import com.rentenia.thedash.app.R;

public class ValueLabelRowBinder extends LabelRowBinder {
    public static View bindLabelAndValue(final View view, int labelRes, CharSequence value) {
        final TextView valueView = (TextView) view.findViewById(R.id.value);
        if (valueView != null) {
            valueView.setText(value);
        } else {
            timber.log.Timber.w(new RuntimeException(), "Failed to look up value view");
        }
        return bindLabel(view, labelRes);
    }
}
