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

final class AlexaController(isPeripheralServiceStartedObservable: rx.Observable<Boolean>,
                            isSecureStorageFullyLoadedObservable: rx.Observable<Boolean>,
                            isHomeFragmentStartedObservable: rx.Observable<Boolean>,
                            private val deviceLocaleListener: LocaleMonitor,
                            private val notificationManager: NotificationManager,
                            private val alexaSdkApiWrapper: AlexaServicesHolder,
                            private val alexaPendingIntentProvider: AlexaPendingIntents) {

    enum class SignInState {
        UNKNOWN,
        NOT_SIGNED_IN,
        SIGNED_IN
    }

    private val signInStateSubject: rx.subjects.BehaviorSubject<SignInState> = rx.subjects.BehaviorSubject.create(SignInState.UNKNOWN)
    private val alexaStateSubject: rx.subjects.BehaviorSubject<i> = rx.subjects.BehaviorSubject.create(i.UNKNOWN)
    private val alexaAudioPlaybackStateSubject: rx.subjects.BehaviorSubject<c_2> = rx.subjects.BehaviorSubject.create(c_2.NONE)
    private val alexaPlayerInfoStateSubject: rx.subjects.BehaviorSubject<e_2> = rx.subjects.BehaviorSubject.create(e_2.DONE)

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
                timber.log.Timber.d("Alexa service connected!")
                updateAlexaLocalIfNecessary(deviceLocaleListener.getLocale())
                registerListeners()
            }
        }

        // The three playback and Alexa state streams go back to their starting values so
        // subscribers do not keep stale states. Sign-in state is kept across disconnects.
        override fun b() {
            timber.log.Timber.d("Alexa service disconnected!")
            unregisterListeners()
            alexaStateSubject.onNext(i.UNKNOWN)
            alexaAudioPlaybackStateSubject.onNext(c_2.NONE)
            alexaPlayerInfoStateSubject.onNext(e_2.DONE)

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
                    timber.log.Timber.d("No logged in user, alexa user setup is needed!")
                    // NOT_SIGNED_IN is emitted only on a change, so repeated broadcasts do not
                    // re-notify subscribers.
                    if (signInState != SignInState.NOT_SIGNED_IN) {
                        signInStateSubject.onNext(SignInState.NOT_SIGNED_IN)
                    }
                    alexaSdkApiWrapper.apiConnection.a()
                }
            }
        }

        alexaPendingIntentProvider.registerSetupReceiver(loginReceiver)
        alexaSdkApiWrapper.apiConnection.a(serviceListener)

        // Every locale change re-runs the update, which does nothing unless signed in and
        // connected.
        deviceLocaleListener.observeLocale().subscribe(::updateAlexaLocalIfNecessary)

        // connect once storage, peripheral service and home screen are ready
        rx.Observable.combineLatest(isSecureStorageFullyLoadedObservable.compose(RxUtils.nonNullAndTrue()),
                isPeripheralServiceStartedObservable.compose(RxUtils.nonNullAndTrue()),
                isHomeFragmentStartedObservable.compose(RxUtils.nonNullAndTrue()),
                { _, _, _ -> true })
                .take(1)
                .compose(RxUtils.applySchedulers())
                .subscribe {
                    alexaSdkApiWrapper.apiConnection.a(alexaPendingIntentProvider.setupNeededPendingIntent)
                }

        // The four state streams are joined into one log line, written whenever any of them emits.
        rx.Observable.combineLatest(signInStateObservable(),
                alexaStateObservable(),
                alexaAudioPlaybackStateObservable(),
                alexaPlayerInfoObservable(),
                { signIn: SignInState, alexa: i, playback: c_2, playerInfo: e_2 ->
                    "Alexa state: ( SignIn, Alexa, Playback, PlayerInfo ): ( $signIn , $alexa , $playback, $playerInfo )"
                })
                .compose(RxUtils.applySchedulers())
                .subscribe { timber.log.Timber.v(it) }
    }

    private fun updateAlexaLocalIfNecessary(locale: Locale) {
        // The locale is pushed only when signed in and connected. Otherwise it waits for the next
        // locale change or service connect.
        if (signInState == SignInState.SIGNED_IN && alexaSdkApiWrapper.apiConnection.b()) {
            if (alexaSdkApiWrapper.apiSettings.a().contains(locale)) {  // Alexa supports locale
                timber.log.Timber.i("Updating Alexa locale to $locale")
                alexaSdkApiWrapper.apiSettings.a(locale)
            } else {
                // For phone locales that don't have Alexa support, we fall back to Locale.US
                timber.log.Timber.w("Alexa does not currently support $locale. Reverting to ${Locale.US}")
                alexaSdkApiWrapper.apiSettings.a(Locale.US)
            }
        }
    }

    // set while a sign-out waits for the service connection
    private var pendingSignIn = false

    fun signInStateObservable(): rx.Observable<SignInState> = signInStateSubject.asObservable()
    val signInState: SignInState
        get() = signInStateSubject.getValue()

    fun alexaStateObservable(): rx.Observable<i> = alexaStateSubject.asObservable()
    val alexaState: i
        get() = alexaStateSubject.getValue()

    fun alexaAudioPlaybackStateObservable(): rx.Observable<c_2> = alexaAudioPlaybackStateSubject.asObservable()
    val alexaAudioPlaybackState: c_2
        get() = alexaAudioPlaybackStateSubject.getValue()

    fun alexaPlayerInfoObservable(): rx.Observable<e_2> = alexaPlayerInfoStateSubject.asObservable()
    val alexaPlayerInfoState: e_2
        get() = alexaPlayerInfoStateSubject.getValue()

    fun startSignIn() {
        // Any deferred sign-out is dropped so it cannot run after a new sign-in. The call below
        // runs only from NOT_SIGNED_IN; UNKNOWN and SIGNED_IN do nothing.
        pendingSignIn = false
        if (signInState == SignInState.NOT_SIGNED_IN) {
            alexaSdkApiWrapper.apiAccount.a(alexaPendingIntentProvider.loginSuccessPendingIntent, alexaPendingIntentProvider.loginCancelPendingIntent)
        }
    }

    fun onSignInSuccess() {
        signInStateSubject.onNext(SignInState.SIGNED_IN)
        if (!alexaSdkApiWrapper.apiConnection.b()) {
            alexaSdkApiWrapper.apiConnection.a(alexaPendingIntentProvider.setupNeededPendingIntent)
        }
    }

    fun onSignedOut() {
        signInStateSubject.onNext(SignInState.NOT_SIGNED_IN)
        alexaSdkApiWrapper.apiConnection.a()
    }

    fun logout() {
        // State flips to NOT_SIGNED_IN before the account call. With no connection, the call is
        // deferred through pendingSignIn and a connection is requested.
        if (signInState == SignInState.SIGNED_IN) {
            signInStateSubject.onNext(SignInState.NOT_SIGNED_IN)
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
        timber.log.Timber.v("On Alexa state received: " + alexaState)

        // While sign-in is still UNKNOWN, any state other than UNKNOWN shows an account exists.
        val firstInitialLaunch = this@AlexaController.signInState === SignInState.UNKNOWN
        if (alexaState !== i.UNKNOWN && firstInitialLaunch) {
            // this will fire on the first time that alexa establishes successful account connection
            signInStateSubject.onNext(SignInState.SIGNED_IN)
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
            alexaStateSubject.onNext(alexaState)
        }
    }

    private val playbackStateListener = com.amazon.alexa.a.a_2 { alexaPlaybackState ->
        if (alexaPlaybackState != alexaAudioPlaybackState) {
            alexaAudioPlaybackStateSubject.onNext(alexaPlaybackState)
        }
    }

    private val playerInfoListener = object : d_2 {
        override fun a(state: e_2, audioItemId: String, playbackPosition: Long) {
            if (state != alexaPlayerInfoState) {
                alexaPlayerInfoStateSubject.onNext(state)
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
