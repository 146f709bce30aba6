package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The program's start (README): Robolectric builds the application and the launcher activity from the
 * manifest; this class plays the host and the user. It replays the steps of -Dstart.script=FILE, one a line:
 * click ID, link ID (the first link in that text), type ID TEXT, done ID (the keyboard's done key in that field), search ID (its
 * search key), back, wait MS, earbuds NAME ADDRESS [MAJOR.MINOR] (the earbuds stand-in comes in reach),
 * drop (they drop the link), alexa NAMESPACE.NAME [PAYLOAD] (the voice service stand-in sends that directive), workout TYPE MINUTES COUNT HOURS (the earbuds log a finished workout: 1 run, 2 swim,
 * 3 cycle; COUNT its steps, or its lengths for a swim; ended HOURS ago), pull ID (a finger pulls that view down: pull to refresh),
 * pick ID N (taps the Nth shown view with that id, e.g. a list's row),
 * bluetooth on|off, grant|deny (the last permission request), locale ll_CC, broadcast ACTION, slide ID FRACTION (a finger
 * drags that slider to the fraction of its length, from the bottom or the left),
 * page METHOD [ARG] (the shown web page's script calls its bridge "android" method with ARG, as JavaScript would),
 * date ID YYYY-MM-DD (sets the shown date picker to that day), photo FILE (the gallery the app's image chooser offers
 * answers it with the image FILE); an ID may be PARENT/ID, and a view is looked for in the topmost window (a dialog's),
 * location on|off (the phone's GPS) or location LAT LON ALT ACCURACY (its GPS receiver has that fix), tap ID [N] (a finger
 * taps the screen on the Nth shown view with that id, the view there that takes touches gets it), later HOURS (the host
 * delivers the alarms falling due in HOURS), notification [ID] (taps the posted notification with that id, else the newest),
 * push KEY=VALUE|... (Firebase delivers that data message), token (Firebase issues a new push token), follow URL (taps a
 * link to URL in the shown web page); after each (and 200 ms of the app's time) it prints the shown screen and writes target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** How long the app runs after a step other than wait, in the app's time. */
    private static final long STEP_MILLIS = 200;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication host = shadowOf(app);
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /** The intents the app started that other apps of the phone handle (the store, the video player, a chooser). */
    public final List<Intent> elsewhere = new ArrayList<>();
    /** The servers' stand-ins the run started. */
    private final List<com.sun.net.httpserver.HttpServer> servers = new ArrayList<>();

    /** The earbuds stand-in the last earbuds step brought in reach. */
    public earbuds.Earbuds inReach;

    /** What no thread of the app caught; the system would end the app at the first. */
    public static final List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Kept before the app starts, so that its analytics' handler hands them on here rather than ending the JVM. */
    @BeforeClass
    public static void catchUncaught() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    }

    /** The stand-in of the vendor's servers (feature document, firmware updates), started before the app reads its settings. */
    public static com.sun.net.httpserver.HttpServer vendorServer;

    @BeforeClass
    public static void vendorServers() throws java.io.IOException {
        vendorServer = vendor.VendorServer.start(Paths.get("stubs/vendor/feature_document.json"), Paths.get("stubs/vendor/firmware_profiles.json"));
    }

    @Test
    public void start() throws Exception {
        final File[] old = new File("target/screens").listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        begin();
        show(0, "start");
        final String script = System.getProperty("start.script");
        final List<String> steps = script == null ? new ArrayList<>() : Files.readAllLines(Paths.get(script));
        int number = 0;
        for (String step : steps) {
            if (!step.trim().isEmpty() && !step.startsWith("#")) {
                step(step.trim());
                show(++number, step.trim());
            }
        }
    }

    /** Starts the app as the host does: its bound services and install-time permission ready, Bluetooth on, the launcher activity. */
    public void begin() throws Exception {
        running = this;
        servers.add(mixpanel.MixpanelServer.start(app));
        hostBindings(app);
        host.grantPermissions(android.Manifest.permission.INTERNET); // granted at install, as a phone does
        videos();
        Voice.playsWavs();
        run(new String[] {"bluetooth", "on"});
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(0);
    }

    /**
     * The phone's video player (the YouTube player stand-in's intent resolves to it), the playlist endpoint's
     * stand-in, serving stubs/youtube/playlist.json, the developer API server's stand-in and the voice service's
     * stand-in, once a process.
     */
    private void videos() throws Exception {
        final android.content.pm.ResolveInfo player = new android.content.pm.ResolveInfo();
        player.activityInfo = new android.content.pm.ActivityInfo();
        player.activityInfo.packageName = "com.google.android.youtube";
        player.activityInfo.name = "com.google.android.youtube.PlayerActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.android.youtube.player.PLAY_VIDEO"), player);
        if (System.getProperty("youtube.api") == null) {
            youtube.PlaylistServer.start(Paths.get("stubs/youtube/playlist.json"));
        }
        if (System.getProperty("devapi") == null) {
            devapi.PermissionServer.start();
        }
        if (System.getProperty("avs.endpoint") == null) {
            avs.VoiceServiceServer.start();
        }
    }

    /**
     * Readies the bindings of the services the app binds, as the system does: a bind creates the service and
     * hands on the binder its onBind gives (with none the system connects nothing), and the last client's
     * unbind destroys it (Robolectric's real bound services).
     */
    public static void hostBindings(Application app) {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** The intents the app bound with: Robolectric lists each among the started services too, which the host skips. */
    private static final List<Intent.FilterComparison> binds = new java.util.concurrent.CopyOnWriteArrayList<>();

    @org.robolectric.annotation.Implements(className = org.robolectric.shadows.ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class Binds extends org.robolectric.shadows.ShadowContextImpl {
        @org.robolectric.annotation.Implementation
        @Override
        protected boolean bindService(Intent intent, android.content.ServiceConnection connection, int flags) {
            binds.add(new Intent.FilterComparison(intent));
            return super.bindService(intent, connection, flags);
        }
    }

    /** Closes the activities and destroys the services, as the system does when the app's process ends. */
    public void end() {
        running = null;
        for (com.sun.net.httpserver.HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        while (!activities.isEmpty()) {
            activities.pop().pause().stop().destroy();
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
    }

    /** Replays one step, then lets the app run as long as the step says. */
    public void step(String step) throws Exception {
        settle(run(step.split(" ", 3)));
        if (!uncaught.isEmpty()) throw new AssertionError("the app crashed", uncaught.get(0));
    }

    /** The shown activity and its visible fragments, e.g. "MainActivity > HomeFragment". */
    public String screen() {
        final Activity activity = activities.peek().get();
        final StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    screen.append(" > ").append(fragment.getClass().getSimpleName());
                }
            }
        }
        return screen.toString();
    }

    /** The class names of the services the host has created and not destroyed. */
    public java.util.Set<String> services() {
        return services.keySet();
    }

    /** The shown view with that id name. */
    public View find(String idName) {
        return find(activities.peek().get(), idName);
    }

    /** Runs one step and answers how long it lets the app run. */
    private long run(String[] step) {
        final Activity activity = activities.isEmpty() ? null : activities.peek().get();
        switch (step[0]) {
            case "click":
                tap(find(activity, step[1]));
                return STEP_MILLIS;
            case "pick":
                tap(nth(activity, step[1], Integer.parseInt(step[2])));
                return STEP_MILLIS;
            case "swipe":
                if (step.length > 2) {
                    drag(find(activity, step[1]), "left".equals(step[2]));
                } else {
                    swipe(find(activity, step[1]));
                }
                return STEP_MILLIS;
            case "tap":
                final View target = nth(activity, step[1], step.length > 2 ? Integer.parseInt(step[2]) : 1);
                final int[] spot = new int[2];
                target.getLocationInWindow(spot);
                final long time = SystemClock.uptimeMillis();
                final View window = activity.getWindow().getDecorView();
                window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, spot[0] + target.getWidth() / 2f, spot[1] + target.getHeight() / 2f, 0));
                window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, spot[0] + target.getWidth() / 2f, spot[1] + target.getHeight() / 2f, 0));
                return STEP_MILLIS;
            case "later":
                // the app's clock is the JVM's and cannot move: the host delivers the alarms of the HOURS as they fall due
                later += Long.parseLong(step[1]) * 3_600_000L;
                return STEP_MILLIS;
            case "notification":
                // the user taps the posted notification with that id, else the newest: the system sends its content intent
                final org.robolectric.shadows.ShadowNotificationManager notifications = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
                try {
                    (step.length > 1 ? notifications.getNotification(Integer.parseInt(step[1]))
                            : java.util.Collections.max(notifications.getAllNotifications(), java.util.Comparator.comparingLong(shown -> shown.when))).contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                return STEP_MILLIS;
            case "pull":
                pull(find(activity, step[1]));
                return STEP_MILLIS;
            case "workout":
                // the earbuds log a finished workout, ended HOURS ago, under the id after their last
                final String[] workout = step[2].split(" ");
                final int type = Integer.parseInt(step[1]);
                final long count = Long.parseLong(workout[1]);
                final long ended = System.currentTimeMillis() - Long.parseLong(workout[2]) * 3_600_000L;
                inReach.log(new earbuds.Earbuds.Activity(type, ended, Integer.parseInt(workout[0]) * 60,
                        type == 2 ? -1 : count, type == 2 ? (int) count : -1));
                return STEP_MILLIS;
            case "slide":
                slide(find(activity, step[1]), Float.parseFloat(step[2]));
                return STEP_MILLIS;
            case "link":
                final TextView linked = (TextView) find(activity, step[1]);
                ((android.text.Spanned) linked.getText()).getSpans(0, linked.length(), android.text.style.ClickableSpan.class)[0].onClick(linked);
                return STEP_MILLIS;
            case "type":
                ((TextView) find(activity, step[1])).setText(step.length > 2 ? step[2] : "");
                return STEP_MILLIS;
            case "done":
                ((TextView) find(activity, step[1])).onEditorAction(EditorInfo.IME_ACTION_DONE);
                return STEP_MILLIS;
            case "search":
                ((TextView) find(activity, step[1])).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                return STEP_MILLIS;
            case "back":
                final android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed(); // a shown dialog takes the back button first
                } else {
                    activity.onBackPressed();
                }
                return STEP_MILLIS;
            case "wait":
                return Long.parseLong(step[1]);
            case "earbuds":
                // in reach, advertising firmware MAJOR.MINOR when given; the phone links their audio (HFP and
                // A2DP) and says so, as the system does
                final String[] generation = (step.length > 2 && step[2].contains(" ") ? step[2].split(" ")[1] : "3.3").split("\\.");
                inReach = earbuds.Earbuds.inReach(app, step[1].replace('_', ' '), step[2].split(" ")[0],
                        Integer.parseInt(generation[0]), Integer.parseInt(generation[1]));
                audioLink(BluetoothProfile.STATE_CONNECTED);
                return STEP_MILLIS;
            case "assistant":
                // the earbuds send their assistant action (enter, select); the user speaks for SPEECH_MS when given
                if (step.length > 2) Voice.speak(Integer.parseInt(step[2]));
                inReach.stored.put(com.rentenia.ble.DataExchangeType.EXTERNAL_ASSISTANT_ACTION, new com.rentenia.message.ExternalAssistantAction(
                        com.rentenia.message.ExternalAssistantAction.ActionType.valueOf(step[1].toUpperCase(java.util.Locale.ROOT))));
                inReach.answer(com.rentenia.ble.DataExchangeType.EXTERNAL_ASSISTANT_ACTION);
                return STEP_MILLIS;
            case "alexa":
                // the voice service sends the directive Namespace.Name with that payload on the downchannel
                System.out.println("(voice service stand-in sent " + step[1] + " to " + avs.VoiceServiceServer.push(step[1], step.length > 2 ? step[2] : "{}") + " downchannel(s))");
                return STEP_MILLIS;
            case "drop":
                inReach.dropLink();
                return STEP_MILLIS;
            case "bluetooth":
                final boolean on = "on".equals(step[1]);
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
                app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                        .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.getDefaultAdapter().getState()));
                if (!on && inReach != null) {
                    shadowOf(Looper.getMainLooper()).idle();
                    inReach.dropLink(); // the links end with the adapter
                }
                if (inReach != null) {
                    audioLink(on ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
                }
                return STEP_MILLIS;
            case "grant":
            case "deny":
                final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                final boolean granted = "grant".equals(step[0]);
                final int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (granted) {
                    host.grantPermissions(request.requestedPermissions);
                }
                // handed over as the system does, which ends the request (the activity refuses a new one while it runs)
                org.robolectric.util.ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                return STEP_MILLIS;
            case "locale":
                final String[] parts = step[1].split("_");
                RuntimeEnvironment.setQualifiers("+" + parts[0] + "-r" + parts[1]);
                Locale.setDefault(new Locale(parts[0], parts[1]));
                app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
                return STEP_MILLIS;
            case "broadcast":
                app.sendBroadcast(new Intent(step[1]));
                return STEP_MILLIS;
            case "location":
                // the phone's GPS switched on or off, with its broadcast (Robolectric's shadow sends it); or a fix of
                // its GPS receiver (LAT LON ALT ACCURACY), handed to the GPS provider as the system does
                final android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
                if ("on".equals(step[1]) || "off".equals(step[1])) {
                    shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, "on".equals(step[1]));
                    return STEP_MILLIS;
                }
                final String[] at = String.join(" ", step).split(" ");
                final android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(at[1]));
                fix.setLongitude(Double.parseDouble(at[2]));
                fix.setAltitude(Double.parseDouble(at[3]));
                fix.setAccuracy(Float.parseFloat(at[4]));
                fix.setTime(org.robolectric.shadows.ShadowSystem.currentTimeMillis()); // the app's clock
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(locations).simulateLocation(fix);
                return STEP_MILLIS;
            case "date":
                // the user sets the shown date picker to the day YYYY-MM-DD, as its calendar does
                final String[] day = step[2].split("-");
                ((android.widget.DatePicker) find(activity, step[1])).updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
                return STEP_MILLIS;
            case "photo":
                // the user picks the image FILE in the gallery the app's image chooser offers: the phone's media store
                // serves it under a content URI, and the gallery answers the chooser with that URI
                final File picked = new File(step[1]);
                final android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/" + Math.abs(picked.getName().hashCode()));
                shadowOf(app.getContentResolver()).registerInputStreamSupplier(image, () -> {
                    try {
                        return new java.io.FileInputStream(picked);
                    } catch (java.io.FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
                shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
                return STEP_MILLIS;
            case "push":
                // Firebase hands a data message (KEY=VALUE pairs split by |) to the app's messaging service
                final Intent message = firebaseEvent("com.google.firebase.MESSAGING_EVENT");
                for (String pair : step[1].concat(step.length > 2 ? " " + step[2] : "").split("\\|")) {
                    message.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                app.startService(message);
                return STEP_MILLIS;
            case "token":
                // Firebase issues the install a new push token (its stand-in makes one when asked next) and says so
                app.getSharedPreferences("com.google.firebase.iid.stand_in", 0).edit().clear().commit();
                app.startService(firebaseEvent("com.google.firebase.INSTANCE_ID_EVENT"));
                return STEP_MILLIS;
            case "follow":
                // the user taps a link to URL in the shown web page; the web view asks its client whether to load it itself
                final android.webkit.WebView page = webView(activity.getWindow().getDecorView());
                if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, step[1])) {
                    page.loadUrl(step[1]);
                }
                return STEP_MILLIS;
            case "page":
                // Robolectric's WebView runs no script: the step plays the page's call of window.android.METHOD(ARG)
                final Object bridge = shadowOf(webView(activity.getWindow().getDecorView())).getJavascriptInterface("android");
                try {
                    final java.lang.reflect.Method method = bridge.getClass().getDeclaredMethod(step[1], String.class);
                    method.setAccessible(true);
                    method.invoke(bridge, step.length > 2 ? step[2] : "");
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return STEP_MILLIS;
            default:
                throw new IllegalArgumentException("unknown step: " + String.join(" ", step));
        }
    }

    /** An intent for the app's service that takes the Firebase event with that action. */
    private Intent firebaseEvent(String action) {
        final Intent intent = new Intent(action).setPackage(app.getPackageName());
        return intent.setComponent(new ComponentName(app, app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name));
    }

    /** Lets the app and its background threads run for the given time, doing the host's part meanwhile. */
    public void settle(long millis) throws Exception {
        final long end = SystemClock.uptimeMillis() + millis;
        runInRealTime(50);
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, end - SystemClock.uptimeMillis())));
            runInRealTime(5);
        }
    }

    /** Gives the app's background threads real time (10 ms a round) while the app's clock stands. */
    private void runInRealTime(int rounds) throws Exception {
        for (int round = 0; round < rounds; round++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            hostTasks();
        }
    }

    /** The phone's audio links (HFP and A2DP) with the earbuds in reach change, and the system says so. */
    private void audioLink(int state) {
        for (String action : new String[] {BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED}) {
            app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, inReach.device)
                    .putExtra(BluetoothProfile.EXTRA_STATE, state));
        }
    }

    /** The last chooser the app started (the system shows it and the app it offers answers). */
    private Intent chooser;
    /** The notifications the printout has named. */
    private final java.util.Set<android.app.Notification> shownNotifications = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The hours (in ms) the later steps let pass, in which alarms fall due. */
    private long later;

    /** The launcher whose app is running (between begin and end), if any. */
    public static Launcher running;

    /** What the host does for the app on its own: starts and stops services, fires due alarms, opens started activities. */
    public void hostTasks() throws Exception {
        Intent intent;
        while ((intent = host.getNextStartedService()) != null) {
            if (!binds.remove(new Intent.FilterComparison(intent))) startService(intent);
        }
        while ((intent = host.getNextStoppedService()) != null) {
            final ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis() + later) {
                alarms.fireAlarm(alarm);
            }
        }
        while ((intent = host.getNextStartedActivity()) != null) {
            open(intent);
        }
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            activities.pop().pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private Service startService(Intent intent) throws Exception {
        final String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        final Service bound = controller == null ? bound(intent.getComponent()) : null;
        if (bound != null) {
            bound.onStartCommand(intent, 0, 0); // a service is one instance: a start reaches the bound one
            return bound;
        }
        if (controller == null) {
            controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, controller);
            System.out.println("(host: created " + name + ")");
        }
        return controller.withIntent(intent).startCommand(0, 0).get(); // each start hands its own intent
    }

    /** The instance of that service a bind created (Robolectric's real bound services keep it), if it is bound. */
    private static Service bound(ComponentName component) throws ReflectiveOperationException {
        final java.lang.reflect.Field realBound = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("realBoundServices");
        realBound.setAccessible(true);
        final Object services = realBound.get(org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()));
        final java.lang.reflect.Field records = services.getClass().getDeclaredField("records");
        records.setAccessible(true);
        final Object record = ((Map<?, ?>) records.get(services)).get(component);
        if (record == null) {
            return null;
        }
        final java.lang.reflect.Field service = record.getClass().getDeclaredField("service");
        service.setAccessible(true);
        return (Service) service.get(record);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        final ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            elsewhere.add(intent);
            System.out.println("(the system would handle " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()) + ")");
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                chooser = intent;
            }
            return;
        }
        final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        final boolean singleTask = app.getPackageManager().getActivityInfo(component, 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        if (singleTask && activities.stream().anyMatch(running -> type.isInstance(running.get()))) {
            // the task's instance comes to the front with the new intent; the activities above it end
            while (!type.isInstance(activities.peek().get())) {
                activities.pop().pause().stop().destroy();
            }
            activities.peek().pause().newIntent(intent).resume();
            return;
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** A finger's tap in the middle of the view: down, then up; a touch the view leaves goes to the views it lies in. */
    private static void tap(View view) {
        final long now = SystemClock.uptimeMillis();
        final float x = view.getWidth() / 2f;
        final float y = view.getHeight() / 2f;
        while (!view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's swipe from the middle of the view to the right, by the width of the view's parent. */
    private static void swipe(View view) {
        final long now = SystemClock.uptimeMillis();
        final float x = view.getWidth() / 2f;
        final float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + ((View) view.getParent()).getWidth(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A finger's drag across the view from near its right edge to its left one (left), or from near its bottom to
     * its top (up), held there a moment and lifted: a pager's next page, a list scrolled on by about a screen.
     */
    private static void drag(View view, boolean left) {
        final View root = view.getRootView(); // the frame drawn last (Robolectric draws none) ends a page still settling
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        final long now = SystemClock.uptimeMillis();
        final float x = left ? view.getWidth() * 0.95f : view.getWidth() / 2f;
        final float y = left ? view.getHeight() / 2f : view.getHeight() * 0.95f;
        final float toX = left ? view.getWidth() * 0.05f : x;
        final float toY = left ? y : view.getHeight() * 0.05f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, left ? x - 30 : x, left ? y : y - 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 950, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * A finger's pull from the top quarter of the view down by its height (pull to refresh); the screen then
     * draws the frames of the animation its release starts (Robolectric draws none), which ends it.
     */
    private static void pull(View view) {
        final long now = SystemClock.uptimeMillis();
        final float x = view.getWidth() / 2f;
        final float y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y + view.getHeight(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y + view.getHeight(), 0));
        final View root = view.getRootView();
        final Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
        final Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long frame : new long[] {now, now + 1000, now + 1001}) { // an ended animation asks for one frame more
            org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", frame);
            root.draw(canvas);
        }
    }

    /**
     * A finger's drag on a slider from its middle to the fraction of its length (bottom to top when it stands
     * upright, else left to right), where it lifts.
     */
    private static void slide(View view, float fraction) {
        final long now = SystemClock.uptimeMillis();
        final boolean upright = view.getHeight() > view.getWidth();
        final float x = upright ? view.getWidth() / 2f
                : view.getPaddingLeft() + fraction * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        final float y = !upright ? view.getHeight() / 2f
                : view.getPaddingTop() + (1 - fraction) * (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown view with that id name, in the topmost window that shows one (a dialog lies over its activity). */
    private View find(Activity activity, String idName) {
        if (idName.contains("/")) { // PARENT/ID: the view with that id inside the shown view PARENT
            final String[] path = idName.split("/", 2);
            final List<View> shown = new ArrayList<>();
            collect(find(activity, path[0]), activity.getResources().getIdentifier(path[1], "id", activity.getPackageName()), shown);
            return shown.get(0);
        }
        final List<View> windows = windows(activity);
        for (int window = windows.size() - 1; window >= 0; window--) {
            for (String pkg : new String[] {activity.getPackageName(), "com.rentenia.dash.lib", "android"}) {
                final int id = activity.getResources().getIdentifier(idName, "id", pkg);
                final List<View> shown = new ArrayList<>();
                if (id != 0) collect(windows.get(window), id, shown);
                if (!shown.isEmpty()) {
                    return shown.get(0);
                }
            }
        }
        throw new IllegalArgumentException("no shown view with id " + idName);
    }

    /** The Nth (from 1, top to bottom) shown view with that id name, e.g. a row of a list, in the topmost window that shows one. */
    private static View nth(Activity activity, String idName, int n) {
        final List<View> windows = windows(activity);
        final List<View> shown = new ArrayList<>();
        for (int window = windows.size() - 1; window >= 0 && shown.isEmpty(); window--) {
            collect(windows.get(window), activity.getResources().getIdentifier(idName, "id", activity.getPackageName()), shown);
        }
        return shown.get(n - 1);
    }

    /** The windows the activity shows, bottom to top: its own, then the dialogs shown over it. */
    private static List<View> windows(Activity activity) {
        final List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        return windows;
    }

    private static void collect(View view, int id, List<View> shown) {
        if (view.isShown() && view.getId() == id) {
            shown.add(view);
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, shown);
        }
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void show(int number, String step) throws Exception {
        final Activity activity = activities.peek().get();
        System.out.println("== " + number + ". " + step + "\nscreen: " + screen());
        final List<View> windows = windows(activity);
        final View decor = windows.get(0);
        for (android.app.Notification posted : shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (shownNotifications.add(posted)) {
                final CharSequence title = posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
                System.out.println("  notification: " + (title == null && posted.contentView != null
                        ? "(its own view) " + viewTexts(posted.contentView.apply(app, null)) // a custom view: the texts it shows
                        : title + " / " + posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            if (window != decor) {
                System.out.println("dialog:");
            }
            texts(window);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        final File file = new File("target/screens", String.format("%02d-%s.png", number, step.split(" ")[0]));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of a view not on screen (e.g. a notification's own), with their id names. */
    private static String viewTexts(View view) {
        if (view instanceof TextView) {
            return (view.getId() > 0 ? idName(view) : "-") + ": " + ((TextView) view).getText() + " ";
        }
        final StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(viewTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof android.widget.Checkable)) {
            final String id = view.getId() > 0 ? idName(view) : "-";
            System.out.println("  " + id + ": " + ((TextView) view).getText().toString().replace('\n', ' ')
                    + (view instanceof android.widget.Checkable ? (((android.widget.Checkable) view).isChecked() ? " [on]" : " [off]") : "")
                    + (view.isSelected() ? " (selected)" : "")
                    + (view.isEnabled() ? "" : " (disabled)")
                    + (((TextView) view).getError() == null ? "" : " (error: " + ((TextView) view).getError() + ")"));
        }
        if (view instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL() != null) {
            // a shown web page: its text
            System.out.println("  " + idName(view) + ": " + shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL().data
                    .replaceAll("(?s)<style.*?</style>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        }
        if (!(view instanceof TextView || view instanceof ViewGroup) && view.getContentDescription() != null && view.getId() > 0) {
            System.out.println("  " + idName(view) + ": (" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return "#" + view.getId();
        }
    }
}
