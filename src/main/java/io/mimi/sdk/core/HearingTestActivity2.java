/*
 * Hosts the hearing-test web app in a WebView and links it to native audio playback, audio focus,
 * Bluetooth A2DP state and the user and configurator singletons. onResume builds the WebView once
 * via setupWebView, which registers a PageLoadResultHandler with userManager before calling
 * JNIUserCorrectlySynced; that handler then calls loadPage with buildUrl or the bundled offline
 * page. Page scripts call JsBridge: hearingTestWillBegin creates an AudioOutputThread, startTest
 * requests rendering, and pushHearingTestAudio fills the player's buffer and starts it. Native
 * results return through evaluateJavascript on sdkBridge. testRunning is shared by the bridge,
 * focus and lifecycle callbacks, and decides when a focus loss or pause finishes the activity.
 */
package io.mimi.sdk.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.mimi.sdk.R;

import java.lang.ref.WeakReference;

/**
 * Subclasses supply only createRootLayout. The activity itself is the focus listener passed to
 * requestAudioFocus and abandonAudioFocus.
 */
abstract class HearingTestActivity2 extends Activity implements AudioManager.OnAudioFocusChangeListener {
    WebView webView;
    UserManager userManager = UserManager.getInstance();
    MimiConfigurator configurator = MimiConfigurator.getInstance();
    private AudioManager audioManager;
    private BluetoothA2dp a2dpProfile;
    private int nativeSampleRate;
    private int nativeBufferSize;
    /**
     * True from hearingTestWillBegin until hearingTestDidEnd, onPause or onDestroy. While it is
     * set, a focus loss or a pause finishes the activity.
     */
    private boolean testRunning = false;
    /**
     * Captured from configurator.settings.isEnabled() when a test begins, and read once the test
     * ends.
     */
    private boolean closeOnTestEnd;
    /**
     * Keeps onResume from building a second WebView. reload and LogoutResultRunnable clear it just
     * before rebuilding.
     */
    boolean webViewCreated = false;
    /**
     * The web permission request waiting for the runtime-permission answer with request code 1.
     */
    private PermissionRequest pendingPermissionRequest;
    /**
     * Once the user has denied recording, later web requests are denied without asking again.
     */
    private boolean micPermissionDenied = false;
    private RelativeLayout rootLayout;
    /**
     * Last URL chosen by loadPage. onReceivedError compares it with the offline page so that the
     * fallback is not reloaded over and over.
     */
    private String currentUrl;
    private ProgressBar progressBar;
    private AudioOutputThread audioPlayer = null;
    /**
     * Interleaved stereo scratch buffer reused across pushes. It only grows, and is sized to twice
     * the channel length.
     */
    private float[] hearingTestAudioBuffer;
    /**
     * Set by every kind of focus loss and cleared on a gain. acquireAudioFocus uses it to decide
     * whether to wait for Bluetooth playback to stop.
     */
    private boolean focusLost;
    /**
     * Weak, so the static field does not keep a finished activity alive. onCreate points it at the
     * live activity.
     */
    private static WeakReference<HearingTestActivity2> instance;

    protected HearingTestActivity2() {
    }

    /**
     * Returns the activity recorded by onCreate. If none was ever recorded, it stores a newly
     * constructed PersonalizationFlowActivity, which has not gone through onCreate. The result is
     * null once the referenced activity has been collected.
     */
    static HearingTestActivity2 getInstance() {
        if (instance == null) {
            instance = new WeakReference<HearingTestActivity2>((HearingTestActivity2) new PersonalizationFlowActivity());
        }
        return instance.get();
    }

    /**
     * Runtime permissions exist only from API 23 (M). Below that, grants happen at install time,
     * so the check returns true.
     */
    private static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called every time setupWebView runs, including rebuilds by ReloadRunnable. The progress bar
     * and the WebView are added to the layout it returns.
     */
    public abstract RelativeLayout createRootLayout();

