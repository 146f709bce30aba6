/*
 * Maps incoming BLE commands onto the registered simulation tasks. simulate chooses, by command
 * type, whether to run a task immediately, start it on a fixed-rate schedule after a random delay,
 * or stop it. Running futures are tracked per characteristic, per exchange type and per external
 * id, and a start is skipped while a future for that key exists, so repeated subscriptions do not
 * stack schedules. A stop cancels a future and forgets it only when cancellation succeeds.
 * Starting or stopping activity measurement also starts or stops external task 0.
 */
package com.rentenia.dash.lib.dash.peripheral.task;

import android.content.Context;
import android.util.SparseArray;

import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.DataExchangeType;
import timber.log.Timber;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A scheduler to simulate the peripheral. Handles different kinds of {@link BleCommand}s
 * and sends the resulting events to the bridge.
 */
public class TaskScheduler extends ScheduledThreadPoolExecutor {

    private final Context context;

    /**
     * Futures of running periodic tasks. The presence of an entry is what blocks a second schedule
     * for the same key.
     */
    private Map<UUID, ScheduledFuture> standardFutures = new ConcurrentHashMap<>();
    private Map<DataExchangeType, ScheduledFuture> customFutures = new ConcurrentHashMap<>();
    private SparseArray<ScheduledFuture> externalFutures = new SparseArray<>();

    /**
     * Supplies the random initial delay, 0 to 999 ms, for each start.
     */
    private Random random;

    public TaskScheduler(Context context) {
        super(/*corePoolSize*/ 2);
        // Two core threads serve all schedules, and periodic tasks stop when the executor shuts
        // down.
        setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        this.context = context;
        random = new Random();
    }

    public boolean simulate(BleCommand command) {
        switch (command.commandType) {
            // Types 0 and 5 run the standard task once, right away, with the command passed to
            // prepare.
            case 0:
            case 5: {
                return runStandardTask(command.characteristic.uuid, command);
            }
            // Types 1 and 2 start a repeating standard task, and type 3 stops it.
            case 1:
            case 2:
                return startStandardTask(command.characteristic.uuid, random.nextInt(1000));
            case 3:
                return stopStandardTask(command.characteristic.uuid);
            case 6:
                BleCommand.CustomSubscribeCommand customSubscribeCommand = (BleCommand.CustomSubscribeCommand) command;
                boolean success = true;
                // A null list of exchange types starts nothing and still reports success.
                if (customSubscribeCommand.exchangeTypes != null)
                    for (DataExchangeType typeId : customSubscribeCommand.exchangeTypes) {
                        // once a task fails to start, the remaining ones are not started
                        success = success && startCustomTask(typeId, random.nextInt(1000));
                    }
                return success;
            case 7:
                // Types 7 and 8 both run the custom task once with the command. The cast assumes
                // the command is an ExchangeCommand.
                return runCustomTask(((BleCommand.ExchangeCommand) command).exchangeType, command);
            case 8:
                return runCustomTask(((BleCommand.ExchangeCommand) command).exchangeType, command);
            default:
                // Any other type is rejected with an exception rather than a false result.
                throw new UnsupportedOperationException("Cannot simulate command type: " + command);
        }
    }

    boolean runStandardTask(UUID characteristic, BleCommand command) {
        Task task = TaskRegistry.findStandardTask(characteristic);
        if (task != null)
            task.prepare(context, command);
        // A missing task yields false. prepare runs only when a task exists.
        return runTask(task);
    }

    boolean runCustomTask(DataExchangeType type, BleCommand command) {
        Task task = TaskRegistry.findCustomTask(type);
        if ( task != null )
            task.prepare(context, command);
        return runTask(task);
    }

    private boolean runTask(Runnable task) {
        if (task != null) {
            task.run();
            return true;
        }
        return false;
    }

