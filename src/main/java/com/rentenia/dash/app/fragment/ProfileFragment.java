/*
 * Shows and edits the user's profile: name, email, birth date, gender, weight, height, running
 * step length and a profile picture. Every value lives in the shared AppState.APP_STATE.settings.
 * onResume subscribes to each setting and renders it into a ValueRow, so an edit reaches the
 * screen only by writing the setting and letting its observable emit. Name and email are typed
 * inline and saved when their field loses focus and passes validation. The other rows open picker
 * dialogs whose results return through DialogEventBus, keyed by picker id, and are converted from
 * the user's units into centimeters or kilograms before storage. The picture is picked through an
 * image chooser once storage permission is granted, and Picasso draws it twice: plain, and as a
 * scaled-down, blurred backdrop.
 */
package com.rentenia.dash.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.renderscript.RenderScript;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.ble.MeasurementUnit;
import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.EntersEmail;
import com.rentenia.dash.app.analytics.SetupProfilePicture;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.fragment.bus.DialogActionRxUtils;
import com.rentenia.dash.app.fragment.bus.DialogEventBus;
import com.rentenia.dash.app.fragment.dialog.DatePickerDialogFragment;
import com.rentenia.dash.app.fragment.dialog.MeasurementUnitPickerDialogFragment;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.PersistedState;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.app.ui.entry.ValueRow;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.app.util.transform.BlurTransformation;
import com.rentenia.dash.app.util.transform.ScaleDownTransformation;
import com.rentenia.dash.app.util.validation.ZendeskHelper;
import com.rentenia.dash.app.util.TextValidator;
import com.rentenia.dash.lib.util.CameraImages;
import com.rentenia.dash.lib.util.LengthUnit;
import com.rentenia.dash.lib.util.ObjectHelper;
import com.rentenia.dash.lib.util.PermissionUtils;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.WeightUnit;
import com.rentenia.dash.lib.dash.bridge.UserSettingsState;
import com.rentenia.thedash.app.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import rx.Observable;

import java.io.File;
import java.util.Date;

/**
 * Implements the storage permission callback so a granted request can restart image selection, and
 * exposes the navigation bar's battery indicator through the overrides at the end of the class.
 */
public class ProfileFragment extends DashesTransitionFragment implements PermissionUtils.OnRuntimePermissionResultListener {

    /**
     * Radius handed to BlurTransformation for the backdrop image.
     */
    private static final float BLUR_RADIUS = 8f;
    /**
     * Fraction handed to ScaleDownTransformation; initProfileImage applies the shrink before the
     * blur.
     */
    private static final float SCALE_DOWN_PERCENT = 0.25f;
    /**
     * Request code for the image chooser; onActivityResult acts on this code only.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Every picker dialog is shown under this one fragment tag, so results are told apart by the
     * picker ids below, not by the tag.
     */
    private static final String DIALOG_TAG = "ProfileFragment.dialog";

    /**
     * Dialog ids matched in createDialogObservable; each must differ from the others so a result
     * is routed to the right setting.
     */
    private static final String AGE_PICKER = "ProfileFragment.agePicker";
    private static final String HEIGHT_PICKER = "ProfileFragment.heightPicker";
    private static final String WEIGHT_PICKER = "ProfileFragment.weightPicker";
    private static final String STEP_LENGTH_PICKER = "ProfileFragment.stepLengthPicker";

    /**
     * Built once in onCreate and reused for every backdrop load.
     */
    private ScaleDownTransformation scaleDownTransformation;
    private BlurTransformation blurTransformation;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder viewUnbinder;

    @BindView(R.id.profile_image)
    ImageView profileImage;


    @BindView(R.id.profile_image_background)
    ImageView blurredBackground;

    @BindView(R.id.camera_image)
    View cameraImage;

    @BindView(R.id.profile_image_container)
    View profileImageContainer;

    @BindView(R.id.name_entry)
    View nameEntry;
    /**
     * Created in onCreateView around the bound row view and written by the name subscription in
     * onResume.
     */
    private ValueRow nameHolder;

    @BindView(R.id.email_entry)
    View emailEntry;
    private ValueRow emailHolder;

