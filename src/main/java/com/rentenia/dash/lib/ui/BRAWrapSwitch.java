/*
 * A SwitchCompat with fixed thumb and track drawables and no on/off text. It remembers its change
 * listener, so the checked state can be set from code without notifying that listener.
 */
package com.rentenia.dash.lib.ui;

import com.rentenia.dash.lib.R;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class BRAWrapSwitch extends SwitchCompat {

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public BRAWrapSwitch(final Context context) {
        super(context);
        initStyle();
    }

    public BRAWrapSwitch(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public BRAWrapSwitch(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    /**
     * Runs after super in every constructor, so these drawables override any set through XML
     * attributes.
     */
    private void initStyle() {
        setShowText(false);
        setThumbResource(R.drawable.toggle_switch_light);
        setTrackResource(R.drawable.toggle_bg);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        // The listener is kept here because setCheckedWithoutInvokingListener has to reattach it.
        this.checkedChangeListener = listener;
    }

    public void setCheckedWithoutInvokingListener(boolean checked) {
        // Detach, change, reattach: setChecked notifies synchronously, so no callback fires while
        // the listener is null. Calling super avoids overwriting the saved field with null.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }
}
