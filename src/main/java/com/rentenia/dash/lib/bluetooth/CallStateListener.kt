/*
 * Publishes whether a phone call is in progress as a replaying boolean stream, fed by telephony
 * call-state callbacks.
 */
package com.rentenia.dash.lib.bluetooth

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import rx.Observable
import rx.subjects.BehaviorSubject
import timber.log.Timber

class CallStateListener(context: Context) : PhoneStateListener() {
    private val isCallActiveSubject: BehaviorSubject<Boolean>

    init {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The subject is seeded from the current call state before listening, so subscribers get a
        // value before any callback.
        isCallActiveSubject = BehaviorSubject.create(isActiveCall(telephonyManager.callState))
        telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE)
    }

    fun observeCallActive(): Observable<Boolean> {
        return isCallActiveSubject.asObservable()
    }

    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        Timber.d("Call state changed to " + state)
        val isActiveCall = isActiveCall(state)
        // Repeated callbacks with the same active/idle result emit nothing.
        if (isActiveCall != isCallActiveSubject.value) {
            isCallActiveSubject.onNext(isActiveCall)
        }
    }

    private fun isActiveCall(state: Int): Boolean {
        // Ringing and off-hook both count as active.
        return state != TelephonyManager.CALL_STATE_IDLE
    }
}
