/*
 * Keeps the user's profile, unit settings, last connected device and onboarding flags in
 * Hawk-backed persisted values and exposes them as read-only queries. init must be called first:
 * it builds Hawk on an IO thread, then on the main thread runs load. load migrates older stored
 * schemas, loads every persisted value, marks storage as fully loaded and hands the unit and
 * step-length properties to the bridge's user settings. Apart from loading, init wires
 * subscriptions that reconfigure the distance and calorie modules when profile values change,
 * filling missing values with defaults. Those subscriptions also record or clear the last
 * connected device on connect and disconnect events. Education progress reads wait for the full
 * load, except the start timestamp, which stays in memory while no real device is connected.
 */
package com.rentenia.dash.app.state;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.EntersBirthday;
import com.rentenia.dash.app.analytics.EntersHeight;
import com.rentenia.dash.app.analytics.EntersName;
import com.rentenia.dash.app.analytics.EntersStepLength;
import com.rentenia.dash.app.analytics.EntersWeight;
import com.rentenia.dash.app.analytics.UpdatesGender;
import com.rentenia.dash.app.state.education.EducationTilesStorage;
import com.rentenia.dash.app.util.validation.StateSink;
import com.rentenia.dash.lib.persist.PersistedValue;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.CalorieCalculator;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.UserProfile;
import com.rentenia.dash.lib.dash.bridge.UserSettingsState;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.measurement.GenericMeasurement;
import com.rentenia.ble.CharacteristicType;
import com.rentenia.thedash.app.R;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the one store behind the privacy, education tile, measurement sink and user profile
 * interfaces; setters write through the property objects, whose observers drive the module
 * reconfiguration set up in init.
 */
public class PersistedState implements PrivacyStatementAckInformer, EducationTilesStorage, StateSink, UserProfile {
    /**
     * Bounds for step length, height and weight offered to callers; the setters in this class do
     * not check them, so any range check must happen before calling those setters.
     */
    public static final int MIN_STEP_LENGTH = 1;
    public static final int MAX_STEP_LENGTH = 255;
    public static final int MIN_HEIGHT = 120;
    public static final int MAX_HEIGHT = 220;
    public static final int MIN_WEIGHT = 15;
    public static final int MAX_WEIGHT = 350;
    private static final String PROFILE_IMAGE_NAME = "userProfileImage";
    /**
     * Written under PERSISTED_VERSION once upgradeProperties finishes; a stored version that is
     * missing reads as 0 and runs every migration step.
     */
    private static final int PROFILE_VERSION = 3;
    private static final String PERS_PREFIX = "UserSettingsState.";
    private static final String PERSISTED_VERSION = "UserProfile.version";
    private static final String PERS_NAME = PERS_PREFIX + "name";
    private static final String PERS_EMAIL = PERS_PREFIX + "email";
    private static final String PERS_BIRTHDAY = PERS_PREFIX + "bday";
    private static final String PERS_GENDER = PERS_PREFIX + "gender";
    private static final String PERS_WEIGHT = PERS_PREFIX + "weight";
    private static final String PERS_HEIGHT = PERS_PREFIX + "height";
    private static final String PERS_STEPLENGTH = PERS_PREFIX + "steplength";
    private static final String PERS_LAST_CONNECTED_DEV_ADDRESS = PERS_PREFIX + "lastConnectedDeviceAddress";
    private static final String PERS_LAST_CONNECTED_DEV_NAME = PERS_PREFIX + "lastConnectedDeviceName";
    private static final String PERS_LAST_CONNECTED_DEV_EDITION = PERS_PREFIX + "lastConnectedDeviceEdition";
    private static final String PERS_LAST_CONNECTED_FW = PERS_PREFIX + "lastConnectedFw";
    private static final String PERS_LAST_CONNECTED_MODEL = PERS_PREFIX + "lastConnectedModel";
    private static final String PERS_EMAIL_REGISTERED = PERS_PREFIX + "email registered";
    private static final String PERS_EMAIL_REGISTRATION_PENDING = PERS_PREFIX + "email pending";
    private static final String PERS_USER_DISTANCE_SETTING = PERS_PREFIX + "userDistanceSetting";
    private static final String PERS_USER_WEIGHT_SETTING = PERS_PREFIX + "userWeightSetting";
    private static final String PERS_GOOGLE_FIT_ENABLED = PERS_PREFIX + "googleFitEnabled";
    private static final String PERS_GPS_TRACKING_REQUESTED = PERS_PREFIX + "gpsTrackingRequested";
    private static final String PERS_AUTO_HR_REQUESTED = PERS_PREFIX + "autoHrRequested";
    private static final String PERS_AUTO_ANALYTICS_SHARE = PERS_PREFIX + "sharesAnalytics";
    private static final String PERS_PRIVACY_STATEMENT_ACK = PERS_PREFIX + "privacyAcknowledged";
    private static final String PERS_EDUCATION_CONSUMED_TILES = PERS_PREFIX + "educationConsumedTiles";
    private static final String PERS_EDUCATION_START_TIMESTAMP = PERS_PREFIX + "educationStartTimestamp";
    /**
     * Fallback profile values for data the user has not entered. configureDistanceModule and
     * configureCaloriesModule repeat 178, 165 and 75.0 as literals, so changing these constants
     * alone does not change those modules.
     */
    private static final double DEFAULT_WEIGHT = 75.0;
    private static final int DEFAULT_HEIGHT_MALE = 178;
    private static final int DEFAULT_HEIGHT_FEMALE = 165;
    private static final int DEFAULT_AGE = 33;

