/*
 * Drives a Bluetooth setup wizard by turning several Rx streams into view states and service
 * commands. When Bluetooth turns on, the view shows searching and a 20-second timer is armed; when
 * it fires, the ready state is rendered. When the HFP and A2DP profiles both report a connection
 * to the same address with a matching name, that address and name are stored and discovery is
 * requested. The discovered device with that address is connected if its advertised firmware
 * passes the check; otherwise an update-required state is shown. A bonded connection for the
 * stored address renders the connected state.
 */
package com.rentenia.dash.app.modules.bluetooth.wizard

import com.rentenia.dash.app.modules.bluetooth.wizard.DeviceStateContract.DeviceStatePresenter
import com.rentenia.dash.app.modules.bluetooth.wizard.DeviceStateContract.DeviceStateView
import com.rentenia.dash.app.modules.bluetooth.wizard.DeviceStateContract.DeviceState.AudioDeviceState
import com.rentenia.dash.app.modules.bluetooth.wizard.DeviceStateContract.DeviceState.IdleState
import com.rentenia.dash.app.modules.bluetooth.wizard.DeviceStateContract.DeviceState.ReadyState
import com.rentenia.dash.app.modules.bluetooth.wizard.DeviceStateContract.DeviceState.SearchingState
import com.rentenia.dash.app.state.fw.FirmwareVersion
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks
import com.rentenia.dash.app.util.validation.StateSink
import com.rentenia.dash.lib.dash.DashDevice
import com.rentenia.dash.lib.dash.DeviceStatus
import com.rentenia.dash.lib.dash.DeviceBinding
import com.rentenia.dash.lib.dash.ServiceCommand
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher
import com.rentenia.dash.lib.persist.ValueQuery
import com.rentenia.dash.lib.bluetooth.ConnectionStatus
import com.rentenia.dash.lib.bluetooth.ConnectionStatus.ConnectionState.Connected
import com.rentenia.dash.lib.util.DelayedAction
import com.rentenia.dash.lib.util.RxUtils
import com.rentenia.mvp.BasePresenter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import java.util.concurrent.TimeUnit

