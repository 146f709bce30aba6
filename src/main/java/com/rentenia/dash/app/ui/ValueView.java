/*
 * A FrameLayout whose icon, value and unit views are bound by id, with a helper that reserves
 * enough width for the widest expected value.
 */
package com.rentenia.dash.app.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rentenia.dash.lib.util.TextSpans;
import com.zendesk.sdk.R;

public class ValueView extends FrameLayout
{
    @BindView(R.id.icon)
    ImageView icon;

    @BindView(com.rentenia.thedash.app.R.id.value)
    TextView valueView;

    @BindView(com.rentenia.thedash.app.R.id.value_unit)
    TextView valueUnitView;

    /**
     * Sets the value text's minimum width to maxValue's measured width in that view, rounded up
     * (41.3 px becomes 42), so shorter values do not shrink it.
     */
    public void setMinWidthFrom(String maxValue)
    {
        int with = (int) Math.ceil(TextSpans.measureTextInView(maxValue, valueView));

        valueView.setMinWidth(with);
    }

    protected ValueView()
    {
        super(null);
    }
}
