/*
 * Drives the Alexa settings screen as an MVP presenter. It listens to the assistant sign-in state,
 * the device feature set, the dash connection status, both classic Bluetooth audio profiles, the
 * assistant configuration reported by the hardware and network availability. Every change, and
 * most user taps, go through handleStateChanges. That method first tries a one-time automatic
 * enabling of Alexa after a fresh sign-in, then posts a recomputation of a single ViewState to the
 * main thread. The ViewState comes from a fixed cascade of checks and is pushed to the view only
 * when it differs from the one last shown.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.app.alexa.session.AssistantClient;
import com.rentenia.dash.app.alexa.AlexaController;
import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.ExternalAssistantConfigurationFeature;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.bluetooth.ConnectionStatus;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.ExternalAssistantState;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.message.ExternalAssistantConfiguration;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.Objects;
import java.util.Set;

/**
 * Presenter for the Alexa Fragment
 */
public final class AlexaPresenter extends BasePresenter<AlexaContract.View> implements AlexaContract.Presenter {

    private final ValueQuery<FeatureSet> featureSetProperty;

    /**
     * Receives a new assistant configuration through handleRawData followed by the
     * externalAssistantConfiguration command, both when the switch is tapped and during
     * auto-enable.
     */
    private final CommandDispatcher eventManager;
    /**
     * Source of the sign-in state used for the logged-in split, of the session start on sign-in,
     * and of isActive, which separates the two Alexa-on states.
     */
    private final AssistantClient alexaManager;
    private final ExternalAssistantState externalAssistantState;
    private final ValueQuery<DeviceStatus> connectionState;
    private final ValueQuery<Boolean> isNetworkAvailableProperty;

    /**
     * Classic profile states; only a Connected state whose device address matches the BLE device
     * address counts as a usable headset.
     */
    private final ConnectionStatus hfpState;
    private final ConnectionStatus a2dpState;

    private final NavigationCallbacks navigationEngine;
    /**
     * Set when the sign in state changes from not signed in to signed in.
     * While set, Alexa gets enabled on the earbuds as soon as that is possible.
     */
    private Boolean shouldAutoEnableAlexaAfterLogin;

    /**
     * True if we should show "Let Alexa use your microphone" onscreen only after logging in
     * That is then the user should be asked for permissions, if needed,
     * otherwise the screen will never be shown
     */
    private Boolean shouldAskPermissionsAfterLogin;

    /**
     * Assigned in onStart and read by the permission checks and every render call; onStop leaves
     * it in place.
     */
    private AlexaContract.View view;

    /**
     * Last ViewState pushed to the view; it is null until the first render, so the first computed
     * state is always shown.
     */
    private ViewState currentViewState;

    /**
     * Maintains the last known Alexa sign in state, that is PREVIOUS state.
     */
    private AlexaController.SignInState lastKnownAlexaSignInState;

    public AlexaPresenter(ValueQuery<FeatureSet> featureSetProperty, CommandDispatcher eventManager, AssistantClient alexaManager, ExternalAssistantState externalAssistantState, ValueQuery<DeviceStatus> connectionState, ConnectionStatus hfpState, ConnectionStatus a2dpState, NavigationCallbacks navigationEngine, ValueQuery<Boolean> isNetworkAvailableProperty) {
        this.featureSetProperty = featureSetProperty;
        this.eventManager = eventManager;
        this.alexaManager = alexaManager;
        this.externalAssistantState = externalAssistantState;
        this.connectionState = connectionState;
        this.hfpState = hfpState;
        this.a2dpState = a2dpState;
        this.navigationEngine = navigationEngine;
        this.isNetworkAvailableProperty = isNetworkAvailableProperty;

        // The constructor snapshot is the baseline for the first sign-in emission, so a user who
        // is already signed in when the presenter is built does not arm auto-enable.
        lastKnownAlexaSignInState = this.alexaManager.getSignInState();
    }

