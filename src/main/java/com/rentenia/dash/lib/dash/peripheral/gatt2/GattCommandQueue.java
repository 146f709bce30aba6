/*
 * Runs BLE commands against a BluetoothGatt one at a time and feeds GATT callback results back
 * into the device's event flow. start stores the gatt and subscribes to the callback hub. enqueue
 * adds commands and, if the queue is idle, calls scheduleNext, which waits the backoff delay and
 * lets processNext execute the queue head. A successful command is removed, but the next one
 * starts only when a read, write or descriptor-write callback calls scheduleNext; a failed one
 * reschedules itself. Completed split-write chunks go to a GattWriteQueue that write callbacks
 * settle, and read and changed values are routed as frames to the bridge's event manager.
 */
package com.rentenia.dash.lib.dash.peripheral.gatt2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.rentenia.ble.GattEvent;
import com.rentenia.ble.GattUuids;
import com.rentenia.packet.PacketRouter;
import com.rentenia.protocol.Frame;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.advertisement.GattCommands;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.dash.peripheral.control.callback.GattCallbackHub;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Executes GATT commands in a queue - one after another. If a command fails - it is rescheduled
 * with an exponential backoff.
 */
public class GattCommandQueue {

    private CompositeSubscription subscriptions;
    private GattWriteQueue writeQueue;
    private BluetoothGatt gatt;
    /**
     * The head stays queued while it executes and is polled only after its result, so after a
     * failure processNext's peek retries the same command.
     */
    private Queue<BleCommand> commandQueue = new LinkedBlockingQueue<>();
    private Backoff backoff = new Backoff();
    private PacketRouter eventMapper = new PacketRouter();
    /**
     * Set when processNext executes a command and cleared when scheduleNext runs again; enqueue
     * reads it from callback threads, hence volatile.
     */
    private volatile boolean awaitingCallback = false;

    /**
     * processNext does nothing while gatt is null, so commands only run after this call. A fresh
     * write queue is made, so chunks tracked on an earlier connection are discarded.
     */
    public void start(BluetoothGatt gatt, GattCallbackHub hub) {
        this.gatt = gatt;
        awaitingCallback = false;
        writeQueue = new GattWriteQueue();
        subscriptions = new CompositeSubscription();
        subscriptions.addAll(
                subscribeCharacteristicChanges(hub),
                subscribeCharacteristicReads(hub),
                subscribeCharacteristicWrites(hub),
                subscribeDescriptorWrites(hub)
        );
    }

    private Subscription subscribeDescriptorWrites(GattCallbackHub hub) {
        return hub.descriptorWriteObservable()
                .compose(RxUtils.subscribeIoObserveIo())
                .subscribe(event -> { scheduleNext(); },
                        error -> timber.log.Timber.e(error, "on descriptor write")
                );
    }

    private Subscription subscribeCharacteristicWrites(GattCallbackHub hub) {
        return hub.characteristicWriteObservable()
                .compose(RxUtils.subscribeIoObserveIo())
                .subscribe(event -> {
                    handleWriteResult(event);
                    scheduleNext();
                }, error ->  timber.log.Timber.e(error, "on characteristic write"));
    }

    private Subscription subscribeCharacteristicChanges(GattCallbackHub hub) {
        // Buffer at most 256 items and warn on overflow
        Observable<GattEvent.CharacteristicChangeEvent> changesQueue =
                hub.characteristicChangedObservable()
                        .onBackpressureBuffer(256L, () -> timber.log.Timber.w("on characteristic change backpressure overflow"), rx.BackpressureOverflow.ON_OVERFLOW_DROP_OLDEST);

        // retry() without a count resubscribes on every error, so errors are only logged by
        // doOnError and never reach the subscriber's error handler. Change events do not call
        // scheduleNext, so notifications never advance the command chain.
        return changesQueue
                .compose(RxUtils.subscribeIoObserveIo())
                .doOnError((rx.functions.Action1<Throwable>) error -> timber.log.Timber.w(error, "on characteristic changed"))
                .retry()
                .subscribe(this::applyReadValue, error ->
                        timber.log.Timber.e(error, "on characteristic changed"));
    }

    private Subscription subscribeCharacteristicReads(GattCallbackHub hub) {
        // Buffer at most 256 items and warn on overflow
        Observable<GattEvent.CharacteristicReadEvent> readQueue =
                hub.characteristicReadObservable()
                        .onBackpressureBuffer(256L, () -> timber.log.Timber.w("on characteristic read backpressure overflow"),
                                rx.BackpressureOverflow.ON_OVERFLOW_DROP_OLDEST);

        return readQueue
                .compose(RxUtils.subscribeIoObserveIo())
                .subscribe(event -> {
                    // A failed read is not applied but still advances the chain, so it does not
                    // stall later commands.
                    if (event.status == BluetoothGatt.GATT_SUCCESS)
                        applyReadValue(event);
                    scheduleNext();
                }, error -> timber.log.Timber.e(error, "on characteristic read"));
    }

    public void enqueueSetup() {
        enqueue(BleCommand.firmwareRevision);
        enqueue(BleCommand.modelNumber);
        enqueue(BleCommand.serialNumber);
        enqueue(BleCommand.dataAvailableSubscribe);
    }