    @BindView(R.id.age_entry)
    View birthDateEntry;
    private ValueRow birthDateHolder;

    @BindView(R.id.gender_entry)
    View genderEntry;
    private ValueRow genderHolder;

    @BindView(R.id.weight_entry)
    View weightEntry;
    private ValueRow weightHolder;

    @BindView(R.id.height_entry)
    View heightEntry;
    private ValueRow heightHolder;

    @BindView(R.id.step_length_entry)
    View stepLengthEntry;
    private ValueRow runningStepLengthHolder;

    /**
     * Looked up in onCreateView and read by the indicator overrides, which therefore need the view
     * to exist.
     */
    private DashBatteryIndicator batteryIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The RenderScript context is kept by BlurTransformation and released through
        // blurTransformation.destroy() in onDestroy.
        final RenderScript renderScript = RenderScript.create(getActivity());
        blurTransformation = new BlurTransformation(renderScript, BLUR_RADIUS);
        scaleDownTransformation = new ScaleDownTransformation(getActivity(), SCALE_DOWN_PERCENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.profile_fragment, container, false);
        // Binding must come before any use of the @BindView fields below, or those fields are
        // still null.
        viewUnbinder = ButterKnife.bind(this, view);

        // Hook up navigation bar
        final View navigationBar = view.findViewById(R.id.navigationBar);
        SectionClickHandler.attachDismiss(navigationBar);

        shiftViewBelowStatusBar(navigationBar);

        // Initialise navigation bar
        final TextView navigationTitle = (TextView) navigationBar.findViewById(R.id.navigationBarTitle);
        navigationTitle.setText(R.string.profile_section_title);
        batteryIndicator = (DashBatteryIndicator) view.findViewById(R.id.navigationBarDashBatteryIndicator);

        // Reference to the shared settings; the focus listeners compare the typed text against its
        // current values before saving.
        final PersistedState persistedState = AppState.APP_STATE.settings;

        // Initialise profile value rows
        nameHolder = new ValueRow(nameEntry, R.string.profile_entry_name, null);
        emailHolder = new ValueRow(emailEntry, R.string.profile_entry_email, null);
        birthDateHolder = new ValueRow(birthDateEntry, R.string.profile_entry_date_of_birth, null);
        genderHolder = new ValueRow(genderEntry, R.string.profile_entry_gender, null);
        weightHolder = new ValueRow(weightEntry, R.string.profile_entry_weight, null);
        heightHolder = new ValueRow(heightEntry, R.string.profile_entry_height, null);
        runningStepLengthHolder = new ValueRow(stepLengthEntry, R.string.profile_entry_step_length, null);

        // Add values rows callbacks
        birthDateEntry.setOnClickListener(v -> onAgeSelected());
        genderEntry.setOnClickListener(v -> onGenderSelected());
        weightEntry.setOnClickListener(v -> onWeightSelected());
        heightEntry.setOnClickListener(v -> onHeightSelected());
        stepLengthEntry.setOnClickListener(v -> onStepLengthSelected());

