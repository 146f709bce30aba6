/*
 * Binds rows that carry a label, an icon and an optional decoration view, in one of two ways. A
 * holder looks its views up once and offers chainable setters; the static calls look views up on
 * each bind. On the static path, DividerParams.visible drives the decoration,
 * LabelIconRowHolder.bind sets icon and label, and the SectionClickHandler then sets the row's
 * click listener.
 */
package com.rentenia.dash.app.ui.entry;

import android.view.View;

import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.thedash.app.R;

public class DividerRowHolder extends LabelIconRowHolder {
    private final View decoration;
    private final View divider;

    public DividerRowHolder(final View view) {
        super(view);
        this.decoration = view.findViewById(R.id.decoration);
        this.divider = view.findViewById(R.id.divider);
    }

    /**
     * Decoration and divider may be absent from the layout, so each setter skips a missing view
     * and still returns this for chaining.
     */
    public DividerRowHolder setDecorationVisible(boolean visible) {
        if (decoration != null) {
            decoration.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public DividerRowHolder setDividerVisible(boolean visible) {
        if (divider != null) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public static class DividerParams extends LabelIconParams {
        public final boolean visible;

        public DividerParams(int iconRes, int labelRes, boolean visible) {
            super(iconRes, labelRes);
            this.visible = visible;
        }
    }

    public static View bind(final View view, final SectionClickHandler<DividerParams> params) {
        return params.attachTo(bindDecoration(view, params.value));
    }

    public static View bindDecoration(final View view, DividerParams params) {
        final View decoration = view.findViewById(R.id.decoration);
        if (decoration != null) {
            decoration.setVisibility(params.visible ? View.VISIBLE : View.GONE);
        }
        return LabelIconRowHolder.bind(view, params);
    }
}
