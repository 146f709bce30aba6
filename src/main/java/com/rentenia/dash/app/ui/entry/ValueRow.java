/*
 * Fills a row's label and value text and keeps the value view for later updates.
 */
package com.rentenia.dash.app.ui.entry;

import android.view.View;
import android.widget.TextView;

import com.rentenia.thedash.app.R;

public class ValueRow {
    private final View itemView;
    private final TextView value;

    /**
     * Both views are required, and a missing one throws IllegalArgumentException. A labelRes of
     * zero or below clears the label instead of loading a string.
     */
    public ValueRow(View view, int labelRes, CharSequence value) {
        this.itemView = view;
        final TextView label = (TextView) view.findViewById(R.id.label);
        if (label != null) {
            if (labelRes > 0) {
                label.setText(labelRes);
            } else {
                label.setText(null);
            }
        } else {
            throw new IllegalArgumentException("Failed to look up the label view.");
        }
        this.value = (TextView) view.findViewById(R.id.value);
        if (this.value != null) {
            this.value.setText(value);
        } else {
            throw new IllegalArgumentException("Failed to look up the value view.");
        }
    }

    public void setValue(CharSequence value) {
        this.value.setText(value);
    }

    /**
     * Static shortcut with no lookup checks; unlike the constructor, it passes labelRes straight
     * to setText even when it is zero.
     */
    public static void bind(View view, int labelRes, CharSequence value) {
        ((TextView) view.findViewById(R.id.label)).setText(labelRes);
        ((TextView) view.findViewById(R.id.value)).setText(value);
    }
}