        // Hook up input handling into value row entry
        view.findViewById(R.id.focus_dummy).setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });


        // Name / Email validations
        final EditText nameInputView = (EditText) nameEntry.findViewById(R.id.value);
        // The callback sets or clears the field's error, and validate() also returns the result,
        // which the Done handler uses.
        final TextValidator nameValidator = new TextValidator(ZendeskHelper.NAME_PATTERN, (text, isValid) -> {
            nameInputView.setError(isValid ? null : getString(R.string.profile_entry_name_error));
        });
        nameValidator.setTrimInput(true);

        nameInputView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Focus is released only for a valid name. Saving happens on focus loss, so an
                // invalid name keeps the field focused and is not stored.
                if (nameValidator.validate(nameInputView.getText())) {
                    v.clearFocus();
                }
            }
            return false; // let the default handling continue
        });

        nameInputView.setOnFocusChangeListener((v, hasFocus) -> {
            // Validation runs on both focus gain and focus loss, before the trim below. Because
            // the validator trims its input, its result matches the text after trimming.
            nameValidator.validate(nameInputView.getText());

            if (!hasFocus) {
                // trim the name once the field loses focus
                nameInputView.setText(nameInputView.getText().toString().trim());
            }

            // hide the error while nameInputView is empty
            if (nameInputView.getError() != null && TextUtils.isEmpty(nameInputView.getText())) {
                nameInputView.setError(null);
            }

            if (!hasFocus) {
                // Saves only when the field shows no error and the text differs from the stored
                // name. A field the user emptied had its error cleared just above, so it is stored
                // as an empty string.
                if (nameInputView.getError() == null) {
                    final String name = nameInputView.getText().toString();
                    if (!ObjectHelper.areEqual(persistedState.name.get(), name)) {
                        AppState.APP_STATE.settings.setName(name);
                    }
                }
            } else {
                // showSoftKeyboard opens it only on devices without a hardware keyboard.
                showSoftKeyboard(v);
            }
        });

        nameEntry.setOnClickListener(v -> {
            // The caret moves to the end before focus is requested, so editing continues after the
            // existing text.
            nameInputView.setSelection(nameInputView.getText().length());
            nameInputView.requestFocus();
        });

        final EditText emailInputView = (EditText) emailEntry.findViewById(R.id.value);
        final TextValidator emailValidator = new TextValidator(Patterns.EMAIL_ADDRESS, (text, isValid) -> {
            emailInputView.setError(isValid ? null : getString(R.string.profile_entry_email_error));
        });
        emailValidator.setTrimInput(true);
        // Email input type, so the soft keyboard offers an email layout.
        emailInputView.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        emailInputView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (emailValidator.validate(emailInputView.getText())) {
                    v.clearFocus();
                }
            }
            return false; // let the default handling continue
        });

        emailInputView.setOnFocusChangeListener((v, hasFocus) -> {
            emailValidator.validate(emailInputView.getText());

            if (!hasFocus) {
                // trim the email once the field loses focus
                emailInputView.setText(emailInputView.getText().toString().trim());
            }

            // hide the error while emailInputView is empty
            if (emailInputView.getError() != null && TextUtils.isEmpty(emailInputView.getText())) {
                emailInputView.setError(null);
            }

            if (!hasFocus) {
                // Same saving rule as the name. In addition, an EntersEmail analytics event fires
                // only when a changed email is actually stored.
                if (emailInputView.getError() == null) {
                    final String email = emailInputView.getText().toString();
                    if (!ObjectHelper.areEqual(persistedState.email.get(), email)) {
                        AppState.APP_STATE.settings.setEmail(email);
                        AnalyticsManager.INSTANCE.track(new EntersEmail());
                    }
                }
            } else {
                showSoftKeyboard(v);
            }
        });

        // Runs after both validators exist, so persisted values that no longer pass are cleared
        // before the rows are first rendered in onResume.
        validateUserNameAndEmail(persistedState, nameInputView, nameValidator, emailInputView, emailValidator);

        emailEntry.setOnClickListener(v -> {
            emailInputView.setSelection(emailInputView.getText().length());
            emailInputView.requestFocus();
        });

        // Hook up image selection
        profileImageContainer.setOnClickListener(v -> onProfileImageSelected());

        return view;
    }

    /**
     * Checks the stored name and email against the same validators the fields use. A non-empty
     * stored value that fails is removed from its field and reset to an empty string in settings.
     * setError(null) must follow setText because validate() has just set an error through its
     * callback. Null or empty stored values are left untouched.
     */
    private static void validateUserNameAndEmail(PersistedState persistedState, TextView nameInputView, TextValidator nameValidator

            , TextView emailInputView, TextValidator emailValidator) {
        final String name = persistedState.name.get();
        if (name != null && !name.isEmpty()) {
            if (!nameValidator.validate(name)) {
                nameInputView.setText(null);
                nameInputView.setError(null);
                AppState.APP_STATE.settings.setName("");
            }
        }
        final String email = persistedState.email.get();
        if (email != null && !email.isEmpty()) {
            if (!emailValidator.validate(email)) {
                emailInputView.setText(null);
                emailInputView.setError(null);
                AppState.APP_STATE.settings.setEmail("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The picture is reloaded on every resume, so a file replaced while the screen was hidden
        // is drawn again.
        initProfileImage();

        // All subscriptions go to unsubscribeOnPause together. The settings streams observe on the
        // main thread because they touch views. The dialog streams convert picker values at
        // emission time, using whatever unit setting is current then. Height and step length go
        // from the user's unit to centimeters and are rounded to int; for example, a pick that
        // converts to 177.8 cm is stored as 178. Weight is converted to kilograms and kept as a
        // double. The birth date is stored as picked.
        unsubscribeOnPause(
                AppState.APP_STATE.settings.name
                        .observe()
                        .compose(RxUtils.observeOnMainThread())
                        .subscribe(name -> nameHolder.setValue(name)),
                AppState.APP_STATE.settings.email
                        .observe()
                        .compose(RxUtils.observeOnMainThread())
                        .subscribe(email -> emailHolder.setValue(email)),
                AppState.APP_STATE.settings.birthDate
                        .observe()
                        .compose(RxUtils.observeOnMainThread())
                        .subscribe(this::updateBirthDateEntry),
                AppState.APP_STATE.settings.gender
                        .observe()
                        .compose(RxUtils.observeOnMainThread())
                        .subscribe(this::updateGenderEntry),
                AppState.APP_STATE.settings.weight
                        .observe()
                        .compose(RxUtils.observeOnMainThread())
                        .subscribe(this::updateWeightEntry),
                AppState.APP_STATE.settings.height
                        .observe()
                        .compose(RxUtils.observeOnMainThread())
                        .subscribe(this::updateHeightEntry),
                AppState.APP_STATE.settings.stepLength
                        .observe()
                        .compose(RxUtils.observeOnMainThread())
                        .subscribe(this::updateRunningStepEntry),
                createDialogObservable(AGE_PICKER, DatePickerDialogFragment.DatePayload.class, Date.class)
                        .subscribe(AppState.APP_STATE.settings::setBirthDay),
                createDialogObservable(HEIGHT_PICKER, MeasurementUnitPickerDialogFragment.MeasurementPayload.class, Float.class)
                        .map(data -> (int) Math.round(userDistanceUnitToCentimeters(data).doubleValue()))
                        .subscribe(AppState.APP_STATE.settings::setHeight),
                createDialogObservable(WEIGHT_PICKER, MeasurementUnitPickerDialogFragment.MeasurementPayload.class, Float.class)
                        .map(data -> userWeightUnitToKilogram(data).doubleValue())
                        .subscribe(AppState.APP_STATE.settings::setWeight),
                createDialogObservable(STEP_LENGTH_PICKER, MeasurementUnitPickerDialogFragment.MeasurementPayload.class, Float.class)
                        .map(data -> (int) Math.round(userDistanceUnitToCentimeters(data).doubleValue()))
                        .subscribe(AppState.APP_STATE.settings::setStepLength)
        );

        // Paired with onScreenLeave in onPause, so time on this screen is counted per resume.
        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.PROFILE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps only bus actions with this dialog id and a payload of payloadType, then maps each one
     * to its value of valueType. observeOn moves delivery to the io scheduler, so subscribers run
     * off the main thread; the settings setters are called there, and any view work must go
     * through the settings observables.
     */
    private <T, V> Observable<V> createDialogObservable(String dialogId, Class<T> payloadType, Class<V> valueType) {

        return DialogEventBus.INSTANCE
                .observe()
                .observeOn(rx.schedulers.Schedulers.io())
                .filter(action -> action.getDialogId().equals(dialogId))
                .filter(DialogActionRxUtils.filterDialogActionWithPayloadType(payloadType))
                .compose(DialogActionRxUtils.mapDialogActionToPayloadValue(valueType));
    }

    /**
     * Shows the date with its year, or the missing-value text when no birth date is stored.
     */
    private void updateBirthDateEntry(Date date) {
        String value = date != null
                ? DateUtils.formatDateTime(getActivity(), date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
                : getString(R.string.profile_entry_value_missing);

        birthDateHolder.setValue(value);
    }

    /**
     * A set gender is shown through its own label resource; null shows the missing-value text.
     */
    private void updateGenderEntry(PersistedState.Gender gender) {
        String value = gender != null ? getString(gender.labelResourceId) : getString(R.string.profile_entry_value_missing);
        genderHolder.setValue(value);
    }

    /**
     * Weight is stored in kilograms and shown in the user's weight unit through formattedWeight.
     */
    private void updateWeightEntry(Double kilograms) {
        String value = kilograms != null ? formattedWeight(kilograms) : getString(R.string.profile_entry_value_missing);
        weightHolder.setValue(value);
    }

    /**
     * Height is stored in whole centimeters and shown through formattedHeight.
     */
    private void updateHeightEntry(Integer centimeters) {
        String value = centimeters != null ? formattedHeight(centimeters) : getString(R.string.profile_entry_value_missing);
        heightHolder.setValue(value);
    }

    private void updateRunningStepEntry(Integer centimeters) {
        String value = centimeters != null ? formattedStepLength(centimeters) : getString(R.string.profile_entry_value_missing);
        runningStepLengthHolder.setValue(value);
    }

    /**
     * The soft keyboard is shown only when the configuration reports KEYBOARD_NOKEYS; with a
     * hardware keyboard it is left alone.
     */
    private void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public void onPause() {
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.PROFILE);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending load keeps Picasso's callback from reaching views that are about
        // to be unbound.
        Picasso.with(getContext()).cancelRequest(profileImage);
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }

        // These holders wrap the views that have just been unbound, so they are dropped together
        // with them.
        nameHolder = null;
        emailHolder = null;
        birthDateHolder = null;
        genderHolder = null;
        weightHolder = null;
        heightHolder = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the RenderScript resources created in onCreate.
        blurTransformation.destroy();
        DashApplication.dispatch(this);
        super.onDestroy();
    }

    private void initProfileImage() {
        // Loads only when hasProfilePicture is Boolean.TRUE; null or false leaves the placeholder
        // views unchanged.
        if (AppState.APP_STATE.settings.hasProfilePicture.get() == Boolean.TRUE) {
            final File profileImageFile = PersistedState.getUserProfileImageFile(getActivity());

            // The camera icon is hidden before loading and shown again only if the foreground load
            // fails.
            cameraImage.setVisibility(View.GONE);
            Picasso
                    .with(getActivity())
                    .load(profileImageFile)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.profile_circle)
                    .into(profileImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            // The callback can run after onDestroyView has unbound the views, so
                            // cameraImage may be null by then.
                            if (cameraImage != null) {
                                cameraImage.setVisibility(View.VISIBLE);
                            }
                        }
                    });

            // Second load of the same file for the backdrop: it is scaled down first and then
            // blurred, in that order.
            Picasso
                    .with(getActivity())
                    .load(profileImageFile)
                    .transform(scaleDownTransformation)
                    .transform(blurTransformation)
                    .into(blurredBackground);
        }
    }

    /**
     * When runtime permissions apply and storage permission is missing, this only requests it. The
     * result arrives in onRuntimePermissionRequestResult, which calls this method again on
     * success. Otherwise it opens a chooser that targets the profile image file, with the result
     * matched by PICK_IMAGE_REQUEST.
     */
    private void onProfileImageSelected() {
        FragmentActivity context = getActivity();

        // Check permission, if not authorised request
        if (PermissionUtils.isRuntimePermissionSupported() && !PermissionUtils.hasStoragePermissions((Context) context)) {
            PermissionUtils.requestStoragePermissions(context);  // Result processing in onRuntimePermissionRequestResult
        } else {
            startActivityForResult(CameraImages.createImageChooser(context, PersistedState.getUserProfileImageFile(context)), PICK_IMAGE_REQUEST);
        }
    }

    @Override
    public void onRuntimePermissionRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results carrying request code 170 are handled; any other code is logged and
        // ignored.
        if (requestCode == 170) {
            // Expects at least two results, in the same order as STORAGE_PERMISSIONS. Fewer than
            // two results is treated like a denial and shows the same toast.
            if (permissions.length >= 2 && grantResults.length >= 2) {
                if (PermissionUtils.STORAGE_PERMISSIONS[0].equals(permissions[0])
                        && PermissionUtils.STORAGE_PERMISSIONS[1].equals(permissions[1])) {
                    // Both permissions must be granted. One denial is enough to show the toast
                    // instead of retrying.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // On the retry the permission check passes, so the chooser opens.
                        onProfileImageSelected();
                    } else {
                        Toast.makeText(getActivity(), R.string.permission_storage_denied, Toast.LENGTH_LONG).show();
                    }
                } else {
                    //not interested in any other permission request
                    if (permissions[0] != null) {
                        timber.log.Timber.e("not interested in permission: %s", permissions[0]);
                    } else {
                        timber.log.Timber.e("null permission request result");
                    }
                }
            } else {
                timber.log.Timber.e("Insufficient number of permissions granted");
                Toast.makeText(getActivity(), R.string.permission_storage_denied, Toast.LENGTH_LONG).show();
            }
        } else {
            //not interested in any other permission request
            timber.log.Timber.e("not interested in permission request: %d", requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageIntent) {
        super.onActivityResult(requestCode, resultCode, imageIntent);

        // Logged for every result, including request codes this fragment does not handle.
        timber.log.Timber.i("resulting camera intent: %s", TextSpans.describeIntent(imageIntent));

        switch (requestCode) {
            case PICK_IMAGE_REQUEST: {

                // On RESULT_OK, resolveImage writes into the profile image file and then calls
                // invalidateProfileImage or onCameraError. A cancelled result shows nothing; any
                // other result code shows the camera error toast.
                if (resultCode == Activity.RESULT_OK) {
                    final FragmentActivity context = getActivity();
                    CameraImages.resolveImage(
                            context,
                            imageIntent,
                            PersistedState.getUserProfileImageFile(context),
                            file -> invalidateProfileImage(file),
                            () -> onCameraError()
                    );

                    // Called as soon as resolveImage returns, without waiting for either of its
                    // callbacks.
                    AppState.APP_STATE.settings.onProfileImageChange();
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    onCameraError();
                }
                break;
            }
        }
    }

    /**
     * The new image is written to the same file path as the old one, so Picasso's cached copy for
     * that file is invalidated first; otherwise the old bitmap would be shown again. When the
     * fragment is not visible, the image is drawn later by initProfileImage in onResume. The
     * analytics event is tracked either way.
     */
    private void invalidateProfileImage(File file) {
        // Clear cache
        Picasso
                .with(getActivity())
                .invalidate(file);

        // Set new image
        if (isVisible()) {
            initProfileImage();
        }

        AnalyticsManager.INSTANCE.track(new SetupProfilePicture());
    }

    private void onCameraError() {
        Toast.makeText(getActivity(), getString(R.string.profile_camera_error), Toast.LENGTH_LONG).show();
    }

    private void onAgeSelected() {
        // The dialog opens on the stored birth date, which may be null; its result comes back
        // under AGE_PICKER.
        final DatePickerDialogFragment fragment = DatePickerDialogFragment.create(AGE_PICKER, AppState.APP_STATE.settings.birthDate.get());
        fragment.show(getFragmentManager(), DIALOG_TAG);
    }

    /**
     * The bounds of 120 cm and 220 cm are converted into the user's smallest distance unit. The
     * initial value falls back to PersistedState.getDefaultHeight() when no height is stored.
     */
    private void onHeightSelected() {
        // Valid values are [120cm - 220cm]
        final PersistedState settings = AppState.APP_STATE.settings;
        final MeasurementUnitPickerDialogFragment.Builder builder = new MeasurementUnitPickerDialogFragment.Builder(HEIGHT_PICKER)
                .setTitle(R.string.profile_dialog_title_select_height)
                .setRange(centimetersToUserDistanceUnit(120).floatValue(), centimetersToUserDistanceUnit(220).floatValue());
        final Integer height = settings.height.get();
        configureHeightPickerBuilder(builder, height == null ? Integer.valueOf(PersistedState.getDefaultHeight()) : height);
        builder.build().show(getFragmentManager(), DIALOG_TAG);
    }

    /**
     * With the KILOMETER setting, the label comes from the smallest unit's formatter. Any other
     * distance unit gets label 0, meaning none, and the HUMAN_HEIGHT_IMPERIAL formatter, which
     * matches how formattedHeight renders the row.
     */
    private void configureHeightPickerBuilder(MeasurementUnitPickerDialogFragment.Builder builder, Number height) {
        configureDistancePickerBuilder(builder, height);
        final LengthUnit distanceUnit = getDistanceUnitSetting().unit;
        switch (distanceUnit) {
            case KILOMETER:
                builder.setUnitLabel(distanceUnit.smallestUnit().getFormatter().getLabel());
                break;
            default:
                builder.setUnitLabel(0);
                builder.setValueFormatter(MeasurementUnit.HUMAN_HEIGHT_IMPERIAL);
                break;
        }
    }


    /**
     * Step length always shows the label of the smallest distance unit, with no imperial height
     * formatting.
     */
    private void configureStepLengthBuilder(MeasurementUnitPickerDialogFragment.Builder builder, Number cm) {
        configureDistancePickerBuilder(builder, cm);
        builder.setUnitLabel(getDistanceUnitSetting().unit.smallestUnit().getFormatter().getLabel());
    }

    /**
     * Converts centimeters into the display unit and falls back to the default step length when
     * the conversion yields null. Every distance picker moves in whole steps of the display unit.
     */
    private void configureDistancePickerBuilder(MeasurementUnitPickerDialogFragment.Builder builder, Number measurement) {
        final Number measurementDisplay = centimetersToUserDistanceUnit(measurement);
        final float currentValue = (measurementDisplay == null ? PersistedState.getDefaultStepLength() : measurementDisplay).floatValue();
        builder.setStep(1.0f);
        builder.setInitialValue(currentValue);
    }

    private void onWeightSelected() {
        final Number value = AppState.APP_STATE.settings.weight.get();
        // When no weight is stored, the default weight is used as it stands, without going through
        // the kilogram conversion.
        final Number weightDisplay = value != null ? kilogramToUserWeightUnit(value) : PersistedState.getDefaultWeight();

        final float increment;
        final Number currentValue;
        final UserSettingsState.WeightUnitSetting weightUnit = getWeightUnitSetting();
        // STONE uses steps of 0.1 and an initial value rounded to one decimal. Every other weight
        // unit uses whole steps and rounds the initial value to an integer.
        switch (weightUnit.unit) {
            case STONE:
                increment = 0.1f;
                // For example, a display weight of 11.47 becomes 11.5.
                currentValue = capToOneDecimal(weightDisplay);
                break;
            default:
                increment = 1.0f;
                currentValue = Math.round(weightDisplay.floatValue());
                break;
        }

        new MeasurementUnitPickerDialogFragment.Builder(WEIGHT_PICKER)
                .setTitle(R.string.profile_dialog_title_select_weight)
                .setUnitLabel(getWeightUnitSetting().label)
                .setInitialValue(currentValue.floatValue())
                .setRange(kilogramToUserWeightUnit(15).floatValue(), kilogramToUserWeightUnit(350).floatValue())
                .setStep(increment)
                .build().show(getFragmentManager(), DIALOG_TAG);
    }

    private void onStepLengthSelected() {
        // The bounds of 1 cm and 255 cm are converted into the user's smallest distance unit.
        final MeasurementUnitPickerDialogFragment.Builder builder = new MeasurementUnitPickerDialogFragment.Builder(STEP_LENGTH_PICKER)
                .setTitle(R.string.profile_dialog_title_select_step_length)
                .setRange(centimetersToUserDistanceUnit(1).floatValue(), centimetersToUserDistanceUnit(255).floatValue());
        // The stored step length may be null; configureDistancePickerBuilder then relies on its
        // default fallback.
        configureStepLengthBuilder(builder, AppState.APP_STATE.settings.stepLength.get());

        builder.build().show(getFragmentManager(), DIALOG_TAG);
    }

    /**
     * Tapping the row toggles gender without a dialog: MALE becomes FEMALE, any other stored value
     * becomes MALE, and no value becomes FEMALE. The gender subscription then redraws the row.
     */
    private void onGenderSelected() {
        final PersistedState.Gender gender = AppState.APP_STATE.settings.gender.get();
        final PersistedState.Gender nextGender;
        if (gender != null) {
            switch (gender) {
                case MALE:
                    nextGender = PersistedState.Gender.FEMALE;
                    break;
                default:
                    nextGender = PersistedState.Gender.MALE;
                    break;
            }
        } else {
            nextGender = PersistedState.Gender.FEMALE;
        }

        AppState.APP_STATE.settings.setGender(nextGender);
    }

    private String formatWithUnitLabel(MeasurementUnit measurementUnit, Number value) {
        // Label id 0 means there is no label resource; the unit is then empty, leaving a trailing
        // space after the formatted number.
        final String unit = measurementUnit.getLabel() > 0 ? getString(measurementUnit.getLabel()) : "";
        return String.format("%s %s", measurementUnit.format(value), unit);
    }

    private String formattedWeight(Number kg) {
        final MeasurementUnit measurementUnit = getWeightUnitSetting().unit.getFormatter();
        return formatWithUnitLabel(measurementUnit, kilogramToUserWeightUnit(kg));
    }

    private Number kilogramToUserWeightUnit(Number amount) {
        return WeightUnit.KILOGRAM.convertTo(getWeightUnitSetting().unit, amount);
    }

    private Number userWeightUnitToKilogram(Number amount) {
        return getWeightUnitSetting().unit.convertTo(WeightUnit.KILOGRAM, amount);
    }

    private String formattedHeight(Number cm) {
        final LengthUnit smallestUnit = getDistanceUnitSetting().unit.smallestUnit();
        return formatWithUnitLabel(
                smallestUnit == LengthUnit.INCH ? MeasurementUnit.HUMAN_HEIGHT_IMPERIAL : smallestUnit.getFormatter(),
                centimetersToUserDistanceUnit(cm)
        );
    }

    private String formattedStepLength(Number cm) {
        return formatWithUnitLabel(
                getDistanceUnitSetting().unit.smallestUnit().getFormatter(),
                centimetersToUserDistanceUnit(cm)
        );
    }

    private Number centimetersToUserDistanceUnit(Number amount) {
        // Conversions use the smallest unit of the distance setting, not the setting's unit
        // itself, so body lengths are never shown in a unit such as KILOMETER.
        return LengthUnit.CENTIMETER.convertTo(getDistanceUnitSetting().unit.smallestUnit(), amount);
    }

    private Number userDistanceUnitToCentimeters(Number amount) {
        // Inverse of centimetersToUserDistanceUnit, applied to picker results before they are
        // stored in centimeters.
        return getDistanceUnitSetting().unit.smallestUnit().convertTo(LengthUnit.CENTIMETER, amount);
    }

    private static UserSettingsState.DistanceUnitSetting getDistanceUnitSetting() {
        final UserSettingsState.DistanceUnitSetting distanceUnit = AppState.APP_STATE.settings.distanceUnit.get();
        // Falls back to DEFAULT_DISTANCE_UNIT while no distance unit is stored.
        return distanceUnit == null ? UserSettingsState.DEFAULT_DISTANCE_UNIT : distanceUnit;
    }

    private static UserSettingsState.WeightUnitSetting getWeightUnitSetting() {
        final UserSettingsState.WeightUnitSetting weightUnit = AppState.APP_STATE.settings.weightUnit.get();
        // Falls back to DEFAULT_WEIGHT_UNIT while no weight unit is stored.
        return weightUnit == null ? UserSettingsState.DEFAULT_WEIGHT_UNIT : weightUnit;
    }

    /**
     * Multiplies by 10, rounds and divides by 10.0, returning a Double. For example, 11.47 becomes
     * 114.7, which rounds to 115 and gives 11.5.
     */
    private Number capToOneDecimal(Number value) {
        final double dv = value.doubleValue() * 10;
        return Math.round(dv) / 10.0;
    }

    @Override
    public void setIndicatorViewInvisible() {
        // Uses the indicator found in onCreateView, so it must not be called before the view is
        // created.
        batteryIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setIndicatorViewVisible() {
        batteryIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public IndicatorHost.IndicatorViewProperties getIndicatorViewProperties() {
        return new IndicatorHost.IndicatorViewProperties(batteryIndicator);
    }
}
