/*
 * Keeps shared counters of synced activities per sport and pushes a snapshot to observers only
 * when postUpdate is called; increase and reset change the counters without emitting.
 */
package com.rentenia.dash.lib.dash.bridge.logqueries

import rx.Observable
import rx.subjects.PublishSubject
import rx.subjects.Subject

object ActivitySyncCount{
    data class SyncedObject(val syncedActivitiesOverall: Int, val syncedActivitiesRunning: Int,
                            val syncedActivitiesCycling: Int, val syncedActivitiesSwimming: Int)

    private val subject: Subject<SyncedObject, SyncedObject> = PublishSubject.create()
    private var total = 0
    private var running = 0
    private var cycling = 0
    private var swimming = 0

    fun postUpdate() {
        subject.onNext(SyncedObject(total, running, cycling, swimming))
    }

    fun observe(): Observable<SyncedObject> {
        return subject.asObservable()
    }

    /**
     * Every call bumps total, so types other than 1, 2 or 3 count only toward the overall figure.
     */
    fun increase(type: Int) {
        total++
        when (type) {
            2 -> swimming++
            3 -> cycling++
            1 -> running++
        }
    }

    fun reset() {
        total = 0
        running = 0
        cycling = 0
        swimming = 0
    }
}
