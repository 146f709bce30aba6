/*
 * Fills a row's label text and icon image. An instance keeps the row view and its label and icon
 * views for chainable setters. The static bind looks both views up on each call. When a view is
 * missing, it logs a warning with a fresh RuntimeException for the stack trace instead of failing.
 */
package com.rentenia.dash.app.ui.entry;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.thedash.app.R;

public class LabelIconRowHolder {
    private final View itemView;
    private final TextView label;
    private final ImageView icon;

    /**
     * Resource ids for the row; bind treats a value of zero or below as no icon or an empty label.
     */
    public static class LabelIconParams {
        public final int iconRes;
        public final int labelRes;

        public LabelIconParams(int iconRes, int labelRes) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }

    public LabelIconRowHolder(final View view) {
        this.itemView = view;
        this.label = (TextView) view.findViewById(R.id.label);
        this.icon = (ImageView) view.findViewById(com.zendesk.sdk.R.id.icon);
    }

    public LabelIconRowHolder setLabel(CharSequence label) {
        this.label.setText(label);
        return this;
    }

    /**
     * A positive id loads that drawable; zero or below clears the image, so any earlier icon is
     * removed.
     */
    public LabelIconRowHolder setIcon(int iconRes) {
        if (iconRes > 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setImageDrawable(null);
        }
        return this;
    }

    public LabelIconRowHolder setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }

    public static View bind(final View view, final LabelIconParams params) {
        final ImageView icon = (ImageView) view.findViewById(com.zendesk.sdk.R.id.icon);
        if (icon != null) {
            // Unlike setIcon, bind also changes visibility, so an iconRes of 0 leaves the icon
            // view GONE rather than empty but present.
            if (params.iconRes > 0) {
                icon.setImageResource(params.iconRes);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setImageDrawable(null);
                icon.findViewById(com.zendesk.sdk.R.id.icon).setVisibility(View.GONE);
            }
        } else {
            timber.log.Timber.w(new RuntimeException(), "Failed to look up icon view.");
        }
        final TextView label = (TextView) view.findViewById(R.id.label);
        if (label != null) {
            if (params.labelRes > 0) {
                label.setText(params.labelRes);
            } else {
                label.setText(null);
            }
        } else {
            timber.log.Timber.w(new RuntimeException(), "Failed to look up the label view.");
        }
        return view;
    }
}
