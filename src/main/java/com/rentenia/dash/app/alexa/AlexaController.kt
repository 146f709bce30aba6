/*
 * Keeps the app's view of an Alexa assistant session and exposes it through AssistantClient.
 * Sign-in, recognizer state, audio playback state and player-info state each live in a
 * BehaviorSubject seeded with a default, so getters and observers always have a value. SDK
 * listener callbacks feed the three SDK subjects, and disconnection resets them to their defaults.
 * The first startUserSetup waits until three readiness observables have each reported true. The
 * pendingSignIn flag is set by logout and consumed by the next connection or setup broadcast.
 */
package com.rentenia.dash.app.alexa;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.alexa.api.AlexaPlaybackState as c_2;
import com.amazon.alexa.api.PlayerInfoCardListener;
import com.amazon.alexa.api.AudioPlaybackState as e_2;
import com.amazon.alexa.api.AlexaServicesConnection;
import com.amazon.alexa.api.AlexaState as i;
import com.amazon.alexa.api.AlexaStateListener;
import com.amazon.alexa.api.AudioPlaybackListener;
import com.rentenia.dash.app.alexa.session.AssistantClient;
import com.rentenia.dash.lib.bluetooth.LocaleMonitor;
import com.rentenia.dash.lib.util.DelayedAction;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.PendingIntentFactory.AlexaPendingIntents;
import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.message.ExternalAssistantConversationState;
import com.rentenia.message.ExternalAssistantError;

import java.util.Locale;

/**
 * The three Boolean observables are used only in init, to gate the first startUserSetup; the other
 * constructor arguments are kept as fields.
 */