    // deprecated keys; the device color key is still read during migration
    @Deprecated private static final String PERS_FIRST_APP_START = PERS_PREFIX + "isFirstAppStart";
    @Deprecated private static final String PERS_NEVER_CONNECTED = PERS_PREFIX + "neverConnected";
    @Deprecated private static final String PERS_INSERTION_TUTORIAL_ACKNOWLEDGED = PERS_PREFIX + "insertionTutorialAcknowledged";
    @Deprecated private static final String PERS_LAST_CONNECTED_DEV_COLOR = PERS_PREFIX + "lastConnectedDeviceColor";

    // builtin observables
    private final ObservableValue<Boolean> isPersistedStorageFullyLoadedProperty = new ObservableValue<>();
    /**
     * Set from Hawk.isBuilt() when init's background build completes; false means load never runs
     * and nothing is read from storage.
     */
    private final ObservableValue<Boolean> isPersistedStorageAvailableProperty = new ObservableValue<>();
    // persisted for every user
    private final PersistedValue<String> nameProperty = new PersistedValue<>(PERS_NAME, "");
    private final PersistedValue<String> emailProperty = new PersistedValue<>(PERS_EMAIL, "");
    private final PersistedValue<Date> birthDateProperty = new PersistedValue<>(PERS_BIRTHDAY, null);
    private final PersistedValue<Gender> genderProperty = new PersistedValue<>(PERS_GENDER, null);
    private final PersistedValue<Double> weightProperty = new PersistedValue<>(PERS_WEIGHT, null);
    private final PersistedValue<Integer> heightProperty = new PersistedValue<>(PERS_HEIGHT, null);
    private final PersistedValue<Integer> runningStepLengthProperty = new PersistedValue<>(PERS_STEPLENGTH, null);
    /**
     * Not persisted: load derives it from whether the profile image file exists, and
     * onProfileImageChange sets it to true.
     */
    private final ObservableValue<Boolean> hasProfilePictureProperty = new ObservableValue<>(false);
    private final PersistedValue<String> lastConnectedAddressProperty = new PersistedValue<>(PERS_LAST_CONNECTED_DEV_ADDRESS, null);
    private final PersistedValue<String> lastConnectedNameProperty = new PersistedValue<>(PERS_LAST_CONNECTED_DEV_NAME, null);
    private final PersistedValue<String> lastConnectedFwProperty = new PersistedValue<>(PERS_LAST_CONNECTED_FW, null);
    private final PersistedValue<Integer> lastConnectedDeviceEditionProperty = new PersistedValue<>(PERS_LAST_CONNECTED_DEV_EDITION, null);
    private final PersistedValue<Integer> lastConnectedDeviceModelProperty = new PersistedValue<>(PERS_LAST_CONNECTED_MODEL, null);
    private final PersistedValue<Boolean> welcomeRegistrationShownProperty = new PersistedValue<>(PERS_EMAIL_REGISTERED, false);
    /**
     * Holds three states: null until registration is first marked, true while pending, false once
     * resolved.
     */
    private final PersistedValue<Boolean> welcomeRegistrationPendingProperty = new PersistedValue<>(PERS_EMAIL_REGISTRATION_PENDING, null);
    private final PersistedValue<UserSettingsState.DistanceUnitSetting> distanceUnitProperty = new PersistedValue<>(PERS_USER_DISTANCE_SETTING, UserSettingsState.DistanceUnitSetting.KILOMETERS);
    private final PersistedValue<UserSettingsState.WeightUnitSetting> weightUnitProperty = new PersistedValue<>(PERS_USER_WEIGHT_SETTING, UserSettingsState.WeightUnitSetting.KILOGRAM);
    private final PersistedValue<Boolean> googleFitEnabledProperty = new PersistedValue<>(PERS_GOOGLE_FIT_ENABLED, null);
    private final PersistedValue<Boolean> gpsTrackingRequestedProperty = new PersistedValue<>(PERS_GPS_TRACKING_REQUESTED, false);
    private final PersistedValue<Boolean> autoHrRequestedProperty = new PersistedValue<>(PERS_AUTO_HR_REQUESTED, true);
    private final PersistedValue<Boolean> sharesAnalyticsProperty = new PersistedValue<>(PERS_AUTO_ANALYTICS_SHARE, false);
    private final PersistedValue<Boolean> privacyStatementAcknowledgedProperty = new PersistedValue<>(PERS_PRIVACY_STATEMENT_ACK, false);
    private final PersistedValue<List<String>> educationConsumedTilesProperty = new PersistedValue<>(PERS_EDUCATION_CONSUMED_TILES, new ArrayList<>());
    private final PersistedValue<Long> educationStartTimestampProperty = new PersistedValue<>(PERS_EDUCATION_START_TIMESTAMP, null);

