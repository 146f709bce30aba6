/*
 * Shows a Bluetooth setup wizard on one screen and redraws it for each DeviceState the presenter
 * passes to render. createPresenter wires a WizardPresenter to shared singletons: HFP and A2DP
 * profile state, an event manager, the Bluetooth-enabled query, connection state, scan results,
 * app settings and navigation. Button listeners set in render call back into that presenter, which
 * can then push the next state. onRetry and onDismiss open the system Bluetooth enable request and
 * the Bluetooth settings screen. Views are reached through a lazy id cache that is filled only
 * while the fragment's view exists and is emptied in onDestroyView.
 */
package com.rentenia.dash.app.modules.bluetooth.wizard;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.PresenterFragment;
import com.rentenia.dash.app.AppResources;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.util.validation.StateSink;
import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.scan.DeviceFoundRelay;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.thedash.app.R;

import java.util.HashMap;

/**
 * The fragment is its own DeviceStateView, and the same interface is the type argument of
 * PresenterFragment, so one object both receives states and owns the presenter.
 */
public final class BluetoothConnectionFragment extends PresenterFragment<DeviceStateContract.DeviceStateView>
        implements DeviceStateContract.DeviceStateView {

    /**
     * Set only in createPresenter; every click listener and onFragmentResumed dereference it, so
     * they rely on createPresenter having run before any of them.
     */
    private DeviceStateContract.DeviceStatePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; passing true would attach it a second time.
        return inflater.inflate(R.layout.wizard_bluetooth_connection, container, false);
    }

    @Override
    protected void onFragmentViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fragmentView, savedInstanceState);
        // The close icon's listener is attached once per view here and not in render; render only
        // hides or shows the icon. Pressing it asks the presenter for the searching step.
        findView(AppResources.Id.closeIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                presenter.showSearching();
            }
        });
    }

    @Override
    protected BasePresenter<DeviceStateContract.DeviceStateView> createPresenter() {
        // The enabled query comes from the BluetoothMonitor singleton, and the other inputs are
        // singletons too, so every instance of this screen reads the same shared sources.
        ValueQuery<Boolean> bluetoothEnabled = BluetoothMonitor.instance.getEnabledObservable();
        // The settings object and the navigation manager are cast to StateSink and
        // NavigationCallbacks; if either object did not implement that interface, creating the
        // presenter would throw ClassCastException.
        this.presenter = new WizardPresenter(
                DashBridge.INSTANCE.hfpState,
                DashBridge.INSTANCE.a2dpState,
                DashBridge.INSTANCE.eventManager,
                bluetoothEnabled,
                DashBridge.INSTANCE.connectionState.state,
                DeviceFoundRelay.getResults(),
                (StateSink) AppState.APP_STATE.settings,
                (NavigationCallbacks) NavigationManager.INSTANCE);
        // The field keeps the contract-typed reference for the listeners, while the base class
        // receives the same object typed as a BasePresenter.
        return (BasePresenter<DeviceStateContract.DeviceStateView>) this.presenter;
    }

    @Override
    protected void onFragmentResumed() {
        // super runs first so the base class finishes its own resume handling before the presenter
        // is called.
        super.onFragmentResumed();
        // Runs on every resume. WizardPresenter does nothing here: the state shown after coming
        // back from the system Bluetooth screens comes from its Bluetooth and connection streams.
        presenter.showIdle();
    }

    // Hides every element first, then fills in and shows the ones belonging to the new state.
    @Override
    public void render(DeviceStateContract.DeviceState newState) {
        // All twelve top-level elements go to ViewUtils.gone, so nothing from the previous state
        // stays on screen and each branch shows only its own elements. Icons and progress bars
        // nested inside the row layouts are not in this list, so the branches set them one by one.
        // A null state or one matched by no branch leaves the whole screen hidden.
        ViewUtils.gone(findView(AppResources.Id.closeIcon),
                findView(AppResources.Id.bluetoothLogo),
                findView(AppResources.Id.bluetoothSettingsGraphic),
                findView(AppResources.Id.pairingInstructionsGraphic),
                findView(AppResources.Id.logoAndDashesLayout),
                findView(AppResources.Id.wizardConnectionTitle),
                findView(AppResources.Id.wizardConnectionSubtext),
                findView(AppResources.Id.connectionLayout),
                findView(AppResources.Id.connectionClassicLayout),
                findView(AppResources.Id.connectionBleLayout),
                findView(AppResources.Id.buttonPrimary),
                findView(AppResources.Id.buttonSecondary));

        // Idle step: the Bluetooth logo, title, message and one button, which moves the presenter
        // on to the sensors-connecting step.
        if (newState instanceof DeviceStateContract.DeviceState.IdleState) {
            AppCompatTextView title = (AppCompatTextView) findView(AppResources.Id.wizardConnectionTitle);
            title.setText(R.string.bluetooth_title);
            AppCompatTextView subtext = (AppCompatTextView) findView(AppResources.Id.wizardConnectionSubtext);
            subtext.setText(R.string.bluetooth_message);
            AppCompatTextView primary = (AppCompatTextView) findView(AppResources.Id.buttonPrimary);
            primary.setText(R.string.bluetooth_button);
            // The primary button is one view reused by every state, and SensorsConnectingState
            // disables it, so each state that needs it clickable must enable it again.
            primary.setEnabled(true);
            // setOnClickListener replaces the listener of the previous render, so a click always
            // runs the action of the state shown last.
            primary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.showSensorsConnecting();
                }
            });
            ViewUtils.show(findView(AppResources.Id.closeIcon),
                    findView(AppResources.Id.bluetoothLogo),
                    title,
                    subtext,
                    findView(AppResources.Id.connectionLayout),
                    primary);
        } else if (newState instanceof DeviceStateContract.DeviceState.ReadyState) {
            // Ready step: the pairing instructions graphic with two buttons. The primary button
            // calls showError and the secondary calls showUpdateRequired.
            AppCompatTextView title = (AppCompatTextView) findView(AppResources.Id.wizardConnectionTitle);
            title.setText(R.string.first_use_step_three_title);
            AppCompatTextView subtext = (AppCompatTextView) findView(AppResources.Id.wizardConnectionSubtext);
            subtext.setText(R.string.first_use_step_three_subtitle);
            AppCompatTextView primary = (AppCompatTextView) findView(AppResources.Id.buttonPrimary);
            primary.setEnabled(true);
            primary.setText(R.string.first_use_step_three_button_primary);
            primary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.showError();
                }
            });
            AppCompatTextView secondary = (AppCompatTextView) findView(AppResources.Id.buttonSecondary);
            secondary.setEnabled(true);
            secondary.setText(R.string.first_use_step_three_button_secondary);
            secondary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.showUpdateRequired();
                }
            });
            ViewUtils.show(findView(AppResources.Id.closeIcon),
                    findView(AppResources.Id.pairingInstructionsGraphic),
                    title,
                    subtext,
                    primary,
                    secondary);
        } else if (newState instanceof DeviceStateContract.DeviceState.SearchingState) {
            // Searching step: the settings graphic plays its enlarge animation, and the classic
            // row shows a progress bar in place of its icon.
            View settingsGraphic = findView(AppResources.Id.bluetoothSettingsGraphic);
            animateSettingsGraphic();
            AppCompatTextView title = (AppCompatTextView) findView(AppResources.Id.wizardConnectionTitle);
            title.setText(R.string.startup_bluetooth_audio_title);
            View classicLayout = findView(AppResources.Id.connectionClassicLayout);
            // The classic icon sits inside the classic row, so the first reset does not reach it;
            // it is hidden here because later states give it a check mark and show it again.
            ViewUtils.hide(findView(AppResources.Id.connectionClassicIcon));
            AppCompatTextView classicTitle = (AppCompatTextView) findView(AppResources.Id.connectionClassicTitle);
            classicTitle.setText(R.string.startup_bluetooth_audio_state_title);
            AppCompatTextView classicSubtitle = (AppCompatTextView) findView(AppResources.Id.connectionClassicSubtitle);
            classicSubtitle.setText(R.string.startup_bluetooth_audio_state_connecting);
            ViewUtils.show(findView(AppResources.Id.connectionClassicProgressBar),
                    classicTitle,
                    classicSubtitle);
            AppCompatTextView primary = (AppCompatTextView) findView(AppResources.Id.buttonPrimary);
            primary.setEnabled(true);
            primary.setText(R.string.startup_bluetooth_audio_button_primary);
            primary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here the primary button moves straight to the sensors-connected step.
                    presenter.showSensorsConnected();
                }
            });
            ViewUtils.show(findView(AppResources.Id.closeIcon),
                    settingsGraphic,
                    title,
                    findView(AppResources.Id.connectionLayout),
                    classicLayout,
                    primary);
        } else if (newState instanceof DeviceStateContract.DeviceState.AudioDeviceState.SensorsConnectingState) {
            // Stops any enlarge animation left over from the searching step; the graphic itself is
            // already hidden by the reset.
            clearSettingsAnimation();
            View logoLayout = findView(AppResources.Id.logoAndDashesLayout);
            // The logo is shown but the dashes stay hidden; they appear only in
            // SensorsConnectedState, with artwork chosen by edition.
            ViewUtils.show(findView(AppResources.Id.renteniaLogo));
            ViewUtils.hide(findView(AppResources.Id.dashLeft),
                    findView(AppResources.Id.dashRight));
            AppCompatTextView title = (AppCompatTextView) findView(AppResources.Id.wizardConnectionTitle);
            title.setText(R.string.startup_bluetooth_sensors_title);

            View classicLayout = findView(AppResources.Id.connectionClassicLayout);
            // Child views are looked up through the row's own findViewById, so these lookups
            // bypass the view cache and search only inside that row.
            ViewUtils.hide(classicLayout.findViewById(AppResources.Id.connectionClassicProgressBar));
            AppCompatImageView classicIcon = (AppCompatImageView) classicLayout.findViewById(AppResources.Id.connectionClassicIcon);
            classicIcon.setImageResource(R.drawable.ic_check_green);
            AppCompatTextView classicTitle = (AppCompatTextView) classicLayout.findViewById(AppResources.Id.connectionClassicTitle);
            classicTitle.setText(R.string.startup_bluetooth_audio_state_title);
            AppCompatTextView classicSubtitle = (AppCompatTextView) classicLayout.findViewById(AppResources.Id.connectionClassicSubtitle);
            // The audio device name carried by the state is formatted into the connected string
            // through getString's format arguments.
            classicSubtitle.setText(getString(R.string.startup_bluetooth_audio_state_connected,
                    ((DeviceStateContract.DeviceState.AudioDeviceState.SensorsConnectingState) newState)
                            .getAudioDeviceName()));
            ViewUtils.show(classicIcon, classicTitle, classicSubtitle);

            View bleLayout = findView(AppResources.Id.connectionBleLayout);
            // The BLE row shows only a progress bar and text while the sensors are still
            // connecting; its icon stays hidden.
            ViewUtils.hide(bleLayout.findViewById(AppResources.Id.connectionBleIcon));
            AppCompatTextView bleTitle = (AppCompatTextView) bleLayout.findViewById(AppResources.Id.connectionBleTitle);
            bleTitle.setText(R.string.startup_bluetooth_sensors_state_title);
            AppCompatTextView bleSubtitle = (AppCompatTextView) bleLayout.findViewById(AppResources.Id.connectionBleSubtitle);
            bleSubtitle.setText(R.string.startup_bluetooth_sensors_state_connecting);
            ViewUtils.show(bleLayout.findViewById(AppResources.Id.connectionBleProgressBar),
                    bleTitle,
                    bleSubtitle);

            AppCompatTextView primary = (AppCompatTextView) findView(AppResources.Id.buttonPrimary);
            primary.setText(R.string.startup_bluetooth_sensors_button_primary);
            // The button is shown but disabled and gets no new listener. The listener from an
            // earlier render stays attached, but a disabled view does not respond to clicks, so
            // nothing runs.
            primary.setEnabled(false);
            ViewUtils.show(findView(AppResources.Id.closeIcon),
                    logoLayout,
                    title,
                    findView(AppResources.Id.connectionLayout),
                    classicLayout,
                    bleLayout,
                    primary);
        } else if (newState instanceof DeviceStateContract.DeviceState.AudioDeviceState.RenteniaOsUpdateRequiredState) {
            // Update-required step: same layout as connecting, but the BLE row shows a red cross
            // and only the secondary button is offered, calling showProgress.
            clearSettingsAnimation();
            View logoLayout = findView(AppResources.Id.logoAndDashesLayout);
            ViewUtils.show(findView(AppResources.Id.renteniaLogo));
            ViewUtils.hide(findView(AppResources.Id.dashLeft),
                    findView(AppResources.Id.dashRight));
            AppCompatTextView title = (AppCompatTextView) findView(AppResources.Id.wizardConnectionTitle);
            title.setText(R.string.startup_bluetooth_updaterequired_title);

            View classicLayout = findView(AppResources.Id.connectionClassicLayout);
            ViewUtils.hide(classicLayout.findViewById(AppResources.Id.connectionClassicProgressBar));
            AppCompatImageView classicIcon = (AppCompatImageView) classicLayout.findViewById(AppResources.Id.connectionClassicIcon);
            classicIcon.setImageResource(R.drawable.ic_check_green);
            AppCompatTextView classicTitle = (AppCompatTextView) classicLayout.findViewById(AppResources.Id.connectionClassicTitle);
            classicTitle.setText(R.string.startup_bluetooth_audio_state_title);
            AppCompatTextView classicSubtitle = (AppCompatTextView) classicLayout.findViewById(AppResources.Id.connectionClassicSubtitle);
            classicSubtitle.setText(getString(R.string.startup_bluetooth_audio_state_connected,
                    ((DeviceStateContract.DeviceState.AudioDeviceState.RenteniaOsUpdateRequiredState) newState)
                            .getAudioDeviceName()));
            ViewUtils.show(classicIcon, classicTitle, classicSubtitle);

            View bleLayout = findView(AppResources.Id.connectionBleLayout);
            // The BLE progress bar was left visible by the connecting step, and the reset does not
            // reach it, so it is hidden here before the cross icon is shown.
            ViewUtils.hide(bleLayout.findViewById(AppResources.Id.connectionBleProgressBar));
            AppCompatImageView bleIcon = (AppCompatImageView) bleLayout.findViewById(AppResources.Id.connectionBleIcon);
            bleIcon.setImageResource(R.drawable.ic_cross_red);
            AppCompatTextView bleTitle = (AppCompatTextView) bleLayout.findViewById(AppResources.Id.connectionBleTitle);
            bleTitle.setText(R.string.startup_bluetooth_sensors_state_title);
            AppCompatTextView bleSubtitle = (AppCompatTextView) bleLayout.findViewById(AppResources.Id.connectionBleSubtitle);
            bleSubtitle.setText(R.string.startup_bluetooth_sensors_state_updaterequired);
            ViewUtils.show(bleIcon, bleTitle, bleSubtitle);

            AppCompatTextView secondary = (AppCompatTextView) findView(AppResources.Id.buttonSecondary);
            secondary.setText(R.string.startup_bluetooth_sensors_button_secondary);
            secondary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.showProgress();
                }
            });
            secondary.setEnabled(true);
            ViewUtils.show(findView(AppResources.Id.closeIcon),
                    logoLayout,
                    title,
                    findView(AppResources.Id.connectionLayout),
                    classicLayout,
                    bleLayout,
                    secondary);
        } else if (newState instanceof DeviceStateContract.DeviceState.AudioDeviceState.SensorsConnectedState) {
            clearSettingsAnimation();
            // The close icon is already gone from the reset and is missing from the final show
            // call below, so this last step offers no close control.
            ViewUtils.hide(findView(AppResources.Id.closeIcon));
            DeviceStateContract.DeviceState.AudioDeviceState.SensorsConnectedState connectedState =
                    (DeviceStateContract.DeviceState.AudioDeviceState.SensorsConnectedState) newState;
            View logoLayout = findView(AppResources.Id.logoAndDashesLayout);
            ViewUtils.show(findView(AppResources.Id.renteniaLogo),
                    findView(AppResources.Id.dashLeft),
                    findView(AppResources.Id.dashRight));
            // The dash artwork is picked from the connected device's edition, and the dashes then
            // animate in.
            setDashes(connectedState.getDashDevice().getEdition());
            AppCompatTextView title = (AppCompatTextView) findView(AppResources.Id.wizardConnectionTitle);
            // Here the audio device name appears in the title as well as in the classic row's
            // subtitle.
            title.setText(getString(R.string.startup_bluetooth_connected_title,
                    connectedState.getAudioDeviceName()));

            View classicLayout = findView(AppResources.Id.connectionClassicLayout);
            ViewUtils.hide(classicLayout.findViewById(AppResources.Id.connectionClassicProgressBar));
            AppCompatImageView classicIcon = (AppCompatImageView) classicLayout.findViewById(AppResources.Id.connectionClassicIcon);
            classicIcon.setImageResource(R.drawable.ic_check_green);
            AppCompatTextView classicTitle = (AppCompatTextView) classicLayout.findViewById(AppResources.Id.connectionClassicTitle);
            classicTitle.setText(R.string.startup_bluetooth_audio_state_title);
            AppCompatTextView classicSubtitle = (AppCompatTextView) classicLayout.findViewById(AppResources.Id.connectionClassicSubtitle);
            classicSubtitle.setText(getString(R.string.startup_bluetooth_audio_state_connected,
                    connectedState.getAudioDeviceName()));
            ViewUtils.show(classicIcon, classicTitle, classicSubtitle);

            View bleLayout = findView(AppResources.Id.connectionBleLayout);
            ViewUtils.hide(bleLayout.findViewById(AppResources.Id.connectionBleProgressBar));
            AppCompatImageView bleIcon = (AppCompatImageView) bleLayout.findViewById(AppResources.Id.connectionBleIcon);
            bleIcon.setImageResource(R.drawable.ic_check_green);
            AppCompatTextView bleTitle = (AppCompatTextView) bleLayout.findViewById(AppResources.Id.connectionBleTitle);
            bleTitle.setText(R.string.startup_bluetooth_sensors_state_title);
            AppCompatTextView bleSubtitle = (AppCompatTextView) bleLayout.findViewById(AppResources.Id.connectionBleSubtitle);
            bleSubtitle.setText(R.string.startup_bluetooth_sensors_state_connected);
            ViewUtils.show(bleIcon, bleTitle, bleSubtitle);

            AppCompatTextView primary = (AppCompatTextView) findView(AppResources.Id.buttonPrimary);
            primary.setText(R.string.startup_bluetooth_sensors_button_primary);
            primary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The primary button of this final step calls hideProgress on the presenter.
                    presenter.hideProgress();
                }
            });
            primary.setEnabled(true);
            ViewUtils.show(logoLayout,
                    title,
                    findView(AppResources.Id.connectionLayout),
                    classicLayout,
                    bleLayout,
                    primary);
        }
    }

    @Override
    public void onRetry() {
        // getContext is null when the fragment is not attached to a host; in that case the request
        // is dropped silently.
        Context c = getContext();
        if (c != null) {
            // startActivity is used rather than startActivityForResult, so the user's choice in
            // the enable dialog is never delivered back to this fragment.
            c.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    @Override
    public void onDismiss() {
        // Opens the system Bluetooth settings screen; as in onRetry, nothing happens when the
        // fragment has no context.
        Intent bluetoothSettings = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        Context c = getContext();
        if (c != null) {
            c.startActivity(bluetoothSettings);
        }
    }

    private final void animateSettingsGraphic() {
        // The graphic fades from 0.2 to full alpha and grows from 0.2 to full size around its own
        // centre, because both pivots are 0.5 relative to the view. The int casts leave
        // RELATIVE_TO_SELF unchanged, since it is already an int.
        AlphaAnimation fadeIn = new AlphaAnimation(0.2f, 1f);
        ScaleAnimation scaleUp = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, (int) Animation.RELATIVE_TO_SELF, 0.5f, (int) Animation.RELATIVE_TO_SELF, 0.5f);
        // true makes the set's interpolator apply to both child animations; setDuration on the set
        // likewise applies to both.
        AnimationSet enlarge = new AnimationSet(true);
        enlarge.addAnimation(fadeIn);
        enlarge.addAnimation(scaleUp);
        // The duration is an integer resource, so it can differ between resource configurations.
        // No fill-after is set, which is harmless because the last frame matches the view's normal
        // alpha and size.
        enlarge.setDuration(getResources().getInteger(R.integer.animation_duration_short));
        enlarge.setInterpolator(new AccelerateInterpolator());
        ((AppCompatImageView) findView(AppResources.Id.bluetoothSettingsGraphic)).startAnimation(enlarge);
    }

    /**
     * clearAnimation stops a running enlarge animation; calling it when no animation is running
     * has no effect.
     */
    private final void clearSettingsAnimation() {
        ((AppCompatImageView) findView(AppResources.Id.bluetoothSettingsGraphic)).clearAnimation();
    }

    /**
     * The int parameter receives the device edition. Values 0, 1 and 2 each choose a pair of dash
     * drawables; any other value keeps whatever images the dashes already had, but they still
     * animate.
     */
    private final void setDashes(int sensorRange) {
        switch (sensorRange) {
            case 1:
                ((AppCompatImageView) findView(AppResources.Id.dashLeft)).setImageResource(R.drawable.wizard_left_white_dash);
                ((AppCompatImageView) findView(AppResources.Id.dashRight)).setImageResource(R.drawable.wizard_right_white_dash);
                break;
            case 2:
                ((AppCompatImageView) findView(AppResources.Id.dashLeft)).setImageResource(R.drawable.wizard_left_starkey);
                ((AppCompatImageView) findView(AppResources.Id.dashRight)).setImageResource(R.drawable.wizard_right_starkey);
                break;
            case 0:
                ((AppCompatImageView) findView(AppResources.Id.dashLeft)).setImageResource(R.drawable.wizard_left_dash);
                ((AppCompatImageView) findView(AppResources.Id.dashRight)).setImageResource(R.drawable.wizard_right_dash);
                break;
        }
        // Runs after the images are set, so the animation plays on the chosen artwork.
        animateDashes();
    }


    private final void animateDashes() {
        // The left dash pivots at its bottom-right corner (1.0, 1.0) and the right dash at its
        // bottom-left corner (0, 1.0), so both grow outward from their inner bottom corners, from
        // 0.2 to full scale.
        ScaleAnimation leftScaleUp = new ScaleAnimation(
                0.2f, 1f, 0.2f, 1f, (int) Animation.RELATIVE_TO_SELF, 1.0f, (int) Animation.RELATIVE_TO_SELF, 1.0f);
        leftScaleUp.setDuration(getResources().getInteger(R.integer.animation_duration_short));
        leftScaleUp.setInterpolator(new AccelerateInterpolator());
        // Fill-after keeps the final full-size frame once the animation ends.
        leftScaleUp.setFillAfter(true);

        ScaleAnimation rightScaleUp = new ScaleAnimation(
                0.2f, 1f, 0.2f, 1f, (int) Animation.RELATIVE_TO_SELF, 0f, (int) Animation.RELATIVE_TO_SELF, 1.0f);
        rightScaleUp.setDuration(getResources().getInteger(R.integer.animation_duration_short));
        rightScaleUp.setInterpolator(new AccelerateInterpolator());
        rightScaleUp.setFillAfter(true);

        ((AppCompatImageView) findView(AppResources.Id.dashLeft)).startAnimation(leftScaleUp);
        ((AppCompatImageView) findView(AppResources.Id.dashRight)).startAnimation(rightScaleUp);
    }

    /**
     * A raw map from Integer view id to View. It stays null until the first findView call and
     * lives as long as the fragment's current view.
     */
    private HashMap viewCache;

    /**
     * Returns the view for an id, reading the cache first and falling back to a search of the
     * fragment's view. It returns null when the fragment has no view, so the casts and calls in
     * render rely on the view existing.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view;
        // Integer.valueOf(id) and the autoboxed key used by put are equal Integers, so a stored
        // entry is found again. A null found view is stored but counts as a miss, so the next call
        // searches again.
        if ((view = (View) this.viewCache.get(Integer.valueOf(id))) == null) {
            View fvView;
            if ((fvView = getView()) == null) {
                // Nothing is cached when the view is absent, so a later call made after the view
                // exists still finds the real child.
                return null;
            }
            view = fvView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the map but keeps it, so the next findView fills it again from the current view.
     */
    public void clearViewCache() {
        if (this.viewCache != null) this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super makes sure that, when the fragment's view is created again,
        // findView does not return children of the destroyed hierarchy.
        clearViewCache();
    }
}
