/*
 * Connects the Java side to the native library. setup and updateConfiguration push session
 * settings into native code. After a preset payload arrives, it is sent with the preset's UUID
 * through payloadRequester; success turns the flag off, marks settings enabled and runs the user
 * sync task. setCalibrationEnabled toggles the flag and, when asked, reports to
 * HearingTestActivity2, sometimes after a further result request and a calibration tone. These
 * flows dereference settings and the requesters, so setup or updateConfiguration and the setters
 * must run first.
 */
package io.mimi.sdk.core;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import io.mimi.sdk.callbacks.BoolCallback;
import io.mimi.sdk.callbacks.FlagRequester;
import io.mimi.sdk.callbacks.PayloadRequester;
import io.mimi.sdk.callbacks.ResultProvider;
import io.mimi.sdk.callbacks.ResultRequester;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;

public class MimiConfigurator {
    /**
     * Held weakly; getInstance creates a new instance once the previous one is collected.
     */
    private static WeakReference<MimiConfigurator> instance;

    SessionInfo settings;
    private boolean ready;
    private PayloadRequester payloadRequester;
    private FlagRequester flagRequester;
    private ResultRequester resultRequester;
    private UserManager userManager;
    private ArrayList<String> wirelessDeviceNames;
    StringPair setupParams;
    ResultProvider configProvider;

    private MimiConfigurator() {
        this.userManager = UserManager.getInstance();
        this.ready = false;
        instance = new WeakReference<MimiConfigurator>(this);
        // Names are stored in lowercase so setCalibrationEnabled can match a label after
        // toLowerCase; only exact matches count.
        this.wirelessDeviceNames = new ArrayList<String>();
        this.wirelessDeviceNames.add("aventho wireless");
        this.wirelessDeviceNames.add("amiron wireless");
        this.wirelessDeviceNames.add("xelento wireless");
        // Native initialization runs for every new instance, including a replacement made after
        // the previous one was collected.
        this.JNIInit();
    }

    private void JNIFetchPresetPayloadCallback(final byte[] array) {
        final BoolCallback boolCallback = new BoolCallback() {
            @Override
            public final void onResult(final boolean success) {
                // On success the flag is turned off, with PreparationResultCallback forwarding
                // that outcome. Settings are then marked enabled and re-sent to native code before
                // the sync task runs.
                if (success) {
                    MimiConfigurator.this.flagRequester.request(false, new PreparationResultCallback(MimiConfigurator.this));
                    MimiConfigurator.this.settings.enabled = true;
                    MimiConfigurator.this.updateConfiguration(MimiConfigurator.this.settings);
                    MimiConfigurator.this.userManager.runSyncTask();
                }
                // The UI update is posted whether or not the payload request succeeded, carrying
                // its success value.
                final HearingTestActivity2 hearingTestActivity2 = HearingTestActivity2.getInstance();
                hearingTestActivity2.runOnUiThread(new PersonalizationResultRunnable(hearingTestActivity2, success));
            }
        };
        // the identifier of the preset in effect, as 16 raw UUID bytes
        final ByteBuffer wrap = ByteBuffer.wrap(new byte[16]);
        // UUID.fromString throws if the native identifier is not a well-formed UUID string.
        // ByteBuffer writes big-endian, so bytes 0 to 7 hold the most significant half and bytes 8
        // to 15 the least.
        final UUID fromString = UUID.fromString(this.JNIGetIdentifierForPresetInEffect());
        wrap.putLong(fromString.getMostSignificantBits());
        wrap.putLong(fromString.getLeastSignificantBits());
        this.payloadRequester.request(array, wrap.array(), boolCallback);
    }

    native void JNIFetchPresetPayload();

    native String JNIGetIdentifierForPresetInEffect();

    private native void JNIInit();

    private native void JNISetup(final String p0, final String p1, final String p2, final String p3, final String p4, final String p5, final String p6, final boolean p7, final byte[] p8);

    private native void JNIUpdateConfiguration(final String p0, final String p1, final String p2, final String p3, final String p4, final boolean p5, final byte[] p6);

    /**
     * Creates the instance when none is held; the constructor also registers itself.
     */
    public static MimiConfigurator getInstance() {
        MimiConfigurator configurator = MimiConfigurator.instance == null ? null : MimiConfigurator.instance.get();
        if (configurator == null) {
            configurator = new MimiConfigurator();
        }
        return configurator;
    }