class WizardPresenter(
        private val hfpState: ConnectionStatus,
        private val a2dpState: ConnectionStatus,
        private val eventManager: CommandDispatcher,
        private val bluetoothEnableProperty: ValueQuery<Boolean>,
        private val connectionStateProperty: ValueQuery<DeviceStatus>,
        private val deviceFoundObservable: Observable<DeviceBinding>,
        private val welcomeRegistrationState: StateSink,
        private val navigationEngine: NavigationCallbacks)
    : BasePresenter<DeviceStateView>(), DeviceStatePresenter {

    /**
     * Assigned only in onStart; the subscriptions and the timer action all use it, so calling them
     * before onStart throws.
     */
    private lateinit var view: DeviceStateView
    /**
     * Set inside the combiner of createConnectionSubscription and read by the device-found and
     * bonded filters, which compare it against incoming addresses.
     */
    private var deviceAddress: String? = null
    private var deviceName: String? = null
    /**
     * matches needs the whole name to fit, so "My The Dash 2" passes but "Dash" alone does not.
     */
    private val theDashRegexPattern by lazy { Regex(".*The.*Dash.*") }
    /**
     * The first lambda renders ReadyState on the main thread when a scheduled delay runs out
     * without being cancelled.
     */
    private val discoveryTimer = DelayedAction({ view.render(ReadyState.INSTANCE) }, {}, { true }, AndroidSchedulers.mainThread())
    /**
     * 20 seconds, which is 20000 ms.
     */
    private val discoveryTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(20)

    /**
     * The view must be stored before the subscriptions are created, because any of them may emit
     * at once and render to it.
     */
    override fun onStart(view: DeviceStateView) {
        this.view = view
        addSubscriptions(
                createBluetoothStateSubscription(),
                createConnectionSubscription(),
                createDeviceFoundSubscription(),
                createBondedDeviceSubscription()
        )
    }

    /**
     * Cancels a pending timer so that ReadyState is not rendered after the screen stops.
     */
    override fun onStop() {
        discoveryTimer.cancel()
    }

    override fun showSearching() {
        navigationEngine.onSectionShown("wizard lets get started")
    }

    override fun showSensorsConnecting() {
        view.onRetry()
    }

    override fun showSensorsConnected() {
        view.onDismiss()
    }

    override fun showUpdateRequired() {
        navigationEngine.onSectionChanged("user manual", 115003123365)
    }

    /**
     * Returns to the searching state and restarts the full 20-second wait.
     */
    override fun showError() {
        view.render(SearchingState.INSTANCE)
        discoveryTimer.schedule(discoveryTimeoutMillis)
    }

    override fun showProgress() {
        navigationEngine.onSectionChanged("user manual", 115003122865)
    }

    /**
     * Goes to email registration until the welcome registration is recorded as shown, then to
     * home.
     */
    override fun hideProgress() {
        when {
            needsWelcomeRegistration() -> navigationEngine.onSectionShown("email registration")
            else -> navigationEngine.onSectionShown("home")
        }
    }

    private fun postStartDiscovery() {
        eventManager.submitRequest(ServiceCommand<Any>(ServiceCommand.ServiceCommandType.START_DISCOVERY))
    }

    private fun postStopDiscovery() {
        eventManager.submitRequest(ServiceCommand<Any>(ServiceCommand.ServiceCommandType.STOP_DISCOVERY))
    }

    private fun postConnectToDevice(device: DashDevice) {
        eventManager.submitRequest(ServiceCommand(ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE, device))
    }

    private fun needsWelcomeRegistration(): Boolean {
        return !welcomeRegistrationState.wasWelcomeRegistrationShown()
    }

    private fun isDashName(name: String?): Boolean {
        // A null name counts as no match.
        return name?.let { theDashRegexPattern.matches(it) } ?: false
    }

    private fun checkFirmwareVersion(fwVersionString: String): Boolean {
        val fwVersion = FirmwareVersion(fwVersionString)
        return fwVersion.isSupportedUpToDateFirmware()
    }

    private fun createBluetoothStateSubscription(): Subscription {
        return bluetoothEnableProperty
                .observeOnMain()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe {
                    // Cancelling first means a timer left from an earlier toggle cannot fire after
                    // a new state is rendered.
                    discoveryTimer.cancel()
                    when {
                        // true renders SearchingState and arms the timer; false renders IdleState
                        // with no timer.
                        it -> {
                            view.render(SearchingState.INSTANCE)
                            discoveryTimer.schedule(discoveryTimeoutMillis)
                        }
                        else -> view.render(IdleState.INSTANCE)
                    }
                }
    }

    /**
     * combineLatest emits only after both filtered profile streams have emitted once, then again
     * on each new connected status from either profile.
     */
    private fun createConnectionSubscription(): Subscription {
        return Observable
                .combineLatest(
                        hfpState.observeStatus().filter { it is Connected }.map { it as Connected }.filter { isDashName(it.deviceName) },
                        a2dpState.observeStatus().filter { it is Connected }.map { it as Connected }.filter { isDashName(it.deviceName) },
                        Func2 { hfpConnected: Connected, a2dpConnected: Connected ->
                            a2dpConnected.takeIf { hfpConnected.deviceAddress == it.deviceAddress }?.apply {
                                // Inside apply, the right-hand names are the Connected fields, so
                                // the presenter's fields take the A2DP address and name. This
                                // happens in the combiner, before the switch to the main thread.
                                this@WizardPresenter.deviceAddress = deviceAddress
                                this@WizardPresenter.deviceName = deviceName
                            }
                        })
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .compose(RxUtils.observeOnMainThread())
                .subscribe {
                    // A null name renders nothing and leaves the timer running.
                    it?.deviceName?.apply {
                        discoveryTimer.cancel()
                        // Both audio profiles are connected to the Dash. Start discovering
                        // to find the device with the same address and connect to it.
                        postStartDiscovery()
                        // The view receives the name of the device whose sensors are now
                        // connecting.
                        view.render(AudioDeviceState.SensorsConnectingState(this))
                    }
                }
    }

    private fun createDeviceFoundSubscription(): Subscription {
        // take(1) handles only the first device that matches the stored address, so repeated
        // discovery results are ignored.
        return deviceFoundObservable
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .map { it.device }
                .filter { it.address == deviceAddress }
                .compose(RxUtils.observeOnMainThread())
                .take(1)
                .subscribe {
                    // A device with the expected address has been discovered.
                    // Stop discovery and connect if its firmware is supported.
                    postStopDiscovery()
                    // Discovery is already stopped here, so a failed firmware check leaves the
                    // device unconnected.
                    if (checkFirmwareVersion(it.advertisedFwVersion)) {
                        postConnectToDevice(it)
                    } else {
                        // The timer is cancelled so ReadyState does not overwrite the
                        // update-required state.
                        discoveryTimer.cancel()
                        // Falls back to the advertised name when no profile name was stored.
                        view.render(AudioDeviceState.RenteniaOsUpdateRequiredState(deviceName
                                ?: it.name))
                    }
                }
    }

    private fun createBondedDeviceSubscription(): Subscription {
        // Only DEVICE_CONNECTED_BONDED updates that carry a device with the stored address get
        // through.
        return connectionStateProperty
                .observeOnMain()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .filter { it.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED }
                .map { it.device }
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .filter { it.address == deviceAddress }
                .subscribe {
                    // The device is connected and bonded.
                    // Stop the discovery timer and update the view state.
                    discoveryTimer.cancel()
                    // The connected state takes the profile name if one was stored, else the
                    // device's own name, along with the device itself.
                    view.render(AudioDeviceState.SensorsConnectedState(deviceName ?: it.name, it))
                }
    }

    /**
     * Idle needs no navigation or timer work here.
     */
    override fun showIdle() {}
}
