/*
 * Turns the live activity state into saved history records. start listens to the bridge's activity
 * stream. When an activity type is set, a record of the matching class is created and sensor
 * streams write each new value into it. When the state returns to no activity, missing derived
 * values are computed and the record is handed to the HistoryStore given to start. activeRecord
 * and the sensor subscriptions are the shared state, and resetState drops both together.
 */
package com.rentenia.dash.lib.data.essencehistory;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.SensorState;
import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.data.essencehistory.records.Cycling;
import com.rentenia.dash.lib.data.essencehistory.records.Running;
import com.rentenia.dash.lib.data.essencehistory.records.Swimming;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.StepMetrics;
import com.rentenia.message.ActivityState;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

class EssenceHistoryRecorder implements HistorySync {

    /**
     * Store that receives finished records; start sets it and saveRecord uses it.
     */
    private HistoryStore listener;

    /**
     * Sensor subscriptions feeding the current record; resetState cancels them and installs an
     * empty replacement.
     */
    private CompositeSubscription subscriptions;
    /**
     * Kept apart from subscriptions, so resetting for a new record does not stop the
     * activity-state stream itself.
     */
    private Subscription activitySubscription;

    private ActivityRecord activeRecord;

    /**
     * resetState runs before subscriptions is assigned, so on the first call it only clears
     * activeRecord. Any earlier activity subscription is cancelled first, so calling start twice
     * leaves a single listener.
     */
    @Override
    public void start(HistoryStore listener) {
        resetState();

        this.listener = listener;
        this.subscriptions = new CompositeSubscription();

        RxUtils.unsubscribeAll(activitySubscription);
        activitySubscription = DashBridge.INSTANCE.activity.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(this::onEvent);
    }

    /**
     * Discards any record in progress without saving it, then stops listening for activity
     * changes.
     */
    @Override
    public void stop() {
        resetState();

        RxUtils.unsubscribeAll(activitySubscription);
    }

    /**
     * Only states 1 and 0 act; any other state is ignored.
     */
    private void onEvent(ActivityState activityState) {
        switch (activityState.state) {
            case 1: // activity set
                onActivityType(activityState.activityType);
                break;
            case 0: // no activity
                finishActivity();
                break;
        }
    }

    /**
     * A repeated event for the current type does nothing, so measurements keep accumulating in the
     * same record. A different type drops the current record unsaved, because it calls resetState
     * and not finishActivity. For example, switching from running (1) to cycling (3) discards the
     * running record.
     */
    private void onActivityType(int activityType) {
        if (activeRecord == null || activeRecord.activityType != activityType) {
            resetState();
            createRecord(activityType);
            subscribeSensors(activityType);
        }
    }

    /**
     * Code 0 leaves activeRecord null, which the sensor filters then skip. An unknown code throws
     * here, before any sensor is subscribed.
     */
    private void createRecord(int activityType) {
        switch (activityType) {
            case 1: // running
                activeRecord = new Running();
                break;
            case 2: // swimming
                activeRecord = new Swimming();
                break;
            case 3: // cycling
                activeRecord = new Cycling();
                break;
            case 0: // none
                Timber.d("receiving none activity - this must not happen!");
                break;
            default:
                throw new IllegalArgumentException("Unknown activity: " + activityType);
        }
    }

