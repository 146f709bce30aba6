/*
 * Holds the user's device settings as observable resettable values: the device name, distance
 * unit, weight unit, running step length and touch lock. Local changes to the distance unit,
 * weight unit and step length pass a filter to the write helpers. Those helpers send a
 * UserConfiguration to the event manager only while writing is enabled. setUserConfiguration
 * merges configurations read from the Dash, and activateMasterSettings also binds the three synced
 * values both ways to an outside data source.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.ble.MeasurementUnit;
import com.rentenia.message.Name;
import com.rentenia.message.UserConfiguration;
import com.rentenia.dash.lib.R;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.LengthUnit;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.WeightUnit;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class UserSettingsState implements Resettable {
    public static final DistanceUnitSetting DEFAULT_DISTANCE_UNIT = DistanceUnitSetting.KILOMETERS;
    public static final WeightUnitSetting DEFAULT_WEIGHT_UNIT = WeightUnitSetting.KILOGRAM;
    private final ResettableValue<String> dashNameProperty = new ResettableValue<>(null);
    public final ValueQuery<String> dashName = dashNameProperty.query();
    /**
     * True only while setUserConfiguration applies device values; changes emitted meanwhile are
     * dropped by the writeToDashAllowed filter instead of being echoed back to the Dash.
     */
    private boolean updatingInternalState;
    /**
     * Second gate, checked in write. It starts false, and reset turns it off again, so nothing is
     * sent until setWriteConfigurationEnabled(true).
     */
    private boolean writeConfigurationEnabled;
    private final ResettableValue<DistanceUnitSetting> distanceUnitProperty = new ResettableValue<>();
    public final ValueQuery<DistanceUnitSetting> distanceUnit = distanceUnitProperty.query();
    private final ResettableValue<WeightUnitSetting> weightUnitProperty = new ResettableValue<>();
    public final ValueQuery<WeightUnitSetting> weightUnit = weightUnitProperty.query();
    private final ResettableValue<Integer> runningStepLengthProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> touchLockEnabledProperty = new ResettableValue<>();
    public final ValueQuery<Boolean> touchLockEnabled = touchLockEnabledProperty.query();
    /**
     * Passes a change on only when it is not made during setUserConfiguration, is not null and the
     * Dash is connected and bonded. A change made while disconnected is dropped, not queued.
     */
    private final Observable.Transformer<Observable, Observable> writeToDashAllowed = new Observable.Transformer<Observable, Observable>() {
        @Override
        public Observable call(Observable observable) {
            return observable.filter(value -> !updatingInternalState && value != null
                    && DashBridge.isConnectedAndBonded());
        }
    };
    /**
     * Bindings made by activateMasterSettings, kept so the next activation can end them first;
     * null when none are active.
     */
    private Subscription masterConfigurationSubscription;

    /**
     * Each of the three synced values triggers its own single-field write. The device name and
     * touch lock have no such subscription and are never written from here.
     */
    public UserSettingsState() {
        distanceUnitProperty.asObservable()
                .compose(this.<DistanceUnitSetting>writeToDashAllowed())
                .subscribe(value -> writeDistanceUnit(value));
        weightUnitProperty.asObservable()
                .compose(this.<WeightUnitSetting>writeToDashAllowed())
                .subscribe(value -> writeWeightUnit(value));
        runningStepLengthProperty.asObservable()
                .compose(this.<Integer>writeToDashAllowed())
                .subscribe(value -> writeRunningStepLength(value));
    }

    /**
     * Hands out the one shared raw transformer typed for the caller; the unchecked cast works
     * because the filter only compares the value with null.
     */
    private <T> Observable.Transformer<T, T> writeToDashAllowed() {
        return (Observable.Transformer<T, T>) writeToDashAllowed;
    }

    /**
     * Clears the device name and touch lock and disables writing; the distance unit, weight unit
     * and step length keep their values across a reset.
     */
    @Override
    public void reset() {
        dashNameProperty.reset();
        writeConfigurationEnabled = false;
        touchLockEnabledProperty.reset();
    }

    public void setWriteConfigurationEnabled(boolean value) {
        writeConfigurationEnabled = value;
    }

    /**
     * Each time the connection reaches connected and bonded, dashName is set to the device's name,
     * or to its address when the device reports no name.
     */
    public void subscribeForConnectedState() {
        DashBridge.INSTANCE.connectionState.state.observe()
                .filter(status -> status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED)
                .subscribe(status -> {
                    final DashDevice device = status.device;
                    final String name = device.getName() != null ? device.getName() : device.getAddress();
                    dashNameProperty.set(name);
                });
    }

    public void set(Name name) {
        dashNameProperty.set(name.name);
    }

    public void setTouchLockEnabled(boolean active) {
        Timber.d("touch lock active property set to: %s", active);
        touchLockEnabledProperty.set(active);
    }

    /**
     * For each field present, an unset local value adopts the device's value with no write, while
     * a differing local value is collected into one configuration sent at the end. Example: local
     * KILOGRAM and device POUND keeps KILOGRAM and writes KILOGRAM to the Dash.
     */
    public void setUserConfiguration(UserConfiguration configuration) {
        Timber.d("setting user configuration");
        updatingInternalState = true;
        final UserConfiguration.Builder syncOnDashBuilder = new UserConfiguration.Builder();

        if (configuration.weightUnit != null) {
            final WeightUnitSetting newWeightUnit = WeightUnitSetting.fromWeightUnit(configuration.weightUnit);
            // A device unit with no matching setting gives null and is ignored.
            if (newWeightUnit != null) {
                final WeightUnitSetting currentWeightUnit = weightUnitProperty.get();
                if (currentWeightUnit == null) {
                    weightUnitProperty.set(newWeightUnit);
                } else {
                    // The current setting wins and is written back to the Dash
                    if (currentWeightUnit != newWeightUnit) {
                        syncOnDashBuilder.setWeightUnit(currentWeightUnit.weightUnit);
                    }
                }
            }
        }

        if (configuration.unitSystem != null) {
            final DistanceUnitSetting newDistanceUnit = DistanceUnitSetting.fromLengthUnit(configuration.unitSystem);
            if (newDistanceUnit != null) {
                final DistanceUnitSetting currentDistanceUnit = distanceUnitProperty.get();
                if (currentDistanceUnit == null) {
                    distanceUnitProperty.set(newDistanceUnit);
                } else {
                    // The current setting wins and is written back to the Dash
                    if (currentDistanceUnit != newDistanceUnit) {
                        syncOnDashBuilder.setUnitSystem(currentDistanceUnit.lengthUnit);
                    }
                }
            }
        }

        // Time format is read but not applied
        final UserConfiguration.TimeFormat timeFormat = configuration.timeFormat;

        if (configuration.reserved != null) {
            final Integer currentRunningStepLength = runningStepLengthProperty.get();
            if (currentRunningStepLength == null) {
                // A device value of 0 is not adopted, so the step length stays unset and a later
                // non-zero read can still fill it.
                if (configuration.reserved != 0) {
                    runningStepLengthProperty.set(configuration.reserved);
                }
            } else {
                // The current value wins and is written back to the Dash
                if (!currentRunningStepLength.equals(configuration.reserved)) {
                    syncOnDashBuilder.setReserved(currentRunningStepLength);
                }
            }
        }

        // Legacy flags are read but not applied
        final Integer legacyFlags = configuration.legacyFlags;

        // Cleared before the write-back, which calls write directly and does not pass through the
        // filter.
        updatingInternalState = false;

        // At most one message is sent, holding only the fields where the local and device values
        // differed.
        if (syncOnDashBuilder.hasValues()) {
            write(syncOnDashBuilder.build());
        }
    }

    /**
     * Builds a configuration with only the unit system set; the weight and step length writers
     * follow the same shape for their own field.
     */
    private void writeDistanceUnit(DistanceUnitSetting value) {
        final UserConfiguration syncConfig = new UserConfiguration.Builder().setUnitSystem(value.lengthUnit).build();
        write(syncConfig);
    }

    private void writeWeightUnit(WeightUnitSetting value) {
        final UserConfiguration syncConfig = new UserConfiguration.Builder().setWeightUnit(value.weightUnit).build();
        write(syncConfig);
    }

    private void writeRunningStepLength(Integer value) {
        final UserConfiguration syncConfig = new UserConfiguration.Builder().setReserved(value).build();
        write(syncConfig);
    }

    /**
     * Drops the configuration unless writing is enabled, apart from the connection check in the
     * filter, so both gates must be open for a local change to reach the Dash.
     */
    private void write(UserConfiguration configuration) {
        if (configuration != null && writeConfigurationEnabled) {
            DashBridge.INSTANCE.eventManager.handleRawData(configuration);
        }
    }

    /**
     * Binds two values both ways: a non-null value on either side is copied to the other unless it
     * already equals it. That test ends the loop; for example, pipeTo changing to MILES sets
     * pipeFrom to MILES, whose emission then matches pipeTo and is dropped.
     */
    private static <Setting> Subscription activateMasterSetting(
            final ObservableValue<Setting> pipeFrom,
            final ObservableValue<Setting> pipeTo
    ) {
        return new CompositeSubscription(
                pipeTo.asObservable()
                        .filter(value -> value != null && !value.equals(pipeFrom.get()))
                        .subscribe(pipeFrom::set),
                pipeFrom.asObservable()
                        .filter(value -> value != null && !value.equals(pipeTo.get()))
                        .subscribe(pipeTo::set)
        );
    }

    private void deactivateMasterSettings() {
        RxUtils.unsubscribeAll(masterConfigurationSubscription);
        masterConfigurationSubscription = null;
    }

    public void activateMasterSettings(ConfigDataSource dataSource) {
        // Ends any earlier bindings first, so repeated calls do not stack two sources on the same
        // values.
        deactivateMasterSettings();
        masterConfigurationSubscription = new CompositeSubscription(
                activateMasterSetting(distanceUnitProperty, dataSource.getDistanceUnitProperty()),
                activateMasterSetting(weightUnitProperty, dataSource.getWeightUnitProperty()),
                activateMasterSetting(runningStepLengthProperty, dataSource.getRunningStepLengthProperty())
        );
    }

    /**
     * Outside holder of the three synced settings that activateMasterSettings binds to the local
     * values.
     */
    public interface ConfigDataSource {
        ObservableValue<DistanceUnitSetting> getDistanceUnitProperty();

        ObservableValue<WeightUnitSetting> getWeightUnitProperty();

        ObservableValue<Integer> getRunningStepLengthProperty();
    }

    /**
     * Identifies settings component unit setting.
     */
    public static enum DistanceUnitSetting {
        MILES(UserConfiguration.UnitSystem.IMPERIAL, R.string.unit_mile_short, LengthUnit.MILE, MeasurementUnit.DISTANCE_IMPERIAL),
        KILOMETERS(UserConfiguration.UnitSystem.METRIC, R.string.unit_kilometer_short, LengthUnit.KILOMETER, MeasurementUnit.DISTANCE_METRIC);

        /**
         * fromLengthUnit matches on lengthUnit, the unit system exchanged with the Dash; label
         * holds a string resource id.
         */
        public final UserConfiguration.UnitSystem lengthUnit;
        public final int label;
        public final LengthUnit unit;
        public final MeasurementUnit formatter;

        DistanceUnitSetting(UserConfiguration.UnitSystem lengthUnit, int labelResource, LengthUnit unit, MeasurementUnit formatter) {
            this.lengthUnit = lengthUnit;
            this.label = labelResource;
            this.unit = unit;
            this.formatter = formatter;
        }

        /**
         * Linear search over the constants; returns null when no constant uses the given unit
         * system, including for a null argument.
         */
        public static DistanceUnitSetting fromLengthUnit(UserConfiguration.UnitSystem unit) {
            for (DistanceUnitSetting unitSetting : DistanceUnitSetting.values()) {
                if (unitSetting.lengthUnit == unit) {
                    return unitSetting;
                }
            }
            return null;
        }
    }

    /**
     * Identifies settings component weight setting.
     */
    public static enum WeightUnitSetting {
        KILOGRAM(UserConfiguration.WeightUnit.KILOGRAM, R.string.unit_kilogram_short, WeightUnit.KILOGRAM),
        POUND(UserConfiguration.WeightUnit.POUND, R.string.unit_pound_short, WeightUnit.POUND),
        STONE(UserConfiguration.WeightUnit.STONE, R.string.unit_stone_short, WeightUnit.STONE);

        public final UserConfiguration.WeightUnit weightUnit;
        public final int label;
        public final WeightUnit unit;

        WeightUnitSetting(UserConfiguration.WeightUnit weightUnit, int labelResource, WeightUnit unit) {
            this.weightUnit = weightUnit;
            this.label = labelResource;
            this.unit = unit;
        }

        /**
         * Same lookup as fromLengthUnit, matching on the Dash weight unit and returning null when
         * none matches.
         */
        public static WeightUnitSetting fromWeightUnit(UserConfiguration.WeightUnit unit) {
            for (WeightUnitSetting unitSetting : WeightUnitSetting.values()) {
                if (unitSetting.weightUnit == unit) {
                    return unitSetting;
                }
            }
            return null;
        }
    }
}