    // used when no device or a demo device is connected; not persisted
    private final ObservableValue<Long> educationStartTimestampDemoDeviceProperty = new ObservableValue<>(null);

    /**
     * Read-only views handed to callers; writes go through the setters so that analytics tracking
     * and the step-length default stay attached to them.
     */
    public final ValueQuery<Boolean> isPersistedStorageFullyLoaded = isPersistedStorageFullyLoadedProperty.query();
    public final ValueQuery<Boolean> isPersistedStorageAvailable = isPersistedStorageAvailableProperty.query();
    public final ValueQuery<String> name = nameProperty.query();
    public final ValueQuery<String> email = emailProperty.query();
    public final ValueQuery<Date> birthDate = birthDateProperty.query();
    public final ValueQuery<Gender> gender = genderProperty.query();
    public final ValueQuery<Double> weight = weightProperty.query();
    public final ValueQuery<Integer> height = heightProperty.query();
    public final ValueQuery<UserSettingsState.WeightUnitSetting> weightUnit = weightUnitProperty.query();
    public final ValueQuery<UserSettingsState.DistanceUnitSetting> distanceUnit = distanceUnitProperty.query();
    public final ValueQuery<Integer> stepLength = runningStepLengthProperty.query();
    public final ValueQuery<Boolean> hasProfilePicture = hasProfilePictureProperty.query();
    public final ValueQuery<String> lastConnectedDeviceAddress = lastConnectedAddressProperty.query();
    public final ValueQuery<String> lastConnectedDeviceName = lastConnectedNameProperty.query();
    public final ValueQuery<Integer> lastConnectedDeviceEdition = lastConnectedDeviceEditionProperty.query();
    public final ValueQuery<String> lastConnectedFw = lastConnectedFwProperty.query();
    public final ValueQuery<Integer> lastConnectedDeviceModel = lastConnectedDeviceModelProperty.query();
    /**
     * Kept private and handed out only through getGoogleFitEnabledProperty.
     */
    private final ValueQuery<Boolean> googleFitEnabled = googleFitEnabledProperty.query();
    public final ValueQuery<Boolean> gpsTrackingRequested = gpsTrackingRequestedProperty.query();
    public final ValueQuery<Boolean> autoHrRequested = autoHrRequestedProperty.query();
    public final ValueQuery<Boolean> sharesAnalytics = sharesAnalyticsProperty.query();

    private Context applicationContext;

    /**
     * Keeps the application context rather than the passed one; load later uses it to locate the
     * profile image file.
     */
    public void init(Context applicationContext) {
        this.applicationContext = applicationContext.getApplicationContext();

        // Initialize persistence system.
        Observable.fromCallable(() -> {
                                    Hawk.init(applicationContext)
                                    .setEncryption(new NoEncryption())
                                    .build();
                                    return Hawk.isBuilt();
                                })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(isAvailable -> {
                                        isPersistedStorageAvailableProperty.set(isAvailable);
                                        if (isAvailable) {
                                            load();
                                        } else {
                                            Timber.e("Failed to initialize the secure data storage.");
                                        }
                                    });

        // These are wired at once, not after load, so they also react to the values that load
        // emits into the properties.
        setupDistanceModuleSubscription();
        setupCaloriesModuleSubscription();
        setupDeviceConnectionStateSubscription();
        setupDisconnectDeviceCommandSubscription();
    }

