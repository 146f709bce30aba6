package com.rentenia.dash.app.alexa;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.alexa.api.c_2;
import com.amazon.alexa.api.d_2;
import com.amazon.alexa.api.e_2;
import com.amazon.alexa.api.h;
import com.amazon.alexa.api.i;
import com.amazon.alexa.api.j;
import com.rentenia.dash.lib.bluetooth.LocaleMonitor;
import com.rentenia.dash.lib.util.DelayedAction;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.AlexaPendingIntents;

import java.util.Locale;

final class AlexaController(isPeripheralServiceStartedObservable: d.f_2<Boolean>,
                            isSecureStorageFullyLoadedObservable: d.f_2<Boolean>,
                            isHomeFragmentStartedObservable: d.f_2<Boolean>,
                            private val deviceLocaleListener: LocaleMonitor,
                            private val notificationManager: NotificationManager,
                            private val alexaSdkApiWrapper: AlexaServicesHolder,
                            private val alexaPendingIntentProvider: AlexaPendingIntents) {

    enum class SignInState {
        UNKNOWN,
        NOT_SIGNED_IN,
        SIGNED_IN
    }

    private val signInStateSubject: d.i.a_2<SignInState> = d.i.a_2.c(SignInState.UNKNOWN)
    private val alexaStateSubject: d.i.a_2<i> = d.i.a_2.c(i.UNKNOWN)
    private val alexaAudioPlaybackStateSubject: d.i.a_2<c_2> = d.i.a_2.c(c_2.NONE)
    private val alexaPlayerInfoStateSubject: d.i.a_2<e_2> = d.i.a_2.c(e_2.DONE)

    private val loginReceiver: BroadcastReceiver

    // cancels a recognition that stays in THINKING for too long
    private val alexaStateTimer: DelayedAction = DelayedAction({ alexaSdkApiWrapper.apiRecognizer.d() })

    // removes the notification shortly after the service disconnects
    private val notificationCancelTimer: DelayedAction = DelayedAction({ notificationManager.cancel(1) })

    private val serviceListener = object : h.a_2() {

        override fun a() {
            // A sign-out deferred by logout() while disconnected is finished here, in place of the
            // usual connect handling. Clearing the flag sends later connects down the normal path.
            if (pendingSignIn) {
                alexaSdkApiWrapper.apiAccount.a()
                alexaSdkApiWrapper.apiConnection.a()

                pendingSignIn = false
            } else {
                e.a.a_2.b("Alexa service connected!")
                updateAlexaLocalIfNecessary(deviceLocaleListener.getLocale())
                registerListeners()
            }
        }

        // The three playback and Alexa state streams go back to their starting values so
        // subscribers do not keep stale states. Sign-in state is kept across disconnects.
        override fun b() {
            e.a.a_2.b("Alexa service disconnected!")
            unregisterListeners()
            alexaStateSubject.a_(i.UNKNOWN)
            alexaAudioPlaybackStateSubject.a_(c_2.NONE)
            alexaPlayerInfoStateSubject.a_(e_2.DONE)

            // The notification is removed 1000 ms after the disconnect, not at once.
            notificationCancelTimer.schedule(1000)
        }
    }

    init {

        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The login receiver finishes a deferred sign-out the same way the connect
                // callback does, whichever runs first.
                if (pendingSignIn) {
                    alexaSdkApiWrapper.apiAccount.a()
                    alexaSdkApiWrapper.apiConnection.a()

                    pendingSignIn = false
                } else {
                    e.a.a_2.b("No logged in user, alexa user setup is needed!")
                    // NOT_SIGNED_IN is emitted only on a change, so repeated broadcasts do not
                    // re-notify subscribers.
                    if (signInState != SignInState.NOT_SIGNED_IN) {
                        signInStateSubject.a_(SignInState.NOT_SIGNED_IN)
                    }
                    alexaSdkApiWrapper.apiConnection.a()
                }
            }
        }

        alexaPendingIntentProvider.registerSetupReceiver(loginReceiver)
        alexaSdkApiWrapper.apiConnection.a(serviceListener)

        // Every locale change re-runs the update, which does nothing unless signed in and
        // connected.
        deviceLocaleListener.observeLocale().d(::updateAlexaLocalIfNecessary)

        // connect once storage, peripheral service and home screen are ready
        d.f_2.a(isSecureStorageFullyLoadedObservable.a(RxUtils.nonNullAndTrue()),
                isPeripheralServiceStartedObservable.a(RxUtils.nonNullAndTrue()),
                isHomeFragmentStartedObservable.a(RxUtils.nonNullAndTrue()),
                { _, _, _ -> true })
                .d(1)
                .a(RxUtils.applySchedulers())
                .d {
                    alexaSdkApiWrapper.apiConnection.a(alexaPendingIntentProvider.setupNeededPendingIntent)
                }

        // The four state streams are joined into one log line, written whenever any of them emits.
        d.f_2.a(signInStateObservable(),
                alexaStateObservable(),
                alexaAudioPlaybackStateObservable(),
                alexaPlayerInfoObservable(),
                { signIn: SignInState, alexa: i, playback: c_2, playerInfo: e_2 ->
                    "Alexa state: ( SignIn, Alexa, Playback, PlayerInfo ): ( $signIn , $alexa , $playback, $playerInfo )"
                })
                .a(RxUtils.applySchedulers())
                .d { e.a.a_2.a(it) }
    }

    private fun updateAlexaLocalIfNecessary(locale: Locale) {
        // The locale is pushed only when signed in and connected. Otherwise it waits for the next
        // locale change or service connect.
        if (signInState == SignInState.SIGNED_IN && alexaSdkApiWrapper.apiConnection.b()) {
            if (alexaSdkApiWrapper.apiSettings.a().contains(locale)) {  // Alexa supports locale
                e.a.a_2.c("Updating Alexa locale to $locale")
                alexaSdkApiWrapper.apiSettings.a(locale)
            } else {
                // For phone locales that don't have Alexa support, we fall back to Locale.US
                e.a.a_2.d("Alexa does not currently support $locale. Reverting to ${Locale.US}")
                alexaSdkApiWrapper.apiSettings.a(Locale.US)
            }
        }
    }

    // set while a sign-out waits for the service connection
    private var pendingSignIn = false

    fun signInStateObservable(): d.f_2<SignInState> = signInStateSubject.c()
    val signInState: SignInState
        get() = signInStateSubject.p()

    fun alexaStateObservable(): d.f_2<i> = alexaStateSubject.c()
    val alexaState: i
        get() = alexaStateSubject.p()

    fun alexaAudioPlaybackStateObservable(): d.f_2<c_2> = alexaAudioPlaybackStateSubject.c()
    val alexaAudioPlaybackState: c_2
        get() = alexaAudioPlaybackStateSubject.p()

    fun alexaPlayerInfoObservable(): d.f_2<e_2> = alexaPlayerInfoStateSubject.c()
    val alexaPlayerInfoState: e_2
        get() = alexaPlayerInfoStateSubject.p()

    fun startSignIn() {
        // Any deferred sign-out is dropped so it cannot run after a new sign-in. The call below
        // runs only from NOT_SIGNED_IN; UNKNOWN and SIGNED_IN do nothing.
        pendingSignIn = false
        if (signInState == SignInState.NOT_SIGNED_IN) {
            alexaSdkApiWrapper.apiAccount.a(alexaPendingIntentProvider.loginSuccessPendingIntent, alexaPendingIntentProvider.loginCancelPendingIntent)
        }
    }

    fun onSignInSuccess() {
        signInStateSubject.a_(SignInState.SIGNED_IN)
        if (!alexaSdkApiWrapper.apiConnection.b()) {
            alexaSdkApiWrapper.apiConnection.a(alexaPendingIntentProvider.setupNeededPendingIntent)
        }
    }

    fun onSignedOut() {
        signInStateSubject.a_(SignInState.NOT_SIGNED_IN)
        alexaSdkApiWrapper.apiConnection.a()
    }

    fun logout() {
        // State flips to NOT_SIGNED_IN before the account call. With no connection, the call is
        // deferred through pendingSignIn and a connection is requested.
        if (signInState == SignInState.SIGNED_IN) {
            signInStateSubject.a_(SignInState.NOT_SIGNED_IN)
            if (alexaSdkApiWrapper.apiConnection.b()) {
                alexaSdkApiWrapper.apiAccount.a()
                alexaSdkApiWrapper.apiConnection.a()
            } else {
                pendingSignIn = true
                alexaSdkApiWrapper.apiConnection.a(alexaPendingIntentProvider.setupNeededPendingIntent)
            }
        }
    }

    fun refreshAuthorization() {
        if (signInState == SignInState.SIGNED_IN) {
            alexaSdkApiWrapper.apiConnection.a(alexaPendingIntentProvider.setupNeededPendingIntent)
        }
    }

    fun stopAlexaSession() {
        // Nothing is done until the sign-in state is known.
        if (signInState != SignInState.UNKNOWN) {
            alexaSdkApiWrapper.apiConnection.a()
        }
    }

    fun pausePlayer() {
        alexaSdkApiWrapper.apiRecognizer.a()
    }

    fun resumePlayer() {
        alexaSdkApiWrapper.apiRecognizer.b()
    }

    fun stopPlayer() {
        alexaSdkApiWrapper.apiRecognizer.c()
    }

    fun stopPlaybackIfStoppable() {
        if (isPlaybackStoppable()) {
            alexaSdkApiWrapper.apiAudioPlayback.c()
        }
    }

    fun cancelListeningIfActive() {
        if (isListening()) {
            alexaSdkApiWrapper.apiRecognizer.d()
        }
    }

    fun playAudio() {
        alexaSdkApiWrapper.apiAudioPlayback.b()
    }

    fun pauseAudio() {
        alexaSdkApiWrapper.apiAudioPlayback.c()
    }

    fun resumeAudio() {
        alexaSdkApiWrapper.apiAudioPlayback.d()
    }

    fun stopAudio() {
        alexaSdkApiWrapper.apiAudioPlayback.a()
    }

    private val alexaStateListener = j { alexaState ->
        e.a.a_2.a("On Alexa state received: " + alexaState)

        // While sign-in is still UNKNOWN, any state other than UNKNOWN shows an account exists.
        val firstInitialLaunch = this@AlexaController.signInState === SignInState.UNKNOWN
        if (alexaState !== i.UNKNOWN && firstInitialLaunch) {
            // this will fire on the first time that alexa establishes successful account connection
            signInStateSubject.a_(SignInState.SIGNED_IN)
            alexaSdkApiWrapper.apiConnection.a()
        }

        alexaStateTimer.a()
        // Only THINKING arms the 10000 ms timer that cancels recognition. Every update touches the
        // timer first.
        if (alexaState === i.THINKING) {
            alexaStateTimer.schedule(10000)
        }

        // Only changed states are emitted. The same rule holds for playback and player info below.
        if (alexaState !== this@AlexaController.alexaState) {
            alexaStateSubject.a_(alexaState)
        }
    }

    private val playbackStateListener = com.amazon.alexa.a.a_2 { alexaPlaybackState ->
        if (alexaPlaybackState != alexaAudioPlaybackState) {
            alexaAudioPlaybackStateSubject.a_(alexaPlaybackState)
        }
    }

    private val playerInfoListener = object : d_2 {
        override fun a(state: e_2, audioItemId: String, playbackPosition: Long) {
            if (state != alexaPlayerInfoState) {
                alexaPlayerInfoStateSubject.a_(state)
            }
        }

        // Card data is ignored; only the state from the other overload is tracked.
        override fun a(playerInfoCardData: String) {
        }
    }

    private fun registerListeners() {
        alexaSdkApiWrapper.apiRecognizer.a(alexaStateListener)
        // Playback and card listeners are added only when signed in, but unregisterListeners()
        // removes all three regardless.
        if (signInState == SignInState.SIGNED_IN) {
            alexaSdkApiWrapper.apiAudioPlayback.a(playbackStateListener)
            alexaSdkApiWrapper.apiCards.a(playerInfoListener)
        }
    }

    private fun unregisterListeners() {
        alexaSdkApiWrapper.apiRecognizer.b(alexaStateListener)
        alexaSdkApiWrapper.apiAudioPlayback.b(playbackStateListener)
        alexaSdkApiWrapper.apiCards.b(playerInfoListener)
    }

    /**
     * THINKING and SPEAKING count as listening, so cancelListeningIfActive() also cuts off a reply
     * in progress.
     */
    private fun isListening() = when (alexaState) {
        i.PREPARING_TO_LISTEN,
        i.LISTENING,
        i.FINISHING_LISTENING,
        i.THINKING,
        i.SPEAKING
        -> true
        else
        -> false
    }

    private fun isPlaybackStoppable() = when (alexaAudioPlaybackState) {
        c_2.STOPPABLE,
        c_2.STOPPABLE_AND_NAVIGABLE
        -> true
        else
        -> false
    }

    companion object
}