    /**
     * Builds the view tree and the WebView settings, then starts a user sync whose reported result
     * leads to the first page load. It runs on the first resume and again from ReloadRunnable
     * after the old WebView has been destroyed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    final void setupWebView() {
        rootLayout = createRootLayout();
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#6cd2eb")));
        progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(Color.parseColor("#6cd2eb")));
        // Converts 5 dp to pixels with the system display density. At density 2.0 the bar is (int)
        // 10.0 = 10 px tall.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        final ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (5 * scale));
        progressBar.setLayoutParams(layoutParams);
        // The bar needs an id before the WebView's BELOW rule can refer to it, so the WebView
        // fills exactly the space under the bar.
        progressBar.setId(View.generateViewId());
        rootLayout.addView(progressBar);

        webView = new WebView(this);
        final ViewGroup.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout.LayoutParams) layoutParams2).addRule(RelativeLayout.BELOW, progressBar.getId());
        webView.setLayoutParams(layoutParams2);
        rootLayout.addView(webView);

        // Remote debugging of web content follows configurator.isReady(). The same flag selects
        // the staging host and path in buildUrl.
        WebView.setWebContentsDebuggingEnabled(configurator.isReady());

        final WebSettings webSettings = webView.getSettings();
        // Together with LOAD_NO_CACHE, this makes each load fetch the web app again instead of
        // serving a cached copy.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSettings.setOffscreenPreRaster(true);
        }
        webView.setDrawingCacheEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new HearingTestChromeClient());
        webView.setWebViewClient(new HearingTestWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        // Exposes JsBridge to page scripts as window.android. Only its @JavascriptInterface
        // methods can be called from scripts.
        webView.addJavascriptInterface(new JsBridge(), "android");
        // pauseTimers in onDestroy pauses timers for every WebView in the process, so a rebuilt or
        // new WebView resumes them here.
        webView.resumeTimers();
        this.webViewCreated = true;

        // The handler removes itself after its first result, so each setupWebView registers a
        // fresh one before the sync it reports on.
        final PageLoadListener listener = new PageLoadResultHandler(this);
        userManager.listeners.add(listener);
        userManager.JNIUserCorrectlySynced();
    }

    /**
     * Stops output without discarding the thread: it clears playing, drops the volume to the
     * minimum, pauses the track if there is one, then interrupts. audioPlayer stays non-null
     * afterwards, so later null checks still pass. Exceptions are printed and swallowed.
     */
    private void stopAudioPlayer() {
        if (audioPlayer != null) {
            try {
                audioPlayer.playing = false;
                if (audioPlayer.track != null) {
                    audioPlayer.setVolume(AudioTrack.getMinVolume());
                    audioPlayer.track.pause();
                }
                audioPlayer.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the page's sdkBridge to render hearing-test audio for the given notification period and
     * sample rate. The call is posted to the UI thread because WebView calls belong there and
     * startTest calls this from a worker thread.
     */
    final void renderAudio(final int notificationPeriod, final int sampleRate) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.evaluateJavascript("sdkBridge.renderHearingTestAudio(" + notificationPeriod + "," + sampleRate + ");", null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread so callers on any thread can use it. The toast uses the context
     * passed in, which may be the application context or the activity.
     */
    final void showErrorAndFinish(final Context context, final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * online selects buildUrl; otherwise it loads the bundled asset named by the offline_file
     * string resource. currentUrl is assigned before posting, so onReceivedError compares against
     * the URL chosen here.
     */
    final void loadPage(final boolean online) {
        currentUrl = online ? buildUrl() : "file:///android_asset/" + getString(R.string.offline_file);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(currentUrl);
                    // Follows the requested load with a script URL that reloads the current
                    // location.
                    webView.loadUrl("javascript:window.location.reload(true)");
                    new StringBuilder().append("Loading URL --- ").append(currentUrl);
                }
            }
        });
    }

    /**
     * Assembles the web-app URL, with every parameter placed after the hash route. Example: with
     * isReady() false and sdk_platform "wht", the route becomes
     * /web-app/#/sdk?platform=android_wht. The native rate and frame size come from onCreate and
     * stay 0 if the audio service was unavailable. A set mimi.webapp property replaces only the
     * host, while the path still follows isReady().
     */
    String buildUrl() {
        // The web app's host is the setting "mimi.webapp" (a system property), so a run can point it elsewhere.
        final String host = System.getProperty("mimi.webapp", configurator.isReady() ? "staging.webapp.example"
                : "webapp.example");
        String contentUrl = "https://" + host + (configurator.isReady() ? "/web-app/staging/#/sdk?platform=android"
                : "/web-app/#/sdk?platform=android");
        final String sdkPlatform = getResources().getString(R.string.sdk_platform);
        if (sdkPlatform.equals("wht")) {
            contentUrl += "_" + getString(R.string.sdk_platform);
        }
        contentUrl += "&productId=" + getPackageName();
        contentUrl += "&SDKFlavor=hearing_test&token=" + userManager.JNIGetUserToken();
        contentUrl += "&partnerId=" + configurator.setupParams.first;
        contentUrl += "&trackingId=" + userManager.JNIGetUserTrackingIdentifier();
        contentUrl += "&presetId=" + configurator.JNIGetIdentifierForPresetInEffect();
        // Only the headphone label is passed through Uri.encode before being added to the query.
        contentUrl += "&headphones=" + Uri.encode(configurator.settings.getLabel());
        contentUrl += "&SDKVersion=" + getResources().getString(R.string.sdk_version)
                .replaceAll("_wht", "");
        contentUrl += "&nativeSampleRate=" + nativeSampleRate;
        // Reported separately from nativeSampleRate, as the platform's native output rate for
        // STREAM_MUSIC.
        contentUrl += "&renderingSampleRateHint=" + AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        contentUrl += "&nativeFrameSize=" + nativeBufferSize;
        return contentUrl;
    }

    /**
     * Tells the page whether preparation succeeded. If no player exists yet, one is created first
     * so its latency can be reported on success. Any exception, including a null webView after
     * onDestroy, is swallowed.
     */
    final void notifyPreparationResult(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (audioPlayer == null) {
                        audioPlayer = new AudioOutputThread(nativeBufferSize);
                    }

                    if (success) {
                        webView.evaluateJavascript("sdkBridge.handleHearingTestPreparationSuccess(" + audioPlayer.getLatency() + ");", null);
                    } else {
                        webView.evaluateJavascript("sdkBridge.handleHearingTestPreparationFailure();", null);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Keeps a single A2DP proxy: a newly connected proxy replaces any different earlier one, which
     * is closed. onServiceDisconnected leaves a2dpProfile unchanged.
     */
    private final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile != BluetoothProfile.A2DP) return;
            if (a2dpProfile != null && a2dpProfile != proxy) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
            }
            a2dpProfile = (BluetoothA2dp) proxy;
        }

