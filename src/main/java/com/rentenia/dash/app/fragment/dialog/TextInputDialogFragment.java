/*
 * Shows a one-line text entry dialog and sends either the entered text or a Cancel event over
 * DialogEventBus under the dialog id. Builder writes the title, initial text, length bounds, an
 * optional regex and two error-message ids into the arguments; onCreate reads them back and
 * compiles the regex. When validation is configured, a TextValidator on the EditText reports each
 * change, and the callback shows the regex or the range message as the field's error. initialValue
 * carries the text across recreation: onSaveInstanceState writes the current text, and onCreate
 * prefers it over the argument.
 */
package com.rentenia.dash.app.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.fragment.bus.DialogAction;
import com.rentenia.dash.app.fragment.bus.DialogEventBus;
import com.rentenia.dash.app.util.TextValidator;
import com.rentenia.thedash.app.R;

import java.util.regex.Pattern;

public class TextInputDialogFragment extends DialogFragment {
    private static final String TITLE = "TextInputDialogFragment.titleResourceId";
    private static final String DIALOG_ID = "TextInputDialogFragment.dialogId";
    private static final String INITIAL_VALUE = "TextInputDialogFragment.initialValue";
    private static final String MIN_LENGTH = "TextInputDialogFragment.minLength";
    private static final String MAX_LENGTH = "TextInputDialogFragment.maxLength";
    private static final String REGEX = "TextInputDialogFragment.regex";
    private static final String REGEX_ERROR_MESSAGE = "TextInputDialogFragment.regexError";
    private static final String RANGE_ERROR_MESSAGE = "TextInputDialogFragment.rangeError";

    private int titleResourceId;
    private String dialogId;
    private CharSequence initialValue;
    private int minLength;
    private int maxLength;
    /**
     * Null when no regex was given; then only the length bounds, if both are set, drive
     * validation.
     */
    private Pattern pattern;
    private int regexErrorResourceId;
    private int rangeErrorResourceId;

    @BindView(R.id.input)
    EditText inputView;

    private Unbinder viewUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        dialogId = arguments.getString(DIALOG_ID);
        titleResourceId = arguments.getInt(TITLE);
        minLength = arguments.getInt(MIN_LENGTH);
        maxLength = arguments.getInt(MAX_LENGTH);
        rangeErrorResourceId = arguments.getInt(RANGE_ERROR_MESSAGE);
        regexErrorResourceId = arguments.getInt(REGEX_ERROR_MESSAGE);
        String regex = arguments.getString(REGEX);

        // Pattern.compile throws PatternSyntaxException for a malformed regex, so a bad builder
        // regex fails here in onCreate.
        if(regex != null)
            pattern = Pattern.compile(regex);

        // After recreation, such as a rotation, the saved text takes precedence so typed but
        // unconfirmed input survives.
        if(savedInstanceState == null)
            initialValue = arguments.getString(INITIAL_VALUE);
        else
            initialValue = savedInstanceState.getString(INITIAL_VALUE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_input_dialog, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        // The title is looked up directly; only inputView goes through the binder.
        TextView titleView = (TextView) view.findViewById(android.support.v4.R.id.title);
        if(titleResourceId > 0)
            titleView.setText(titleResourceId);
        else
            titleView.setVisibility(View.GONE);

        // The confirm button and the keyboard's done action share confirmAndDismiss.
        view.findViewById(R.id.left_button).setOnClickListener(v -> confirmAndDismiss());

        view.findViewById(R.id.right_button).setOnClickListener(v -> {
            DialogEventBus.INSTANCE.send(
                    new DialogAction.Cancel(dialogId));
            dismiss();
        });
        
        // Set before the validator is attached, so this initial text does not produce a validation
        // callback.
        inputView.setText(initialValue);
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                confirmAndDismiss();
                // Returning true consumes the done action; any other action returns false and gets
                // the default handling.
                return true;
            }

