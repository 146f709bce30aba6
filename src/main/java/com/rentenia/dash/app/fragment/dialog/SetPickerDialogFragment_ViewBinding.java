/*
 * Connects SetPickerDialogFragment's title and entryContainer fields to views in the inflated
 * layout, and clears both on unbind so the fragment no longer refers to that view tree.
 */
package com.rentenia.dash.app.fragment.dialog;

import android.support.v4.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SetPickerDialogFragment_ViewBinding implements Unbinder {
    private SetPickerDialogFragment target;

    public SetPickerDialogFragment_ViewBinding(SetPickerDialogFragment target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        // Looked up as a ViewGroup because the fragment adds one inflated row per value to it.
        target.entryContainer = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.entry_container, "field 'entryContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        SetPickerDialogFragment target = this.target;
        // Works once only: target is nulled here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.entryContainer = null;
    }
}
