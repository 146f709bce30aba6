/*
 * Drives a head-gesture settings screen by pushing device state from the DashBridge singleton into
 * the view and writing the user's toggles back to the device. On start it subscribes to the
 * feature set, the connection state and five gesture flags, each delivered on the main thread. The
 * feature set decides which gesture rows and section titles appear, and whether the 3D menu row
 * appears with its own subscription. A tap flips the flag locally in simulation mode; otherwise it
 * logs an analytics event, disables the row, sends a macro-flags packet plus a command, and waits
 * for the next flag value to redraw the row.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserTogglesFeature;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.state.features.model.MacroFeature;
import com.rentenia.dash.app.state.features.model.SettingsFeature;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.message.MacroFlags;
import com.rentenia.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import java.util.EnumSet;
import java.util.Set;

public class HeadGesturesPresenter extends BasePresenter <HeadGesturesContract.View> implements HeadGesturesContract.Presenter {

    private final FeatureState featureState;
    private final NavigationCallbacks navigationEngine;

    private HeadGesturesContract.View view;

    /**
     * Held apart from the other subscriptions so repeated feature-set emissions don't stack
     * duplicate 3D menu subscriptions, and so it can be cancelled when MENU_3D stops being
     * supported.
     */
    private Subscription menu3DSubscription;

    /**
     * These three groupings pick the section title a supported flag turns on: HEAD_SHAKE_SONG or
     * SHUFFLE shows the internal player title, HEAD_NOD or HEAD_SHAKE the telephony title,
     * HEAD_GESTURE_ANSWER the menu navigation title.
     */
    private static EnumSet<MacroFeature.MacroFlag> internalPlayerMacros = EnumSet.of(
            MacroFeature.MacroFlag.HEAD_SHAKE_SONG,
            MacroFeature.MacroFlag.SHUFFLE
    );
    private static EnumSet<MacroFeature.MacroFlag> telephonyMacros = EnumSet.of(
            MacroFeature.MacroFlag.HEAD_NOD,
            MacroFeature.MacroFlag.HEAD_SHAKE
    );
    private static EnumSet<MacroFeature.MacroFlag> menuNavigationTitle = EnumSet.of(MacroFeature.MacroFlag.HEAD_GESTURE_ANSWER);


    public HeadGesturesPresenter(final FeatureState featureState, final NavigationCallbacks navigationEngine) {
        this.featureState = featureState;
        this.navigationEngine = navigationEngine;
    }

    @Override
    public void onStop() {}

    @Override
    public void onStart(final HeadGesturesContract.View view) {
        // Stored before any subscription so the lambdas and the tap handlers below can reach the
        // view.
        this.view = view;

        final DashBridge bridge = DashBridge.INSTANCE;

        // Null feature sets are filtered out because applyFeatureSet dereferences them; each
        // gesture stream compares with Boolean.TRUE, so a null or false value both render as
        // inactive.
        addSubscriptions(
                featureState.getFeatureSet().observeOnMain().filter(RxUtils.NOT_NULL_PREDICATE).subscribe(this::applyFeatureSet),
                bridge.connectionState.state.observeOnMain().subscribe(this::applyConnectionState),
                bridge.macroEssenceState.headShakeNextSongActive.observeOnMain().subscribe(b -> view.setHeadShakeSkipSongActive(b == Boolean.TRUE)),
                bridge.macroEssenceState.headNodTakeCallActive.observeOnMain().subscribe(b -> view.setHeadNodAcceptCallActive(b == Boolean.TRUE)),
                bridge.macroEssenceState.headShakeDeclineCallActive.observeOnMain().subscribe(b -> view.setHeadShakeDeclineCallActive(b == Boolean.TRUE)),
                bridge.macroEssenceState.headShakeMenuNavigationActive.observeOnMain().subscribe(b -> view.setHeadGestureMenuNavigationActive(b == Boolean.TRUE)),
                bridge.macroEssenceState.shuffleActive.observeOnMain().subscribe(b -> view.setHeadNodShufflePlaylistActive(b == Boolean.TRUE))
        );
    }

    @Override
    public void on3DMenuTapped() {
        navigationEngine.onSectionShown("3d menu");
    }

    @Override
    public void onHeadShakeSkipSongTapped() {
        // In simulation nothing is sent or tracked; the local flag is just inverted.
        if(DashBridge.isSimulationActive()) {
            writeInDemoMode(MacroFlags.MacroFlag.HEAD_SHAKE_NEXT_SONG, DashBridge.INSTANCE.macroEssenceState.headShakeNextSongActive);
        } else {
            // Gives write the row's disable action, the flag to send, the state to read and watch,
            // the command sent after the packet, and the redraw for the next value; the four
            // handlers below follow the same pattern.
            write(() -> view.setHeadShakeSkipSongDisabled(), MacroFlags.MacroFlag.HEAD_SHAKE_NEXT_SONG, DashBridge.INSTANCE.macroEssenceState.headShakeNextSongActive, BleCommand.macroEssenceFlag, (b) -> view.setHeadShakeSkipSongActive(b == Boolean.TRUE));
        }
    }

    @Override
    public void onHeadNodShufflePlaylistTapped() {
        if(DashBridge.isSimulationActive()) {
            writeInDemoMode(MacroFlags.MacroFlag.PLAYLIST_HEAD_NOD_SHUFFLE, DashBridge.INSTANCE.macroEssenceState.shuffleActive);
        } else {
            write(() -> view.setHeadNodShufflePlaylistDisabled(), MacroFlags.MacroFlag.PLAYLIST_HEAD_NOD_SHUFFLE, DashBridge.INSTANCE.macroEssenceState.shuffleActive, BleCommand.macroEssenceFlag, (b) -> view.setHeadNodShufflePlaylistActive(b == Boolean.TRUE));
        }
    }

    @Override
    public void onHeadNodAcceptCallTapped() {
        if(DashBridge.isSimulationActive()) {
            writeInDemoMode(MacroFlags.MacroFlag.HEAD_NOD_ACCEPT_CALL, DashBridge.INSTANCE.macroEssenceState.headNodTakeCallActive);
        } else {
            write(() -> view.setHeadNodAcceptCallDisabled(), MacroFlags.MacroFlag.HEAD_NOD_ACCEPT_CALL, DashBridge.INSTANCE.macroEssenceState.headNodTakeCallActive, BleCommand.macroEssenceFlag, (b) -> view.setHeadNodAcceptCallActive(b == Boolean.TRUE));
        }
    }

    @Override
    public void onHeadShakeDeclineCallTapped() {
        if(DashBridge.isSimulationActive()) {
            writeInDemoMode(MacroFlags.MacroFlag.HEAD_SHAKE_DECLINE_CALL, DashBridge.INSTANCE.macroEssenceState.headShakeDeclineCallActive);
        } else {
            write(() -> view.setHeadShakeDeclineCallDisabled(), MacroFlags.MacroFlag.HEAD_SHAKE_DECLINE_CALL, DashBridge.INSTANCE.macroEssenceState.headShakeDeclineCallActive, BleCommand.macroEssenceFlag, (b) -> view.setHeadShakeDeclineCallActive(b == Boolean.TRUE));
        }
    }

    @Override
    public void onHeadGestureMenuNavigationTapped() {
        if(DashBridge.isSimulationActive()) {
            writeInDemoMode(MacroFlags.MacroFlag.HEAD_SHAKE_YES_NO, DashBridge.INSTANCE.macroEssenceState.headShakeMenuNavigationActive);
        } else {
            write(() -> view.setHeadGestureMenuNavigationDisabled(), MacroFlags.MacroFlag.HEAD_SHAKE_YES_NO, DashBridge.INSTANCE.macroEssenceState.headShakeMenuNavigationActive, BleCommand.macroEssenceFlag, (b) -> view.setHeadGestureMenuNavigationActive(b == Boolean.TRUE));
        }
    }

    private void applyConnectionState(DeviceStatus status) {
        // Rows are enabled only for DEVICE_CONNECTED_BONDED; every other state disables them.
        view.enableViewsOnConnectionStateChange(status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED);
    }

    private void applyFeatureSet(final FeatureSet featureSet) {
        if(featureSet.config.getSettings().supports(SettingsFeature.Setting.MENU_3D)) {
            view.show3DMenuFeature();
            // Resubscribes only if there is no subscription yet or it was cancelled, e.g. MENU_3D
            // dropped and then reported again.
            if(menu3DSubscription == null || menu3DSubscription.isUnsubscribed()) {
                menu3DSubscription = DashBridge.INSTANCE.featureFlagState.menu3DEnabled.observeOnMain().subscribe(
                        this::applyMenu3DEnabled
                );
                addSubscriptions(menu3DSubscription);
            }
        } else {
            // Cancelling leaves the field set, so the isUnsubscribed check above lets a later
            // supporting feature set subscribe again.
            if(menu3DSubscription != null) menu3DSubscription.unsubscribe();
            view.hide3DMenuFeature();
        }

        // All flags start false, so when macros are unsupported or the flag set is null every row
        // and title is hidden rather than left from a previous emission.
        boolean availableHeadShakeSkipSong = false;
        boolean availableHeadNodAcceptCall = false;
        boolean availableHeadShakeDeclineCall = false;
        boolean availableHeadGestureMenuNavigation = false;
        boolean availableHeadNodShufflePlaylist = false;
        boolean showInternalPlayerTitle = false;
        boolean showTelephonyTitle = false;
        boolean showMenuNavigationTitle = false;
        if(featureSet.supportsMacros()) {
            final Set<MacroFeature.MacroFlag> flags = featureSet.config.getMacroFeature().getMacroFlags();
            if(flags != null) {
                for(MacroFeature.MacroFlag flag : flags) {
                    // The else-if chain counts each flag toward at most one title, while the
                    // switch below marks its row independently; flags not listed there change
                    // nothing.
                    if(internalPlayerMacros.contains(flag)) showInternalPlayerTitle = true;
                    else if(telephonyMacros.contains(flag)) showTelephonyTitle = true;
                    else if(menuNavigationTitle.contains(flag)) showMenuNavigationTitle = true;
                    switch (flag) {
                        case HEAD_SHAKE_SONG:
                            availableHeadShakeSkipSong = true;
                            break;
                        case HEAD_NOD:
                            availableHeadNodAcceptCall = true;
                            break;
                        case HEAD_SHAKE:
                            availableHeadShakeDeclineCall = true;
                            break;
                        case HEAD_GESTURE_ANSWER:
                            availableHeadGestureMenuNavigation = true;
                            break;
                        case SHUFFLE:
                            availableHeadNodShufflePlaylist = true;
                            break;
                    }
                }
            }
        }
        // Always reached, so each emission fully redraws all titles and rows.
        view.showInternalMusicPlayerTitle(showInternalPlayerTitle);
        view.showTelephonyTitle(showTelephonyTitle);
        view.showMenuNavigationTitle(showMenuNavigationTitle);
        view.headShakeSkipSongAvailable(availableHeadShakeSkipSong);
        view.nodHeadAcceptCallAvailable(availableHeadNodAcceptCall);
        view.shakeHeadDeclineCallAvailable(availableHeadShakeDeclineCall);
        view.headGestureMenuNavigationAvailable(availableHeadGestureMenuNavigation);
        view.headNodShufflePlaylistAvailable(availableHeadNodShufflePlaylist);
    }

    private void applyMenu3DEnabled(Boolean enabled) {
        // Only Boolean.TRUE turns the menu on; null or false turns it off.
        if(Boolean.TRUE == enabled) view.set3DMenuOn();
        else view.set3DMenuOff();
    }

    private void write(final Action0 action, final MacroFlags.MacroFlag flag, final ValueQuery<Boolean> query, final BleCommand onComplete, Action1<Boolean> callback) {
        // Tracking happens before the null check, so an event is logged even when the state is
        // unknown and nothing is written.
        track(flag, query);
        final Boolean value = query.get();
        // A null value means the state isn't known, so the row stays enabled and no packet goes
        // out.
        if(value == null)
            return;

        // Disabling the row first prevents further taps until the callback below redraws it from
        // the device's answer.
        action.call();
        final DashBridge bridge = DashBridge.INSTANCE;
        final MacroFlags.MacroFlagsBuilder builder = new MacroFlags.MacroFlagsBuilder();
        builder.setFlag(flag, true);
        // switch the flag off when it is currently active, on otherwise
        if(value) {
            builder.disable(flag);
        } else {
            builder.enable(flag);
        }
        // The packet is handed over before the onComplete command; all callers pass
        // BleCommand.macroEssenceFlag, and null skips the command.
        bridge.eventManager.handleRawData(builder.build());

        if(onComplete != null)
            bridge.eventManager.handleCommand(onComplete);

        // skip(1).take(1) gives the callback only the second value the query emits and then ends;
        // each tap adds one more subscription to the presenter.
        addSubscriptions(query.observeOnMain().skip(1).take(1).subscribe( callback));
    }

    private void track(MacroFlags.MacroFlag flag, ValueQuery<Boolean> query) {
        Boolean value = query.get();
        // disable is true only when the flag is currently true, and the event reports !disable,
        // the state being switched to: current true reports false, current false or null reports
        // true.
        boolean disable = value != null && value;
        AnalyticsManager.INSTANCE.track(UserTogglesFeature.createWith(Mappings.mapMacroFlag(flag), !disable));
    }

    private static void writeInDemoMode(MacroFlags.MacroFlag flag, ValueQuery<Boolean> query) {
        // Null counts as false, so a demo tap on an unknown state sets the flag to true.
        boolean current = query.get() == Boolean.TRUE;
        DashBridge.INSTANCE.macroEssenceState.setSingleActive(flag, !current);
    }
}
