/*
 * A list row made of an icon, a label and a switch, inflated into this RelativeLayout and bound
 * with ButterKnife. A click anywhere on the row toggles the switch. bind sets the icon, the text
 * and the checked-change listener, which is kept in a field. That way
 * setCheckedWithoutTriggeringChangeListener can detach the listener, change the state and reattach
 * it.
 */
package com.rentenia.dash.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.zendesk.sdk.R;

public class ListItemIconLabelSwitch extends RelativeLayout {

    public ListItemIconLabelSwitch(final Context context) {
        this(context, null);
    }

    public ListItemIconLabelSwitch(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemIconLabelSwitch(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListItemIconLabelSwitch(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(com.rentenia.thedash.app.R.layout.list_item_icon_label_switch, this, true);
        ButterKnife.bind(this);

        // Toggling goes through the switch, so the checked-change listener set by bind fires for
        // row clicks as well.
        setOnClickListener((view) -> switchButton.toggle());
        // The framework does not save or restore the switch's state, so its state comes only from
        // setChecked calls and from the user.
        switchButton.setSaveEnabled(false);
    }

    @BindView(com.rentenia.thedash.app.R.id.label)
    TextView label;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(com.rentenia.thedash.app.R.id.toggle)
    BRAWrapSwitch switchButton;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Each call replaces the earlier listener. The listener is stored so that
     * setCheckedWithoutTriggeringChangeListener can reattach it.
     */
    public void bind(final int iconId, final int labelId,
            final CompoundButton.OnCheckedChangeListener listener) {
        icon.setImageResource(iconId);
        label.setText(labelId);
        checkedChangeListener = listener;
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setChecked(final boolean newState) {
        // The stored listener is notified if the state changes.
        switchButton.setChecked(newState);
    }

    /**
     * The state changes without notifying the listener. Before any bind call the stored listener
     * is null, so none is reattached.
     */
    public void setCheckedWithoutTriggeringChangeListener(final boolean newState) {
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(newState);
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
    }
}