    @Override
    public void onStart(AlexaContract.View view) {
        this.view = view;

        // Each subscription only triggers handleStateChanges and ignores the emitted value,
        // because the state methods re-read every source through its get accessor.
        this.addSubscriptions(
                alexaManager.observeSignInState()
                        .compose(RxUtils.observeOnMainThread())
                        .distinctUntilChanged()
                        .subscribe(new Action1<AlexaController.SignInState>() {
                            @Override
                            public void call(AlexaController.SignInState it) {
                                // True only for a NOT_SIGNED_IN to SIGNED_IN transition, and any
                                // other emission overwrites it with false. Example: last
                                // NOT_SIGNED_IN and new SIGNED_IN gives true. Repeated equal
                                // states are dropped by distinctUntilChanged and leave the flag
                                // alone. The first emission is compared with the constructor
                                // snapshot.
                                shouldAutoEnableAlexaAfterLogin = AlexaController.SignInState.NOT_SIGNED_IN == lastKnownAlexaSignInState &&
                                        AlexaController.SignInState.SIGNED_IN == it;

                                // The post-login microphone prompt is armed by the same fresh
                                // sign-in, but it is cleared on its own by the skip and permission
                                // handlers.
                                shouldAskPermissionsAfterLogin = shouldAutoEnableAlexaAfterLogin;

                                // Updated before handleStateChanges so the next emission compares
                                // against this value.
                                lastKnownAlexaSignInState = it;

                                AlexaPresenter.this.handleStateChanges();
                            }
                        }),

                alexaManager.observeSignedIn()
                        .compose(RxUtils.observeOnMainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                AlexaPresenter.this.handleStateChanges();
                            }
                        }),

                featureSetProperty.observeOnMain()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(new Action1<FeatureSet>() {
                            @Override
                            public void call(FeatureSet featureSet) {
                                AlexaPresenter.this.handleStateChanges();
                            }
                        }),

                connectionState.observeOnMain()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(new Action1<DeviceStatus>() {
                            @Override
                            public void call(DeviceStatus deviceStatus) {
                                AlexaPresenter.this.handleStateChanges();
                            }
                        }),

                externalAssistantState.getConfiguration()
                        .observeOnMain()
                        .distinctUntilChanged()
                        .subscribe(new Action1<ExternalAssistantConfiguration>() {
                            @Override
                            public void call(ExternalAssistantConfiguration config) {
                                AlexaPresenter.this.handleStateChanges();
                            }
                        }),

                hfpState.observeStatus()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .filter(new Func1<ConnectionStatus.ConnectionState, Boolean>() {
                            @Override
                            public Boolean call(ConnectionStatus.ConnectionState connectionState) {
                                // Unknown statuses are dropped so a profile reporting Unknown does
                                // not trigger a recompute; the connection checks still read the
                                // live status through getStatus.
                                return !Objects.equals(connectionState, ConnectionStatus.ConnectionState.Unknown.INSTANCE);
                            }
                        })
                        .subscribe(new Action1<ConnectionStatus.ConnectionState>() {
                            @Override
                            public void call(ConnectionStatus.ConnectionState connectionState) {
                                AlexaPresenter.this.handleStateChanges();
                            }
                        }),

                a2dpState.observeStatus()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .filter(new Func1<ConnectionStatus.ConnectionState, Boolean>() {
                            @Override
                            public Boolean call(ConnectionStatus.ConnectionState connectionState) {
                                return !Objects.equals(connectionState, ConnectionStatus.ConnectionState.Unknown.INSTANCE);
                            }
                        })
                        .subscribe(new Action1<ConnectionStatus.ConnectionState>() {
                            @Override
                            public void call(ConnectionStatus.ConnectionState connectionState) {
                                AlexaPresenter.this.handleStateChanges();
                            }
                        }),

