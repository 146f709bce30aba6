/*
 * An edit text that turns off all-caps and reacts to the Back key released while the soft keyboard
 * is up. It tells an optional listener, then drops focus. The key event still goes on to the
 * normal handling afterwards.
 */
package com.rentenia.dash.lib.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class BRAEditText extends AppCompatEditText {

    private SoftKeyboardHideListener listener;

    public BRAEditText(Context context) {
        // Chains to the two-argument constructor, so every constructor applies initAttributes.
        this(context, null);
    }

    public BRAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BRAEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // The attrs argument is not read. Only all-caps is reset.
        setAllCaps(false);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the UP half of the Back press reacts, so the listener fires once per press and not
        // once for DOWN and once for UP.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onHideKeyboard();
            }
            clearFocus();
        }
        // Returning super's result means Back is not consumed here, so the system still hides the
        // keyboard.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnSoftKeyboardHideListener(SoftKeyboardHideListener listener) {
        this.listener = listener;
    }

    public interface SoftKeyboardHideListener {

        void onHideKeyboard();

    }
}
