/*
 * Tracks Bluetooth SCO audio state in a replaying subject and switches SCO on or off through
 * AudioManager. The state comes from SCO broadcasts and from local changes made by startSco and
 * stopSco. connectSco and disconnectSco first stop both retry controllers so the two directions
 * never run at once. They then call startSco or stopSco either directly or through a retry
 * controller, and the audio mode is kept in step with the SCO state.
 */
package com.rentenia.dash.lib.bluetooth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.rentenia.dash.lib.util.RetryWithBackoff
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import timber.log.Timber

class ScoAudioReceiver(context: Context) : BroadcastReceiver() {
    private val scoStateSubject: BehaviorSubject<Int>
    private val audioManager: AudioManager
    private val scoOnController: RetryWithBackoff
    private val scoOffController: RetryWithBackoff

    val scoState: Int
        get() = scoStateSubject.value

    init {
        this.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // For this sticky action, registerReceiver returns the last broadcast or null. That gives
        // the subject a real starting state, with disconnected as the default.
        val intent = context.registerReceiver(this, IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
        val audioState = if (intent != null) intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED) else AudioManager.SCO_AUDIO_STATE_DISCONNECTED
        scoStateSubject = BehaviorSubject.create(audioState)

        // Each controller checks success by reading scoState. The on-controller's second action
        // drops the state to disconnected, stops SCO and restores normal mode.
        scoOnController = RetryWithBackoff({ startSco() }, { setScoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED); audioManager.stopBluetoothSco(); resetAudioMode() }, { scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED }, Schedulers.io())
        scoOffController = RetryWithBackoff({ stopSco() }, {}, { scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED }, Schedulers.io())
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED == intent.action && intent.hasExtra(AudioManager.EXTRA_SCO_AUDIO_STATE)) {
            val audioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
            Timber.d("SCO audio state updated to: " + audioState)
            // Error broadcasts are ignored, so the state stays as it was. On disconnect, normal
            // mode is restored before the state is published.
            if (audioState != AudioManager.SCO_AUDIO_STATE_ERROR) {
                if (audioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    resetAudioMode()
                }
                setScoState(audioState)
            }
        }
    }

    fun observeScoState(): Observable<Int> {
        return scoStateSubject.asObservable()
    }

    fun connectSco(useRetryController: Boolean) {
        // A stored connected state while AudioManager reports SCO off is reset first. Without
        // that, the check below would skip starting SCO.
        if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED && !audioManager.isBluetoothScoOn) {
            Timber.w("State is out of sync! HFP should be ON but Audio manager says otherwise. Resetting!")
            setScoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
        }

        // Stopping both controllers keeps a pending disconnect retry from undoing this connect.
        scoOnController.stop()
        scoOffController.stop()

        if (scoState != AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            if (useRetryController) {
                scoOnController.start(0L, 2, 500L)
            } else {
                startSco()
            }
        }
    }

    fun disconnectSco(useRetryController: Boolean) {
        scoOnController.stop()
        scoOffController.stop()

        if (scoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            if (useRetryController) {
                scoOffController.start(0L, 2, 500L)
            } else {
                stopSco()
            }
        }
    }

    private fun startSco() {
        enableCommunicationMode()
        // If SCO is already on, the state is only marked connected. Otherwise it is marked
        // connecting, and connected arrives later through onReceive.
        if (audioManager.isBluetoothScoOn) {
            Timber.w("State is out of sync! HFP should be OFF but Audio manager says otherwise. Resetting!")
            setScoState(AudioManager.SCO_AUDIO_STATE_CONNECTED)
        } else {
            Timber.d("Starting SCO ...")
            setScoState(AudioManager.SCO_AUDIO_STATE_CONNECTING)
            audioManager.startBluetoothSco()
        }
    }

    private fun stopSco() {
        resetAudioMode()
        // If SCO is already off, the state is only marked disconnected. Otherwise, disconnected
        // arrives through onReceive.
        if (!audioManager.isBluetoothScoOn) {
            Timber.w("State is out of sync! HFP should be ON but Audio manager says otherwise. Resetting!")
            setScoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
        } else {
            Timber.d("Stopping SCO ...")
            audioManager.stopBluetoothSco()
        }
    }

    /**
     * Switches the audio manager to in-communication mode if it is not already in it.
     */
    private fun enableCommunicationMode() {
        if (audioManager.mode != AudioManager.MODE_IN_COMMUNICATION) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
    }

    private fun resetAudioMode() {
        if (audioManager.mode != AudioManager.MODE_NORMAL) {
            audioManager.mode = AudioManager.MODE_NORMAL
        }
    }

    private fun setScoState(state: Int) {
        val lastValue = scoStateSubject.value
        // Repeated values are not re-emitted.
        if (lastValue == null || lastValue != state) {
            scoStateSubject.onNext(state)
        }
    }
}
