/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.ui.TextWatcherAdapter: a TextWatcher that does
 * nothing, so a caller overrides only the callback it needs.
 */
package com.zendesk.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
