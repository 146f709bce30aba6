/*
 * Handles the welcome step and, once its view is attached, checks the last connected device's
 * firmware. attachView subscribes to the storage-loaded flag and switches to the firmware version
 * stream. It submits a disconnect command when the first version seen is not a supported
 * up-to-date one. Demo mode records an analytics event, submits a connect command for a demo
 * device and shows the home section; getting started only shows the insertion step. Both commands
 * are built once in the constructor and reused on every submit.
 */
package com.rentenia.dash.app.modules.welcome;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.DemoDashSelectedOnStartup;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

import rx.Observable;

import timber.log.Timber;

public final class WelcomePresenterImpl extends BasePresenter<WelcomeContract.WelcomeView>
        implements WelcomeContract.WelcomePresenter {

    private final NavigationCallbacks navigationEngine;
    private final CommandDispatcher eventManager;

    private final ServiceCommand<DemoDevice> connectToDeviceAction;
    private final ServiceCommand<Object> disconnectAction;

    private final Observable<Boolean> secureStorageLoadedObservable;
    private final Observable<String> firmwareVersionObservable;

    private WelcomeContract.WelcomeView view;

    public WelcomePresenterImpl(
            NavigationCallbacks navigationEngine,
            CommandDispatcher eventManager,
            Observable<Boolean> secureStorageLoadedObservable,
            Observable<String> lastKnownDeviceFirmwareVersionObservable
    ) {
        this.navigationEngine = navigationEngine;
        this.eventManager = eventManager;
        this.secureStorageLoadedObservable = secureStorageLoadedObservable;
        this.firmwareVersionObservable = lastKnownDeviceFirmwareVersionObservable;

        // Built once, so each demo-mode click submits the same command object carrying the same
        // DemoDevice instance.
        this.connectToDeviceAction = new ServiceCommand<>(
                ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE, new DemoDevice());
        this.disconnectAction = new ServiceCommand<>(
                ServiceCommand.ServiceCommandType.DISCONNECT_FROM_DEVICE);
    }


    /***
     * BasePresenter Implementation
     */

    @Override
    public void onStart(WelcomeContract.WelcomeView view) {
        attachView((WelcomeContract.WelcomeView) view);
    }

    public void attachView(WelcomeContract.WelcomeView view) {
        this.view = view;
        // The chain runs in order: the storage flag passes RxUtils.nonNullAndTrue, a passing
        // emission switches to the firmware stream, take(1) keeps only the first version that
        // arrives, and only then does the filter test it. So if that first version is supported,
        // the stream completes without a disconnect and later versions are never checked. If it is
        // unsupported, exactly one disconnect is submitted.
        addSubscriptions(
                secureStorageLoadedObservable
                        .compose(RxUtils.nonNullAndTrue())
                        .flatMap((Boolean loaded) -> firmwareVersionObservable)
                        .take(1)
                        .filter(UnsupportedFirmwareFilter.INSTANCE)
                        .subscribe(lastKnownFirmwareVersion -> {
                            Timber.w("Disconnecting an unsupported " +
                                    "previously connected device if necessary.");
                            // Reuses the single disconnect command built in the constructor.
                            eventManager.submitRequest(disconnectAction);
                        }
                )
        );
    }

    @Override
    public void onStop() {}


    /***
     * WelcomePresenter Implementation
     */

    @Override
    public void onGetStartedClicked() {
        // Getting started only navigates and submits no command.
        navigationEngine.onSectionShown("wizard insertion");
    }

    @Override
    public void onDemoModeClicked() {
        // Order: the analytics event is tracked, then the demo connect request is submitted, then
        // the home section is shown.
        AnalyticsManager.INSTANCE.track(new DemoDashSelectedOnStartup());
        eventManager.submitRequest(connectToDeviceAction);
        navigationEngine.onSectionShown("home");
    }
}
