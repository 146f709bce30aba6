/*
 * Stand-in for the earbuds themselves (a device, not rebuilt). It answers the app over Robolectric's
 * Bluetooth shadows: a bonded audio device on the adapter, an LE scan result with the advertisement the
 * scanner parses, and a GATT link with the device's services. Every answer is computed from its own state
 * and from what the app wrote, with the project's own protocol classes (packets, codecs, messages).
 */
package earbuds;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.GattService;
import com.rentenia.ble.GattUuids;
import com.rentenia.codec.impl.FlagSetCodec;
import com.rentenia.message.ActivityState;
import com.rentenia.message.FeatureFlags;
import com.rentenia.message.MacroFlags;
import com.rentenia.message.MimiCoefficients;
import com.rentenia.message.MyTapConfiguration;
import com.rentenia.message.Name;
import com.rentenia.message.TouchLock;
import com.rentenia.message.UserConfiguration;
import com.rentenia.message.VolumesAndControls;
import com.rentenia.packet.Packet;
import com.rentenia.packet.PacketLinker;
import com.rentenia.packet.SegmentSplitter;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Earbuds {

    /** The unit separator the app splits two-unit device information on (right first). */
    private static final String UNITS = "\u01c1";

    public final BluetoothDevice device;
    public String name;
    public String firmware = "3.3.31139";
    public String model = "EB1" + UNITS + "EB1";
    public String serial = "RIGHT-0001" + UNITS + "LEFT-0001";
    public int batteryRight = 80;
    public int batteryLeft = 70;
    public int locationRight = 2;
    public int locationLeft = 2;
    public int earFit = 3;
    public long freeStorage = 2_000_000_000L;
    /** Total storage, reported with the right unit's static system information. */
    public long totalStorage = 4_000_000_000L;
    /** Advertised firmware generation (major.minor), as the scanner reads it. */
    public int advertisedMajor = 3;
    public int advertisedMinor = 3;
    /** Messages the app wrote or the earbuds hold, by type; read requests answer from here. */
    public final Map<DataExchangeType, AbstractPayload> stored = new EnumMap<>(DataExchangeType.class);
    /** Data exchange types the app subscribed to (by their subscription bits). */
    public int subscriptionMask;
    /** Whether the link answers at all; false makes reads fail as an unreachable device's would. */
    public boolean responsive = true;
    /** Calibration of the motion sensors: whether done, its history (1-4 a failed run), whether running, by whom. */
    public boolean calibrated = true;
    public int calibrationHistory;
    public boolean calibrating;
    public int calibrationInitiator;
    /** Whether the wearer keeps the head still while calibrating; moving makes the run fail. */
    public boolean headStill = true;
    /** How long a calibration run takes, in the app's time. */
    public static final long CALIBRATION_MILLIS = 8000;
    /**
     * Set, the next hearing profile (Mimi configuration) write is lost: the earbuds keep what they hold and
     * leave the app's next read of it unanswered, then this clears itself.
     */
    public boolean withholdMimiConfirmation;
    /** The hearing profile: processing on, hearing-test (bypass) mode, level; configured while coefficients are held. */
    public boolean mimiEnabled;
    public boolean mimiInHearingTest;
    public int mimiLevel;
    /**
     * A workout's steady pace and the wearer's heart rate: while one runs its measurement (once a second of
     * the app's time) counts steps (run), breaths and lengths (swim) or gives the cadence (cycle) at these rates.
     */
    public int heartRate = 140;
    public int stepsPerMinute = 160;
    public int lengthsPerMinute = 2;
    public int breathsPerMinute = 30;
    public int cadence = 80;
    /** The workout's active time banked before the last start or resume, and when that was (-1 while not running). */
    private long activeMillis;
    private long activeSince = -1;
    /** The activity log: summaries of finished workouts, by record id. */
    public final java.util.TreeMap<Long, Activity> activities = new java.util.TreeMap<>();

    /** One finished workout as the earbuds log it (activity type 1 run, 2 swim, 3 cycle). */
    public static final class Activity {
        final int type;
        final long endEpochMillis;
        final int durationSeconds;
        final long steps;
        final int lengths;

        public Activity(int type, long endEpochMillis, int durationSeconds, long steps, int lengths) {
            this.type = type;
            this.endEpochMillis = endEpochMillis;
            this.durationSeconds = durationSeconds;
            this.steps = steps;
            this.lengths = lengths;
        }

        /** The summary as tag-length-value fields: type, duration, then steps or lengths. */
        byte[] tlv() {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(1); out.write(1); out.write(type);
            byte[] duration = new byte[4];
            ByteUtils.writeUint32(durationSeconds, duration, 0);
            out.write(2); out.write(4); out.write(duration, 0, 4);
            if (steps >= 0) {
                byte[] value = new byte[4];
                ByteUtils.writeUint32(steps, value, 0);
                out.write(3); out.write(4); out.write(value, 0, 4);
            }
            if (lengths >= 0) {
                out.write(7); out.write(2); out.write(ByteUtils.uint16ToBytes(lengths), 0, 2);
            }
            return out.toByteArray();
        }
    }

    /** How long linking and the service discovery each take, in the app's time. */
    private static final long LINK_MILLIS = 300;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The radio between phone and earbuds: an answer takes a few milliseconds of real time to arrive. */
    private static final java.util.concurrent.ScheduledExecutorService RADIO = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(task -> {
        Thread radio = new Thread(task, "earbuds radio");
        radio.setDaemon(true);
        return radio;
    });
    private final PacketLinker linker = new PacketLinker();
    /** The characteristics whose notifications the app turned on over this link. */
    public final Set<UUID> notifying = new HashSet<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    private Earbuds(Context context, String name, String address) {
        this.name = name;
        BluetoothAdapter adapter = adapter(context);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        shadow.setGattConnectionInterceptor(this::onNewGattConnection);
        stored.put(DataExchangeType.NAME, new Name.NameBuilder().setName(name).build());
        stored.put(DataExchangeType.TOUCH_LOCK, new TouchLock(false));
        stored.put(DataExchangeType.USER_CONFIGURATION, new UserConfiguration.Builder()
                .setWeightUnit(UserConfiguration.WeightUnit.KILOGRAM).setUnitSystem(UserConfiguration.UnitSystem.METRIC).build());
        stored.put(DataExchangeType.FEATURE_FLAGS, new FeatureFlags.FeatureFlagsBuilder()
                .enable(FeatureFlags.Feature.LED_FEEDBACK).build());
        stored.put(DataExchangeType.MACRO_ESSENCE_FLAG, macroFlags(0));
        stored.put(DataExchangeType.MY_TAP_CONFIGURATION, new MyTapConfiguration(0));
        stored.put(DataExchangeType.VOLUMES_AND_CONTROLS, new VolumesAndControls.Builder().setMasterVolume(64).build());
        stored.put(DataExchangeType.ACTIVITY_STATE, new ActivityState(0, 0));
        stored.put(DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION, new com.rentenia.message.ExternalAssistantConfiguration(
                com.rentenia.message.ExternalAssistantConfiguration.AssistantType.NONE));
    }

    /** Macro flags as the earbuds hold them: the bits of the value on, every other macro off. */
    private static AbstractPayload macroFlags(int value) {
        return DataExchangeType.MACRO_ESSENCE_FLAG.decode(new byte[] {(byte) value, (byte) (value >> 8)});
    }

    private static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Puts earbuds in reach: paired with the phone (bonded, with the audio profiles connected) and
     * advertising, so a scan finds them.
     */
    public static Earbuds inReach(Context context, String name, String address) {
        return inReach(context, name, address, 3, 3);
    }

    /** Earbuds whose advertisement gives the firmware generation major.minor. */
    public static Earbuds inReach(Context context, String name, String address, int advertisedMajor, int advertisedMinor) {
        Earbuds earbuds = new Earbuds(context, name, address);
        earbuds.advertisedMajor = advertisedMajor;
        earbuds.advertisedMinor = advertisedMinor;
        BluetoothAdapter adapter = adapter(context);
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(earbuds.device);
        shadowAdapter.setBondedDevices(bonded);
        shadowAdapter.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        shadowAdapter.setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(earbuds.device, ScanRecord.parseFromBytes(earbuds.advertisement()), -50, 0L));
        return earbuds;
    }

    /**
     * Advertising data: the data exchange service UUID (which tells the scanner the device is on) and the
     * maker-specific field with the signature, the status byte and the firmware generation.
     */
    byte[] advertisement() {
        byte service0 = (byte) (0xfe7b & 0xff), service1 = (byte) (0xfe7b >> 8);
        byte version = (byte) ((advertisedMajor & 0x0f) << 3 | (advertisedMinor & 0x07));
        return new byte[] {3, 0x03, service0, service1, 5, (byte) 0xff, 0x41, 0x02, 0x02, version};
    }

    public boolean isLinked() {
        return gatt != null && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected();
    }

    /** The link drops from the earbuds' side (out of reach). */
    public void dropLink() {
        if (gatt != null) ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(device.getAddress());
    }

    // ---- the GATT link ----

    private void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        notifying.clear(); // a new link starts with no notifications on
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        for (BluetoothGattService service : services()) shadow.addDiscoverableService(service);
        // like a real device, linking and discovering the services take a moment: the app's listeners,
        // subscribed on its io threads, are in place before the answers come
        main.postDelayed(() -> shadow.notifyConnection(device.getAddress()), LINK_MILLIS);
    }

    private Set<BluetoothGattService> services() {
        Set<BluetoothGattService> services = new HashSet<>();
        for (GattService known : new GattService[] {GattService.BATTERY, GattService.DEVICE_INFO,
                GattService.HEART_RATE, GattService.DATA_EXCHANGE}) {
            BluetoothGattService service = new BluetoothGattService(known.uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (CharacteristicType type : CharacteristicType.values()) {
                if (type.uuid == null || GattService.forCharacteristic(type.uuid) != known) continue;
                int instances = type == CharacteristicType.BATTERY_LEVEL ? 2 : 1;
                for (int instance = 0; instance < instances; instance++) {
                    BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(type.uuid, instance,
                            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                            BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                    characteristic.addDescriptor(new BluetoothGattDescriptor(GattUuids.CLIENT_CONFIG_DESCRIPTOR,
                            BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
                    service.addCharacteristic(characteristic);
                }
            }
            services.add(service);
        }
        return services;
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid, int instance) {
        for (BluetoothGattCharacteristic c : gatt.getService(GattService.forCharacteristic(uuid).uuid).getCharacteristics()) {
            if (c.getUuid().equals(uuid) && c.getInstanceId() == instance) return c;
        }
        return null;
    }

    private byte[] readValue(UUID uuid, int instance) {
        if (uuid.equals(GattUuids.BATTERY_LEVEL_UUID)) return new byte[] {(byte) (instance == 0 ? batteryLeft : batteryRight)};
        if (uuid.equals(GattUuids.FIRMWARE_REVISION_UUID)) return (firmware + UNITS + firmware).getBytes(StandardCharsets.UTF_8); // both units run it
        if (uuid.equals(GattUuids.MODEL_NUMBER_UUID)) return model.getBytes(StandardCharsets.UTF_8);
        if (uuid.equals(GattUuids.SERIAL_NUMBER_UUID)) return serial.getBytes(StandardCharsets.UTF_8);
        if (uuid.equals(GattUuids.MANUFACTURER_NAME_UUID)) return "Earbuds".getBytes(StandardCharsets.UTF_8);
        return null;
    }

    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    byte[] value = readValue(c.getUuid(), c.getInstanceId());
                    if (value != null) c.setValue(value);
                }
            }
            main.postDelayed(() -> app.onServicesDiscovered(g, status), LINK_MILLIS);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            if (!responsive) return;
            byte[] current = readValue(c.getUuid(), c.getInstanceId());
            if (current != null) c.setValue(current);
            byte[] answer = c.getValue();
            overTheAir(() -> app.onCharacteristicRead(g, c, answer, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // like a real device, the answer comes after the write call has returned
            byte[] written = c.getValue();
            overTheAir(() -> {
                app.onCharacteristicWrite(g, c, status);
                received(c.getUuid(), written);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            UUID characteristic = d.getCharacteristic().getUuid();
            if (java.util.Arrays.equals(d.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                notifying.remove(characteristic);
            } else {
                notifying.add(characteristic);
            }
            main.post(pulse);
            overTheAir(() -> app.onDescriptorWrite(g, d, status));
        }
    }

    /**
     * Hands an answer to the app on its main thread once it has come over the air, in the order asked: the app's
     * own record of a request (made after the call that sent it returns) is in place before the answer.
     */
    private void overTheAir(Runnable answer) {
        RADIO.schedule(() -> main.post(answer), 50, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    // ---- what the app writes ----

    private void received(UUID characteristic, byte[] value) {
        if (characteristic.equals(GattUuids.DATA_REQUEST_UUID) && value.length > 2
                && DataExchangeType.Companion.fromBytes(value) == DataExchangeType.USER_CONFIGURATION) {
            answerUserConfiguration(value[2]);
        } else if (characteristic.equals(GattUuids.DATA_REQUEST_UUID) && withholdMimiConfirmation
                && DataExchangeType.Companion.fromBytes(value) == DataExchangeType.MIMI_CONFIGURATION) {
            withholdMimiConfirmation = false;
        } else if (characteristic.equals(GattUuids.DATA_REQUEST_UUID)) {
            answer(DataExchangeType.Companion.fromBytes(value));
        } else if (characteristic.equals(GattUuids.DATA_SUBSCRIPTION_UUID)) {
            int enabled = ByteUtils.readUint16(value, 0), mask = ByteUtils.readUint16(value, 2);
            subscriptionMask = subscriptionMask & ~mask | enabled & mask;
        } else if (characteristic.equals(GattUuids.DATA_WRITE_UUID)) {
            Packet packet = Packet.parse(value);
            byte[] message = linker.feed(packet);
            if (message != null && packet.dataType == DataExchangeType.ACTIVITY_REPORTS) {
                answerLogQuery(message);
            } else if (message != null && packet.dataType == DataExchangeType.CALIBRATION_PROCEDURE) {
                calibrate(message[0]);
            } else if (message != null && packet.dataType == DataExchangeType.FEATURE_FLAGS) {
                setFlags(message);
            } else if (message != null && packet.dataType == DataExchangeType.MACRO_ESSENCE_FLAG) {
                setMacros(ByteUtils.readUint16(message, 0), ByteUtils.readUint16(message, 2));
            } else if (message != null && packet.dataType == DataExchangeType.ACTIVITY_STATE) {
                setWorkout((ActivityState) DataExchangeType.ACTIVITY_STATE.decode(message));
            } else if (message != null && packet.dataType == DataExchangeType.MIMI_CONFIGURATION) {
                setMimi(message);
            } else if (message != null && packet.dataType == DataExchangeType.MIMI_COEFFICIENTS) {
                stored.put(DataExchangeType.MIMI_COEFFICIENTS, new MimiCoefficients(message));
                changed(DataExchangeType.MIMI_CONFIGURATION);
            } else if (message != null) {
                store(packet.dataType, message);
            }
        }
    }

    /** A complete message the app wrote; types the earbuds can read are kept and sent back on change. */
    private void store(DataExchangeType type, byte[] message) {
        AbstractPayload payload;
        try {
            payload = type.decode(message);
        } catch (RuntimeException onlySentByTheApp) {
            payload = assistantNews(type, message[0]);
            if (payload == null) return;
            System.out.println("(earbuds stand-in told " + payload + ")");
        }
        if (type == DataExchangeType.USER_CONFIGURATION) payload = merged((UserConfiguration) payload, (byte) 0xff);
        stored.put(type, payload);
        if (type == DataExchangeType.NAME) name = ((Name) payload).name;
        changed(type);
    }

    /**
     * The fields of the held user configuration, with those the app wrote (when given) in their place, cut
     * down to the fields whose bits are in the mask.
     */
    private UserConfiguration merged(UserConfiguration written, byte mask) {
        UserConfiguration held = (UserConfiguration) stored.get(DataExchangeType.USER_CONFIGURATION);
        UserConfiguration.Builder builder = new UserConfiguration.Builder();
        for (UserConfiguration source : new UserConfiguration[] {held, written}) {
            if (source == null) continue;
            if (source.weightUnit != null && (mask & UserConfiguration.WeightUnit.userConfigBitField()) != 0) builder.setWeightUnit(source.weightUnit);
            if (source.unitSystem != null && (mask & UserConfiguration.UnitSystem.userConfigBitField()) != 0) builder.setUnitSystem(source.unitSystem);
            if (source.timeFormat != null && (mask & UserConfiguration.TimeFormat.userConfigBitField()) != 0) builder.setTimeFormat(source.timeFormat);
            if (source.reserved != null && (mask & UserConfiguration.ExtraFlag.userConfigBitField()) != 0) builder.setReserved(source.reserved);
        }
        return builder.build();
    }

    /** A read of the user configuration by field mask: the held fields the mask names. */
    private void answerUserConfiguration(byte mask) {
        byte[] data = DataExchangeType.USER_CONFIGURATION.encode(merged(null, mask));
        for (byte[] segment : new SegmentSplitter().split(DataExchangeType.USER_CONFIGURATION, data)) {
            notify(GattUuids.DATA_AVAILABLE_UUID, 0, segment);
        }
    }

    /**
     * Feature flags the app wrote: value octets, then as many presence octets; only the flags
     * marked present change, the others keep what the earbuds hold.
     */
    private void setFlags(byte[] message) {
        FlagSetCodec codec = new FlagSetCodec();
        FeatureFlags written = codec.decodeFlags(DataExchangeType.FEATURE_FLAGS, message);
        int octets = message.length / 2;
        java.util.List<FeatureFlags.Feature> present = java.util.Arrays.asList(codec.decodeFlags(DataExchangeType.FEATURE_FLAGS,
                java.util.Arrays.copyOfRange(message, octets, 2 * octets)).enabledFeatures);
        FeatureFlags held = (FeatureFlags) stored.get(DataExchangeType.FEATURE_FLAGS);
        FeatureFlags.FeatureFlagsBuilder flags = new FeatureFlags.FeatureFlagsBuilder();
        for (FeatureFlags.Feature feature : FeatureFlags.Feature.values()) {
            FeatureFlags source = present.contains(feature) ? written : held;
            if (java.util.Arrays.asList(source.enabledFeatures).contains(feature)) flags.enable(feature);
            else flags.disable(feature);
        }
        stored.put(DataExchangeType.FEATURE_FLAGS, flags.build());
        changed(DataExchangeType.FEATURE_FLAGS);
    }

    /** Macro flags the app wrote: the value's bits that the mask names change, the others stay. */
    private void setMacros(int value, int mask) {
        int held = 0;
        for (MacroFlags.MacroFlag flag : ((MacroFlags) stored.get(DataExchangeType.MACRO_ESSENCE_FLAG)).enabledFlags) held |= flag.id;
        stored.put(DataExchangeType.MACRO_ESSENCE_FLAG, macroFlags(held & ~mask | value & mask));
        changed(DataExchangeType.MACRO_ESSENCE_FLAG);
    }

    /**
     * A Mimi configuration the app wrote (as MimiConfigCodec encodes it: bit 1 enabled, bit 2 unconfigured,
     * bit 3 hearing-test mode, then the level); unconfigured drops the coefficients held.
     */
    private void setMimi(byte[] message) {
        if (withholdMimiConfirmation) return;
        if ((message[0] & 4) != 0) stored.remove(DataExchangeType.MIMI_COEFFICIENTS);
        mimiEnabled = (message[0] & 2) != 0;
        mimiInHearingTest = (message[0] & 8) != 0;
        mimiLevel = message[1] & 7;
        changed(DataExchangeType.MIMI_CONFIGURATION);
    }

    /**
     * An activity state the app wrote: a start (from idle) begins a workout, its active time counts while it
     * runs (1) and not while paused (2), and a stop (0) logs it in the activity log and leaves them idle (no type).
     */
    private void setWorkout(ActivityState written) {
        ActivityState held = (ActivityState) stored.get(DataExchangeType.ACTIVITY_STATE);
        activeMillis = held.state == 0 ? 0 : activeMillis();
        activeSince = written.state == 1 ? SystemClock.uptimeMillis() : -1;
        if (written.state == 0 && held.state != 0) {
            log(new Activity(held.activityType,
                    System.currentTimeMillis(), (int) (activeMillis / 1000), held.activityType == 1 ? perMinute(stepsPerMinute) : -1,
                    held.activityType == 2 ? (int) perMinute(lengthsPerMinute) : -1));
        }
        stored.put(DataExchangeType.ACTIVITY_STATE, written.state == 0 ? new ActivityState(0, 0) : written);
        main.postDelayed(() -> changed(DataExchangeType.ACTIVITY_STATE), 100); // reported a moment after the write, as over the air
        main.post(pulse);
    }

    /** Logs a finished workout under the record id after the last. */
    public void log(Activity activity) {
        activities.put(activities.isEmpty() ? 1 : activities.lastKey() + 1, activity);
    }

    private long activeMillis() {
        return activeMillis + (activeSince < 0 ? 0 : SystemClock.uptimeMillis() - activeSince);
    }

    /** How many of a thing done at the rate a minute the workout's active time holds. */
    private long perMinute(int rate) {
        return rate * activeMillis() / 60_000;
    }

    /** Once a second while linked: the heart rate to its subscribers and, while a workout runs, its measurement. */
    private final Runnable pulse = new Runnable() {
        @Override
        public void run() {
            main.removeCallbacks(this);
            boolean heart = notifying.contains(GattUuids.HEART_RATE_MEASUREMENT_UUID), running = activeSince >= 0;
            if (!isLinked() || !heart && !running) return;
            if (heart) Earbuds.this.notify(GattUuids.HEART_RATE_MEASUREMENT_UUID, 0, new byte[] {0, (byte) heartRate});
            if (running) changed(DataExchangeType.ACTIVITY_MEASUREMENT);
            main.postDelayed(this, 1000);
        }
    };

    /**
     * A calibration procedure: 0 starts a run, which ends after CALIBRATION_MILLIS calibrated, or
     * failed (history 1) when the head moved; any other value stops a run.
     */
    private void calibrate(int procedure) {
        main.removeCallbacks(calibrationDone);
        calibrating = procedure == 0;
        if (calibrating) {
            calibrationInitiator = 1;
            main.postDelayed(calibrationDone, CALIBRATION_MILLIS);
        }
        changed(DataExchangeType.CALIBRATION_STATUS);
    }

    private final Runnable calibrationDone = () -> {
        calibrating = false;
        calibrated = headStill;
        calibrationHistory = headStill ? 0 : 1;
        changed(DataExchangeType.CALIBRATION_STATUS);
    };

    /** Subscribers of the type get its new value. */
    private void changed(DataExchangeType type) {
        if ((subscriptionMask & GattUuids.characteristicBit(type)) != 0) answer(type);
    }

    /**
     * A log query: query id, operation, priority, range types (from in bits 0-2, to above), the from
     * record id as a signed varint when its type is 1 or 2, then the selectors. The answer lists every
     * logged activity from that id on, each with its record id and end time (milliseconds since the
     * start of 2015) as deltas, and ends the query (status 2).
     */
    private void answerLogQuery(byte[] query) {
        int queryId = query[0] & 0xff;
        long from = 0;
        if (query.length > 3 && ((query[3] & 0x07) == 1 || (query[3] & 0x07) == 2)) {
            int end = 4;
            while ((query[end] & 0x80) != 0) end++;
            from = com.rentenia.ble.VarInt.decodeSignedVarint(java.util.Arrays.copyOfRange(query, 4, end + 1));
        }
        java.util.Map<Long, Activity> logged = activities.tailMap(from, true);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(queryId);
        out.write(2);
        out.write(logged.size());
        long lastId = 0, lastTime = 0;
        for (Map.Entry<Long, Activity> entry : logged.entrySet()) {
            long time = entry.getValue().endEpochMillis - com.rentenia.message.RealTimeClock.START_OF_2015_MILLIS;
            byte[] id = com.rentenia.ble.VarInt.encodeSignedVarint(entry.getKey() - lastId);
            byte[] timestamp = com.rentenia.ble.VarInt.encodeSignedVarint(time - lastTime);
            byte[] data = entry.getValue().tlv();
            out.write(0);
            out.write(id, 0, id.length);
            out.write(timestamp, 0, timestamp.length);
            out.write(data.length);
            out.write(data, 0, data.length);
            lastId = entry.getKey();
            lastTime = time;
        }
        for (byte[] segment : new SegmentSplitter().split(DataExchangeType.ACTIVITY_REPORTS, out.toByteArray())) {
            notify(GattUuids.DATA_AVAILABLE_UUID, 0, segment);
        }
    }

    /** What the app tells of its assistant (one byte each, as its codecs write them), else null. */
    private static AbstractPayload assistantNews(DataExchangeType type, byte value) {
        if (type == DataExchangeType.EXTERNAL_ASSISTANT_CONVERSATION_STATE) {
            return new com.rentenia.message.ExternalAssistantConversationState(
                    com.rentenia.message.ExternalAssistantConversationState.ListeningState.values()[value]);
        }
        if (type == DataExchangeType.EXTERNAL_ASSISTANT_ERROR) {
            return new com.rentenia.message.ExternalAssistantError(com.rentenia.message.ExternalAssistantError.ErrorCode.values()[value]);
        }
        return null;
    }

    /** Sends the earbuds' current value of a type as data-available notifications. */
    public void answer(DataExchangeType type) {
        byte[] data = encode(type);
        if (data == null) return;
        for (byte[] segment : new SegmentSplitter().split(type, data)) notify(GattUuids.DATA_AVAILABLE_UUID, 0, segment);
    }

    private byte[] encode(DataExchangeType type) {
        switch (type) {
            case STATE_INFORMATION_RIGHT: {
                byte[] value = new byte[10];
                value[0] = (byte) (locationRight | earFit << 2 | 0x40);
                writeStorage(freeStorage, value, 1);
                value[9] = (byte) batteryRight;
                return value;
            }
            case STATE_INFORMATION_LEFT:
                return new byte[] {(byte) (locationLeft | earFit << 2), (byte) batteryLeft};
            case STATIC_SYSTEM_INFORMATION_RIGHT:
            case STATIC_SYSTEM_INFORMATION_LEFT: { // as StaticSystemInformationCodec reads it
                // the versions of the firmware: byte 0 and the four bytes 1..4 (major, minor, the build in two),
                // 5 and 6 (major, minor); the right unit adds the TTS version (the minor), sound icons 1, their locale 0,
                // and from byte 10 the total storage (8 bytes, little-endian)
                String[] version = firmware.split("\\.");
                int major = Integer.parseInt(version[0]), minor = Integer.parseInt(version[1]), build = Integer.parseInt(version[2]);
                boolean right = type == DataExchangeType.STATIC_SYSTEM_INFORMATION_RIGHT;
                byte[] value = new byte[right ? 18 : 7];
                value[0] = (byte) major;
                value[1] = (byte) major;
                value[2] = (byte) minor;
                value[3] = (byte) (build >> 8);
                value[4] = (byte) build;
                value[5] = (byte) major;
                value[6] = (byte) minor;
                if (right) {
                    value[7] = (byte) minor;
                    value[8] = 1;
                    writeStorage(totalStorage, value, 10);
                }
                return value;
            }
            case CALIBRATION_STATUS: // bit 0 calibrated, 1-3 history, 4 running, 5 initiator
                return new byte[] {(byte) ((calibrated ? 1 : 0) | calibrationHistory << 1 | (calibrating ? 0x10 : 0) | calibrationInitiator << 5)};
            case MIMI_CONFIGURATION: // as MimiConfigCodec decodes it: bit 0 configured, 1 enabled, 3 hearing test; the level
                return new byte[] {(byte) ((stored.containsKey(DataExchangeType.MIMI_COEFFICIENTS) ? 1 : 0) | (mimiEnabled ? 2 : 0)
                        | (mimiInHearingTest ? 8 : 0)), (byte) mimiLevel};
            case EXTERNAL_ASSISTANT_ACTION: // as AssistantActionCodec reads it: 0 enter, 1 select
                return new byte[] {(byte) ((com.rentenia.message.ExternalAssistantAction) stored.get(type)).getActionType().ordinal()};
            case ACTIVITY_MEASUREMENT: // as ActivityMeasurementDecoder reads it: flags, duration (s), heart rate, then by type
                return measurement(((ActivityState) stored.get(DataExchangeType.ACTIVITY_STATE)).activityType);
            default:
                AbstractPayload payload = stored.get(type);
                return payload instanceof Typed ? type.encode((Typed) payload) : null;
        }
    }

    /** A storage size as the codecs read it (UnsignedLong.fromBytes): 8 bytes, little-endian, from index. */
    private static void writeStorage(long size, byte[] value, int index) {
        byte[] bytes = ByteUtils.reverseBytes(java.math.BigInteger.valueOf(size).toByteArray());
        System.arraycopy(bytes, 0, value, index, Math.min(8, bytes.length));
    }

    /** The running workout's measurement: duration and heart rate, then steps (run), breaths and lengths (swim) or cadence (cycle). */
    private byte[] measurement(int activityType) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(1 | 1 << 3 | (activityType == 1 ? 1 << 1 : activityType == 2 ? 1 << 4 | 1 << 5 : 1 << 6));
        byte[] field = new byte[4];
        ByteUtils.writeUint32(activeMillis() / 1000, field, 0);
        out.write(field, 0, 4);
        if (activityType == 1) {
            ByteUtils.writeUint32(perMinute(stepsPerMinute), field, 0);
            out.write(field, 0, 4);
        }
        out.write(heartRate);
        if (activityType == 2) {
            ByteUtils.writeUint32(perMinute(breathsPerMinute), field, 0);
            out.write(field, 0, 4);
            out.write(ByteUtils.uint16ToBytes((int) perMinute(lengthsPerMinute)), 0, 2);
        }
        if (activityType == 3) out.write(cadence);
        return out.toByteArray();
    }

    /** A notification on a standard characteristic, e.g. the battery level of one bud. */
    public void notify(UUID uuid, int instance, byte[] value) {
        if (gatt == null || !isLinked()) return;
        BluetoothGattCharacteristic c = characteristic(uuid, instance);
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c, value);
    }

    /** The battery of one bud changes; subscribers get the new level. */
    public void setBattery(int left, int right) {
        batteryLeft = left;
        batteryRight = right;
        if (notifying.contains(GattUuids.BATTERY_LEVEL_UUID)) {
            notify(GattUuids.BATTERY_LEVEL_UUID, 0, new byte[] {(byte) left});
            notify(GattUuids.BATTERY_LEVEL_UUID, 1, new byte[] {(byte) right});
        }
        if ((subscriptionMask & GattUuids.characteristicBit(DataExchangeType.STATE_INFORMATION_RIGHT)) != 0) {
            answer(DataExchangeType.STATE_INFORMATION_RIGHT);
        }
    }
}
