/*
 * Android service that, while it exists, wires device discovery and connection handling to
 * DashBridge's event manager and manages foreground mode through a connection notification.
 * onCreate builds the foreground controller first, then the discovery handler, then the connection
 * handler, which receives the foreground controller. Each handler subscribes to the event
 * manager's requests for its own pair of command types. The static running value tells the rest of
 * the app whether an instance is active, and onDestroy stops both handlers and leaves foreground
 * mode.
 */
package com.rentenia.dash.lib.dash.peripheral;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.advertisement.BluetoothHelper;
import com.rentenia.dash.lib.dash.peripheral.ble.command.CharacteristicSubscriber;
import com.rentenia.dash.lib.dash.peripheral.ble.command.CommandRunner;
import com.rentenia.dash.lib.dash.peripheral.ble.command.CommandRunnerImpl;
import com.rentenia.dash.lib.dash.peripheral.ble.command.ConnectionCommandHandler;
import com.rentenia.dash.lib.dash.peripheral.ble.command.DiscoveryCommandHandler;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.ui.ConnectionNotification;
import com.rentenia.dash.lib.util.PendingIntentFactory;

public class PeripheralService extends Service {

    /**
     * Static, so it is shared across instances; true from the end of onCreate to the start of
     * onDestroy.
     */
    private static final ObservableValue<Boolean> runningState = new ObservableValue<>(false);
    public static final ValueQuery<Boolean> running = runningState.query();

    private ForegroundServiceController foregroundController;

    private CharacteristicSubscriber connectionController;
    private CharacteristicSubscriber discoveryController;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initConnection, because ConnectionCommandHandler is handed
        // foregroundController and would otherwise get null.
        initForeground();
        initDiscovery();
        initConnection();

        // Set last so observers see true only after both handlers are subscribed.
        runningState.set(true);
    }

    private void initForeground() {
        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        final PendingIntentFactory.LaunchPendingIntents pendingIntents =
                new PendingIntentFactory.LaunchPendingIntents(getApplicationContext());

        final ConnectionNotification connectionNotification =
                new ConnectionNotification(getApplicationContext(), pendingIntents,
                        notificationManager, DashBridge.INSTANCE.connectionState.state);

        foregroundController =
                new ForegroundServiceController(connectionNotification, this);
    }

    private void initConnection() {
        createConnectionController();
        subscribeEvents(connectionController);
    }

    private void createConnectionController() {
        // The command runner gets its command source before it is handed to the connection
        // handler.
        CommandRunner peripheral = createPeripheralController();

        connectionController = new ConnectionCommandHandler(this, peripheral,
                foregroundController);

        connectionController.setCharacteristics(
                ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE,
                ServiceCommand.ServiceCommandType.DISCONNECT_FROM_DEVICE);
    }

    private CommandRunner createPeripheralController() {
        final CommandRunnerImpl commandRunner = new CommandRunnerImpl();

        subscribeSource(commandRunner);

        return commandRunner;
    }

    private void subscribeEvents(CharacteristicSubscriber receiver) {
        receiver.subscribe(DashBridge.INSTANCE.eventManager.observeRequests());
    }

    private void initDiscovery() {
        createDiscoveryController();
        subscribeEvents(discoveryController);
    }

    private void createDiscoveryController() {
        discoveryController = new DiscoveryCommandHandler(BluetoothHelper.getBluetoothAdapter(this));

        discoveryController.setCharacteristics(
                ServiceCommand.ServiceCommandType.START_DISCOVERY,
                ServiceCommand.ServiceCommandType.STOP_DISCOVERY);
    }

    private void subscribeSource(CommandRunner targetReceiver) {
        // Commands are buffered up to 128 while the runner falls behind; beyond that, RxJava's
        // onBackpressureBuffer signals an error on the stream.
        targetReceiver.setSink(
                DashBridge.INSTANCE.eventManager.observeCommands().onBackpressureBuffer(128L)
        );
    }

    @Override
    public void onDestroy() {
        // Cleared first, so observers see the service as stopped before teardown begins.
        runningState.set(false);
        releaseControllers();
        super.onDestroy();
    }

    private void releaseControllers() {
        // These fields are only set in onCreate, so teardown relies on onCreate having completed.
        connectionController.stop();
        discoveryController.stop();
        foregroundController.exitForeground();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used in the started form.
        throw new UnsupportedOperationException();
    }
}