    /**
     * Must run after createRecord: each setter captures the record present now and casts it to the
     * class matching activityType. The null filters read the field at each emission, not at
     * subscription time.
     */
    private void subscribeSensors(int activityType) {
        final SensorState sensorState = DashBridge.INSTANCE.sensorState;

        // Fill common measurements
        subscriptions.add(sensorState.activityDuration.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .filter(aLong -> activeRecord != null)
                .subscribe(aLong -> activeRecord.setDuration(aLong)));

        // Unlike duration, heart-rate values are not null-filtered, so a null emission reaches
        // setAverageHeartRate.
        subscriptions.add(sensorState.averageHeartRate.observe()
                .filter(integer -> activeRecord != null)
                .subscribe(integer -> activeRecord.setAverageHeartRate(integer)));

        // Fill activity specific measurements
        switch (activityType) {
            case 1: // running
                subscriptions.add(sensorState.steps.observe()
                        .filter(aLong -> activeRecord != null)
                        .subscribe(RunningStepsSetter.of((Running) activeRecord)));

                subscriptions.add(sensorState.runningDistance.observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .filter(aLong -> activeRecord != null)
                        .subscribe(RunningDistanceSetter.of((Running) activeRecord)));

                subscriptions.add(sensorState.calories.observe()
                        .filter(aLong -> activeRecord != null)
                        .subscribe(RunningCaloriesSetter.of((Running) activeRecord)));

                subscriptions.add(sensorState.averagePace.observe()
                        .filter(integer -> activeRecord != null)
                        .subscribe(RunningPaceSetter.of((Running) activeRecord)));

                subscriptions.add(sensorState.altitude.observe()
                        .filter(integer -> activeRecord != null)
                        .subscribe(RunningAltitudeSetter.of((Running) activeRecord)));
                break;
            case 2: // swimming
                subscriptions.add(sensorState.swimmingBreaths.observe()
                        .filter(aLong -> activeRecord != null)
                        .subscribe(SwimmingBreathsSetter.of((Swimming) activeRecord)));

                subscriptions.add(sensorState.swimmingLengths.observe()
                        .filter(integer -> activeRecord != null)
                        .subscribe(SwimmingLengthsSetter.of((Swimming) activeRecord)));
                break;
            case 3: // cycling
                subscriptions.add(sensorState.averageCyclingCadence.observe()
                        .filter(integer -> activeRecord != null)
                        .subscribe(CyclingCadenceSetter.of((Cycling) activeRecord)));

                subscriptions.add(sensorState.cyclingDistance.observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .filter(aLong -> activeRecord != null)
                        .subscribe(CyclingDistanceSetter.of((Cycling) activeRecord)));

                subscriptions.add(sensorState.altitude.observe()
                        .filter(integer -> activeRecord != null)
                        .subscribe(CyclingAltitudeSetter.of((Cycling) activeRecord)));
                break;
            // The duration and heart-rate subscriptions were already added above, so resetState
            // removes them again.
            case 0: // none
                Timber.d("receiving none activity - this must not happen!");
                resetState();
                break;
            default:
                resetState();
                throw new IllegalArgumentException("Unknown activity: " + activityType);
        }
    }

    /**
     * Saves only when a record exists, but always resets, so the next activity starts from an
     * empty state.
     */
    private void finishActivity() {
        if (activeRecord != null)
            saveRecord();

        resetState();
    }

    /**
     * Derived fields are filled first so they are part of what gets saved. The record object is
     * passed before finishActivity nulls the field, so the pending save keeps its own reference.
     * The second subscribe argument consumes the error after doOnError has logged it, so a failed
     * save does not surface as an unhandled error.
     */
    private void saveRecord() {
        fillDerivedFields();

        if (activeRecord != null)
            listener.saveRecord(activeRecord)
                    .doOnError((Action1<Throwable>) throwable -> Timber.e(throwable, "error saving record"))
                    .subscribe(saved -> {
                        if (saved)
                            Timber.d("record successfully saved");
                        else
                            Timber.d("could not save record");
                    }, throwable -> {
                        // already logged in doOnError
                    });
    }

    /**
     * An unsubscribed CompositeSubscription immediately cancels anything added to it later, so a
     * fresh one is needed for the next record's sensors.
     */
    private void resetState() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions.clear();
            subscriptions = new CompositeSubscription();
        }

        activeRecord = null;
    }

    /**
     * For running, distance is computed from steps only when no distance arrived, and this happens
     * before pace so the pace can use it. For cycling, average pace comes from calculateSpeed over
     * distance and duration when it is missing. Swimming records get nothing derived.
     */
    private void fillDerivedFields() {
        if (activeRecord != null) {
            if (activeRecord.activityType == 1) { // running
                final Running running = (Running) activeRecord;
                if (running.getDistance() == null)
                    running.setDistance(StepMetrics.INSTANCE.stepsToDistance(running.getSteps()));
                if (running.getAveragePace() == null)
                    running.setAveragePace(StepMetrics.INSTANCE.calculateCadence(running.getDistance(), running.getDuration(), running.timeUnit));
            } else if (activeRecord.activityType == 3) { // cycling
                final Cycling cycling = (Cycling) activeRecord;
                if (cycling.getAveragePace() == null)
                    cycling.setAveragePace(StepMetrics.INSTANCE.calculateSpeed(cycling.getDistance(), cycling.getDuration(), cycling.timeUnit));
            }
        }
    }

}
