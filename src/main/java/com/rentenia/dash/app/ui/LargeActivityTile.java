/*
 * A larger variant of ActivityTile. It inflates its own tile layout into itself, binds the label
 * switcher, icon and value views, and returns them from the overridden getters. The icon id comes
 * from the imported R class, while the label, value and layout come from the app's R class.
 */
package com.rentenia.dash.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendesk.sdk.R;

public class LargeActivityTile extends ActivityTile {

    public LargeActivityTile(final Context context) {
        this(context, null);
    }

    public LargeActivityTile(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeActivityTile(final Context context, final AttributeSet attrs,
                             final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initLabel(final Context context) {
        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating and binding come before the base initLabel, so the three fields are already
        // set when the base implementation runs.
        inflater.inflate(com.rentenia.thedash.app.R.layout.activity_tile_large, this, true);
        ButterKnife.bind(this);
        super.initLabel(context);
    }

    @BindView(com.rentenia.thedash.app.R.id.label)
    TextSwitcher labelView;
    @BindView(R.id.icon)
    ImageView iconView;
    @BindView(com.rentenia.thedash.app.R.id.value)
    TextView valueView;

    @Override
    public TextSwitcher getLabelView() {
        return labelView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public TextView getValueView() {
        return valueView;
    }
}