final class AlexaController(isPeripheralServiceStartedObservable: rx.Observable<Boolean>,
                            isSecureStorageFullyLoadedObservable: rx.Observable<Boolean>,
                            isHomeFragmentStartedObservable: rx.Observable<Boolean>,
                            private val deviceLocaleListener: LocaleMonitor,
                            private val notificationManager: NotificationManager,
                            private val alexaSdkApiWrapper: AlexaServicesHolder,
                            private val alexaPendingIntentProvider: AlexaPendingIntents) : AssistantClient {

    /**
     * UNKNOWN lasts until the first non-UNKNOWN recognizer state or a login broadcast resolves it;
     * while it holds, stopAlexaSession does nothing and startSignIn starts no login.
     */
    enum class SignInState {
        UNKNOWN,
        NOT_SIGNED_IN,
        SIGNED_IN
    }

    /**
     * Seeding every subject means getValue() is never null and the combined log in init emits
     * right away; onDisconnected pushes the three SDK subjects back to these same seeds.
     */
    private val signInStateSubject: rx.subjects.BehaviorSubject<SignInState> = rx.subjects.BehaviorSubject.create(SignInState.UNKNOWN)
    private val alexaStateSubject: rx.subjects.BehaviorSubject<i> = rx.subjects.BehaviorSubject.create(i.UNKNOWN)
    private val alexaAudioPlaybackStateSubject: rx.subjects.BehaviorSubject<c_2> = rx.subjects.BehaviorSubject.create(c_2.NONE)
    private val alexaPlayerInfoStateSubject: rx.subjects.BehaviorSubject<e_2> = rx.subjects.BehaviorSubject.create(e_2.DONE)

    private val loginReceiver: BroadcastReceiver

    // cancels a recognition that stays in THINKING for too long
    private val alexaStateTimer: DelayedAction = DelayedAction({ alexaSdkApiWrapper.recognizer.reset() }, {}, { true }, rx.schedulers.Schedulers.computation())

    // removes the notification shortly after the service disconnects
    private val notificationCancelTimer: DelayedAction = DelayedAction({ notificationManager.cancel(1) }, {}, { true }, rx.schedulers.Schedulers.computation())

    /**
     * Connection callbacks from the SDK; onConnected either finishes a waiting sign-out or
     * prepares a normal session.
     */
    private val serviceListener = object : AlexaServicesConnection.ConnectionListener() {

        override fun onConnected() {
            notificationCancelTimer.cancel()
            // If logout set the flag, this connection existed only to clear the session, so setup
            // is cancelled at once and no listeners are registered.
            if (pendingSignIn) {
                alexaSdkApiWrapper.account.clearSession()
                alexaSdkApiWrapper.connection.cancelUserSetup()

                pendingSignIn = false
            } else {
                timber.log.Timber.d("Alexa service connected!")
                // Locale is applied only when updateAlexaLocalIfNecessary's SIGNED_IN and
                // setup-in-progress checks pass.
                updateAlexaLocalIfNecessary(deviceLocaleListener.getLocale())
                // Playback and card listeners are added only if already SIGNED_IN at this moment;
                // a later sign-in without a reconnect leaves only the recognizer state listener
                // attached.
                registerListeners()
            }
        }

        override fun onDisconnected() {
            timber.log.Timber.d("Alexa service disconnected!")
            unregisterListeners()
            // Observers see UNKNOWN, so isListening and isActive become false; the sign-in state
            // is left unchanged.
            alexaStateSubject.onNext(i.UNKNOWN)
            alexaAudioPlaybackStateSubject.onNext(c_2.NONE)
            alexaPlayerInfoStateSubject.onNext(e_2.DONE)

            // A reconnect within 1000 ms cancels this in onConnected, so notification 1 stays.
            notificationCancelTimer.schedule(1000)
        }
    }

    init {

        // Registered with the setup receiver; with a pending sign-out it does the same cleanup as
        // onConnected, otherwise it records that no user is signed in.
        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (pendingSignIn) {
                    alexaSdkApiWrapper.account.clearSession()
                    alexaSdkApiWrapper.connection.cancelUserSetup()

                    pendingSignIn = false
                } else {
                    timber.log.Timber.d("No logged in user, alexa user setup is needed!")
                    // Compared first so subscribers get no repeated NOT_SIGNED_IN.
                    if (getSignInState() != SignInState.NOT_SIGNED_IN) {
                        signInStateSubject.onNext(SignInState.NOT_SIGNED_IN)
                    }
                    alexaSdkApiWrapper.connection.cancelUserSetup()
                }
            }
        }

        alexaPendingIntentProvider.registerSetupReceiver(loginReceiver)
        alexaSdkApiWrapper.connection.addConnectionListener(serviceListener)

        deviceLocaleListener.observeLocale().subscribe(::updateAlexaLocalIfNecessary)

        // connect once storage, peripheral service and home screen are ready
        rx.Observable.combineLatest(isSecureStorageFullyLoadedObservable.compose(RxUtils.nonNullAndTrue()),
                isPeripheralServiceStartedObservable.compose(RxUtils.nonNullAndTrue()),
                isHomeFragmentStartedObservable.compose(RxUtils.nonNullAndTrue()),
                { _, _, _ -> true })
                .take(1)
                .compose(RxUtils.subscribeMainObserveMain())
                .subscribe {
                    // Runs exactly once because of take(1): for example storage true and
                    // peripheral true with home false does nothing until home also emits true.
                    alexaSdkApiWrapper.connection.startUserSetup(alexaPendingIntentProvider.setupNeededPendingIntent)
                }

        // Logs a verbose line whenever any of the four states changes.
        rx.Observable.combineLatest(signInStateObservable(),
                alexaStateObservable(),
                alexaAudioPlaybackStateObservable(),
                alexaPlayerInfoObservable(),
                { signIn: SignInState, alexa: i, playback: c_2, playerInfo: e_2 ->
                    "Alexa state: ( SignIn, Alexa, Playback, PlayerInfo ): ( $signIn , $alexa , $playback, $playerInfo )"
                })
                .compose(RxUtils.subscribeMainObserveMain())
                .subscribe { timber.log.Timber.v(it) }
    }

    /**
     * Example: signed in with setup in progress and a device locale absent from supportedLocales,
     * setLocale receives Locale.US; when not signed in or not in progress the locale is ignored.
     */
    private fun updateAlexaLocalIfNecessary(locale: Locale) {
        if (getSignInState() == SignInState.SIGNED_IN && alexaSdkApiWrapper.connection.isSetupInProgress()) {
            if (alexaSdkApiWrapper.settings.supportedLocales.contains(locale)) {  // Alexa supports locale
                timber.log.Timber.i("Updating Alexa locale to $locale")
                alexaSdkApiWrapper.settings.setLocale(locale)
            } else {
                // For phone locales that don't have Alexa support, we fall back to Locale.US
                timber.log.Timber.w("Alexa does not currently support $locale. Reverting to ${Locale.US}")
                alexaSdkApiWrapper.settings.setLocale(Locale.US)
            }
        }
    }

    // set while a sign-out waits for the service connection
    private var pendingSignIn = false

    fun signInStateObservable(): rx.Observable<SignInState> = signInStateSubject.asObservable()
    /**
     * Never null, since the subject is seeded with UNKNOWN.
     */
    override fun getSignInState(): SignInState = signInStateSubject.getValue()

    fun alexaStateObservable(): rx.Observable<i> = alexaStateSubject.asObservable()
    val alexaState: i
        get() = alexaStateSubject.getValue()

    fun alexaAudioPlaybackStateObservable(): rx.Observable<c_2> = alexaAudioPlaybackStateSubject.asObservable()
    val alexaAudioPlaybackState: c_2
        get() = alexaAudioPlaybackStateSubject.getValue()

    fun alexaPlayerInfoObservable(): rx.Observable<e_2> = alexaPlayerInfoStateSubject.asObservable()
    val alexaPlayerInfoState: e_2
        get() = alexaPlayerInfoStateSubject.getValue()

    /**
     * Clearing pendingSignIn means a waiting sign-out will not clear the session on the next
     * connection; a login starts only from NOT_SIGNED_IN.
     */
    fun startSignIn() {
        pendingSignIn = false
        if (getSignInState() == SignInState.NOT_SIGNED_IN) {
            alexaSdkApiWrapper.account.startLogin(alexaPendingIntentProvider.loginSuccessPendingIntent, alexaPendingIntentProvider.loginCancelPendingIntent)
        }
    }

    /**
     * SIGNED_IN is emitted before the setup check, and setup is not started a second time while
     * already in progress.
     */
    fun onSignInSuccess() {
        signInStateSubject.onNext(SignInState.SIGNED_IN)
        if (!alexaSdkApiWrapper.connection.isSetupInProgress()) {
            alexaSdkApiWrapper.connection.startUserSetup(alexaPendingIntentProvider.setupNeededPendingIntent)
        }
    }

    fun onSignedOut() {
        signInStateSubject.onNext(SignInState.NOT_SIGNED_IN)
        alexaSdkApiWrapper.connection.cancelUserSetup()
    }

    /**
     * Only acts when SIGNED_IN. With setup in progress the session is cleared now; otherwise setup
     * is started so onConnected or the setup receiver can clear it, guided by pendingSignIn.
     */
    fun logout() {
        if (getSignInState() == SignInState.SIGNED_IN) {
            signInStateSubject.onNext(SignInState.NOT_SIGNED_IN)
            if (alexaSdkApiWrapper.connection.isSetupInProgress()) {
                alexaSdkApiWrapper.account.clearSession()
                alexaSdkApiWrapper.connection.cancelUserSetup()
            } else {
                pendingSignIn = true
                alexaSdkApiWrapper.connection.startUserSetup(alexaPendingIntentProvider.setupNeededPendingIntent)
            }
        }
    }

    /**
     * Does nothing unless SIGNED_IN.
     */
    fun refreshAuthorization() {
        if (getSignInState() == SignInState.SIGNED_IN) {
            alexaSdkApiWrapper.connection.startUserSetup(alexaPendingIntentProvider.setupNeededPendingIntent)
        }
    }

    /**
     * Skipped while UNKNOWN; NOT_SIGNED_IN and SIGNED_IN both cancel setup.
     */
    fun stopAlexaSession() {
        if (getSignInState() != SignInState.UNKNOWN) {
            alexaSdkApiWrapper.connection.cancelUserSetup()
        }
    }

    fun pausePlayer() {
        alexaSdkApiWrapper.recognizer.refreshState()
    }

    fun resumePlayer() {
        alexaSdkApiWrapper.recognizer.disableStateUpdates()
    }

    fun stopPlayer() {
        alexaSdkApiWrapper.recognizer.dismissCard()
    }

    /**
     * Acts only when playback is STOPPABLE or STOPPABLE_AND_NAVIGABLE.
     */
    fun stopPlaybackIfStoppable() {
        if (isPlaybackStoppable()) {
            alexaSdkApiWrapper.audioPlayback.resumePlayback()
        }
    }

    /**
     * Uses the current recognizer state through isListening's default argument.
     */
    fun cancelListeningIfActive() {
        if (isListening()) {
            alexaSdkApiWrapper.recognizer.reset()
        }
    }

    fun playAudio() {
        alexaSdkApiWrapper.audioPlayback.pausePlayback()
    }

    fun pauseAudio() {
        alexaSdkApiWrapper.audioPlayback.resumePlayback()
    }

    fun resumeAudio() {
        alexaSdkApiWrapper.audioPlayback.skipPlayback()
    }

    fun stopAudio() {
        alexaSdkApiWrapper.audioPlayback.stopPlayback()
    }

    /**
     * The timer is cancelled on every callback and rescheduled for 10000 ms only on THINKING, so
     * the reset fires only after 10 s without any further state callback; a repeated THINKING
     * restarts the wait.
     */
    private val alexaStateListener = AlexaStateListener { alexaState ->
        timber.log.Timber.v("On Alexa state received: " + alexaState)

        // The first non-UNKNOWN state seen while sign-in is UNKNOWN promotes it to SIGNED_IN and
        // cancels setup.
        val firstInitialLaunch = this@AlexaController.getSignInState() === SignInState.UNKNOWN
        if (alexaState !== i.UNKNOWN && firstInitialLaunch) {
            // this will fire on the first time that alexa establishes successful account connection
            signInStateSubject.onNext(SignInState.SIGNED_IN)
            alexaSdkApiWrapper.connection.cancelUserSetup()
        }

        alexaStateTimer.cancel()
        if (alexaState === i.THINKING) {
            alexaStateTimer.schedule(10000)
        }

        // Identity comparison skips emitting an unchanged state.
        if (alexaState !== this@AlexaController.alexaState) {
            alexaStateSubject.onNext(alexaState)
        }
    }

    /**
     * Emits only on change, so observers see no repeats.
     */
    private val playbackStateListener = AudioPlaybackListener { alexaPlaybackState ->
        if (alexaPlaybackState != alexaAudioPlaybackState) {
            alexaAudioPlaybackStateSubject.onNext(alexaPlaybackState)
        }
    }

    private val playerInfoListener = object : PlayerInfoCardListener {
        // Only state is kept; audioItemId and playbackPosition are dropped.
        override fun onPlayerInfoCard(state: e_2, audioItemId: String, playbackPosition: Long) {
            if (state != alexaPlayerInfoState) {
                alexaPlayerInfoStateSubject.onNext(state)
            }
        }

        // Removal does not change the stored state; it keeps its last value until a disconnect
        // resets it to DONE.
        override fun onPlayerInfoCardRemoved(playerInfoCardData: String) {
        }
    }

    private fun registerListeners() {
        alexaSdkApiWrapper.recognizer.addStateListener(alexaStateListener)
        if (getSignInState() == SignInState.SIGNED_IN) {
            alexaSdkApiWrapper.audioPlayback.addAudioPlaybackListener(playbackStateListener)
            alexaSdkApiWrapper.cards.registerPlayerInfoCardListener(playerInfoListener)
        }
    }

    /**
     * Removes all three listeners whether or not registerListeners added the playback and card
     * ones.
     */
    private fun unregisterListeners() {
        alexaSdkApiWrapper.recognizer.removeStateListener(alexaStateListener)
        alexaSdkApiWrapper.audioPlayback.removeAudioPlaybackListener(playbackStateListener)
        alexaSdkApiWrapper.cards.unregisterPlayerInfoCardListener(playerInfoListener)
    }

    /**
     * The five listed states count as active; every other value, including UNKNOWN, does not.
     */
    private fun isListening(state: i = alexaState) = when (state) {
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

    // AssistantClient: how the app and the earbuds use Alexa.

    private val errorSubject: rx.subjects.PublishSubject<ExternalAssistantError> = rx.subjects.PublishSubject.create()

    /**
     * These three checks are constant true, so callers cannot see Alexa as disabled, unavailable
     * or unsupported.
     */
    override fun isEnabled() = true

    override fun isAvailable() = true

    override fun isSupported() = true

    override fun observeSignInState() = signInStateObservable()

    // A conversation is active while isListening() holds.
    override fun observeSignedIn(): rx.Observable<Boolean> = alexaStateObservable().map { isListening(it) }

    /**
     * Same five-state rule as observeSignedIn, read from the current value.
     */
    override fun isActive() = isListening()

    /**
     * Only the ENTER branch of setExternalAssistantAction emits errors here.
     */
    override fun observeAssistantStates(): rx.Observable<ExternalAssistantError> = errorSubject.asObservable()

    /**
     * Each recognizer state becomes LISTENING or NOT_LISTENING by the isListening rule; repeats
     * pass through unchanged.
     */
    override fun observeEvents(): rx.Observable<ExternalAssistantConversationState> = alexaStateObservable().map {
        ExternalAssistantConversationState(if (isListening(it)) ExternalAssistantConversationState.ListeningState.LISTENING
                else ExternalAssistantConversationState.ListeningState.NOT_LISTENING)
    }

    // ENTER from the earbuds starts listening, SELECT stops it. Without a signed-in, connected
    // service ENTER is answered with SERVICE_NOT_REACHABLE.
    override fun setExternalAssistantAction(externalAssistantAction: ExternalAssistantAction) {
        // Both action types are handled; the ENTER check matches updateAlexaLocalIfNecessary's
        // guard.
        when (externalAssistantAction.actionType) {
            ExternalAssistantAction.ActionType.ENTER ->
                if (getSignInState() == SignInState.SIGNED_IN && alexaSdkApiWrapper.connection.isSetupInProgress()) {
                    startRecognition()
                } else {
                    errorSubject.onNext(ExternalAssistantError(ExternalAssistantError.ErrorCode.SERVICE_NOT_REACHABLE))
                }
            ExternalAssistantAction.ActionType.SELECT -> endSession()
        }
    }

    // sign in from the Alexa screen
    override fun startSession() = startSignIn()

    // resumePlayer and stopPlayer reach the service's startListening and stopListening
    override fun startRecognition() = resumePlayer()

    /**
     * Reached from SELECT in setExternalAssistantAction.
     */
    override fun endSession() = stopPlayer()

    // every readiness condition of the earbuds holds: connect if signed in
    override fun stopRecognition() = refreshAuthorization()

    // a readiness condition is lost
    override fun mute() = stopAlexaSession()

    // sign out from the Alexa screen
    override fun unmute() = logout()

    /**
     * Marks SIGNED_IN and starts setup if it is not already in progress.
     */
    override fun onWebLoginSuccess() = onSignInSuccess()

    /**
     * Sets NOT_SIGNED_IN even if the user was signed in, and cancels setup.
     */
    override fun onWebLoginCancelled() = onSignedOut()

    companion object
}