    public void setPayloadRequester(final PayloadRequester payloadRequester) {
        this.payloadRequester = payloadRequester;
    }

    public void setFlagRequester(final FlagRequester flagRequester) {
        this.flagRequester = flagRequester;
    }

    /**
     * Replaces the held settings and forwards seven fields to native code in a fixed order,
     * including the enabled flag as it is at this call.
     */
    public void updateConfiguration(final SessionInfo settings) {
        this.settings = settings;
        this.JNIUpdateConfiguration(this.settings.getKey(), this.settings.getLabel(), this.settings.getFirstUuid(), this.settings.getSecondUuid(), this.settings.getUrl(), this.settings.isEnabled(), this.settings.getPayload());
    }

    /**
     * Like updateConfiguration, but the two setup strings are passed first and the pair is also
     * kept in setupParams.
     */
    public void setup(final StringPair setupParams, final SessionInfo settings) {
        this.settings = settings;
        this.setupParams = setupParams;
        this.JNISetup(this.setupParams.first, this.setupParams.second, this.settings.getKey(), this.settings.getLabel(), this.settings.getFirstUuid(), this.settings.getSecondUuid(), this.settings.getUrl(), this.settings.isEnabled(), this.settings.getPayload());
    }

    /**
     * The flag is written into settings and pushed to native code before flagRequester is asked,
     * so native code already has the new value. With reportResult false the callback does nothing,
     * as in UserManager.logOut.
     */
    final void setCalibrationEnabled(final boolean enabled, final boolean reportResult) {
        final BoolCallback boolCallback = new BoolCallback() {
            @Override
            public final void onResult(final boolean success) {
                if (reportResult) {
                    // A null label, or one whose lowercase form is not in wirelessDeviceNames,
                    // skips the extra result request and reports the flag result straight away.
                    if (MimiConfigurator.this.settings.getLabel() != null && MimiConfigurator.this.wirelessDeviceNames.contains(MimiConfigurator.this.settings.getLabel().toLowerCase())) {
                        MimiConfigurator.this.resultRequester.request(new BoolCallback() {
                            @Override
                            public final void onResult(final boolean granted) {
                                // When granted, the tone plays only if the activity's webView
                                // exists and is attached; otherwise the activity is finished. A
                                // refusal reports the original flag result.
                                if (granted) {
                                    final HearingTestActivity2 activity = HearingTestActivity2.getInstance();
                                    if (activity.webView != null && activity.webView.isAttachedToWindow()) {
                                        // play the calibration tone
                                        try {
                                            final AudioAttributes.Builder attributes = new AudioAttributes.Builder().setUsage(1).setContentType(2).setLegacyStreamType(3);
                                            final MediaPlayer player = new MediaPlayer();
                                            player.setAudioAttributes(attributes.build());
                                            player.setOnCompletionListener(new AudioCompletionListener(activity, player));
                                            player.setOnPreparedListener(new AudioPreparedListener(activity, player));
                                            // Any failure from opening the asset up to
                                            // prepareAsync is swallowed, so no tone plays and no
                                            // result is reported.
                                            final AssetFileDescriptor descriptor = activity.getAssets().openFd("calibration_tone.wav");
                                            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                                            // setDataSource no longer needs the descriptor once it
                                            // returns, so it can be closed here.
                                            descriptor.close();
                                            // Preparation is asynchronous; the prepared and
                                            // completion listeners each receive the activity and
                                            // the player.
                                            player.prepareAsync();
                                        }
                                        catch (Exception ex) {}
                                        return;
                                    }
                                    activity.finish();
                                    return;
                                }
                                HearingTestActivity2.getInstance().notifyPreparationResult(success);
                            }
                        });
                        return;
                    }
                    HearingTestActivity2.getInstance().notifyPreparationResult(success);
                }
            }
        };
        this.settings.enabled = enabled;
        this.updateConfiguration(this.settings);
        this.flagRequester.request(enabled, boolCallback);
    }

    public boolean isReady() {
        return this.ready;
    }

    static {
        // Loads the native library when the class is initialized, before any native method can be
        // called.
        System.loadLibrary("MimiNDK");
    }
}