    /**
     * The pending flag can be null, as noted on its field, so subscribers must not unbox it
     * blindly.
     */
    public Observable<Boolean> isWelcomeRegistrationPending() {
        return welcomeRegistrationPendingProperty.query().observe();
    }

    @Override
    public void setEmailAddress(String emailAddress) {
        emailProperty.set(emailAddress);
    }

    @Override
    public void setPrivacyStatementAcknowledged() {
        privacyStatementAcknowledgedProperty.set(true);
    }

    @Override
    public void setWelcomeRegistrationShown() {
        welcomeRegistrationShownProperty.set(true);
    }

    @Override
    public boolean wasWelcomeRegistrationShown() {
        // Comparing with Boolean.TRUE lets a never-stored null read as false instead of throwing
        // on unboxing.
        return welcomeRegistrationShownProperty.get() == Boolean.TRUE;
    }

    @Override
    public void setWelcomeRegistrationPending() {
        welcomeRegistrationPendingProperty.set(true);
    }

    @Override
    public void setWelcomeRegistrationResolved() {
        welcomeRegistrationPendingProperty.set(false);
    }

    @Override
    public Observable<Boolean> getPrivacyStatementAcknowledgedObservable() {
        return privacyStatementAcknowledgedProperty.asObservable();
    }

    @Override
    public void setEducationStarted() {
        // The start time is taken here, at call time, even though the real-device write happens
        // later after loading, so a slow load does not shift the recorded start. Only the first
        // start is kept; later calls leave an existing timestamp untouched.
        final long currentTimestamp = System.currentTimeMillis();
        final DashDevice connectedDevice = DashBridge.INSTANCE.connectionState.device.get();
        // A missing or demo device keeps the time in the in-memory property, which
        // resetLastConnectedDevice clears on disconnect.
        if (connectedDevice == null || connectedDevice instanceof DemoDevice) {
            // without a real device we don't wait for the storage to be loaded
            if (educationStartTimestampDemoDeviceProperty.get() == null) {
                educationStartTimestampDemoDeviceProperty.set(currentTimestamp);
            }
        } else {
            // for other devices we wait for storage to be loaded
            isPersistedStorageFullyLoaded.observe()
                                         .compose(RxUtils.nonNullAndTrue())
                                         .take(1)
                                         .compose(RxUtils.subscribeIoObserveIo())
                                         .subscribe(ignored -> {
                                             if (educationStartTimestampProperty.get() == null) {
                                                 educationStartTimestampProperty.set(currentTimestamp);
                                             }
                                         });
        }
    }

    @Override
    public Observable<Long> loadEducationStartTimestamp() {
        // The choice between the in-memory and the persisted source is made once, at call time; a
        // device connecting later does not switch an existing subscription.
        final DashDevice connectedDevice = DashBridge.INSTANCE.connectionState.device.get();
        if (connectedDevice == null || connectedDevice instanceof DemoDevice) {
            // without a real device we don't wait for the storage to be loaded;
            // educationStartTimestampDemoDeviceProperty is not persisted
            return educationStartTimestampDemoDeviceProperty.asObservable()
                                                            .compose(RxUtils.subscribeIoObserveIo());
        } else {
            // for other devices we wait for storage to be loaded
            return isPersistedStorageFullyLoaded.observe()
                                                .compose(RxUtils.nonNullAndTrue())
                                                .take(1)
                                                .flatMap(ignored -> educationStartTimestampProperty.asObservable())
                                                .compose(RxUtils.subscribeIoObserveIo());
        }
    }

    @Override
    public Observable<List<String>> loadConsumedEducationTiles() {
        // Waits for the full load like the timestamp, so the empty default list is not handed out
        // in place of a stored one.
        return isPersistedStorageFullyLoaded.observe()
                                            .compose(RxUtils.nonNullAndTrue())
                                            .take(1)
                                            .flatMap(ignored -> educationConsumedTilesProperty.asObservable())
                                            .compose(RxUtils.subscribeIoObserveIo());
    }

