/*
 * Presenter for the sound settings screen that keeps the device's volume and transparency settings
 * and the screen in step. It follows the connection state; on a bonded connection it subscribes
 * once to the feature set and asks the device for its current volumes and controls. Each feature
 * set sets the volume scale, the transparency modes and which section is shown, and the first one
 * also starts the activity, outgoing volume and incoming audio state subscriptions. User changes
 * are pushed into a relay that is sampled and sent to the device, and skipVolumeEcho makes the
 * next incoming audio state be ignored after each send.
 */
package com.rentenia.dash.app.modules.sound;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.AppChangedAudioSettings;
import com.rentenia.dash.app.modules.sound.mimi.sdk.MimiSDKClient;
import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.AudioFeature;
import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.util.RxUtils;
import rx.android.schedulers.AndroidSchedulers;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.ActivityState;
import com.rentenia.message.MimiConfigurationRead;
import com.rentenia.message.VolumesAndControls;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SoundSettingsPresenter extends BasePresenter<SoundSettingsContract.ViewContract> implements SoundSettingsContract.PresenterContract {

    private SoundSettingsContract.ViewContract view;
    private final FeatureState featureState;
    private final NavigationCallbacks navigator;

    /**
     * Set by publishVolumeChange and cleared by the next onAudioStateChanged, which returns early
     * instead of resetting the screen.
     */
    private boolean skipVolumeEcho = false;
    /**
     * Holds the latest settings the user asked for; the sampled subscription in applyFeatureSet
     * reads it and sends them to the device.
     */
    private final ObservableValue<VolumesAndControls> volumeControlsRelay = new ObservableValue<>();

    /**
     * These three flags make each group of subscriptions get created only once, however often the
     * connection state or the feature set emits.
     */
    private boolean featureSetSubscribed = false;
    private boolean audioSubscriptionsActive = false;
    private boolean mimiConfigurationSubscribed = false;


    public SoundSettingsPresenter(FeatureState featureState, NavigationCallbacks navigator) {
        this.featureState = featureState;
        this.navigator = navigator;
    }

    @Override
    public void onStart(SoundSettingsContract.ViewContract view) {
        bindView((SoundSettingsContract.ViewContract)view);
    }

    @Override
    public void onStop() {
    }

    public void bindView(SoundSettingsContract.ViewContract view) {
        this.view = view;

        // Everything else follows from this subscription: null states are filtered out and
        // handling runs on the main thread.
        addSubscriptions(
                DashBridge.INSTANCE.connectionState.state.observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onConnectionStateChanged));
    }

    @Override
    public void onMimiConfigurationClicked() {
        navigator.onSectionShown("mimi configuration");
    }

    @Override
    public void onTransparencyModeSelected(int mode) {
        // A new copy is built from the device's current settings with only the mode changed;
        // unchanged settings are neither tracked nor sent.
        VolumesAndControls currentSettings = DashBridge.INSTANCE.audioState.volumeAndControls.get();
        VolumesAndControls newSettings = new VolumesAndControls.Builder(currentSettings)
                .setAudioTransparency(mode)
                .build();

        // only send changed volume and controls
        if (!newSettings.equals(currentSettings)) {
            AnalyticsManager.INSTANCE.track(
                    AppChangedAudioSettings.createWith(newSettings.masterVolume, newSettings.audioTransparency));

            volumeControlsRelay.set(newSettings);
        }
    }

    @Override
    public void onMasterVolumeChanged(int volume) {
        VolumesAndControls currentSettings = DashBridge.INSTANCE.audioState.volumeAndControls.get();
        VolumesAndControls newSettings = new VolumesAndControls.Builder(currentSettings)
                .setMasterVolume(volume)
                .build();

        // only send changed volume and controls
        if (!newSettings.equals(currentSettings)) {
            AnalyticsManager.INSTANCE.track(
                    AppChangedAudioSettings.createWith(newSettings.masterVolume, newSettings.audioTransparency));

            volumeControlsRelay.set(newSettings);
        }
    }

    private void applyFeatureSet(FeatureSet featureSet) {
        if (featureSet == null) {
            // Without a feature set the scale becomes 0, so the fragment turns any slider value
            // into volume 0.
            view.setVolumeScale(0);
            return;
        }

        AudioFeature.VolumeRange volumeRange = featureSet.config.getAudioFeature().getMasterVolume();
        // The scale is the width of the device range; min 0 and max 15 give 15.
        view.setVolumeScale(volumeRange.getMaxVolume() - volumeRange.getMinVolume());

        if (!audioSubscriptionsActive) {
            audioSubscriptionsActive = true;

            Set<BleFeature.DexType> dexTypes = featureSet.config.getBleFeature().getDexTypes();

            if (dexTypes != null && dexTypes.contains(BleFeature.DexType.ACTIVITY_STATE)) {
                addSubscriptions(
                        DashBridge.INSTANCE.activity.observe()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onActivityStateChanged));

                // The device is asked for its activity state once, right after subscribing, so the
                // screen gets an initial value.
                DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.activityState);
            }

            // Sampling sends at most the newest requested setting per 250 ms window, so a quick
            // slider drag yields only a few writes; values sampled while the device is not bonded
            // are dropped.
            addSubscriptions(
                    volumeControlsRelay.asObservable()
                            .filter(RxUtils.NOT_NULL_PREDICATE)
                            .sample(250L, TimeUnit.MILLISECONDS)
                            .filter((volume) -> isDeviceConnected())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(this::publishVolumeChange),

                    DashBridge.INSTANCE.audioState.volumeAndControls.observe()
                            .filter(RxUtils.NOT_NULL_PREDICATE)
                            .distinctUntilChanged()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onAudioStateChanged));
        }

        // update available transparency modes
        view.setAvailableTransparencyModes(featureSet.config.getAudioFeature().getTransparency().getModes());

        // The hearing profile section needs both the audio feature and MIMI_CONFIGURATION support
        // on the link; otherwise the transparency section is shown.
        if (featureSet.config.getAudioFeature().isMimiHearingAvailable()
                && featureSet.config.getBleFeature().supports(BleFeature.DexType.MIMI_CONFIGURATION)) {
            view.showMimiSection();
            if (!mimiConfigurationSubscribed) {
                mimiConfigurationSubscribed = true;
                addSubscriptions(DashBridge.INSTANCE.mimiConfigurationState
                        .getConfiguration().observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onMimiConfigurationChanged));
            }
        } else {
            view.showTransparencySection();
        }
    }

    private void onAudioStateChanged(VolumesAndControls volume) {
        if (skipVolumeEcho) {
            skipVolumeEcho = false;
            return;
        }

        // The screen copies the device's values, then enables its controls only when bonded with a
        // known feature set.
        view.setMasterVolume(volume.masterVolume);
        view.setSelectedTransparency(volume.audioTransparency);

        if (isDeviceConnected() && featureState.getFeatureSet().get() != null) {
            updateConnectedState(true);
        }
    }

    private void onConnectionStateChanged(DeviceStatus status) {
        if (status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED) {
            if (!featureSetSubscribed) {
                featureSetSubscribed = true;

                addSubscriptions(
                        featureState.getFeatureSet().observe()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::applyFeatureSet));
            }

            // A read is requested on every bonded state, not just the first, so the screen is
            // refreshed after each reconnection.
            DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomReadCommand(DataExchangeType.VOLUMES_AND_CONTROLS));
        } else {
            // Any state other than bonded disables every control.
            updateConnectedState(false);
        }
    }

    private void onMimiConfigurationChanged(MimiConfigurationRead mimiConfiguration) {
        if (mimiConfiguration.isConfigured()) {
            if (mimiConfiguration.isEnabled()) {
                view.showMimiStatusOn();
            } else {
                view.showMimiStatusOff();
            }
        } else {
            // An unconfigured profile leaves the row empty if the SDK is supported; otherwise the
            // screen falls back to the transparency section.
            if (MimiSDKClient.INSTANCE.isSupported()) {
                view.clearMimiStatus();
            } else {
                view.showTransparencySection();
            }
        }
    }

    private void publishVolumeChange(VolumesAndControls volumes) {
        // The flag is set before the data goes out, so the device's next report of its audio state
        // is skipped.
        skipVolumeEcho = true;
        DashBridge.INSTANCE.eventManager.handleRawData(volumes);
    }

    private void onActivityStateChanged(ActivityState activityState) {
        if (activityState == null) {
            return;
        }

        // Any non-null activity state re-runs the enable logic, which re-checks the open and
        // windshield buttons.
        updateConnectedState(true);
    }

    private void updateConnectedState(boolean connected) {
        if (connected) {
            view.showMimiConfiguration();
        } else {
            view.hideMimiConfiguration();
        }

        view.setMasterVolumeEnabled(connected);
        // Closed mode depends only on the connection; open and windshield also depend on the
        // activity state.
        view.setTransparencyModeEnabled(0, connected);

        // open and windshield modes stay disabled while an activity is in progress
        boolean enabled = connected && !isActivityStateActive(DashBridge.INSTANCE.activity.get());

        view.setTransparencyModeEnabled(3, enabled);
        view.setTransparencyModeEnabled(1, enabled);
    }

    private static boolean isActivityStateActive(ActivityState activityState) {
        // Null counts as inactive; active means activityType 2 with state 1 or 2.
        if (activityState == null || activityState.activityType != 2) {
            return false;
        }

        return activityState.state == 1 || activityState.state == 2;
    }

    private boolean isDeviceConnected() {
        DeviceStatus status = DashBridge.INSTANCE.connectionState.state.get();
        return status != null && status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED;
    }
}