    /**
     * The delayed tick from scheduleNext is not part of subscriptions, so it may still fire;
     * processNext then finds the cleared queue empty.
     */
    public void stop() {
        RxUtils.unsubscribeAll(subscriptions);
        subscriptions = null;
        awaitingCallback = false;
        if (commandQueue != null)
            commandQueue.clear();
    }

    public synchronized void enqueue(BleCommand command) {
        // Only an empty queue with no callback pending starts the chain; otherwise the running chain reaches the new
        // command, so a second chain is not started.
        boolean queueWasEmpty = commandQueue.size() == 0;

        // Custom writes are split into several GATT actions
        if (command.commandType == 8) {
            // Each action becomes its own queue entry, so one custom write takes several
            // execute-and-callback rounds.
            commandQueue.addAll(GattCommands.actionsFor((BleCommand.CustomWriteCommand) command));
        } else {
            commandQueue.add(command);
        }

        // With an empty queue and no callback awaited, this starts processing; otherwise the
        // running chain's next scheduleNext reaches the new entry.
        if(queueWasEmpty && !awaitingCallback) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        awaitingCallback = false;
        // Delay is 0 ms normally and 2^attempts × 50 ms after failures, e.g. 100 ms after the
        // first failure and 1600 ms after the fifth.
        Observable.defer((rx.functions.Func0<Observable<Boolean>>) () -> Observable.just(true))
                .delay(backoff.currentDelay(), TimeUnit.MILLISECONDS)
                .compose(RxUtils.subscribeIoObserveIo())
                .subscribe(tick -> {
                    processNext();
                });
    }

    private void processNext() {
        BleCommand command = commandQueue.peek();

        if (command != null && gatt!= null) {
            awaitingCallback = true;
            // Only the first result is used. On true the command is removed and the chain waits
            // for its GATT callback; on false it retries at the head; an error disconnects the
            // gatt.
            GattCommands.execute(gatt, command)
                    .take(1)
                    .subscribe(result -> {
                        logCommandResult(command, result);
                        if (result) {
                            backoff.reset();
                            commandQueue.poll();
                            handleCompleted(command);
                        } else {
                            // Trace: failures raise attempts 0→1…5 with delays 100…1600 ms; the
                            // sixth failure finds canRetry false, so the command is dropped and
                            // the next starts with no delay.
                            if (backoff.canRetry()) {
                                backoff.increase();
                                scheduleNext();
                            } else {
                                backoff.reset();
                                commandQueue.poll();
                                scheduleNext();
                            }
                        }
                    }, error -> gatt.disconnect());
        }
    }

    /**
     * Only chunks whose action succeeded are tracked, in execution order, which is the order
     * GattWriteQueue.complete pops them.
     */
    private void handleCompleted(BleCommand command) {
        // Completed split-write chunks are tracked until their write is finished
        if (command.commandType == 5) {
            writeQueue.enqueue((BleCommand.CustomWriteCommand.SplitWriteChunk) command);
        }
    }

    private void logCommandResult(BleCommand command, boolean result) {
        timber.log.Timber.d("gatt command %s: %s", result ? "success" : "fail", command);
    }

    @SuppressLint("SwitchIntDef")
    private void applyReadValue(GattEvent.CharacteristicEvent event) {
        BluetoothGattCharacteristic characteristic = GattCommands.characteristicForUpdate(event);
        characteristic.setValue(event.value);

        Frame frame = eventMapper.route(event);

        postEvent(frame);
    }

    private void postEvent(Frame frame) {
        if (frame != null)
            DashBridge.INSTANCE.eventManager.forwardData(frame.payload);
    }

    /**
     * Writes to the subscription and request characteristics are skipped; every other write
     * callback pops exactly one tracked chunk.
     */
    private void handleWriteResult(GattEvent.CharacteristicWriteEvent event) {
        boolean isSubscription = event.characteristicUuid.compareTo(GattUuids.DATA_SUBSCRIPTION_UUID) == 0;
        boolean isRequest = event.characteristicUuid.compareTo(GattUuids.DATA_REQUEST_UUID) == 0;
        //Only completing the write for characteristics other than subscription and request
        if (!isSubscription && !isRequest) {
            writeQueue.complete(event.status == BluetoothGatt.GATT_SUCCESS);
            logWriteError(event);
        }
    }

    private void logWriteError(GattEvent.CharacteristicWriteEvent event) {
        if (event.status != BluetoothGatt.GATT_SUCCESS)
            timber.log.Timber.w("error writing: %s", event);
    }

    /**
     * Counts consecutive failures of the current head command and is reset when that command
     * succeeds or is dropped; canRetry allows five increases.
     */
    private class Backoff {
        private int attempts = 0;

        boolean canRetry() {
            return attempts < 5;
        }

        void increase() {
            attempts++;
        }

        long currentDelay() {
            if(attempts <= 0) return 0;
            return (long)(Math.pow(2,attempts) * 50);
        }

        void reset() {
            attempts = 0;
        }
    }
}