    @Override
    public void storeConsumedEducationTiles(List<String> tileNames) {
        // Replaces the whole stored list, so the argument must hold every consumed tile, not just
        // the new ones.
        educationConsumedTilesProperty.set(tileNames);
    }

    /**
     * Height and gender only feed the stride fallback, so their updates are dropped while a step
     * length is stored. Step length emissions, including null, always reconfigure the module.
     */
    private void setupDistanceModuleSubscription() {
        // only step length, gender and height affect the distance module
        final Observable<Integer> heightMeasurement = heightProperty.asObservable().filter(RxUtils.NOT_NULL_PREDICATE).filter(height -> runningStepLengthProperty.get() == null);
        final Observable<Gender> genderMeasurement = genderProperty.asObservable().filter(RxUtils.NOT_NULL_PREDICATE).filter(gender -> runningStepLengthProperty.get() == null);
        Observable.merge(runningStepLengthProperty.asObservable(), genderMeasurement, heightMeasurement)
                  .subscribe(ignored -> configureDistanceModule());
    }

    /**
     * Changes to gender, weight or birth date reconfigure calories. Height changes do not trigger
     * it, although configureCaloriesModule reads the current height when it runs.
     */
    private void setupCaloriesModuleSubscription() {
        // updating the calories module on new user statistics
        Observable.merge(genderProperty.asObservable(), weightProperty.asObservable(), birthDateProperty.asObservable())
                  .subscribe(ignored -> configureCaloriesModule());
    }

    private void setupDeviceConnectionStateSubscription() {
        // Acts on each transition to connected-and-bonded with a known device. Demo devices stop
        // after setLastConnectedDevice, which itself ignores them, so no firmware is recorded for
        // them.
        DashBridge.INSTANCE.connectionState.state.observe()
                                                 .filter(state -> state.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED)
                                                 .filter(state -> state.device != null)
                                                 .subscribe(state -> {
                                                     setLastConnectedDevice(state.device);
                                                     if ((state.device instanceof DemoDevice)) {
                                                         return;
                                                     }
                                                     // Stores the first non-null firmware version seen
                                                     // after this connection; take(1) ends this inner
                                                     // subscription, so repeated connections do not stack
                                                     // firmware listeners.
                                                     DashBridge.INSTANCE.systemInfos.right.kinetisVersion
                                                             .observe()
                                                             .filter(RxUtils.NOT_NULL_PREDICATE)
                                                             .compose(RxUtils.subscribeIoObserveIo())
                                                             .take(1)
                                                             .subscribe(version -> updateLastConnectedFw(version));
                                                 });
    }

    private void setupDisconnectDeviceCommandSubscription() {
        // Only a DISCONNECT_FROM_DEVICE command triggers this reset; other connection state
        // changes leave the record alone here.
        DashBridge.INSTANCE.eventManager.observeRequests()
                                           .filter(command -> command.type == ServiceCommand.ServiceCommandType.DISCONNECT_FROM_DEVICE)
                                           .subscribe(serviceCommand -> resetLastConnectedDevice());
    }

    /**
     * Example: with no step length stored, a female of 160 cm gets (int)(160 × 0.413 × 1.6) = 105;
     * with nothing stored at all it falls back to male and 178 cm, giving 118.
     */
    private void configureDistanceModule() {
        Integer strideSize = runningStepLengthProperty.get();
        if (strideSize == null) {
            // fallback: derive the step length from height and gender
            final Gender gender = genderProperty.get() != null ? genderProperty.get() : Gender.MALE;
            final Integer height = heightProperty.get() != null ? heightProperty.get() : (gender == Gender.MALE ? 178 : 165);  // default height in cm
            strideSize = getStepLengthByHeight(height, gender);
        }
        DashBridge.INSTANCE.sensorState.setRunningStepLength(strideSize);
    }

