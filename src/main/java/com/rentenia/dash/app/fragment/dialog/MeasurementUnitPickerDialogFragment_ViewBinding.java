/*
 * Connects MeasurementUnitPickerDialogFragment's annotated fields to views: the constructor looks
 * up the title TextView and the WheelNumberPicker in the inflated layout, and unbind clears both
 * fields again.
 */
package com.rentenia.dash.app.fragment.dialog;

import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.lib.ui.WheelNumberPicker;

public class MeasurementUnitPickerDialogFragment_ViewBinding implements Unbinder {
    private MeasurementUnitPickerDialogFragment target;

    public MeasurementUnitPickerDialogFragment_ViewBinding(MeasurementUnitPickerDialogFragment target, View source) {
        this.target = target;

        // The title id comes from the support library R imported above, the same id the fragment's
        // annotation names; a missing or wrongly typed view makes the lookup throw.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.picker = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.picker, "field 'picker'", WheelNumberPicker.class);
    }

    @Override
    public void unbind() {
        MeasurementUnitPickerDialogFragment target = this.target;
        // Works once only: target is nulled here, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.picker = null;
    }
}
