/*
 * Builds and drives the device settings screen as the view half of a presenter contract.
 * onCreateView inflates the layout, binds the annotated fields, sets up the device-name editor
 * with validation and save-on-focus-loss, and wires each row or switch either to a presenter
 * callback or straight into the app settings. The presenter is created in createPresenter and
 * pushes state back through the show/hide, on/off and enabled/disabled methods. Each show/hide
 * call also recomputes its section header, so a header is visible only while at least one of its
 * rows is. Most of these methods read views that exist only after onCreateView has run.
 */
package com.rentenia.dash.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate;
import com.rentenia.dash.app.fragment.mvp.SettingsEssenceContract;
import com.rentenia.dash.app.fragment.mvp.SettingsEssencePresenter;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.app.ui.ListItemIconLabelSwitch;
import com.rentenia.dash.app.ui.affiliated.AffiliatedHomePicker;
import com.rentenia.dash.app.ui.entry.DividerRowHolder;
import com.rentenia.dash.app.ui.entry.ValueRowHolder;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.app.util.TextValidator;
import com.rentenia.dash.lib.sync2.NetworkClient;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.persist.PersistedValue;
import com.rentenia.dash.lib.util.GpsStatusReceiver;
import com.rentenia.dash.lib.util.ObjectHelper;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.message.Name;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.regex.Pattern;