    /**
     * Fills each missing value with a default before handing the profile to CalorieCalculator,
     * whose last argument is 1 for male and 0 otherwise.
     */
    private void configureCaloriesModule() {
        final Gender gender = genderProperty.get() != null ? genderProperty.get() : Gender.MALE;
        final Double weight = weightProperty.get() != null ? weightProperty.get() : 75.0;
        Integer height = heightProperty.get();
        if (height == null) {
            // gender was defaulted to MALE above, so it is never null here and the switch cannot
            // throw on a null enum.
            switch (gender) {
                case MALE:
                    height = 178;
                    break;
                case FEMALE:
                    height = 165;
                    break;
                default:
                    Timber.w("unknown gender: %s", gender);
                    break;
            }
        }
        Date birthDate = birthDateProperty.get();
        if (birthDate == null) {
            birthDate = new Date();
            // The 1000L literal makes the product a long: 33 years of 366 days is
            // 1,043,539,200,000 ms, far beyond int range. Using 366-day years puts the default
            // birth date slightly more than 33 years back.
            birthDate.setTime(System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 366 * DEFAULT_AGE));
        }
        CalorieCalculator.setProfile(weight, height, birthDate, gender == Gender.MALE ? 1 : 0);

    }

    /**
     * Migration finishes before any value is loaded, so loads see the current stored types, for
     * example a weight already converted to Double.
     */
    private void load() {
        hasProfilePictureProperty.set(getUserProfileImageFile(applicationContext).exists());
        // A missing version reads as 0, so a fresh install also passes through upgradeProperties;
        // its contains checks stop it from writing values, and it only stores the version.
        int version = Hawk.get(PERSISTED_VERSION, 0);
        if (version != 3) {
            upgradeProperties(version);
        }

        // all folds the merged load results into one Boolean that is false if any load emitted
        // false. The subscriber marks storage loaded and activates the master settings even then,
        // and only logs the flag. An error leaves the fully loaded flag unset, so education reads
        // waiting on it emit nothing.
        loadPersistedProperties()
                .all((Func1<Boolean, Boolean>) (loaded) -> loaded)
                .subscribe((loaded) -> {
                    Timber.d("User profile loaded successfully: %b", loaded);
                    isPersistedStorageFullyLoadedProperty.set(true);
                    activateMasterSettings();
                }, (error) -> {
                    Timber.e(error, "Error loading user profile");
                });
    }

    /**
     * The steps run in order and each one raises the local version, so a store at version 0 passes
     * through all three in one call. Example: a weight stored as 72.6 becomes the Integer 72 in
     * the first step and then the Double 72.0 in the second.
     */
    private void upgradeProperties(int version) {
        if (version == 3) {
            return;
        }
        // Step 1 rewrites weight, height and step length as Integers; reading through Number
        // converts whatever numeric type was stored.
        if (version < 1) {
            if (Hawk.contains(PERS_WEIGHT)) {
                final Number number = Hawk.get(PERS_WEIGHT);
                if (number != null) {
                    Hawk.put(PERS_WEIGHT, number.intValue());
                }
            }

            if (Hawk.contains(PERS_HEIGHT)) {
                final Number number = Hawk.get(PERS_HEIGHT);
                if (number != null) {
                    Hawk.put(PERS_HEIGHT, number.intValue());
                }
            }

            if (Hawk.contains(PERS_STEPLENGTH)) {
                final Number number = Hawk.get(PERS_STEPLENGTH);
                if (number != null) {
                    Hawk.put(PERS_STEPLENGTH, number.intValue());
                }
            }
            Timber.d("Consumer profile migrated from version %d to version 1", version);
            version = 1;
        }
        // Step 2 stores the weight as a Double, the type weightProperty holds.
        if (version < 2) {
            if (Hawk.contains(PERS_WEIGHT)) {
                final Number number = Hawk.get(PERS_WEIGHT);
                if (number != null) {
                    Hawk.put(PERS_WEIGHT, number.doubleValue());
                }
            }
            Timber.d("Consumer profile migrated from version %d to version 2", version);
            version = 2;
        }
        if (version < PROFILE_VERSION) {
            // added enum for last connected device edition, not color

            if (Hawk.contains(PERS_LAST_CONNECTED_DEV_COLOR)) {
                // Maps the old color to the edition index stored in its place: black becomes 0,
                // white 1 and any other color 0. A null color writes nothing, and the old color
                // key stays in storage.
                Integer color = Hawk.get(PERS_LAST_CONNECTED_DEV_COLOR);
                final Integer edition;
                if (color != null) {
                    switch (color) {
                        case Color.BLACK:
                            edition = 0;
                            break;
                        case Color.WHITE:
                            edition = 1;
                            break;
                        default:
                            edition = 0;
                    }
                    Hawk.put(PERS_LAST_CONNECTED_DEV_EDITION, edition);
                }
            }
        }

        // set persisted profile version to profile version
        Hawk.put(PERSISTED_VERSION, PROFILE_VERSION);
    }

    private Observable<Boolean> loadPersistedProperties() {
        // Starts a load for each persisted value and merges them. A value missing from this array
        // is never read from storage, so a new persisted property has to be added here as well.
        final Observable[] properties = new Observable[]{
                nameProperty.load(),
                emailProperty.load(),
                birthDateProperty.load(),
                genderProperty.load(),
                heightProperty.load(),
                weightProperty.load(),
                runningStepLengthProperty.load(),
                distanceUnitProperty.load(),
                weightUnitProperty.load(),
                lastConnectedAddressProperty.load(),
                lastConnectedNameProperty.load(),
                lastConnectedDeviceEditionProperty.load(),
                autoHrRequestedProperty.load(),
                googleFitEnabledProperty.load(),
                gpsTrackingRequestedProperty.load(),
                lastConnectedFwProperty.load(),
                lastConnectedDeviceModelProperty.load(),
                welcomeRegistrationShownProperty.load(),
                welcomeRegistrationPendingProperty.load(),
                sharesAnalyticsProperty.load(),
                privacyStatementAcknowledgedProperty.load(),
                educationStartTimestampProperty.load(),
                educationConsumedTilesProperty.load(),
        };

        return Observable.merge(properties);
    }

    private void activateMasterSettings() {
        // Hands the bridge's user settings the unit and step-length property objects themselves,
        // so the bridge works with the same objects this class writes to. This runs only after
        // loading, so those properties already hold their stored values.
        DashBridge.INSTANCE.userSettingsState.activateMasterSettings(new UserSettingsState.ConfigDataSource() {
            @Override
            public ObservableValue<UserSettingsState.WeightUnitSetting> getWeightUnitProperty() {
                return weightUnitProperty;
            }

            @Override
            public ObservableValue<UserSettingsState.DistanceUnitSetting> getDistanceUnitProperty() {
                return distanceUnitProperty;
            }

            @Override
            public ObservableValue<Integer> getRunningStepLengthProperty() {
                return runningStepLengthProperty;
            }
        });
    }

    @Override
    public void set(GenericMeasurement measurement) {
        // Writes values coming through the StateSink interface without analytics tracking, unlike
        // the named setters. Payloads must match the casts (String, Integer gender index, Double
        // weight); any other type throws ClassCastException.
        switch (measurement.characteristic) {
            case FIRST_NAME:
                nameProperty.set((String) measurement.payload);
                break;

            case EMAIL:
                emailProperty.set((String) measurement.payload);
                break;

            case GENDER:
                // Index 0 gives MALE and 1 gives FEMALE; any other value throws
                // ArrayIndexOutOfBoundsException from fromInt.
                genderProperty.set(Gender.fromInt((Integer) measurement.payload));
                break;

            case WEIGHT:
                weightProperty.set((Double) measurement.payload);
                break;

            default:
                // Characteristics not handled above are logged by their mapped type name and
                // otherwise ignored.
                Timber.w("Cannot set state for: " + CharacteristicType.map(measurement.characteristic.uuid)
                                                                         .name());
                break;
        }
    }

    @Override
    public void setLastConnectedDevice(DashDevice device) {
        // Demo devices are skipped so that a stored real-device record outlives a demo session.
        // Firmware is not set here; updateLastConnectedFw sets it separately.
        if (device instanceof DemoDevice) return;
        lastConnectedAddressProperty.set(device.getAddress());
        lastConnectedNameProperty.set(device.getName());
        lastConnectedDeviceEditionProperty.set(device.getEdition());
        lastConnectedDeviceModelProperty.set(device.getModel());
    }

    public void updateLastConnectedFw(String deviceFw) {
        lastConnectedFwProperty.set(deviceFw);
    }

    @Override
    public void resetLastConnectedDevice() {
        // Clears the device record, including firmware, and also the in-memory education start
        // time used while no real device is connected.
        lastConnectedAddressProperty.set(null);
        lastConnectedNameProperty.set(null);
        lastConnectedDeviceEditionProperty.set(null);
        lastConnectedFwProperty.set(null);
        lastConnectedDeviceModelProperty.set(null);
        educationStartTimestampDemoDeviceProperty.set(null);
    }

    @Override
    public ValueQuery<Boolean> getGoogleFitEnabledProperty() {
        return googleFitEnabled;
    }

    @Override
    public void onProfileImageChange() {
        // Sets the flag without checking the file; load is the only place that derives it from the
        // file's existence.
        hasProfilePictureProperty.set(true);
    }

    public void setName(String name) {
        nameProperty.set(name);
        AnalyticsManager.INSTANCE.track(new EntersName());
    }

    public void setEmail(String email) {
        emailProperty.set(email);
    }

    public void setGender(Gender gender) {
        genderProperty.set(gender);
        AnalyticsManager.INSTANCE.track(new UpdatesGender());
    }

    public void setWeight(double weight) {
        weightProperty.set(weight);
        AnalyticsManager.INSTANCE.track(new EntersWeight());
    }

    public void setHeight(int height) {
        heightProperty.set(height);
        // Fills a missing step length from the new height once. After that, height changes leave
        // the stored step length alone, and setupDistanceModule also stops reacting to them.
        // getDefaultStepLength reads gender and height through AppState.APP_STATE.settings, not
        // through the fields here.
        if (runningStepLengthProperty.get() == null) {
            runningStepLengthProperty.set(getDefaultStepLength());
        }
        AnalyticsManager.INSTANCE.track(new EntersHeight());
    }

    public void setStepLength(int stepLength) {
        runningStepLengthProperty.set(stepLength);
        AnalyticsManager.INSTANCE.track(new EntersStepLength());
    }

    public void setDistanceUnit(UserSettingsState.DistanceUnitSetting distanceUnitSetting) {
        distanceUnitProperty.set(distanceUnitSetting);
    }

    public void setWeightUnit(UserSettingsState.WeightUnitSetting weightUnitSetting) {
        weightUnitProperty.set(weightUnitSetting);
    }

    public void setBirthDay(Date birthDay) {
        birthDateProperty.set(birthDay);
        AnalyticsManager.INSTANCE.track(new EntersBirthday());
    }

    public void setGpsTrackingRequested(boolean requested) {
        gpsTrackingRequestedProperty.set(requested);
    }

    public void setAutoHrRequest(boolean requested) {
        autoHrRequestedProperty.set(requested);
    }

    public static File getUserProfileImageFile(Context context) {
        // A fixed file name in the app-specific external Pictures directory; load uses the same
        // path to detect a picture.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), PROFILE_IMAGE_NAME);
    }

    public static int getDefaultHeight() {
        // A null gender in AppState.APP_STATE.settings falls to the male default of 178.
        return AppState.APP_STATE.settings.gender.get() == Gender.FEMALE ? DEFAULT_HEIGHT_FEMALE : DEFAULT_HEIGHT_MALE;
    }

    public static double getDefaultWeight() {
        return DEFAULT_WEIGHT;
    }

    public static Integer getDefaultStepLength() {
        // Example: a female gender with no height uses 165, giving (int)(165 × 0.413 × 1.6) = 109.
        final Gender gender = AppState.APP_STATE.settings.gender.get();
        final Integer height = AppState.APP_STATE.settings.height.get();
        if (height != null) {
            return getStepLengthByHeight(height, gender);
        } else {
            return getStepLengthByHeight(getDefaultHeight(), gender);
        }
    }

    /**
     * fromInt decodes by declaration order, so reordering or inserting constants changes how
     * stored and received gender indices are read.
     */
    public enum Gender {
        MALE(R.string.gender_male),
        FEMALE(R.string.gender_female);

        public final int labelResourceId;

        Gender(int resId) {
            labelResourceId = resId;
        }

        public static Gender fromInt(final int i) {
            return values()[i];
        }
    }

    public void setGoogleFitEnabled(final boolean enabled) {
        googleFitEnabledProperty.set(enabled);
    }

    public void setDoesShareAnalytics() {
        sharesAnalyticsProperty.set(true);
    }

    public void setDoesNotShareAnalytics() {
        sharesAnalyticsProperty.set(false);
    }

    /**
     * Multiplies the height by the gender factor and 1.6, then truncates toward zero; for 180 and
     * MALE that is (int)(180 × 0.415 × 1.6) = 119.
     */
    public static Integer getStepLengthByHeight(final double height, final Gender gender) {
        // gender-specific factors applied to the height; a missing gender counts as male
        switch (gender == null ? Gender.MALE : gender) {
            case MALE:
                return (int) (height * 0.415f * 1.6f);
            case FEMALE:
                return (int) (height * 0.413f * 1.6f);
            default:
                throw new IllegalArgumentException("No default step length for: " + gender.name());
        }
    }
}
