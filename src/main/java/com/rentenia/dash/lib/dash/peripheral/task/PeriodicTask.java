/*
 * Produces simulated peripheral data frames. Each nested subclass builds one Frame in buildEvent,
 * and the final run forwards that frame's payload to the bridge's event manager, so a task can be
 * run directly or handed to a scheduler as a Runnable. A period of zero marks a task that fires
 * once instead of repeating. Some subclasses read live settings from the DashBridge singleton,
 * while others keep their own counters or random walks between calls. All subclasses draw from one
 * shared Random. The static battery level is read both by the battery task and by the state
 * information task.
 */
package com.rentenia.dash.lib.dash.peripheral.task;

import android.content.Context;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.MacroEssenceState;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.ByteArrayFormatter;
import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.UnsignedLong;
import com.rentenia.protocol.CharacteristicFrame;
import com.rentenia.protocol.Frame;
import com.rentenia.protocol.ValueFrame;
import com.rentenia.measurement.BatteryLevel;
import com.rentenia.measurement.HeartRateMeasurement;
import com.rentenia.measurement.RscMeasurement;
import com.rentenia.measurement.TextInfo;
import com.rentenia.message.ActivityMeasurement;
import com.rentenia.message.ActivityState;
import com.rentenia.message.ExchangeStatus;
import com.rentenia.message.ExchangeUnit;
import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.message.MacroFlags;
import com.rentenia.message.VolumesAndControls;
import timber.log.Timber;

import java.util.Random;

public abstract class PeriodicTask extends Task {

    /**
     * One generator shared by every subclass for the random values and random walks below.
     */
    private static final Random random = new Random();

    /**
     * Set by the constructor to true exactly when period is zero.
     */
    boolean runOnce;

    /**
     * Repeat interval in milliseconds: TaskScheduler passes it to scheduleAtFixedRate, and
     * ActivityMeasurementTask divides it by 1000 to advance its duration.
     */
    long period;

    PeriodicTask(long period) {
        this.period = period;
        this.runOnce = period == 0;
    }

    @Override
    public final void run() {
        // Builds a fresh frame on each call and forwards only its payload. Whatever buildEvent
        // throws propagates to the caller; under a fixed-rate schedule it ends further runs of
        // that task.
        DashBridge.INSTANCE.eventManager.forwardData(buildEvent().payload);
    }

    /**
     * Called once per run. Implementations may update their own fields here, so the result can
     * differ on every call.
     */
    abstract Frame buildEvent();

