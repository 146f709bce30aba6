/*
 * Shows a dialog where the user picks a number on a wheel picker and reports the choice over
 * DialogEventBus, tagged with the dialog id. Builder packs the range, step, initial value, title,
 * unit label and an optional MeasurementUnit formatter into the fragment arguments. onCreate
 * unpacks them into fields, and onCreateView applies them to the bound views. selectedValue
 * carries the current pick across view and instance recreation: onDestroyView and
 * onSaveInstanceState refresh it from the picker, and onCreate reads it back from saved state. The
 * confirm button, the cancel button and a platform cancel each send exactly one event to the bus.
 */
package com.rentenia.dash.app.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.ble.MeasurementUnit;
import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.fragment.bus.DialogAction;
import com.rentenia.dash.app.fragment.bus.DialogEventBus;
import com.rentenia.dash.app.fragment.bus.Payload;
import com.rentenia.dash.lib.ui.WheelNumberPicker;
import com.rentenia.thedash.app.R;

public class MeasurementUnitPickerDialogFragment extends DialogFragment {
    private static final String UNIT_RESOURCE_ID = "MeasurementUnitPickerDialogFragment.unitResourceId";
    private static final String VALUE_FORMATTER = "MeasurementUnitPickerDialogFragment.valueFormatter";
    private static final String TITLE_RESOURCE_ID = "MeasurementUnitPickerDialogFragment.titleResourceId";
    private static final String PICKER_STEP = "MeasurementUnitPickerDialogFragment.pickerStep";
    private static final String SELECTED_VALUE = "MeasurementUnitPickerDialogFragment.selectedValue";
    private static final String MAX_VALUE = "MeasurementUnitPickerDialogFragment.maxValue";
    private static final String MIN_VALUE = "MeasurementUnitPickerDialogFragment.minValue";
    private static final String DIALOG_ID = "MeasurementUnitPickerDialogFragment.dialogId";
    private int unitResourceId;
    private MeasurementUnit valueFormatter;
    private int titleResourceId;
    private float pickerStep;
    /**
     * Holds the pick while no view exists; the picker itself is the live value whenever a view is
     * shown.
     */
    private float selectedValue;
    private float maxValue;
    private float minValue;
    private String dialogId;

    /**
     * Uses the support library's title id, not an app id, so number_picker_dialog must contain a
     * TextView with that id or binding fails.
     */
    @BindView(android.support.v4.R.id.title)
    TextView titleView;

    @BindView(R.id.picker)
    WheelNumberPicker picker;

    private Unbinder viewUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment came from Builder.build; with no arguments getArguments returns
        // null and these reads fail.
        Bundle arguments = getArguments();
        dialogId = arguments.getString(DIALOG_ID);
        minValue = arguments.getFloat(MIN_VALUE);
        maxValue = arguments.getFloat(MAX_VALUE);
        titleResourceId = arguments.getInt(TITLE_RESOURCE_ID);
        unitResourceId = arguments.getInt(UNIT_RESOURCE_ID);
        // The 1f fallback applies only when the key is absent; build always writes the builder's
        // step, which stays 0 unless setStep is called.
        pickerStep = arguments.getFloat(PICKER_STEP, 1f);

        // The formatter is optional: without the key the field stays null and onCreateView passes
        // null to the picker.
        if(arguments.containsKey(VALUE_FORMATTER))
            valueFormatter = (MeasurementUnit) arguments.getSerializable(VALUE_FORMATTER);

        if(savedInstanceState == null)
            // first initialization of the fragment
            selectedValue = arguments.getFloat(SELECTED_VALUE);
        else
            // re-initialization, e.g. screen orientation changed
            selectedValue = savedInstanceState.getFloat(SELECTED_VALUE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.number_picker_dialog, container, false);
        // Binding fills titleView and picker, so it must run before either is used below; its
        // Unbinder is released in onDestroyView.
        viewUnbinder = ButterKnife.bind(this, view);

        // A title id of 0, the builder default when setTitle is never called, hides the title row.
        if(titleResourceId > 0)
            titleView.setText(titleResourceId);
        else
            titleView.setVisibility(View.GONE);

