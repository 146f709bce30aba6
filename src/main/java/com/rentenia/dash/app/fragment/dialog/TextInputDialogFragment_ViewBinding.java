/*
 * Connects TextInputDialogFragment's inputView field to the EditText in the inflated layout;
 * unbind clears it once, and a second call throws because target is already null.
 */
package com.rentenia.dash.app.fragment.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class TextInputDialogFragment_ViewBinding implements Unbinder {
    private TextInputDialogFragment target;

    public TextInputDialogFragment_ViewBinding(TextInputDialogFragment target, View source) {
        this.target = target;

        // Only the input field is bound; the fragment looks up its title and buttons itself.
        target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", EditText.class);
    }

    @Override
    public void unbind() {
        TextInputDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputView = null;
    }
}
