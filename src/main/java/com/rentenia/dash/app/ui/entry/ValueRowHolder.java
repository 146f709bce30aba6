/*
 * Extends the divider row with a required value text view.
 */
package com.rentenia.dash.app.ui.entry;

import android.view.View;
import android.widget.TextView;

import com.rentenia.thedash.app.R;

public class ValueRowHolder extends DividerRowHolder {
    private final TextView value;

    /**
     * The value view is required. The params then set decoration visibility, icon and label
     * through the static binders, which look the views up again.
     */
    public ValueRowHolder(final View view, final DividerParams params, final CharSequence value) {
        super(view);
        this.value = (TextView) view.findViewById(R.id.value);
        if (this.value == null) {
            throw new IllegalArgumentException("Failed to look up the value view.");
        }
        this.value.setText(value);
        bindDecoration(view, params);
    }

    public ValueRowHolder setValue(CharSequence value) {
        this.value.setText(value);
        return this;
    }
}