            return false;
        });

        // && binds tighter than ||, so a regex alone is enough, but length checks need both bounds
        // positive; e.g. min 3, max 0 and no regex attach no validator.
        if (minLength > 0 && maxLength > 0 || pattern != null) {
            inputView.addTextChangedListener(new TextValidator(pattern, minLength, maxLength, (s, isValid) -> {
                // The latest text is kept in initialValue, valid or not; confirm sends the
                // EditText content.
                initialValue = s;

                if (isValid) {
                    inputView.setError(null);

                } else {
                    // No length bounds, or a length within bounds, means the pattern failed;
                    // otherwise the range message is shown. For example, with bounds 3..10, "ab"
                    // gets the range message.
                    if (!(minLength > 0 && maxLength > 0) || s.length() >= minLength && s.length() <= maxLength)
                        setInputError(regexErrorResourceId);
                    else
                        setInputError(rangeErrorResourceId);
                }
            }));
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads the text back from here when the dialog is recreated.
        if (inputView != null)
            initialValue = inputView.getText().toString();
        // When there is neither a view nor any text yet, null is written, and onCreate reads null
        // back.
        outState.putString(INITIAL_VALUE, initialValue != null ? initialValue.toString() : null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets inputView to null, which is why onSaveInstanceState checks it before
        // reading.
        if(viewUnbinder != null)
            viewUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashApplication.dispatch(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only platform cancellation reaches here; the buttons call dismiss, which does not invoke
        // onCancel.
        DialogEventBus.INSTANCE.send(new DialogAction.Cancel(dialogId));
    }

    /**
     * Sends the entered text as a plain String payload, not as a Payload subclass.
     */
    void confirmAndDismiss() {
        // The text is sent whether or not the validator last reported it valid.
        DialogEventBus.INSTANCE.send(
                new DialogAction.ConfirmWithPayload<>(
                        dialogId, inputView.getText().toString()));
        dismiss();
    }

    void setInputError(int stringResId) {
        // The message gets minLength and maxLength as format arguments, e.g. bounds 3 and 10 fill
        // its first and second placeholders with 3 and 10; an id of 0 sets an empty error text.
        String e = stringResId > 0 ? getString(stringResId, minLength, maxLength) : "";
        inputView.setError(e);
    }

    /**
     * Unset ints are written as 0 and an unset regex as null, which onCreate treats as no title,
     * no length check and no pattern.
     */
    public static class Builder {
        final String dialogId;
        private int titleResourceId;
        String initialValue;
        private int minLength;
        private int maxLength;
        private String validationRegex;
        private int regexErrorResourceId;
        private int rangeErrorResourceId;

        public Builder(String dialogId) {
            this.dialogId = dialogId;
        }

        public TextInputDialogFragment build() {
            TextInputDialogFragment fragment = new TextInputDialogFragment();

            Bundle args = new Bundle();
            args.putString(DIALOG_ID, dialogId);
            args.putInt(TITLE, titleResourceId);
            args.putString(INITIAL_VALUE, initialValue);
            args.putInt(MIN_LENGTH, minLength);
            args.putInt(MAX_LENGTH, maxLength);
            args.putString(REGEX, validationRegex);
            args.putInt(REGEX_ERROR_MESSAGE, regexErrorResourceId);
            args.putInt(RANGE_ERROR_MESSAGE, rangeErrorResourceId);
            fragment.setArguments(args);
            return fragment;
        }

        public Builder setInitialValue(String initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        /**
         * Length validation is attached only when both bounds are positive.
         */
        public Builder setInputLengthRange(int minLength, int maxLength, int errorMessage) {
            this.minLength = minLength;
            this.maxLength = maxLength;
            this.rangeErrorResourceId = errorMessage;
            return this;
        }

        public Builder validateWith(String regex, int errorMessage) {
            validationRegex = regex;
            regexErrorResourceId = errorMessage;
            return this;
        }

        public Builder setTitle(int titleId) {
            titleResourceId = titleId;
            return this;
        }
    }
}