        @Override
        public void onServiceDisconnected(int profile) {
        }
    };

    /**
     * Requests permanent music focus and returns true only when it is granted. If focus had been
     * lost and A2DP devices are connected, it blocks in 200 ms steps until no device reports
     * playing. startTest runs it on its own thread. It returns false when audioManager is null,
     * when the request is refused, or when anything throws.
     */
    final boolean acquireAudioFocus() {
        try {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            if (audioManager != null &&
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (a2dpProfile != null && a2dpProfile.getConnectedDevices().size() > 0) {
                    if (focusLost) {
                        // Wait until the Bluetooth devices have stopped the playback of whoever held the focus before.
                        for (int i = 0; i < a2dpProfile.getConnectedDevices().size(); ++i) {
                            while (a2dpProfile.isA2dpPlaying(a2dpProfile.getConnectedDevices().get(i))) {
                                try {
                                    Thread.sleep(200);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Clearing focusLost here means the Bluetooth wait happens only on the first grant
                // after a loss.
                focusLost = false;
                return true;
            } else if (audioManager != null) {
                getClass().getSimpleName();
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks for an A2DP proxy asynchronously, and profileListener stores it once the service
     * connects. Without an enabled adapter nothing is requested, and a2dpProfile stays as it was.
     */
    final void connectA2dpProfile() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            adapter.getProfileProxy(this, profileListener, BluetoothProfile.A2DP);
        }
    }

    /**
     * During a test, a transient loss gives up focus and finishes the activity, and a full loss
     * stops the player and finishes. Outside a test both only set focusLost. Ducking halves the
     * player volume, and regaining focus restores the maximum.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            focusLost = true;
            if (testRunning) {
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(this);
                }
                finish();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            focusLost = false;
            if (audioPlayer != null) {
                audioPlayer.setVolume(AudioTrack.getMaxVolume());
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            focusLost = true;
            if (testRunning) {
                stopAudioPlayer();
                finish();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            focusLost = true;
            if (audioPlayer != null) {
                audioPlayer.setVolume(AudioTrack.getMaxVolume() * 0.5f);
            }
        }
    }

    /**
     * Records this activity as the shared instance. It reads the device's native output sample
     * rate and frames per buffer, which buildUrl reports and which size each AudioOutputThread.
     * getProperty can return null, and Integer.parseInt then throws.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = new WeakReference<HearingTestActivity2>(this);
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                nativeSampleRate = Integer.parseInt(audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE"));
                nativeBufferSize = Integer.parseInt(audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER"));
                new StringBuilder().append("native sample rate: ").append(nativeSampleRate).append(" native mBuffer size: ").append(nativeBufferSize);
                connectA2dpProfile();
            } else {
                getClass().getSimpleName();
            }
        }
    }

    /**
     * Tears down in order: views are detached; the WebView is blanked, paused and destroyed; then
     * the player is stopped, focus is given up and the A2DP proxy is closed. webView is set to
     * null so that posted runnables checking it do nothing. Failures in closeProfileProxy are
     * caught and printed.
     */
    @Override
    protected void onDestroy() {
        testRunning = false;
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.pauseTimers();
            webView.destroy();
            webView = null;
        }
        stopAudioPlayer();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        try {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The back key is consumed, so pressing it never leaves this activity.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the screen mid-test ends the test: the player thread is interrupted, testRunning is
     * cleared and the activity finishes. Outside a test, a pause does nothing more here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (testRunning) {
            if (audioPlayer != null) {
                try {
                    audioPlayer.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            testRunning = false;
            if (audioManager != null) {
                audioManager.abandonAudioFocus(getInstance());
            }
            finish();
        }
    }

    /**
     * Answers the web permission request saved by onPermissionRequest. A denial is remembered in
     * micPermissionDenied, so later requests are denied without prompting again.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingPermissionRequest.grant(pendingPermissionRequest.getResources());
            } else {
                micPermissionDenied = true;
                pendingPermissionRequest.deny();
                final Toast toast = Toast.makeText(getBaseContext(), R.string.error_permission_record_audio, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Builds the WebView only the first time, or after a reload has cleared webViewCreated.
     * Without the INTERNET permission it sets RESULT_CANCELED and finishes with an error toast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!webViewCreated) {
            if (hasPermission(this, Manifest.permission.INTERNET)) {
                setupWebView();
            } else {
                setResult(RESULT_CANCELED, new Intent());
                showErrorAndFinish(getApplicationContext(), getString(R.string.error_message_no_permission_internet));
            }
        }
    }

    /**
     * Page scripts call these methods on a WebView background thread, not the UI thread. Several
     * of them therefore post their view work with runOnUiThread or postDelayed.
     */
    private final class JsBridge {
        private JsonParser jsonParser = new JsonParser();

        /**
         * Parses the JSON and reads its message field. Malformed input or a missing field throws,
         * and the error is printed and ignored.
         */
        @JavascriptInterface
        public final void debugMessage(final String dataString) {
            try {
                final JsonObject data = jsonParser.parse(dataString).getAsJsonObject();
                data.get("message").getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public final void exit(final String dataString) {
            finish();
        }

        /**
         * Clears webViewCreated, then rebuilds the WebView on the UI thread through
         * ReloadRunnable.
         */
        @JavascriptInterface
        public final void reload(final String dataString) {
            webViewCreated = false;
            runOnUiThread(new ReloadRunnable(HearingTestActivity2.this));
        }

        /**
         * Both ambient-metering events only request focus, and the result is ignored.
         */
        @JavascriptInterface
        public final void ambientMeteringDidEnd(final String dataString) {
            acquireAudioFocus();
        }

        @JavascriptInterface
        public final void ambientMeteringWillBegin(final String dataString) {
            acquireAudioFocus();
        }

        @JavascriptInterface
        public final void applyPersonalization(final String dataString) {
            MimiConfigurator.getInstance().JNIFetchPresetPayload();
        }

        /**
         * Stops output and ends the test. When closeOnTestEnd was captured as true, an attached
         * WebView leads to disabling calibration, while a detached one finishes the activity.
         */
        @JavascriptInterface
        public final void hearingTestDidEnd(final String dataString) {
            stopAudioPlayer();
            testRunning = false;
            if (closeOnTestEnd) {
                if (webView != null && webView.isAttachedToWindow()) {
                    configurator.setCalibrationEnabled(false, false);
                } else {
                    finish();
                }
            }
        }

        /**
         * Stops any earlier player, marks the test as running and captures closeOnTestEnd. With an
         * attached WebView it creates a fresh AudioOutputThread and enables calibration; otherwise
         * it finishes.
         */
        @JavascriptInterface
        public final void hearingTestWillBegin(final String dataString) {
            stopAudioPlayer();
            testRunning = true;
            closeOnTestEnd = configurator.settings.isEnabled();
            if (webView != null && webView.isAttachedToWindow()) {
                audioPlayer = new AudioOutputThread(nativeBufferSize);
                // pushHearingTestAudio fires this once, when the buffer first reaches four
                // periods. Starting the thread is posted to the UI thread.
                audioPlayer.listener = new AudioOutputThread.Listener() {
                    @Override
                    public void onEvent() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                audioPlayer.start();
                            }
                        });
                    }
                };
                configurator.setCalibrationEnabled(true, true);
            } else {
                finish();
            }
        }

        /**
         * Opens the account portal with the user token in the query through an external
         * ACTION_VIEW intent, then finishes this activity.
         */
        @JavascriptInterface
        public final void openUserAccountPortal(final String dataString) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example?token=" + UserManager.getInstance().JNIGetUserToken()));
            startActivity(intent);
            finish();
        }

        /**
         * Interleaves the two channels as left-right pairs. For firstChannel [a,b] and
         * secondChannel [c,d], the buffer holds a,c,b,d and 4 samples are written. A null or empty
         * firstChannel is ignored. secondChannel must be at least as long as firstChannel, or
         * indexing throws.
         */
        @JavascriptInterface
        public final void pushHearingTestAudio(final float[] firstChannel, final float[] secondChannel) {
            if (firstChannel != null && firstChannel.length > 0) {
                // Reallocates only when the array is too small. A later, shorter block reuses the
                // larger array, and just its first 2 × length samples are written.
                if (hearingTestAudioBuffer == null || hearingTestAudioBuffer.length < 2 * firstChannel.length) {
                    hearingTestAudioBuffer = new float[2 * firstChannel.length];
                }
                // Interleave both channels into one stereo buffer.
                for (int i = 0; i < firstChannel.length; ++i) {
                    hearingTestAudioBuffer[2 * i] = firstChannel[i];
                    hearingTestAudioBuffer[2 * i + 1] = secondChannel[i];
                }
                if (audioPlayer != null) {
                    final AudioOutputThread player = audioPlayer;
                    player.buffer.write(hearingTestAudioBuffer, 0, 2 * firstChannel.length, true);
                    // Start playback once four notification periods are buffered.
                    if (player.buffer.size() == player.notificationPeriod * 4 && player.getState() == Thread.State.NEW) {
                        // Fires only when the size equals exactly four periods; with a
                        // notificationPeriod of 256 the trigger size is 1024. The NEW state check
                        // keeps start from being called on a thread that has already started.
                        player.listener.onEvent();
                    }
                }
            }
        }

        @JavascriptInterface
        public final void returnFromUserAccountPortal(final String dataString) {
            // Re-syncs the user after returning from the account portal.
            userManager.JNIUserCorrectlySynced();
        }

        /**
         * Waits 50 ms so the A2DP proxy may connect, then requests four render blocks. That
         * matches the four periods pushHearingTestAudio buffers before starting. The delayed
         * runnable hands the work to a new thread, because acquireAudioFocus may block.
         */
        @JavascriptInterface
        public final void startTest(final String dataString) {
            connectA2dpProfile();
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is requested unless focus is granted and a player already
                            // exists, which requires hearingTestWillBegin or
                            // notifyPreparationResult to have run.
                            if (acquireAudioFocus() && audioPlayer != null) {
                                final int count = 4;
                                final int notificationPeriod = audioPlayer.notificationPeriod;
                                final int samplingRate = audioPlayer.sampleRate;
                                for (int i = 0; i < count; ++i) {
                                    // Goes through getInstance(), so the requests reach the
                                    // activity that onCreate recorded last.
                                    getInstance().renderAudio(notificationPeriod, samplingRate);
                                }
                            }
                        }
                    }).start();
                }
            }, 50);
        }

        /**
         * Reads the token field from the JSON and logs in with it. Missing or malformed data is
         * printed and ignored.
         */
        @JavascriptInterface
        public final void userLogin(final String dataString) {
            try {
                final JsonObject data = jsonParser.parse(dataString).getAsJsonObject();
                final String userToken = data.get("token").getAsString();
                userManager.JNILogIn(userToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public final void userLogout(final String dataString) {
            userManager.logOut();
        }

        /**
         * Expects yearOfBirth and sex as strings holding integers. A missing sex falls back to
         * "0". A missing or non-numeric yearOfBirth, or a non-numeric sex, throws and skips the
         * update.
         */
        @JavascriptInterface
        public final void userUpdate(final String dataString) {
            try {
                final JsonObject data = jsonParser.parse(dataString).getAsJsonObject();
                final String yearOfBirth = data.get("yearOfBirth").getAsString();
                String sex;
                try {
                    sex = data.get("sex").getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                    sex = "0";
                }
                userManager.JNIUpdateUserInfo(Integer.valueOf(yearOfBirth), Integer.valueOf(sex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final class HearingTestChromeClient extends WebChromeClient {
        @Override
        public final void onPermissionRequest(final PermissionRequest request) {
            pendingPermissionRequest = request;
            if (!HearingTestActivity2.hasPermission(instance.get(), Manifest.permission.RECORD_AUDIO) &&
                    !micPermissionDenied) {
                ActivityCompat.requestPermissions(instance.get(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        1);
            } else if (HearingTestActivity2.hasPermission(instance.get(), Manifest.permission.RECORD_AUDIO)) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }

        @Override
        public final void onProgressChanged(final WebView view, final int newProgress) {
            // At 100 the page is shown and the bar hidden. Below that, the WebView is hidden while
            // the bar shows progress, so the page stays invisible during each load.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    private final class HearingTestWebViewClient extends WebViewClient {
        @Override
        public final void onReceivedError(final WebView view, final WebResourceRequest request,
                                          final WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A main-frame error on any page other than the offline one switches to the offline
            // page. Errors on the offline page itself are not retried, which prevents a load loop.
            if (request.isForMainFrame()
                    && !("file:///android_asset/" + getString(R.string.offline_file)).equals(currentUrl)) {
                loadPage(false);
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final String urlString) {
            // mailto links open a send intent, and https links to the three listed hosts stay in
            // the WebView. Every other URL goes to an external ACTION_VIEW intent and is not
            // loaded here. A URL without a scheme matches neither test.
            final Uri interceptedUrl = Uri.parse(urlString);
            Intent intent;
            if("mailto".equalsIgnoreCase(interceptedUrl.getScheme())) {
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(interceptedUrl);
            } else if ("https".equalsIgnoreCase(interceptedUrl.getScheme()) &&
                    ("webapp.example".equals(interceptedUrl.getHost()) ||
                    "staging.webapp.example".equals(interceptedUrl.getHost()) ||
                    "account.example".equals(interceptedUrl.getHost()))) {
                return false;
            } else {
                intent = new Intent(Intent.ACTION_VIEW, interceptedUrl);
            }
            startActivity(intent);
            return true;
        }
    }
}