    @Override
    public final int hashCode() {
        // Hashes only the runtime class name, so all instances of one subclass share a hash, which
        // matches equals below.
        return getClass().getName().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Equality ignores period, variant and any counters. For example, StateInformationTask(0,
        // ...) and StateInformationTask(1, ...) compare equal because they share a class name.
        return getClass().getName().equals(o.getClass().getName());
    }

    /**
     * Simulates the macro essence flags based on the current macro essence settings.
     */
    static class MacroEssenceFlagsTask extends PeriodicTask {

        MacroEssenceFlagsTask(long period) {
            super(period);
        }

        @Override
        Frame buildEvent() {
            MacroFlags.MacroFlagsBuilder builder = new MacroFlags.MacroFlagsBuilder();

            final MacroEssenceState state = DashBridge.INSTANCE.macroEssenceState;

            // Visits every flag the enum defines, so each one ends up explicitly enabled or
            // disabled in the built value.
            for (MacroFlags.MacroFlag flag : MacroFlags.MacroFlag.values()) {
                final ValueQuery<Boolean> setting;
                switch (flag) {
                    case HEAD_NOD_ACCEPT_CALL:
                        setting = state.headNodTakeCallActive;
                        break;
                    case HEAD_SHAKE_DECLINE_CALL:
                        setting = state.headShakeDeclineCallActive;
                        break;
                    case HEAD_SHAKE_NEXT_SONG:
                        setting = state.headShakeNextSongActive;
                        break;
                    case HEAD_SHAKE_YES_NO:
                        setting = state.headShakeMenuNavigationActive;
                        break;
                    case INSERT_TELL_TIME:
                        setting = state.insertTellTimeActive;
                        break;
                    case PAUSE_MUSIC_AT_ON:
                        setting = state.pauseMusicAtOnActive;
                        break;
                    case PLAY_MUSIC_AT_OFF:
                        setting = state.playMusicAtOffActive;
                        break;
                    case EVERY_HOUR_TELL_TIME:
                        setting = state.everyHourTellTime;
                        break;
                    case PLAYLIST_HEAD_NOD_SHUFFLE:
                        setting = state.shuffleActive;
                        break;
                    case INSERT_START_3D_MENU:
                        setting = state.insertStart3dMenu;
                        break;
                    // This flag has no matching setting, so it is always reported as disabled. The
                    // default branch also disables, and additionally logs a warning for any flag
                    // not listed.
                    case LED_FEEDBACK:
                        setting = null;
                        break;
                    default:
                        setting = null;
                        Timber.w("flag in demo mode not covered: %s", flag);
                        break;
                }
                // A flag counts as enabled only when its setting exists and get() returns
                // Boolean.TRUE. A null setting or a null value both disable it.
                final boolean enabled = setting != null && setting.get() == Boolean.TRUE;
                if (enabled)
                    builder.enable(flag);
                else
                    builder.disable(flag);
            }

            return new ValueFrame(System.currentTimeMillis(), builder.build(), 0);
        }
    }

    /**
     * Returns the current external assistant configuration, or none if there is none.
     */
    static class ExternalAssistantTask extends PeriodicTask {

        public ExternalAssistantTask(long period) {
            super(period);
        }

        @Override
        Frame buildEvent() {
            // The stored configuration is cast to the assistant type. When none is stored, a
            // configuration of type NONE is sent instead, so the frame never carries null.
            ExternalAssistantConfiguration configuration = (ExternalAssistantConfiguration) DashBridge.INSTANCE.externalAssistantState.getConfiguration().get();
            if (configuration == null) {
                configuration = new ExternalAssistantConfiguration(ExternalAssistantConfiguration.AssistantType.NONE);
            }
            return new ValueFrame(System.currentTimeMillis(), configuration, 0);
        }
    }

    static class StateInformationTask extends PeriodicTask {

        /**
         * Selects the side: 0 builds the left frame and 1 the right. It is only checked when a
         * frame is built, so any other value fails in buildEvent rather than in the constructor.
         */
        private final int variant;

        StateInformationTask(int which, long period) {
            super(period);
            this.variant = which;
        }

        @Override
        Frame buildEvent() {
            switch (variant) {
                case 0: // left
                    return new ValueFrame(System.currentTimeMillis(),
                            new ExchangeUnit.ExchangeUnitBuilder()
                                    .setType(DataExchangeType.STATE_INFORMATION_LEFT)
                                    .setChannel(2)
                                    .setPriority(0)
                                    .setFlags(BatteryLevelTask.batteryLevel)
                                    .build(), 0);

                case 1: // right
                    // Compared with the left frame, the right frame also reports the left unit as
                    // connected and carries a fixed address built from a decimal string. Both
                    // sides take their flags from the current battery level.
                    return new ValueFrame(System.currentTimeMillis(),
                            new ExchangeUnit.ExchangeUnitBuilder()
                                    .setType(DataExchangeType.STATE_INFORMATION_RIGHT)
                                    .setChannel(2)
                                    .setPriority(0)
                                    .setLeftUnitConnected(true)
                                    .setAddress(new UnsignedLong(Long.toString(3600000000L)))
                                    .setFlags(BatteryLevelTask.batteryLevel)
                                    .build(), 0);
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    static class StaticSystemInformationTask extends PeriodicTask {

        private final int variant;
        /**
         * Static, so every instance sends the same address value. Only the right variant uses it.
         */
        private static long delayValue = 4000000000L;

        StaticSystemInformationTask(int which) {
            // A period of zero makes this task run once per request.
            super(0);
            this.variant = which;
        }

        @Override
        Frame buildEvent() {
            // Rebuilt on every call and used by both branches.
            int values[] = new int[]{0x01, 0, 0, 4};

            switch (variant) {
                case 0: // left:
                    return new ValueFrame(System.currentTimeMillis(),
                            new ExchangeStatus.ExchangeStatusBuilder(DataExchangeType.STATIC_SYSTEM_INFORMATION_LEFT) // type
                                    .setChannel(42) // channel
                                    .setValues(values) // value
                                    .setLabel("default")
                                    .setFlags(42 + 1) // flags
                                    .setMode(0x2C) // mode
                                    .build(), 0);

                case 1: // right:
                    // Beyond the left-side fields, the right side also sets count, retries,
                    // timeout and the address.
                    return new ValueFrame(System.currentTimeMillis(),
                            new ExchangeStatus.ExchangeStatusBuilder(DataExchangeType.STATIC_SYSTEM_INFORMATION_RIGHT)
                                    .setChannel(42) // channel
                                    .setValues(values) // value
                                    .setLabel("default")
                                    .setFlags(42 + 1) // flags
                                    .setMode(0x2C) // mode
                                    .setCount(42 + 3) // count
                                    .setRetries(42)
                                    .setTimeout(42)
                                    .setAddress(new UnsignedLong(Long.toString(delayValue)))
                                    .build(), 0);
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    static class ActivityStateTask extends PeriodicTask {

        ActivityStateTask() {
            super(0);
        }

        @Override
        Frame buildEvent() {
            // Reads the current activity. When none is set, a zero type and zero state are sent;
            // otherwise the frame gets a new instance copied from the current type and state.
            ActivityState state = DashBridge.INSTANCE.activity.get();
            if (state == null) {
                state = new ActivityState(0, 0);
            } else {
                state = new ActivityState(state.activityType, state.state);
            }
            return new ValueFrame(System.currentTimeMillis(), state, 0);
        }
    }

    static class ActivityMeasurementTask extends PeriodicTask {

        /**
         * Random-walk and running-total state. The ticks field counts calls to buildEvent and is
         * the divisor for both averages.
         */
        private int heartRate = 80;
        private long steps = 0;
        private long duration = 0;
        private int ticks = 0;
        private int totalHeartRate = 0;
        private int totalCadence = 0;

        ActivityMeasurementTask(long period) {
            super(period);
        }

        @Override
        public void prepare(Context context, BleCommand command) {
            // Only steps and duration restart here. heartRate, ticks and both totals keep growing,
            // so the averages cover every frame this instance has built. TaskScheduler calls
            // prepare before checking whether the task is already scheduled, so a repeated start
            // also resets these two counters.
            super.prepare(context, command);
            steps = 0;
            duration = 0;
        }

        @Override
        Frame buildEvent() {
            // Adds whole seconds per frame. With the registered 1000 ms period, duration grows by
            // 1 each call; a period under 1000 would add 0 because of integer division.
            duration += period / 1000;
            steps += random.nextInt(3);

            // Heart rate drifts by 0 to 2 beats per frame in a random direction. It starts from 80
            // and has no bounds.
            int deltaHeartRate = random.nextInt(3);
            heartRate = random.nextBoolean()
                    ? heartRate + deltaHeartRate
                    : heartRate - deltaHeartRate;

            totalHeartRate += heartRate;

            int cadence = random.nextInt(10);

            // The current cadence lies between 51 and 69, that is 60 plus or minus 0 to 9.
            int currentCadence = random.nextBoolean()
                    ? 60 + cadence
                    : 60 - cadence;

            totalCadence += currentCadence;

            // The swimming figures come from duration alone. At duration 84, breaths is 42 and
            // lengths is 1; at 83, breaths is 41 and lengths is 0.
            long breaths = duration / 2;
            int lengths = (int) (breaths / 42);
            // Incremented before the averages are computed, so the divisor is at least 1. Example:
            // heart rates 81 then 79 give totalHeartRate 160 and an average of 80 after two ticks.
            ticks++;

            // Average pace is a fresh random value from 150 to 179 on each frame, not a running
            // figure.
            return new ValueFrame(System.currentTimeMillis(), new ActivityMeasurement
                    .Builder()
                    .setDuration(duration)
                    .setSteps(steps)
                    .setAveragePace(150 + random.nextInt(30))
                    .setHeartRate(heartRate)
                    .setAverageHeartRate(totalHeartRate / ticks)
                    .setCyclingCadence(currentCadence)
                    .setAverageCyclingCadence(totalCadence / ticks)
                    .setSwimmingLengths(lengths)
                    .setSwimmingBreaths(breaths)
                    .build(), 0);
        }
    }

    static class VolumesAndControlsTask extends PeriodicTask {

        /**
         * Fixed values that this class never changes, so every frame reports transparency 1,
         * limiter off and master volume 15.
         */
        private int transparency = 1;
        private boolean limiter = false;
        private int master = 15;

        VolumesAndControlsTask(long period) {
            super(period);
        }

        @Override
        Frame buildEvent() {
            return new ValueFrame(System.currentTimeMillis(),
                    new VolumesAndControls.Builder()
                            .setAudioTransparency(transparency)
                            .setLimiterActive(limiter)
                            .setMasterVolume(master)
                            .build(), 0);
        }
    }

    static class FirmwareRevisionTask extends PeriodicTask {

        FirmwareRevisionTask() {
            super(0);
        }

        @Override
        Frame buildEvent() {
            // Sent as a characteristic frame with a fixed revision text. The period of zero makes
            // it fire once per request.
            return new CharacteristicFrame<>(System.currentTimeMillis(),
                    new TextInfo.TextInfoBuilder(CharacteristicType.FIRMWARE_REVISION)
                            .setInfo("3.3.31139")
                            .build(), 0);
        }
    }

    static class SerialNumberTask extends PeriodicTask {

        SerialNumberTask() {
            super(0);
        }

        @Override
        Frame buildEvent() {
            // The serial text is two formatted eight-value sequences, ascending then descending,
            // joined by a fixed separator character.
            return new CharacteristicFrame<>(System.currentTimeMillis(),
                    new TextInfo.TextInfoBuilder(CharacteristicType.SERIAL_NUMBER)
                            .setInfo(String.format("%s%s%s",
                                    ByteArrayFormatter.formatVersion(new int[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08}),
                                    "\u01c1",
                                    ByteArrayFormatter.formatVersion(new int[]{0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01})
                            ))
                            .build(), 0);
        }
    }

    static class RscMeasurementTask extends PeriodicTask {

        private long totalDistance = 0;

        RscMeasurementTask(long period) {
            super(period);
        }

        @Override
        Frame buildEvent() {
            // Speed is a random 1 to 5 and cadence a random 175 to 184 cast to short. Running is
            // always false, and the distance comes from the totalDistance field.
            return new CharacteristicFrame<>(System.currentTimeMillis(),
                    new RscMeasurement.RscBuilder()
                            .setSpeed(1 + random.nextInt(5))
                            .setCadence((short) (175 + random.nextInt(10)))
                            .setRunning(false)
                            .setTotalDistance(totalDistance)
                            .build(), 0);
        }
    }

    public static class BatteryLevelTask extends PeriodicTask {

        /**
         * Shared battery value: this task sends it as the reserve, and StateInformationTask uses
         * it as its flags. Because it is static and volatile, a write from another thread is seen
         * by the next frame built. It defaults to 0.
         */
        public static volatile int batteryLevel;

        BatteryLevelTask(long period) {
            super(period);
        }

        @Override
        Frame buildEvent() {
            // The level is chosen at random as 0 or 1, and the frame's last argument is its
            // opposite: level 1 gives 0, and level 0 gives 1.
            int level = random.nextBoolean() ? 0 : 1;

            return new CharacteristicFrame<>(System.currentTimeMillis(),
                    new BatteryLevel.BatteryLevelBuilder()
                            .setLevel(level)
                            .setReserve(batteryLevel)
                            .build(), level == 1 ? 0 : 1);
        }
    }

    static class HeartRateMeasurementTask extends PeriodicTask {

        /**
         * Starts at 80 and moves by 0 or 1 per frame in a random direction, with no bounds. The
         * value persists across every run of this instance.
         */
        int heartRate = 80;

        HeartRateMeasurementTask(long period) {
            super(period);
        }

        @Override
        Frame buildEvent() {
            int deltaHeartRate = random.nextInt(2);
            heartRate = random.nextBoolean()
                    ? heartRate + deltaHeartRate
                    : heartRate - deltaHeartRate;

            return new CharacteristicFrame<>(System.currentTimeMillis(),
                    new HeartRateMeasurement.HeartRateBuilder()
                            .setHeartRate(heartRate)
                            .build(), 0);
        }
    }
}
