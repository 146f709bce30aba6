/*
 * Shows a single-choice list dialog built from a string array and reports the checked entry over
 * DialogEventBus under the dialog id. Builder stores the id, title, values and an optional
 * preselected index in the arguments; onCreate reads them, and takes the index from saved state
 * when the fragment is recreated. onCreateView inflates one row per value and keeps each row's
 * check-mark view in checkMarks in the same order as values, so one index addresses both.
 * selectedValueIndex is the only record of the current choice: row clicks update it, confirm reads
 * it and onSaveInstanceState stores it.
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

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.fragment.bus.DialogAction;
import com.rentenia.dash.app.fragment.bus.DialogEventBus;
import com.rentenia.dash.app.fragment.bus.Payload;
import com.rentenia.thedash.app.R;

import java.util.LinkedList;

public class SetPickerDialogFragment extends DialogFragment {
    /**
     * Index meaning no entry is checked; confirming then sends a null value together with this
     * index.
     */
    public static final int NONE = -1;
    private static final String DIALOG_ID = "SetPickerDialogFragment.dialogId";
    private static final String TITLE_RESOURCE_ID = "SetPickerDialogFragment.titleResourceId";
    private static final String VALUES = "SetPickerDialogFragment.values";
    private static final String SELECTED_VALUE_INDEX = "SetPickerDialogFragment.selectedValue";

    private String dialogId;
    private int titleResourceId;
    private String[] values;
    private int selectedValueIndex;
    /**
     * Check-mark views by value index; the list exists only while the view does and is cleared in
     * onDestroyView.
     */
    private LinkedList<View> checkMarks;

    @BindView(android.support.v4.R.id.title)
    TextView titleView;

    @BindView(R.id.entry_container)
    ViewGroup entryContainer;

    private Unbinder viewUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        dialogId = arguments.getString(DIALOG_ID);
        titleResourceId = arguments.getInt(TITLE_RESOURCE_ID);
        values = arguments.getStringArray(VALUES);

        if(savedInstanceState == null)
            // first initialization of the fragment
            selectedValueIndex = arguments.getInt(SELECTED_VALUE_INDEX, NONE);
        else
            // re-initialization, e.g. screen orientation changed
            selectedValueIndex = savedInstanceState.getInt(SELECTED_VALUE_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_picker_dialog, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        if(titleResourceId > 0)
            titleView.setText(titleResourceId);
        else
            titleView.setVisibility(View.GONE);

        view.findViewById(R.id.left_button).setOnClickListener(v -> {
            // Built from the index, not from the rows: with values {"S","M","L"} and index 1 the
            // payload is ("M", 1), and with NONE it is (null, -1).
            String value = selectedValueIndex != NONE ? values[selectedValueIndex] : null;
            PickerPayload payload =
                    new PickerPayload(new PickerData(value, selectedValueIndex));

            DialogEventBus.INSTANCE.send(
                    new DialogAction.ConfirmWithPayload<>(dialogId, payload));
            dismiss();
        });

        view.findViewById(R.id.right_button).setOnClickListener(v -> {
            DialogEventBus.INSTANCE.send(
                    new DialogAction.Cancel(dialogId));
            dismiss();
        });

        // Rebuilt on every view creation, so its indices line up with the rows added below.
        checkMarks = new LinkedList<>();

        for(int i = 0; i < values.length; i++) {
            View checkTextView = inflater.inflate(R.layout.list_item_label_check_mark, entryContainer, false);
            checkTextView.setBackground(null);
            // Copies i into an effectively final local, so each click lambda keeps its own row
            // index.
            int index = i;

            checkTextView.setOnClickListener(v ->  {
                // Hides the previous mark first, so at most one mark is shown by clicks; e.g. with
                // 0 checked, tapping row 2 hides mark 0 and shows mark 2.
                if(selectedValueIndex != NONE)
                    checkMarks.get(selectedValueIndex).setVisibility(View.INVISIBLE);

                selectedValueIndex = index;
                checkMarks.get(selectedValueIndex).setVisibility(View.VISIBLE);
            });

            ((TextView) checkTextView.findViewById(R.id.label)).setText(values[i]);
            // Added in loop order, so checkMarks.get(i) is the mark for values[i].
            checkMarks.add(checkTextView.findViewById(R.id.check_mark));

            entryContainer.addView(checkTextView);
        }

        // Restores the mark for a preselected or saved index; other marks keep the visibility the
        // row layout gives them.
        if(selectedValueIndex != NONE)
            checkMarks.get(selectedValueIndex).setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        if(viewUnbinder != null)
            viewUnbinder.unbind();
        // Dropped with the view so the list does not keep views of a destroyed layout.
        checkMarks = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashApplication.dispatch(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogEventBus.INSTANCE.send(new DialogAction.Cancel(dialogId));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clicks update the index directly, so it is always current and no view needs to be read
        // here.
        outState.putInt(SELECTED_VALUE_INDEX, selectedValueIndex);
    }

    /**
     * Immutable result: the chosen string, or null, and its index, or NONE.
     */
    public static class PickerData {
        public final String value;
        public final int valueIndex;

        PickerData(String value, int index) {
            this.value = value;
            this.valueIndex = index;
        }
    }

    public class PickerPayload extends Payload<PickerData> {
        PickerPayload(PickerData data) {
            super(data);
        }
    }

    public static class Builder {
        private final String dialogId;
        private int titleResourceId;
        private String[] values;
        /**
         * Defaults to NONE, so a builder without setSelectedValueIndex preselects nothing.
         */
        private int selectedValue = NONE;

        public Builder(String dialogId) {
            this.dialogId = dialogId;
        }

        public SetPickerDialogFragment build() {
            SetPickerDialogFragment fragment = new SetPickerDialogFragment();
            Bundle args = new Bundle();
            args.putString(DIALOG_ID, dialogId);
            args.putInt(TITLE_RESOURCE_ID, titleResourceId);
            args.putStringArray(VALUES, values);
            args.putInt(SELECTED_VALUE_INDEX, selectedValue);

            fragment.setArguments(args);
            return fragment;
        }

        /**
         * @param selectedValueIndex (int) the value that should be checked by default,
         *                              pass {@link SetPickerDialogFragment#NONE} for no default
         * @return the builder instance
         */
        public Builder setSelectedValueIndex(int selectedValueIndex) {
            // Checks only the upper bound and only when values were set earlier; e.g. three values
            // and index 3 throws "Actual: 3 Max: 2", but calling setValues afterwards skips the
            // check.
            if(values != null && (selectedValueIndex != NONE && selectedValueIndex >= values.length))
                throw new IllegalArgumentException(String.format(
                        "Value index out of bounds. Actual: %d Max: %d", selectedValueIndex,
                        values.length - 1));

            this.selectedValue = selectedValueIndex;
            return this;
        }

        public Builder setTitle(int titleResourceId) {
            this.titleResourceId = titleResourceId;
            return this;
        }

        public Builder setValues(String... values) {
            this.values = values;
            return this;
        }
    }
}