                isNetworkAvailableProperty.observeOnMain()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean isNetworkAvailable) {
                                AlexaPresenter.this.handleStateChanges();
                            }
                        })
        );
    }

    @Override
    public void onSignInTapped() {
        // Any sign-in this leads to reaches the presenter through observeSignInState, which is
        // what arms auto-enable and the microphone prompt.
        alexaManager.startSession();
    }

    @Override
    public void onSignOutTapped() {
        alexaManager.unmute();
    }

    @Override
    public void onSkipPostLoginMicrophonePermissionTapped() {
        // Permission is still missing after a skip, so the logged-in view moves from
        // LOGIN_FLOW_MICROPHONE_PERMISSION to LOGGED_IN_NO_MICROPHONE_PERMISSION.
        shouldAskPermissionsAfterLogin = false;
        handleStateChanges();
    }

    /**
     * Click on the "Use microphone" just after login
     */
    @Override
    public void onUseMicrophoneTapped() {
        if (view.hasRecordAudioPermission()) {
            // we have the permission, so just go to next step: notify the hardware about using Alexa
            shouldAskPermissionsAfterLogin = false;
            handleStateChanges();
        } else {
            // we don't have the permission, so show the system "request permission" dialog
            view.requestRecordAudioPermission();
        }
    }

    @Override
    public void onMicrophonePermissionInfoTapped() {
        if (view.hasRecordAudioPermission()) {
            // if we already have the permission, re-do the switch on/off ASAP
            // if we don't have it, request it and as soon as it'll be granted we will go to next step
            handleStateChanges();
        } else {
            // we don't have the permission, so show the system "request permission" dialog
            view.requestRecordAudioPermission();
        }
    }

    @Override
    public void onRecordPermissionGranted() {
        // With the permission held, the next pass can auto-enable Alexa if the sign-in flag is
        // still set.
        shouldAskPermissionsAfterLogin = false;
        handleStateChanges();
    }

    @Override
    public void onRecordPermissionDenied() {
        // Denial also ends the post-login prompt, so without the permission the view falls back to
        // LOGGED_IN_NO_MICROPHONE_PERMISSION.
        shouldAskPermissionsAfterLogin = false;
        handleStateChanges();
    }

    @Override
    public void onStop() {
        // noop
    }

    @Override
    public void onAlexaSwitchTapped() {
        // invert current Alexa state
        final ExternalAssistantConfiguration value = externalAssistantState.getConfiguration().get();
        // A tap is ignored until a hardware configuration is available. Any assistant other than
        // ALEXA, NONE included, is switched to ALEXA.
        if (null != value) {
            if (value.getEnabledAssistant() == ExternalAssistantConfiguration.AssistantType.ALEXA) {
                // the hardware thinks that Alexa is enabled, so disable it
                eventManager.handleRawData(new ExternalAssistantConfiguration(ExternalAssistantConfiguration.AssistantType.NONE));
            } else {
                // the hardware thinks that Alexa is disabled, so enable it
                eventManager.handleRawData(new ExternalAssistantConfiguration(ExternalAssistantConfiguration.AssistantType.ALEXA));
            }
            // Sent after handleRawData so the command follows the new configuration. The recompute
            // then reads externalAssistantState, not the value just built.
            eventManager.handleCommand(BleCommand.externalAssistantConfiguration);
            handleStateChanges();
        }
    }

    /**
     * Clicking on "See available dash controls" under the Alexa context
     */
    @Override
    public void onSeeDashControlsTapped() {
        navigationEngine.onSectionShown("alexa_dash_controls");
    }

    /**
     * Click on the "Open Alexa app" button shown for logged in user
     */
    @Override
    public void onOpenAlexaAppTapped() {
        view.launchAlexaApp();
    }

    /**
     * Handle state changes called by some events
     */
    private void handleStateChanges() {
        // Runs synchronously, so any auto-enable command goes out before the UI pass.
        // updateUIState is posted to the main-thread worker and runs after the current callback
        // returns, not inline.
        autoEnableAlexaIfPossible();
        rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                updateUIState();
            }
        });
    }

    /**
     * If possible, try enabling Alexa if need be
     */
    private void autoEnableAlexaIfPossible() {
        // If we have invoked the "login" dialog from sign in button, then we can automatically
        // enable Alexa on the device when the sign in successfully occurs
        if (Boolean.valueOf(true).equals(shouldAutoEnableAlexaAfterLogin) &&
                isConnectedToARealDevice() &&
                getDeviceSupportsExternalAssistantAlexa() &&
                view.hasRecordAudioPermission()) {
            // if so -- read current external assistant config from hw and if Alexa is NOT enabled, then enable it
            ExternalAssistantConfiguration value = externalAssistantState.getConfiguration().get();
            // Reached only when the flag is true, a real bonded device lists ALEXA as supported
            // and the microphone permission is held. A null flag counts as false.
            if (null != value) {
                // Cleared only once a configuration exists, so a null value leaves auto-enable
                // pending for the next state change. After clearing it stays off even when Alexa
                // was already enabled.
                shouldAutoEnableAlexaAfterLogin = false;
                // If the hardware already reports ALEXA, no command is sent.
                if (value.getEnabledAssistant() != ExternalAssistantConfiguration.AssistantType.ALEXA) {
                    // yes, need to send enable Alexa command
                    eventManager.handleRawData(new ExternalAssistantConfiguration(ExternalAssistantConfiguration.AssistantType.ALEXA));
                    eventManager.handleCommand(BleCommand.externalAssistantConfiguration);
                }
            }
        }
    }

    private void updateUIState() {
        final ViewState newViewState;
        // Only SIGNED_IN counts as logged in; every other SignInState takes the logged-out branch.
        if (isLoggedInAlexa()) {
            newViewState = updateUIStateOnLoggedIn();
        } else {
            newViewState = updateUIStateOnLoggedOut();
        }
        processNewViewState(newViewState);
    }

    private void processNewViewState(ViewState newViewState) {
        // avoid updating when the state is unchanged
        if (newViewState != currentViewState) {

            // Identity comparison is enough because ViewState is an enum. Recomputes with the same
            // result cause no view call and no log line.
            timber.log.Timber.w("update view: %s", newViewState);
            switch (newViewState) {
                // Logged out states
                case NOT_LOGGED_IN_NOT_CONNECTED:
                    view.showLoggedOutNoDevice();
                    break;
                case NOT_LOGGED_IN_NO_ALEXA_FW_SUPPORT:
                    view.showLoggedOutRenteniaOSTooOld();
                    break;
                case NOT_LOGGED_IN:
                    view.showLoggedOut();
                    break;

                // Logged in states
                case LOGIN_FLOW_MICROPHONE_PERMISSION:
                    view.showPostLoginMicrophonePermission();
                    break;
                case LOGGED_IN_NO_MICROPHONE_PERMISSION:
                    view.showAlexaOffNoMicrophone();
                    break;

                // Logged in - Alexa Off
                case LOGGED_IN_NOT_CONNECTED:
                    view.showAlexaOffNoDevice();
                    break;
                case LOGGED_IN_NO_ALEXA_FW_SUPPORT:
                    view.showAlexaOffRenteniaOSTooOld();
                    break;
                case LOGGED_IN_NO_HEADSET_CONNECTION:
                    view.showNoHeadsetConnection();
                    break;
                case LOGGED_IN_ALEXA_OFF:
                    view.showAlexaOff();
                    break;

                // Logged in - Alexa On
                case LOGGED_IN_ALEXA_ON:
                    view.showAlexaOn();
                    break;
                case LOGGED_IN_ALEXA_CONVERSATION_ACTIVE:
                    view.showAlexaConversationActive();
                    break;
                case LOGGED_IN_NO_INTERNET_CONNECTION:
                    view.showNoInternetConnection();
                    break;
                default:
                    break;
            }

            // Recorded after the view call, so the next pass compares against what was actually
            // shown.
            currentViewState = newViewState;
        }
    }

    private ViewState updateUIStateOnLoggedOut() {
        // Firmware support is checked only for a real device. With no bonded device, or while
        // simulation is active, the not-connected state wins.
        if (isConnectedToARealDevice()) {
            if (getDeviceSupportsExternalAssistantAlexa()) {
                return ViewState.NOT_LOGGED_IN;
            } else {
                return ViewState.NOT_LOGGED_IN_NO_ALEXA_FW_SUPPORT;
            }
        } else {
            return ViewState.NOT_LOGGED_IN_NOT_CONNECTED;
        }
    }

    private ViewState updateUIStateOnLoggedIn() {
        // Order matters: not connected is reported before missing firmware support, and both come
        // before any permission or headset check. Example: signed in with a bonded device that
        // does not list ALEXA gives LOGGED_IN_NO_ALEXA_FW_SUPPORT.
        if (isConnectedToARealDevice()) {
            if (!getDeviceSupportsExternalAssistantAlexa()) {
                return ViewState.LOGGED_IN_NO_ALEXA_FW_SUPPORT;
            }
        } else {
            return ViewState.LOGGED_IN_NOT_CONNECTED;
        }
        return updateUIStateOnLoggedInAndFwSupport();
    }

    private ViewState updateUIStateOnLoggedInAndFwSupport() {
        // The full post-login prompt is chosen only while shouldAskPermissionsAfterLogin is true;
        // null or false gives the compact no-microphone state.
        if (!view.hasRecordAudioPermission()) {
            return Boolean.valueOf(true).equals(shouldAskPermissionsAfterLogin) ?
                    ViewState.LOGIN_FLOW_MICROPHONE_PERMISSION :
                    ViewState.LOGGED_IN_NO_MICROPHONE_PERMISSION;
        }
        // Checked after permission, so a user without the permission never sees the headset
        // message.
        if (!isConnectedToBothClassicAndBLE()) {
            return ViewState.LOGGED_IN_NO_HEADSET_CONNECTION;
        }
        return updateUIStateOnLoggedInAndFwSupportAndClassicConnected();
    }


    private ViewState updateUIStateOnLoggedInAndFwSupportAndClassicConnected() {
        // A null network value counts as offline, the same as false.
        if (!Boolean.valueOf(true).equals(isNetworkAvailableProperty.get())) {
            return ViewState.LOGGED_IN_NO_INTERNET_CONNECTION;
        }

        // A null configuration, or any assistant other than ALEXA, is shown as off. isActive only
        // splits the two on states.
        ExternalAssistantConfiguration config = externalAssistantState.getConfiguration().get();
        if (config != null && config.getEnabledAssistant() == ExternalAssistantConfiguration.AssistantType.ALEXA) {
            if (alexaManager.isActive()) {
                return ViewState.LOGGED_IN_ALEXA_CONVERSATION_ACTIVE;
            } else {
                return ViewState.LOGGED_IN_ALEXA_ON;
            }
        } else {
            return ViewState.LOGGED_IN_ALEXA_OFF;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters and other helper methods
    private boolean isA2dpConnected() {
        final ConnectionStatus.ConnectionState a2dpConnectionState = a2dpState.getStatus();
        return a2dpConnectionState instanceof ConnectionStatus.ConnectionState.Connected;
    }

    private boolean isHeadsetConnected() {
        final ConnectionStatus.ConnectionState hfpConnectionState = hfpState.getStatus();
        return hfpConnectionState instanceof ConnectionStatus.ConnectionState.Connected;
    }

    private boolean isLoggedInAlexa() {
        return alexaManager.getSignInState() == AlexaController.SignInState.SIGNED_IN;
    }

    private boolean isConnectedToARealDevice() {
        final DeviceStatus deviceStatus = connectionState.get();
        // A null DeviceStatus yields a null state, which never equals DEVICE_CONNECTED_BONDED. An
        // active simulation also makes the result false.
        return DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED == (deviceStatus != null ? deviceStatus.state : null)
                && !DashBridge.isSimulationActive();
    }

    private boolean isConnectedToBothClassicAndBLE() {
        // be sure both Classic and BLE are connected and pointing to same address
        final ConnectionStatus.ConnectionState a2dpStatus = a2dpState.getStatus();
        // A profile that is not Connected contributes a null address. Example: BLE X with HFP X
        // and A2DP X passes, while HFP X with A2DP Y fails.
        final ConnectionStatus.ConnectionState.Connected a2dpConnected = a2dpStatus instanceof ConnectionStatus.ConnectionState.Connected ? (ConnectionStatus.ConnectionState.Connected) a2dpStatus : null;
        final String a2dpAddress = a2dpConnected != null ? a2dpConnected.getDeviceAddress() : null;

        final ConnectionStatus.ConnectionState hfpStatus = hfpState.getStatus();
        final ConnectionStatus.ConnectionState.Connected hfpConnected = hfpStatus instanceof ConnectionStatus.ConnectionState.Connected ? (ConnectionStatus.ConnectionState.Connected) hfpStatus : null;
        final String hfpAddress = hfpConnected != null ? hfpConnected.getDeviceAddress() : null;

        // Reuses isConnectedToARealDevice, so a simulated or unbonded device contributes no BLE
        // address.
        final DeviceStatus deviceStatus = isConnectedToARealDevice() ? connectionState.get() : null;
        final DashDevice device = deviceStatus != null ? deviceStatus.device : null;
        final String bleAddress = device != null ? device.getAddress() : null;

        // The null check on bleAddress matters because Objects.equals treats two nulls as equal.
        // Without it, no BLE device and two disconnected profiles would pass.
        return bleAddress != null &&
                Objects.equals(bleAddress, hfpAddress) &&
                Objects.equals(bleAddress, a2dpAddress);
    }

    private boolean getDeviceSupportsExternalAssistantAlexa() {
        FeatureSet featureSet = this.featureSetProperty.get();
        // Requires both the EXTERNAL_ASSISTANT_CONFIGURATION feature and ALEXA in the reported
        // assistant set. A device listing only other assistants returns false, as do a null
        // feature set and a null assistant set.
        if (featureSet != null &&
                true == featureSet.supports(BleFeature.DexType.EXTERNAL_ASSISTANT_CONFIGURATION)) {
            final Set<ExternalAssistantConfigurationFeature.AssistantType> assistants = featureSet.config.getExternalAssistantConfigurationFeature().getAssistants();
            return assistants != null &&
                    true == assistants.contains(ExternalAssistantConfigurationFeature.AssistantType.ALEXA);
        }
        return false;
    }

    /**
     * One value per screen variant; processNewViewState maps each value to exactly one view
     * method.
     */
    public enum ViewState {
        // Logged out
        NOT_LOGGED_IN_NOT_CONNECTED,
        NOT_LOGGED_IN_NO_ALEXA_FW_SUPPORT,
        NOT_LOGGED_IN,

        // Logged in and still check some permissions out
        LOGIN_FLOW_MICROPHONE_PERMISSION, // give access to microphone after login with Amazon
        LOGGED_IN_NO_MICROPHONE_PERMISSION,

        // Logged in but Alexa Off
        LOGGED_IN_NOT_CONNECTED,
        LOGGED_IN_NO_ALEXA_FW_SUPPORT,
        LOGGED_IN_NO_HEADSET_CONNECTION,
        /**
         * Chosen only after the device, firmware, permission and headset checks have all passed.
         */
        LOGGED_IN_NO_INTERNET_CONNECTION,
        LOGGED_IN_ALEXA_OFF,

        // Logged in and Alexa On
        LOGGED_IN_ALEXA_ON,
        LOGGED_IN_ALEXA_CONVERSATION_ACTIVE,

    }

}