public class SettingsEssenceFragment
        extends DashesTransitionLivpFragment<SettingsEssenceContract.View>
        implements SettingsEssenceContract.View {
    /**
     * Inclusive bounds, shared by the validator and the error callback: a 3-character name passes
     * the length check, and so does a 17-character one.
     */
    private static final int MAX_DASH_NAME_LENGTH = 17;
    private static final int MIN_DASH_NAME_LENGTH = 3;
    /**
     * The whole string must be letters, digits, whitespace, an ASCII apostrophe or U+2019. For
     * example, "Tom's Dash" matches and "Dash!" does not. Empty text fails because of the '+'.
     */
    private static final Pattern DASH_NAME_PATTERN = Pattern.compile("^[\\p{Alnum}\\s'\u2019]+$");

    /**
     * Section headers, shown or hidden only by the update*Visibility methods, depending on which
     * rows in each group are visible.
     */
    @BindView(R.id.section_no_title)
    View sectionNoTitle;

    @BindView(R.id.section_title_connected_services)
    View sectionConnectedServices;

    @BindView(R.id.section_title_general)
    View sectionGeneral;

    /**
     * Row containers that the presenter shows, hides, enables or disables. Their visibility feeds
     * the section-header checks.
     */
    @BindView(R.id.dash_name_entry)
    ViewGroup dashNameEntry;

    @BindView(R.id.led_feedback_entry)
    ViewGroup ledFeedbackEntry;

    @BindView(R.id.calibration_entry)
    ViewGroup calibrationEntry;

    @BindView(R.id.google_fit_entry)
    ViewGroup googleFitEntry;

    @BindView(R.id.gps_entry)
    ViewGroup gpsEntry;

    @BindView(R.id.touch_lock_entry)
    ViewGroup touchLockEntry;

    @BindView(R.id.external_assistant_entry)
    ViewGroup alexaEntry;

    @BindView(R.id.units_entry)
    ViewGroup unitsEntry;

    @BindView(R.id.light_feedback)
    ListItemIconLabelSwitch ledFeedbackListItem;

    @BindView(R.id.google_fit)
    ListItemIconLabelSwitch googleFitListItem;

    @BindView(R.id.gps_switch)
    ListItemIconLabelSwitch gpsListItem;

    @BindView(R.id.disconnectFromApp)
    View disconnectFromAppButton;

    /**
     * The value EditText inside dashNameEntry, looked up in onCreateView after binding.
     */
    private EditText dashNameInput;
    private DashBatteryIndicator batteryIndicator;

    private Unbinder viewUnbinder;

    /**
     * Assigned in createPresenter. The click lambdas read it only when tapped, so a tap needs the
     * presenter to exist by then.
     */
    private SettingsEssenceContract.Presenter presenter;

    /**
     * Created in onCreateView. The presenter-driven setters below dereference them, so they must
     * not run before the view exists.
     */
    ValueRowHolder unitEntryHolder;
    ValueRowHolder touchLockEntryHolder;
    ValueRowHolder alexaEntryHolder;
    ValueRowHolder analyticsEntryHolder;

    public SettingsEssenceFragment() {
        // Every instance reports time spent under the settings screen mapping.
        super();
        this.attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.SETTINGS));
    }

    @Override
    public void setIndicatorViewInvisible() {
        // batteryIndicator is assigned only in onCreateView, so all three indicator methods
        // require the view to be created.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.settings_essence_fragment, container, false);
        // Binding right after inflation makes every @BindView field usable in the rest of this
        // method. The returned unbinder is released in onFragmentViewDestroyed.
        viewUnbinder = ButterKnife.bind(this, view);

        final View mainHeader = view.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(mainHeader);
        {
            SectionClickHandler.attachDismiss(mainHeader);

            final TextView txtSectionTitle = (TextView) mainHeader.findViewById(R.id.navigationBarTitle);
            txtSectionTitle.setText(R.string.settings_section_title);

            batteryIndicator = (DashBatteryIndicator) view.findViewById(R.id.navigationBarDashBatteryIndicator);
        }

        // this dummy view is needed to really clear focus and hide keyboard
        view.findViewById(R.id.focus_dummy).setOnFocusChangeListener((dummyView, hasFocus) -> {
            // The dummy gains focus after the name field calls clearFocus, so this is where the
            // soft keyboard actually closes. It needs a non-null activity.
            if (hasFocus) {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(dummyView.getWindowToken(), 0);
            }
        });

        // DASH NAME input
        {
            dashNameInput = (EditText) dashNameEntry.findViewById(R.id.value);
            // The callback works from the focus state alone. With focus, it clears any error.
            // Without focus, it always sets one: the length message if the length falls outside
            // 3..17, otherwise the characters message. For example, "Ab" (2) gets the length
            // message and "Dash!" (5) gets the characters message.
            final TextValidator dashNameValidator = new TextValidator(
                    DASH_NAME_PATTERN, MIN_DASH_NAME_LENGTH, MAX_DASH_NAME_LENGTH,
                    (CharSequence s, boolean hasFocus) -> {
                        if (hasFocus) {
                            // hide error
                            dashNameInput.setError(null);
                        }
                        else {
                            if (s.length() < MIN_DASH_NAME_LENGTH || s.length() > MAX_DASH_NAME_LENGTH) {
                                dashNameInput.setError(getString(R.string.settings_dialog_input_error_invalid_length));
                            }
                            else {
                                dashNameInput.setError(getString(R.string.settings_dialog_input_error_invalid_characters));
                            }
                        }
                    });
            dashNameValidator.setTrimInput(true);

            // When the IME's Done action is used and the text validates, focus is cleared. That in
            // turn fires the focus listener below, which saves the name.
            dashNameInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (dashNameValidator.validate(dashNameInput.getText())) {
                        // no errors? clear focus
                        v.clearFocus();
                    }
                }
                // Returning false leaves the editor's default Done handling in place.
                return false;
            });

            // On focus loss the text is trimmed first, so later checks see the trimmed value. A
            // stale error is dropped from an empty field. The name is then either sent or
            // reverted.
            dashNameInput.setOnFocusChangeListener((View v, boolean hasFocus) -> {
                if (!hasFocus) {
                    // trim string whenever we lose focus
                    dashNameInput.setText(dashNameInput.getText().toString().trim());
                }

                if (dashNameInput.getError() != null) {
                    // An error on an empty field is cleared so it does not linger. On focus loss
                    // the empty text still fails the pattern, so the stored name comes back.
                    if (TextUtils.isEmpty(dashNameInput.getText())) {
                        dashNameInput.setError(null);
                    }
                }

                if (!hasFocus) {
                    final String oldName = DashBridge.INSTANCE.userSettingsState.dashName.get();
                    final String newName;
                    // A name is sent only when no error is shown and the pattern matches. For
                    // example, "My Dash" different from the stored "Dash" emits a Name message
                    // through the bridge's event manager. The same text as stored sends nothing.
                    if (dashNameInput.getError() == null && DASH_NAME_PATTERN.matcher(dashNameInput.getText()).matches()) {
                        newName = dashNameInput.getText().toString();
                        if (!ObjectHelper.areEqual(oldName, newName)) {
                            dashNameInput.setText(newName);
                            DashBridge.INSTANCE.eventManager.handleRawData(new Name.NameBuilder().setName(newName).build());
                        }
                    }
                    else {
                        // Invalid or errored input is replaced with the name currently held in the
                        // bridge's user settings, and the error is cleared, so nothing invalid
                        // stays on screen.
                        dashNameInput.setText(oldName);

                        // hide error
                        dashNameInput.setError(null);
                    }
                }
            });
        }

        {
            final View root = view.findViewById(R.id.units);
            // Null value here; the presenter fills it in later through setUnitsEntry.
            unitEntryHolder = new ValueRowHolder(
                    root,
                    new DividerRowHolder.DividerParams(
                            R.drawable.ic_units,
                            R.string.settings_entry_units,
                            true
                    ),
                    null);
            root.setOnClickListener(v -> presenter.onUnitsEntryTapped());
        }

        {
            final View root = view.findViewById(R.id.calibration);
            DividerRowHolder.bindDecoration(
                    root,
                    new DividerRowHolder.DividerParams(
                            R.drawable.ic_sensors,
                            R.string.settings_entry_calibration,
                            true
                    )
            );
            root.setOnClickListener(v -> presenter.onCalibrationEntryTapped());
        }

        // The listener passes no checked state. The presenter decides what happens and reports
        // back through setLedFeedbackOn/Off.
        ledFeedbackListItem.bind(R.drawable.ic_led_flash,
                R.string.settings_entry_light_feedback,
                (button, isChecked) -> presenter.onLedFeedbackTapped());

        {
            final View root = view.findViewById(R.id.touch_lock);
            touchLockEntryHolder = new ValueRowHolder(root,
                    new DividerRowHolder.DividerParams(
                            R.drawable.ic_touch_lock,
                            R.string.settings_entry_touch_lock,
                            true
                    ),
                    null);
            root.setOnClickListener(v -> presenter.onTouchLockEntryTapped());
        }

        {
            final View root = view.findViewById(R.id.alexa);
            alexaEntryHolder = new ValueRowHolder(root,
                    new DividerRowHolder.DividerParams(
                            R.drawable.ic_alexa_logo_white,
                            R.string.settings_entry_alexa,
                            true
                    ),
                    null);
            root.setOnClickListener(v -> presenter.onAlexaTapped());
        }


        // In simulation the fit row is removed entirely. Otherwise the initial checked state is
        // read from the app settings, and setChecked runs before bind receives the listener.
        if (!DashBridge.isSimulationActive()) {
            final boolean isGFCurrentlyActive =
                    AppState.APP_STATE.settings.getGoogleFitEnabledProperty().get() == Boolean.TRUE;
            googleFitListItem.setChecked(isGFCurrentlyActive);
            googleFitListItem.bind(R.drawable.ic_google_fit,
                    R.string.settings_entry_google_fit,
                    (button, isChecked) -> {
                        // Turning the fit switch on without a network shows a toast and pushes the
                        // switch back off. This call does not write the setting. Turning it off,
                        // or on with a network, writes the setting directly.
                        if (isChecked && !NetworkClient.isNetworkConnected()) {
                            Toast.makeText(getContext(), R.string.settings_message_google_fit_no_network,
                                    Toast.LENGTH_SHORT).show();
                            googleFitListItem.setChecked(false);
                        }
                        else {
                            AppState.APP_STATE.settings.setGoogleFitEnabled(isChecked);
                        }
                    }
            );
        }
        else {
            googleFitEntry.setVisibility(View.GONE);
        }

        // The GPS switch writes the same setting that createPresenter hands the presenter as an
        // observable, rather than calling the presenter.
        gpsListItem.bind(R.drawable.ic_location,
                R.string.settings_entry_gps,
                (button, isChecked) -> AppState.APP_STATE.settings.setGpsTrackingRequested(isChecked)
        );

        {
            final View root = view.findViewById(R.id.analytics);
            this.analyticsEntryHolder = new ValueRowHolder(root,
                    new DividerRowHolder.DividerParams(
                            R.drawable.ic_erlenmeyer_flask,
                            R.string.settings_entry_analytics_data,
                            true
                    ),
                    null);
            root.setOnClickListener(v -> presenter.onAnalyticsEntryTapped());
        }

        // Tapping disconnect goes through the presenter like the other taps; the fragment takes no
        // action itself.
        disconnectFromAppButton.setOnClickListener(v -> presenter.disconnectFromAppTapped());
        return view;
    }

    @Override
    protected void onFragmentViewDestroyed() {
        // The null check covers a view that was never created, since viewUnbinder is set only in
        // onCreateView.
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        unitEntryHolder = null;
        super.onFragmentViewDestroyed();
    }

    @Override
    protected BasePresenter<SettingsEssenceContract.View> createPresenter() {
        // Gives the presenter feature flags, a GPS status receiver, navigation, and observables
        // for the GPS-requested and fit-enabled settings. The fit observable is the same property
        // onCreateView reads and writes.
        final SettingsEssencePresenter p = new SettingsEssencePresenter(
                AppState.APP_STATE.features,
                new GpsStatusReceiver(getContext()),
                NavigationManager.INSTANCE,
                AppState.APP_STATE.settings.gpsTrackingRequested.observe(),
                AppState.APP_STATE.settings.getGoogleFitEnabledProperty().observe()
        );
        // The reference is kept so the click lambdas in onCreateView can reach the presenter.
        presenter = p;

        return p;
    }

    @Override
    public void showDashNameFeature() {
        // Each show/hide pair changes one row and then recomputes the header of that row's group.
        // dashNameEntry and touchLockEntry share the untitled section.
        ViewUtils.show(dashNameEntry);
        updateSectionNoTitleVisibility();
    }

    @Override
    public void showLedFeedbackFeature() {
        ViewUtils.show(ledFeedbackEntry);
        updateSectionGeneralVisibility();
    }

    @Override
    public void showCalibrationFeature() {
        ViewUtils.show(calibrationEntry);
        updateSectionGeneralVisibility();
    }

    @Override
    public void showTouchLockFeature() {
        ViewUtils.show(touchLockEntry);
        updateSectionNoTitleVisibility();
    }

    @Override
    public void showAlexaFeature() {
        ViewUtils.show(alexaEntry);
        updateSectionConnectedServicesVisibility();
    }

    @Override
    public void showDisconnectButton() {
        disconnectFromAppButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDashNameFeature() {
        ViewUtils.gone(dashNameEntry);
        updateSectionNoTitleVisibility();
    }

    @Override
    public void hideLedFeedbackFeature() {
        ViewUtils.gone(ledFeedbackEntry);
        updateSectionGeneralVisibility();
    }

    @Override
    public void hideCalibrationFeature() {
        ViewUtils.gone(calibrationEntry);
        updateSectionGeneralVisibility();
    }

    @Override
    public void hideTouchLockFeature() {
        ViewUtils.gone(touchLockEntry);
        updateSectionNoTitleVisibility();
    }

    @Override
    public void hideAlexaFeature() {
        ViewUtils.gone(alexaEntry);
        updateSectionConnectedServicesVisibility();
    }

    @Override
    public void hideDisconnectButton() {
        disconnectFromAppButton.setVisibility(View.GONE);
    }

    @Override
    public void setLedFeedbackOn() {
        // Presenter-driven switch updates use the non-triggering setter, so reflecting state does
        // not call the switch listeners set in onCreateView again.
        setFeatureSwitchOn(ledFeedbackListItem);
    }

    @Override
    public void setTouchLockOn() {
        // Value rows show on/off text rather than a switch. The external assistant row also has a
        // third, signed-out label.
        this.touchLockEntryHolder.setValue(getText(R.string.settings_feature_on));
    }

    @Override
    public void setAlexaOn() {
        this.alexaEntryHolder.setValue(getText(R.string.settings_feature_on));
    }


    @Override
    public void setGpsOn() {
        setFeatureSwitchOn(gpsListItem);
    }

    @Override
    public void setGoogleFitOn() {
        setFeatureSwitchOn(googleFitListItem);
    }

    @Override
    public void setLedFeedbackOff() {
        setFeatureSwitchOff(ledFeedbackListItem);
    }

    @Override
    public void setTouchLockOff() {
        touchLockEntryHolder.setValue(getText(R.string.settings_feature_off));
    }

    @Override
    public void setAlexaOff() {
        alexaEntryHolder.setValue(getText(R.string.settings_feature_off));
    }

    @Override
    public void setAlexaSignedOut() {
        alexaEntryHolder.setValue(getText(R.string.settings_feature_sign_in));
    }

    @Override
    public void setGpsOff() {
        setFeatureSwitchOff(gpsListItem);
    }

    @Override
    public void setGoogleFitOff() {
        setFeatureSwitchOff(googleFitListItem);
    }

    @Override
    public void setAnalyticsOn() {
        this.analyticsEntryHolder.setValue(getText(R.string.settings_feature_on));
    }

    @Override
    public void setAnalyticsOff() {
        this.analyticsEntryHolder.setValue(getText(R.string.settings_feature_off));
    }

    @Override
    public void setDashNameReadOnly() {
        // Read-only removes focusability and clickability but keeps the row enabled, unlike
        // setDashNameDisabled.
        final EditText dashName = (EditText) dashNameEntry.findViewById(R.id.value);
        dashName.setFocusable(false);
        dashName.setClickable(false);
    }

    @Override
    public void setDashName(String name) {
        // A null name disables the whole entry and leaves the field empty. When the bridge is
        // connected and bonded, the current device is stored as the last connected one.
        ViewUtils.setEnabledRecursive(name != null, dashNameEntry);
        dashNameInput.setText(name);
        if (DashBridge.isConnectedAndBonded()) {
            final DashDevice d = DashBridge.INSTANCE.connectionState.device.get();
            if (d != null) {
                AppState.APP_STATE.settings.setLastConnectedDevice(d);
            }
        }
    }

    @Override
    public void setDashNameEnabled() {
        ViewUtils.setEnabledRecursive(true, dashNameEntry);
    }

    @Override
    public void setTouchLockEnabled() {
        ViewUtils.setEnabledRecursive(true, touchLockEntry);
    }

    @Override
    public void setCalibrationEnabled() {
        ViewUtils.setEnabledRecursive(true, calibrationEntry);
    }

    @Override
    public void setLedFeedbackEnabled() {
        ViewUtils.setEnabledRecursive(true, ledFeedbackEntry);
    }

    @Override
    public void setDashNameDisabled() {
        ViewUtils.setEnabledRecursive(false, dashNameEntry);
    }

    @Override
    public void setTouchLockDisabled() {
        ViewUtils.setEnabledRecursive(false, touchLockEntry);
    }

    @Override
    public void setLedFeedbackDisabled() {
        ViewUtils.setEnabledRecursive(false, ledFeedbackEntry);
    }

    @Override
    public void setCalibrationDisabled() {
        ViewUtils.setEnabledRecursive(false, calibrationEntry);
    }

    @Override
    public void setGpsAvailable() {
        gpsListItem.setEnabled(true);
        // The inner toggle is enabled or disabled separately, alongside the row.
        gpsListItem.findViewById(R.id.toggle).setEnabled(true);
    }

    @Override
    public void setGpsNotAvailable() {
        gpsListItem.setEnabled(false);
        gpsListItem.findViewById(R.id.toggle).setEnabled(false);
    }

    @Override
    public void setUnitsEntry(String s) {
        this.unitEntryHolder.setValue(s);
    }

    private void updateSectionNoTitleVisibility() {
        // Header is visible if either of its rows is VISIBLE; an INVISIBLE row counts as hidden.
        sectionNoTitle.setVisibility(
                isAnyViewVisible(dashNameEntry, touchLockEntry) ? View.VISIBLE : View.GONE
        );
    }

    private void updateSectionConnectedServicesVisibility() {
        sectionConnectedServices.setVisibility(
                isAnyViewVisible(alexaEntry, googleFitEntry) ? View.VISIBLE : View.GONE
        );
    }

    private void updateSectionGeneralVisibility() {
        sectionGeneral.setVisibility(
                isAnyViewVisible(calibrationEntry, unitsEntry, ledFeedbackEntry, gpsEntry) ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns at the first VISIBLE view. For no arguments, or only GONE/INVISIBLE views, it
     * returns false.
     */
    private boolean isAnyViewVisible(View... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i].getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private static void setFeatureSwitchOn(ListItemIconLabelSwitch s) {
        s.setCheckedWithoutTriggeringChangeListener(true);
    }

    private static void setFeatureSwitchOff(ListItemIconLabelSwitch s) {
        s.setCheckedWithoutTriggeringChangeListener(false);
    }

    @Override
    public void highlightEntry(int entryId, PersistedValue<Boolean> lastEventTimeProperty) {
        // Does nothing before the view exists or after it is gone. The lastEventTimeProperty
        // argument is not read here.
        final View root = getView();

        if (root != null) {
            root.findViewById(entryId).setBackgroundResource(R.drawable.new_feature_submenu_entry);
        }
    }

    @Override
    public AffiliatedHomePicker getHomeCategory() {
        // Places this screen under the settings category of the home picker.
        return AffiliatedHomePicker.SETTINGS;
    }
}