        view.findViewById(R.id.confirm_button).setOnClickListener(v -> {
            // Reads the picker at click time rather than selectedValue, which is only refreshed
            // when the view is destroyed or state is saved.
            MeasurementPayload payload =
                    new MeasurementPayload(
                            picker.getSelectedValue());

            DialogEventBus.INSTANCE.send(
                    new DialogAction.ConfirmWithPayload<>(dialogId, payload));
            // dismiss does not trigger onCancel, so confirming sends only the ConfirmWithPayload
            // event.
            dismiss();
        });

        view.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            DialogEventBus.INSTANCE.send(
                    new DialogAction.Cancel(dialogId));
            dismiss();
        });

        // Values come from fields set in onCreate; selectedValue is either the builder's initial
        // value or the value saved before recreation.
        picker.setStep(pickerStep);
        picker.setSelectedValue(selectedValue);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValueFormatter(valueFormatter);

        // With no unit id the label gets null text, which a TextView shows as empty.
        String unit = unitResourceId > 0 ? getString(unitResourceId) : null;

        TextView label = (TextView) view.findViewById(R.id.picker_label);
        label.setText(unit);

        return view;
    }

    /**
     * Reached on platform cancellation such as a back press, not after the buttons' dismiss calls,
     * so the Cancel event is not sent twice.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        DialogEventBus.INSTANCE.send(new DialogAction.Cancel(dialogId));
    }

    @Override
    public void onDestroyView() {
        // Captured before unbind, because unbinding sets picker to null; a later onCreateView on
        // this instance then starts from this value.
        selectedValue = picker.getSelectedValue();

        if(viewUnbinder != null)
            viewUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashApplication.dispatch(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // picker is null once the view has been destroyed and unbound; selectedValue then already
        // holds the value captured in onDestroyView.
        if(picker != null)
            selectedValue = picker.getSelectedValue();

        outState.putFloat(SELECTED_VALUE, selectedValue);
    }

    /**
     * Wraps the chosen Float for ConfirmWithPayload; as a non-static inner class, each instance
     * also refers to its enclosing fragment.
     */
    public class MeasurementPayload extends Payload<Float> {
        MeasurementPayload(Float value) {
            super(value);
        }
    }

    /**
     * Turns the settings into fragment arguments. Unset numbers are written as 0, e.g. a builder
     * given only setRange(0, 10) yields step 0, initial value 0, no title and no unit label.
     */
    public static class Builder {
        private final String dialogId;
        private int unitResourceId;
        private MeasurementUnit valueFormatter;
        private int titleResourceId;
        private float step;
        private float minValue;
        private float maxValue;
        private float initialValue;

        public Builder(String dialogId) {
            this.dialogId = dialogId;
        }

        public DialogFragment build() {
            MeasurementUnitPickerDialogFragment fragment = new MeasurementUnitPickerDialogFragment();
            Bundle args = new Bundle();
            args.putString(DIALOG_ID, dialogId);
            args.putFloat(MIN_VALUE, minValue);
            args.putFloat(MAX_VALUE, maxValue);
            args.putFloat(SELECTED_VALUE, initialValue);
            args.putInt(TITLE_RESOURCE_ID, titleResourceId);
            args.putInt(UNIT_RESOURCE_ID, unitResourceId);
            args.putFloat(PICKER_STEP, step);

            // Only a non-null formatter is stored, which matches the containsKey check in
            // onCreate.
            if(valueFormatter != null)
                args.putSerializable(VALUE_FORMATTER, valueFormatter);

            fragment.setArguments(args);
            return fragment;
        }

        public Builder setRange(float minValue, float maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            return this;
        }

        public Builder setInitialValue(float initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public Builder setUnitLabel(int unitResourceId) {
            this.unitResourceId = unitResourceId;
            return this;
        }

        public Builder setTitle(int titleResourceId) {
            this.titleResourceId = titleResourceId;
            return this;
        }

        public Builder setStep(float step) {
            this.step = step;
            return this;
        }

        public Builder setValueFormatter(MeasurementUnit valueFormatter) {
            this.valueFormatter = valueFormatter;
            return this;
        }
    }
}
