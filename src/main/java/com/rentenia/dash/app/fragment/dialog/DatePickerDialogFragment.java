/*
 * Shows the platform date picker and reports the chosen date on DialogEventBus. create stores a
 * dialog id and an optional start date in the arguments. onCreateDialog opens the picker at that
 * date, or today if none was given, and allows no date later than the current time. Picking a date
 * sends ConfirmWithPayload with a DatePayload, and cancelling sends Cancel, both tagged with the
 * id.
 */
package com.rentenia.dash.app.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.fragment.bus.DialogAction;
import com.rentenia.dash.app.fragment.bus.DialogEventBus;
import com.rentenia.dash.app.fragment.bus.Payload;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment {
    private static final String DIALOG_ID = "DatePickerDialogFragment.dialogId";
    private static final String DATE_MILLIS = "DatePickerDialogFragment.dateMillis";

    /**
     * Listeners can filter for this class with filterDialogActionWithPayloadType before unwrapping
     * the Date.
     */
    public class DatePayload extends Payload<Date> {
        DatePayload(Date value) {
            super(value);
        }
    }

    public static DatePickerDialogFragment create(@NonNull String dialogId, @Nullable Date date) {
        DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(DIALOG_ID, dialogId);
        // When date is null the key is left out, and onCreateDialog falls back to the current
        // time.
        if (date != null) {
            arguments.putLong(DATE_MILLIS, date.getTime());
        }
        dialogFragment.setArguments(arguments);

        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // -1 marks a missing date. Any negative stored value, meaning a date before 1970, also
        // falls back to the current time.
        long dateMillis = getArguments().getLong(DATE_MILLIS, -1);
        if (dateMillis < 0) {
            dateMillis = System.currentTimeMillis();
        }
        final Date date = new Date(dateMillis);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        final Calendar finalCalendar = calendar;
        DatePickerDialog picker = new DatePickerDialog(
                getActivity(),
                (view, year, month, dayOfMonth) -> {
                    // Only the date fields change, so the time of day from the start date carries
                    // into the result: a start at 14:30 still gives 14:30 on the picked day.
                    finalCalendar.set(year, month, dayOfMonth);
                    DatePayload payload = new DatePayload(finalCalendar.getTime());

                    String dialogId = getArguments().getString(DIALOG_ID);
                    DialogEventBus.INSTANCE.send(new DialogAction.ConfirmWithPayload<>(dialogId, payload));
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // The maximum is read once, when the dialog is built.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        return picker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        String dialogId = getArguments().getString(DIALOG_ID);
        DialogEventBus.INSTANCE.send(new DialogAction.Cancel(dialogId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashApplication.dispatch(this);
    }
}
