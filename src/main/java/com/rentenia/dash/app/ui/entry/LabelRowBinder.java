/*
 * Static helpers that set a row's label and its check marks.
 */
package com.rentenia.dash.app.ui.entry;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentenia.thedash.app.R;

public class LabelRowBinder {
    /**
     * Applied to each row. A row's check mark shows only when its tag is the same object as value
     * (== identity, not equals); e.g. rows tagged A, B, C with value B show only B's mark. The
     * others become INVISIBLE and keep their space.
     */
    public static final ButterKnife.Setter<View, Object> CHECK_MARK_SETTER =
            (view, value, index) -> {
                if (view == null) {
                    return;
                }
                view.findViewById(R.id.check_mark).setVisibility(
                        value == view.getTag() ? View.VISIBLE : View.INVISIBLE);
            };

    public static View bindLabel(final View view, int labelRes) {
        final TextView label = (TextView) view.findViewById(R.id.label);
        if (label != null) {
            label.setText(labelRes);
        } else {
            timber.log.Timber.w(new RuntimeException(), "Failed to look up the label.");
        }
        return view;
    }
}
