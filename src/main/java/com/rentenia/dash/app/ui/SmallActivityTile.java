/*
 * A compact tile that inflates its own layout into itself, binds the icon, label switcher and
 * value text with ButterKnife, and returns them from overrides of ActivityTile's view getters.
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

public class SmallActivityTile extends ActivityTile
{
    @BindView(R.id.icon)
    ImageView iconView;

    @BindView(com.rentenia.thedash.app.R.id.label)
    TextSwitcher labelView;

    @BindView(com.rentenia.thedash.app.R.id.value)
    TextView valueView;

    public SmallActivityTile(final Context context)
    {
        this(context, null);
    }

    public SmallActivityTile(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SmallActivityTile(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates and binds before calling super.initLabel, so the fields the getters return are
     * already set when the base implementation runs.
     */
    @Override
    protected void initLabel(final Context context)
    {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(com.rentenia.thedash.app.R.layout.activity_tile_small, this, true);
        ButterKnife.bind(this);

        super.initLabel(context);
    }

    @Override
    public TextSwitcher getLabelView()
    {
        return labelView;
    }

    @Override
    public ImageView getIconView()
    {
        return iconView;
    }

    @Override
    public TextView getValueView()
    {
        return valueView;
    }
}
