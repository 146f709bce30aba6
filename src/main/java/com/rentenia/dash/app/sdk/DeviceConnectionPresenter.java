/*
 * Drives the device-connection screen. On start it waits until persisted storage is loaded, the
 * peripheral service has started, Bluetooth is enabled and the device is disconnected or lost,
 * then either reconnects to the last known device or shows the list and starts discovery. Every
 * connect first stops discovery, then submits a connect command and watches the status stream
 * until it reports bonded or lost, when the view is told to finish. In the Korean locale a
 * selected device is held in connectedDevice until the privacy statement is acknowledged.
 */
package com.rentenia.dash.app.sdk;

import com.rentenia.dash.app.state.PersistedState;
import com.rentenia.dash.app.state.PrivacyStatementAckInformer;
import com.rentenia.dash.lib.bluetooth.LocaleMonitor;
import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.scan.DeviceFoundRelay;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import java.util.Locale;

public final class DeviceConnectionPresenter extends BasePresenter<SdkContract.SdkView>
        implements SdkContract.SdkPresenter {

    private final CommandDispatcher eventManager;
    private final ValueQuery<DeviceStatus> connectionStatus;
    private final PersistedState persistedState;
    private final BluetoothMonitor bluetoothHelper;
    private final ValueQuery<Boolean> isPersistedStorageFullyLoaded;
    private final ValueQuery<Boolean> isPeripheralServiceStarted;
    private final ValueQuery<String> lastConnectedDeviceAddress;
    private final PrivacyStatementAckInformer privacyAckInformer;

    /**
     * Set by attachView or onStart; start, selectDevice and the subscription callbacks dereference
     * it, so a view must be attached before any of them run.
     */
    private SdkContract.SdkView view;

    // Device waiting for the privacy statement to be acknowledged
    private DashDevice connectedDevice;

    public DeviceConnectionPresenter(CommandDispatcher eventManager,
                                     ValueQuery<DeviceStatus> connectionStatus,
                                     PersistedState persistedState,
                                     BluetoothMonitor bluetoothHelper,
                                     ValueQuery<Boolean> isPersistedStorageFullyLoaded,
                                     ValueQuery<Boolean> isPeripheralServiceStarted,
                                     ValueQuery<String> lastConnectedDeviceAddress,
                                     PrivacyStatementAckInformer privacyAckInformer) {
        this.eventManager = eventManager;
        this.connectionStatus = connectionStatus;
        this.persistedState = persistedState;
        this.bluetoothHelper = bluetoothHelper;
        this.isPersistedStorageFullyLoaded = isPersistedStorageFullyLoaded;
        this.isPeripheralServiceStarted = isPeripheralServiceStarted;
        this.lastConnectedDeviceAddress = lastConnectedDeviceAddress;
        this.privacyAckInformer = privacyAckInformer;
    }

    public void attachView(SdkContract.SdkView view) {
        this.view = view;
    }

    @Override
    public void onStart(SdkContract.SdkView view) {
        attachView(view);
    }

    @Override
    public void start() {

        // Once everything is ready, reconnect to the last device if one is known,
        // otherwise show the device list
        addSubscriptions(Observable.combineLatest(
                TrueFilterTransformer.INSTANCE.filterTrue(isPersistedStorageFullyLoaded),
                TrueFilterTransformer.INSTANCE.filterTrue(isPeripheralServiceStarted),
                TrueFilterTransformer.INSTANCE.filterTrue(bluetoothHelper.getEnabledObservable()),
                lastConnectedDeviceAddress.observe(),
                MainThreadTransformer.INSTANCE.observeOnMain(connectionStatus)

                        .doOnNext(status -> {
                            // Every non-disconnected status, including bonded and connection lost,
                            // shows the connecting state with the device's name; only disconnected
                            // and lost statuses then pass the filter into the combine.
                            if (status.state != DeviceStatus.ConnectionState.DEVICE_DISCONNECTED) {
                                view.showConnecting(status.device.getName());
                            }
                        })

                        .filter(DisconnectFilter.INSTANCE),
                DeviceAddressSelector.INSTANCE)
                .map(NonNullFilter.INSTANCE)
                .take(1)
                .compose(RxUtils.observeOnMainThread())
                .subscribe(reconnect -> {
                    // reconnect is NonNullFilter's result for the address from
                    // DeviceAddressSelector; combineLatest fires only after every source has
                    // emitted, and take(1) means this choice runs once, so a null address gives
                    // false and the device list.
                    if ((Boolean) reconnect) {
                        reconnectToLastDevice();
                    } else {
                        view.showDeviceList();
                        discoverDevices();
                    }
                }));
    }

    @Override
    public void acceptPrivacy() {
        // The acknowledgement is stored before connecting, and the pending device is cleared
        // afterwards whether or not one was waiting.
        privacyAckInformer.setPrivacyStatementAcknowledged();
        if (this.connectedDevice != null) {
            connectToDeviceNow(connectedDevice);
        }
        connectedDevice = null;
    }

    @Override
    public void discardRequest() {
        view.showDeviceList();
        // Dropping the pending device means a later acceptPrivacy only stores the acknowledgement
        // and connects nothing.
        connectedDevice = null;
    }

    private void observeConnectionChanges() {
        // Each call registers a new subscription; any status ConnectedStatusMapper counts as
        // connected, bonded or lost, makes the view send its result to the caller and finish.
        // Nulls are dropped first because the mapper reads status.state.
        addSubscriptions(
                connectionStatus.observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .filter(ConnectedStatusMapper.INSTANCE)

                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(status -> {
                            view.sendCallerAndFinish();
                        }));
    }

    @Override
    public void selectDevice(DashDevice device) {

        // In the Korean locale the privacy statement has to be acknowledged before connecting
        if (isKoreanLocale()) {

            // Kept so acceptPrivacy can connect to this device if the statement is shown and then
            // accepted.
            connectedDevice = device;
            awaitPrivacyAcknowledgement(device);

        } else {

            connectToDeviceNow(device);
        }
    }

    private void discoverDevices() {

        addSubscriptions(
                DeviceFoundRelay.getResults()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ActionAdapter(new DeviceFoundHandler(view)))
        );

        // Results are subscribed to before discovery is requested, so each found device reaches
        // the view's onDeviceEvent.
        eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.START_DISCOVERY,
                ServiceCommand.ServiceOption.EXCLUDE_DEMO_MODE));
    }

    private void reconnectToLastDevice() {

        // Discovery is stopped here as well as in connectToDeviceNow, so it stops even when no
        // address is stored.
        eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.STOP_DISCOVERY));

        String address = persistedState.lastConnectedDeviceAddress.get();
        if (address != null) {

            // A missing name or edition falls back to an empty string and 0, so a device can still
            // be built from the address alone.
            String storedName = persistedState.lastConnectedDeviceName.get();
            String name = storedName == null ? "" : storedName;
            Integer storedEdition = persistedState.lastConnectedDeviceEdition.get();
            int edition = storedEdition == null ? 0 : storedEdition;

            connectToDeviceNow(new DashDevice(address, name, edition));

        } else {

            timber.log.Timber.e("reconnection to null device address");
        }
    }

    private void connectToDeviceNow(DashDevice device) {

        // Discovery is stopped before the connect command is submitted, both going to the
        // dispatcher in that order.
        eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.STOP_DISCOVERY));
        eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE, device));

        view.showConnecting(device.getName());
        // The connecting view stays until observeConnectionChanges sees a bonded or lost status.
        observeConnectionChanges();
    }

    private void awaitPrivacyAcknowledgement(DashDevice device) {

        // take(1) after dropping nulls acts only on the first known acknowledgement state; if it
        // is false the statement is shown and this subscription ends, leaving the connect to
        // acceptPrivacy through connectedDevice.
        addSubscriptions(privacyAckInformer.getPrivacyStatementAcknowledgedObservable()

                .filter(RxUtils.NOT_NULL_PREDICATE)
                .take(1)

                .subscribe(acknowledged -> {

                    if (!acknowledged) {

                        view.showPrivacyStatement();

                    } else {

                        connectToDeviceNow(device);
                        // Cleared so a later acceptPrivacy does not connect the same device a
                        // second time.
                        connectedDevice = null;
                    }
                }));
    }

    private boolean isKoreanLocale() {

        // Both language and country must match Locale.KOREA, so Korean with another country, or
        // another language in Korea, returns false.
        Locale currentLocale = LocaleMonitor.INSTANCE.getLocale();
        Locale criticalLocale = Locale.KOREA;

        String currentCountry = currentLocale.getCountry();
        String currentLanguage = currentLocale.getLanguage();

        String criticalCountry = criticalLocale.getCountry();
        String criticalLanguage = criticalLocale.getLanguage();

        return currentCountry.equals(criticalCountry) &&
                currentLanguage.equals(criticalLanguage);
    }

    /**
     * Stopping does nothing here; the view reference is kept.
     */
    @Override
    public void onStop() {}
}