    boolean startStandardTask(UUID characteristic, long delay) {
        // The cast assumes every registered standard task is a PeriodicTask, which holds for the
        // registry's entries.
        PeriodicTask periodicTask = (PeriodicTask) TaskRegistry.findStandardTask(characteristic);

        if (periodicTask == null)
            return false;

        // Prepared with a null command, since a start is not tied to one command.
        periodicTask.prepare(context, null);

        // Period-zero tasks cannot be given to scheduleAtFixedRate, which rejects a non-positive
        // period, so they run once immediately instead. runStandardTask calls prepare a second
        // time, again with null.
        if (periodicTask.runOnce) {
            runStandardTask(characteristic, null);
            return true;
        }

        // An existing future means the task is already scheduled. The request is logged and still
        // counts as success.
        if (standardFutures.get(characteristic) == null) {
            ScheduledFuture future = scheduleAtFixedRate(
                    periodicTask,
                    delay,
                    periodicTask.period,
                    TimeUnit.MILLISECONDS);
            standardFutures.put(characteristic, future);
        } else {
            Timber.d("Task is already running: " + periodicTask.getClass().getSimpleName());
        }
        return true;
    }

    public boolean startCustomTask(DataExchangeType type, long delay) {
        PeriodicTask periodicTask = (PeriodicTask) TaskRegistry.findCustomTask(type);

        if (periodicTask == null)
            return false;

        periodicTask.prepare(context, null);

        if (periodicTask.runOnce) {
            runCustomTask(type, null);
            return true;
        }

        if (customFutures.get(type) == null) {
            ScheduledFuture future = scheduleAtFixedRate(
                    periodicTask,
                    delay,
                    periodicTask.period,
                    TimeUnit.MILLISECONDS);
            customFutures.put(type, future);
        } else {
            Timber.d("Task is already running: " + periodicTask.getClass().getSimpleName());
        }

        // Activity measurement also drives external task 0 every 5 seconds, after a 5-second
        // initial delay. If that task were missing, the method would return false even though the
        // activity task has already been scheduled.
        if (type == DataExchangeType.ACTIVITY_MEASUREMENT) {

            Task gpsTask = TaskRegistry.findExternalTask(0);
            if (gpsTask == null)
                return false;

            if (externalFutures.get(0) == null) {
                ScheduledFuture future = scheduleAtFixedRate(
                        gpsTask,
                        5, 5, TimeUnit.SECONDS);
                externalFutures.put(0, future);
            } else {
                Timber.d("Gps task is already running");
            }
        }

        return true;
    }

    boolean stopStandardTask(UUID characteristic) {
        ScheduledFuture future = standardFutures.get(characteristic);
        // cancel(false) lets a run already in progress finish. The future is removed only when
        // cancel succeeds, so a failed cancel keeps the key blocked against a new start.
        boolean stopped = cancelFuture(future, CharacteristicType.map(characteristic).name());
        if (stopped)
            standardFutures.remove(characteristic);
        return stopped;
    }

    public boolean stopCustomTask(DataExchangeType type) {
        ScheduledFuture future = customFutures.get(type);
        boolean stopped = cancelFuture(future, type.name());
        if (stopped)
            customFutures.remove(type);

        if (type == DataExchangeType.ACTIVITY_MEASUREMENT) {
            // The &= operator does not short-circuit, so the external task is stopped even when
            // the custom cancel failed. The result is true only when both stops succeed.
            stopped &= stopExternalTask(0);
        }

        return stopped;
    }

    private boolean stopExternalTask(int id) {
        ScheduledFuture future = externalFutures.get(id);
        if (future != null) {
            // Unlike cancelFuture, this cancel interrupts a run in progress.
            if (future.cancel(true)) {
                externalFutures.remove(id);
                return true;
            }
        } else {
            Timber.w("cannot stop external task with key: %d", id);
        }
        return false;
    }

    private boolean cancelFuture(ScheduledFuture future, String task) {
        if (future == null) {
            Timber.d("Cannot stop task since it is not running: " + task);
            return false;
        } else {
            return future.cancel(false);
        }
    }
}
