/*
 * Holds one shared instance of each simulation task in three fixed tables: standard tasks keyed by
 * characteristic UUID, custom tasks keyed by DataExchangeType, and external tasks keyed by integer
 * id. The static initializer fills the tables once, and each lookup returns the same instance
 * every time. As a result, counters and random walks inside a task carry over between starts. A
 * lookup with no entry logs a warning and returns null, which callers must handle.
 */
package com.rentenia.dash.lib.dash.peripheral.task;

import android.util.SparseArray;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.DataExchangeType;
import timber.log.Timber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A registry of all tasks that do the simulation.
 */
class TaskRegistry {

    private static final SparseArray<Task> externalTasks = new SparseArray<>();
    private static final Map<UUID, Task> standardTasks;
    private static final Map<DataExchangeType, Task> customTasks;

    static {
        // Key 0 is the only external task. TaskScheduler starts it alongside the activity
        // measurement task.
        externalTasks.put(0, new SimulatedSpeedTask());

        Map<UUID, Task> standard = new HashMap<>();

        // Periods are in milliseconds. The serial number and firmware revision tasks take no
        // period and therefore run once per request.
        standard.put(CharacteristicType.HEART_RATE_MEASUREMENT.uuid, new PeriodicTask.HeartRateMeasurementTask(2000));
        standard.put(CharacteristicType.BATTERY_LEVEL.uuid, new PeriodicTask.BatteryLevelTask(5000));
        standard.put(CharacteristicType.RSC_MEASUREMENT.uuid, new PeriodicTask.RscMeasurementTask(1000));
        standard.put(CharacteristicType.SERIAL_NUMBER.uuid, new PeriodicTask.SerialNumberTask());
        standard.put(CharacteristicType.FIRMWARE_REVISION.uuid, new PeriodicTask.FirmwareRevisionTask());

        // Wrapped read-only, so the set of standard tasks cannot change after the class is loaded.
        standardTasks = Collections.unmodifiableMap(standard);

        Map<DataExchangeType, Task> custom = new HashMap<>();
        // Tasks built with period 0 fire once. Only state information (every 10 s) and activity
        // measurement (every 1 s) repeat.
        custom.put(DataExchangeType.VOLUMES_AND_CONTROLS, new PeriodicTask.VolumesAndControlsTask(0));
        custom.put(DataExchangeType.STATIC_SYSTEM_INFORMATION_LEFT, new PeriodicTask.StaticSystemInformationTask(0));
        custom.put(DataExchangeType.STATIC_SYSTEM_INFORMATION_RIGHT, new PeriodicTask.StaticSystemInformationTask(1));
        custom.put(DataExchangeType.STATE_INFORMATION_LEFT, new PeriodicTask.StateInformationTask(0, 1000 * 10));
        custom.put(DataExchangeType.STATE_INFORMATION_RIGHT, new PeriodicTask.StateInformationTask(1, 1000 * 10));
        custom.put(DataExchangeType.ACTIVITY_MEASUREMENT, new PeriodicTask.ActivityMeasurementTask(1000));
        custom.put(DataExchangeType.ACTIVITY_STATE, new PeriodicTask.ActivityStateTask());
        custom.put(DataExchangeType.MACRO_ESSENCE_FLAG, new PeriodicTask.MacroEssenceFlagsTask(0));
        custom.put(DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION, new PeriodicTask.ExternalAssistantTask(0));

        customTasks = Collections.unmodifiableMap(custom);
    }

    static Task findStandardTask(UUID characteristic) {
        Task task = standardTasks.get(characteristic);
        if (task == null) {
            Timber.w("No standard task defined for %s", CharacteristicType.map(characteristic));
        }
        return task;
    }

    static Task findCustomTask(DataExchangeType type) {
        Task task = customTasks.get(type);
        if (task==null){
            Timber.w("No custom task defined for %s", type);
        }
        return task;
    }

    static Task findExternalTask(int id) {
        Task task = externalTasks.get(id);
        if (task == null) {
            Timber.w("Cannot find external task for key: %d", id);
        }
        return task;
    }
}
