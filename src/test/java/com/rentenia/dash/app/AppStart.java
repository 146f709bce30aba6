package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;

import com.rentenia.dash.app.alexa.AlexaController;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

import launcher.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as it starts (jobs 1, 2, 7, 8): the real activity built from the manifest, with the launcher as the
 * host. Each test class runs in its own JVM (surefire reuseForks=false), as the app runs in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStart {
    protected final Launcher app = new Launcher();

    @BeforeClass
    public static void catchUncaught() throws Exception {
        Launcher.catchUncaught();
        Launcher.vendorServers();
    }

    @Before
    public void hostBindings() throws Exception {
        Launcher.hostBindings(RuntimeEnvironment.getApplication());
    }

    @After
    public void disconnect() {
        app.end();
        DashBridge.INSTANCE.reset();
        DashBridge.INSTANCE.connectionState.onBluetoothEvent(new DeviceStatus(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED));
    }

    protected static void awaitStorage() throws Exception {
        await("storage", () -> AppState.APP_STATE.settings.isPersistedStorageFullyLoaded.get() == Boolean.TRUE);
    }

    protected void startAfterStorageLoaded() throws Exception {
        awaitStorage();
        app.begin();
        app.settle(2000);
    }

    /** From the welcome step through insertion and location (permission granted) to the pairing step. */
    protected void toPairingStep() throws Exception {
        app.step("click startup_primary_button");
        app.step("click startup_primary_button");
        app.step("click startup_primary_button");
        app.step("grant");
    }

    protected static void awaitBonded() throws Exception {
        await("bonded", () -> DashBridge.INSTANCE.connectionState.state.get().state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED);
    }

    /** Pairs the earbuds stand-in at the pairing step and goes on to the e-mail step. */
    protected void pairAndContinue() throws Exception {
        app.step("earbuds Theo_Dashwood 00:11:22:33:44:55");
        awaitBonded();
        app.step("wait 0");
        app.step("click buttonPrimary");
    }

    /** Pairs the earbuds stand-in through the wizard, skips the e-mail step and opens Settings from Home. */
    protected void toConnectedSettings() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_settings");
    }

    /** From connected Settings, signs in to Amazon Alexa; the Alexa screen then asks for the microphone. */
    protected void toAlexaSignedIn() throws Exception {
        toConnectedSettings();
        app.step("click alexa");
        await("not signed in", () -> AppState.APP_STATE.alexaManager.getSignInState() == AlexaController.SignInState.NOT_SIGNED_IN);
        app.step("click alexaSignInButton");
        await("signed in", () -> AppState.APP_STATE.alexaManager.getSignInState() == AlexaController.SignInState.SIGNED_IN);
        app.step("wait 1000");
    }

    /** Signed in to Alexa with the microphone allowed: the service's downchannel opens (its state synchronized). */
    protected void toAlexaWithMicrophone() throws Exception {
        toAlexaSignedIn();
        app.step("click alexaUseMicrophoneButton");
        app.step("grant");
        await("downchannel open", () -> avs.VoiceServiceServer.events.stream().anyMatch(e -> e.name().equals("System.SynchronizeState")));
    }

    /** Pairs the earbuds stand-in through the wizard, skips the e-mail step and opens My Controls from Home. */
    protected void toConnectedMyControls() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_mycontrols");
        await("macros, flags and calibration read", () -> DashBridge.INSTANCE.macroEssenceState.headShakeNextSongActive.get() != null
                && DashBridge.INSTANCE.featureFlagState.contextEngineEnabled.get() != null && DashBridge.INSTANCE.calibrationState.status.get() != null);
    }

    /** Pairs the earbuds stand-in through the wizard, skips the e-mail step and opens Sound from Home. */
    protected void toConnectedSound() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_sound");
    }

    /** Pairs the earbuds stand-in through the wizard, skips the e-mail step and opens Activities from Home. */
    protected void toConnectedActivities() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_activity");
    }

    /** Whether the earbuds hold the macro on. */
    protected boolean macroOn(com.rentenia.message.MacroFlags.MacroFlag flag) {
        return java.util.Arrays.asList(((com.rentenia.message.MacroFlags) app.inReach.stored
                .get(com.rentenia.ble.DataExchangeType.MACRO_ESSENCE_FLAG)).enabledFlags).contains(flag);
    }

    /** Whether the earbuds hold the feature flag on. */
    protected boolean featureOn(com.rentenia.message.FeatureFlags.Feature feature) {
        return java.util.Arrays.asList(((com.rentenia.message.FeatureFlags) app.inReach.stored
                .get(com.rentenia.ble.DataExchangeType.FEATURE_FLAGS)).enabledFeatures).contains(feature);
    }

    /** Bluetooth off and on again: the same earbuds link again and the app reads their state anew. */
    protected void reconnect() throws Exception {
        app.step("bluetooth off");
        app.step("bluetooth on");
        awaitBonded();
        app.step("wait 1000");
    }

    /** Starts in demo mode and opens Support from Home. */
    protected void toSupport() throws Exception {
        startInDemoMode();
        app.step("click picker_support");
    }

    /** The profile's name and e-mail, which the app hands on as the Zendesk identity. */
    protected static void profile(String name, String email) throws Exception {
        AppState.APP_STATE.settings.setName(name);
        AppState.APP_STATE.settings.setEmail(email);
        await("identity", com.rentenia.dash.app.util.validation.ZendeskHelper::hasValidIdentity);
    }

    /** What the Zendesk stand-in answers the call with (for the profile's identity). */
    protected static <T> T zendesk(java.util.function.Consumer<com.zendesk.service.ZendeskCallback<T>> call) throws Exception {
        final java.util.concurrent.atomic.AtomicReference<T> answer = new java.util.concurrent.atomic.AtomicReference<>();
        call.accept(new com.zendesk.service.ZendeskCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.set(result);
            }

            @Override
            public void onError(com.zendesk.service.ErrorResponse errorResponse) {
            }
        });
        await("Zendesk answer", () -> answer.get() != null);
        return answer.get();
    }

    /** Adds a picture to a support message: the storage permission granted, a picture picked in the chooser. */
    protected void attachPicture() throws Exception {
        app.step("click add_picture_button");
        app.step("grant");
        app.step("photo src/test/resources/photo.png");
        app.step("wait 500");
    }

    /** The text of the page shown in the web view with that id name. */
    protected String page(String id) {
        return org.robolectric.Shadows.shadowOf((android.webkit.WebView) app.find(id)).getLastLoadDataWithBaseURL().data;
    }

    /** Whether a view with that id name is shown. */
    protected boolean shown(String id) {
        try {
            return app.find(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The text of the shown view with that id name. */
    protected String text(String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    protected void startInDemoMode() throws Exception {
        startAfterStorageLoaded();
        app.step("click startup_secondary_button");
        awaitBonded();
        app.step("wait 0");
    }

    /** Another app starts the device picker with its PendingIntent (back to its own activity); location granted. */
    protected void openDevicePicker() throws Exception {
        final android.app.Application phone = RuntimeEnvironment.getApplication();
        final android.app.PendingIntent caller = android.app.PendingIntent.getActivity(phone, 0, new android.content.Intent()
                .setClassName("com.example.other", "com.example.other.MainActivity"), android.app.PendingIntent.FLAG_IMMUTABLE);
        phone.startActivity(new android.content.Intent().setClassName(phone, "com.rentenia.dash.app.sdk.SdkActivity")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("com.rentenia.dash.app.sdk.calling_comp_name", caller));
        app.step("wait 0");
        app.step("grant");
    }

    /** The picked earbuds connect, the picker fires the caller's intent and closes. */
    protected void awaitCallerAnswered() throws Exception {
        awaitBonded();
        await("the caller's intent", () -> app.elsewhere.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getPackageName().equals("com.example.other")));
        await("the picker closed", () -> !app.screen().startsWith("SdkActivity"));
    }
}
