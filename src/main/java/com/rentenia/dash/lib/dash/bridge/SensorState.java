/*
 * Collects live activity metrics as resettable values: heart rate, steps, distances, pace,
 * calories, duration, swimming, cycling and altitude. Head gestures go to a separate publish
 * stream. Activity measurements are paired with the current non-zero activity type from DashBridge
 * and processed on one worker thread, where steps feed running distance and both feed calories.
 * GPS thresholds update cycling distance, speed and altitude. Between measurements, a short local
 * timer keeps the duration advancing. reset clears every value, the nested heart-rate holder, the
 * timer and the altitude baseline, but not the running step length.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.dash.lib.data.params.Thresholds;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.CalorieCalculator;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.measurement.HeartRateMeasurement;
import com.rentenia.message.ActivityMeasurement;
import com.rentenia.message.ActivityState;
import com.rentenia.message.HeadGesture;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SensorState implements Resettable {
    /**
     * Holds the heart rate from a separate heart-rate measurement, apart from the heart rate
     * carried in activity measurements.
     */
    public final Gatt gatt = new Gatt();

    private final ResettableValue<Integer> heartRateWriteable = new ResettableValue<>();
    public final ValueQuery<Integer> heartRate = heartRateWriteable.query();
    private final ResettableValue<Integer> averageHeartRateProperty = new ResettableValue<>();
    public final ValueQuery<Integer> averageHeartRate = averageHeartRateProperty.query();
    private final ResettableValue<Long> runningDistanceProperty = new ResettableValue<>();
    public final ValueQuery<Long> runningDistance = runningDistanceProperty.query();
    private final ResettableValue<Long> cyclingDistanceProperty = new ResettableValue<>();
    public final ValueQuery<Long> cyclingDistance = cyclingDistanceProperty.query();
    private final ResettableValue<Long> stepsWriteable = new ResettableValue<>();
    public final ValueQuery<Long> steps = stepsWriteable.query();
    private final ResettableValue<Integer> averagePaceProperty = new ResettableValue<>();
    public final ValueQuery<Integer> averagePace = averagePaceProperty.query();
    private final ResettableValue<Long> caloriesWriteable = new ResettableValue<>();
    public final ValueQuery<Long> calories = caloriesWriteable.query();
    private final ResettableValue<Long> activityDurationWriteable = new ResettableValue<>();
    public final ValueQuery<Long> activityDuration = activityDurationWriteable.query();
    private final ResettableValue<Long> swimmingBreathsProperty = new ResettableValue<>();
    public final ValueQuery<Long> swimmingBreaths = swimmingBreathsProperty.query();
    private final ResettableValue<Integer> swimmingLengthsProperty = new ResettableValue<>();
    public final ValueQuery<Integer> swimmingLengths = swimmingLengthsProperty.query();
    private final ResettableValue<Integer> cyclingCadenceProperty = new ResettableValue<>();
    public final ValueQuery<Integer> cyclingCadence = cyclingCadenceProperty.query();
    private final ResettableValue<Integer> averageCyclingCadenceProperty =
            new ResettableValue<>();
    public final ValueQuery<Integer> averageCyclingCadence = averageCyclingCadenceProperty.query();
    private final ResettableValue<Integer> cyclingSpeedProperty = new ResettableValue<>();
    public final ValueQuery<Integer> cyclingSpeed = cyclingSpeedProperty.query();
    private final ResettableValue<Integer> altitudeProperty = new ResettableValue<>();
    public final ValueQuery<Integer> altitude = altitudeProperty.query();
    private final ResettableValue<Boolean> gpsTimedOutProperty = new ResettableValue<>();
    public final ValueQuery<Boolean> gpsTimedOut = gpsTimedOutProperty.query();
    private final Subject<HeadGesture, HeadGesture> headGesturesSubject =
            new SerializedSubject<>(PublishSubject.create());

    /**
     * These are the values that reset clears. The gesture subject, lastAltitude and
     * runningStepLength are not included and are handled separately.
     */
    private final ResettableGroup sensors = new ResettableGroup(heartRateWriteable,
                                                                averageHeartRateProperty,
                                                                stepsWriteable,
                                                                averagePaceProperty,
                                                                runningDistanceProperty,
                                                                activityDurationWriteable,
                                                                caloriesWriteable,
                                                                swimmingBreathsProperty,
                                                                swimmingLengthsProperty,
                                                                cyclingCadenceProperty,
                                                                averageCyclingCadenceProperty,
                                                                cyclingSpeedProperty,
                                                                altitudeProperty,
                                                                gpsTimedOutProperty,
                                                                cyclingDistanceProperty);

    /**
     * The previous altitude reading, used to compute a delta. Zero means no earlier reading, so
     * the next reading only becomes the new baseline.
     */
    private double lastAltitude;

    /**
     * The multiplier that turns a step count into running distance. Until it is set it stays zero,
     * which makes the distance zero as well.
     */
    private int runningStepLength;

    private Subscription durationFillSubscription;

    /**
     * Single worker thread, so activity measurements are handled in the order they arrive.
     */
    private final rx.Scheduler measurementScheduler =
            rx.schedulers.Schedulers.from( Executors.newSingleThreadExecutor() );

    /**
     * Synchronized with handleNewMeasurement, so a reset cannot interleave with a measurement that
     * is halfway applied.
     */
    @Override
    public synchronized void reset() {
        this.gatt.reset();
        this.sensors.reset();
        RxUtils.unsubscribeAll(this.durationFillSubscription );
        this.lastAltitude = 0;
    }

    /**
     * Gestures are delivered on the main thread. Like any publish stream, it has no replay, so
     * late subscribers miss earlier gestures.
     */
    public Observable<HeadGesture> headGestureObserveOnMainThread() {
        return headGesturesSubject.asObservable().compose(RxUtils.observeOnMainThread());
    }

    public void set(HeadGesture headGesture ) {
        headGesturesSubject.onNext( headGesture );
    }

    public void set( HeartRateMeasurement measurement ) {
        this.gatt.setHeartRate(measurement);
    }

    /**
     * combineLatest waits until the activity stream emits a non-null state whose activityType is
     * not 0. take(1) then handles the measurement exactly once with that type. If no such state
     * ever arrives, the measurement is never processed.
     */
    public void set( ActivityMeasurement measurement ) {
        Observable
                .combineLatest( Observable.just( measurement ),
                        DashBridge.INSTANCE.activity.observe().filter( RxUtils.NOT_NULL_PREDICATE ).filter( activityState -> activityState.activityType != 0 ),
                        ( maskedMeasurement, activityState ) -> ( maskedMeasurement != null && activityState != null ) ? new MeasurementWithType( activityState.activityType, maskedMeasurement ) : null )
                .observeOn( measurementScheduler )
                .subscribeOn( measurementScheduler )
                .take( 1 )
                .filter( RxUtils.NOT_NULL_PREDICATE )
                .subscribe(result -> handleNewMeasurement(result.measurement, result.type));
    }

    /**
     * A value of -1 marks a field as absent, and absent fields leave their value untouched. The
     * step-based distance is updated before calories are calculated, because calories for type 1
     * read that distance.
     */
    private synchronized void handleNewMeasurement( ActivityMeasurement measurement, int type ) {
        if ( measurement.duration != -1 ) {
            // The duration is multiplied by 1000 before storage, so 42 becomes 42000.
            this.activityDurationWriteable.set( measurement.duration * 1000 );
            if ( !DashBridge.isSimulationActive() ) {
                fillDurationGap(measurement.duration * 1000 );
            }
        }
        if ( measurement.steps != -1 ) {
            this.stepsWriteable.set( measurement.steps );
            processForRunningDistance( measurement );
        }
        if ( measurement.heartRate != -1 ) {
            this.heartRateWriteable.set( measurement.heartRate );
        }
        if ( measurement.averageHeartRate != -1 ) {
            this.averageHeartRateProperty.set( measurement.averageHeartRate );
        }
        if ( measurement.averagePace != -1 ) {
            this.averagePaceProperty.set( measurement.averagePace );
        }
        if ( measurement.swimmingBreaths != -1 ) {
            this.swimmingBreathsProperty.set( measurement.swimmingBreaths );
        }
        if ( measurement.swimmingLengths != -1 ) {
            this.swimmingLengthsProperty.set( measurement.swimmingLengths );
        }
        if ( measurement.cyclingCadence != -1 ) {
            this.cyclingCadenceProperty.set( measurement.cyclingCadence );
        }
        if ( measurement.averageCyclingCadence != -1 ) {
            this.averageCyclingCadenceProperty.set( measurement.averageCyclingCadence );
        }
        processForCalories( measurement, type );
    }

    // Advances the duration locally for the next two seconds while the activity is still running.
    private void fillDurationGap(long baseDurationMs ) {
        if ( this.durationFillSubscription == null || this.durationFillSubscription.isUnsubscribed() ) {
            this.durationFillSubscription = Observable
                    .interval( 1L, TimeUnit.SECONDS )
                    .take( 2 )
                    .observeOn( rx.android.schedulers.AndroidSchedulers.mainThread() )
                    .subscribe(seconds -> {
                        ActivityState activityState = DashBridge.INSTANCE.activity.get();
                        if ( activityState != null && activityState.state == 1 ) {
                            long correctedDurationMs = baseDurationMs + ( seconds + 1 ) * 1000;
                            activityDurationWriteable.set( correctedDurationMs );
                        }
                    } );
        }
    }

    public void setRunningStepLength( int runningStepLength ) {
        this.runningStepLength = runningStepLength;
    }

    public int getRunningStepLength() {
        return this.runningStepLength;
    }

    private void processForRunningDistance( ActivityMeasurement measurement ) {
        // The distance is steps times runningStepLength. For example, 1000 steps with a step
        // length of 75 gives 75000.
        Long runningDistance = ( ( measurement.steps * runningStepLength ) );
        // Skips the write when the distance is unchanged. A null current value never equals the
        // new distance, so the first distance is always written.
        if ( !runningDistance.equals( runningDistanceProperty.get() ) ) {
            runningDistanceProperty.set( runningDistance );
        }
    }

    /**
     * Calories are recalculated only when the measurement carries a duration. Type 1 uses the
     * running distance, treated as 0 while it is null, and every other type uses the exercise
     * formula. The result is rounded, so 12.6 is stored as 13.
     */
    private void processForCalories(ActivityMeasurement measurement, int type ) {
        if ( measurement.duration != -1 ) {
            double calculatedCalories;
            if ( type == 1 ) {
                Long distance = runningDistance.get();
                calculatedCalories = CalorieCalculator.calculateCalories( distance != null ? distance : 0L, measurement.duration, measurement.timeUnit );
            } else {
                calculatedCalories = CalorieCalculator.calculateExerciseCalories( type, measurement.duration, measurement.timeUnit );
            }
            caloriesWriteable.set( Math.round( calculatedCalories ) );
        }
    }

    /**
     * The thresholds fields are read as GPS data: startValue is a distance increment, endValue is
     * speed and tolerance is altitude. In each case -1 means the field is absent.
     */
    public void set(Thresholds thresholds ) {
        timber.log.Timber.d( "gps distance, speed, altitude: %s, %s, %s", thresholds.startValue, thresholds.endValue, thresholds.tolerance );

        if ( thresholds.startValue != -1f ) {
            // The increment is scaled by 100 and rounded, so 0.125 becomes 13. Only positive
            // increments are added to the running total, which starts from 0 when it is null.
            long distanceIncrease = Math.round( thresholds.startValue * 100 );
            if ( distanceIncrease > 0 ) {
                Long currentDistance = this.cyclingDistanceProperty.get();
                this.cyclingDistanceProperty.set( ( ( currentDistance != null ) ? currentDistance : 0L ) + distanceIncrease );
            }
        }
        if ( thresholds.endValue != -1f ) {
            this.cyclingSpeedProperty.set( Math.round( thresholds.endValue ) );
        }
        // The stored altitude is the absolute change since the previous reading, rounded. For
        // example, 120.0 followed by 123.6 stores 4. The first reading after a reset only sets the
        // baseline.
        if ( thresholds.tolerance != -1.0 ) {
            if ( this.lastAltitude != 0 ) {
                double delta = Math.abs( thresholds.tolerance - this.lastAltitude );
                altitudeProperty.set( ( int )Math.round( delta ) );
            }
            lastAltitude = thresholds.tolerance;
        }
    }

    public void updateGpsTimeout(boolean timedOut ) {
        this.gpsTimedOutProperty.set( timedOut );
    }

    /**
     * Holds a single heart-rate value that is cleared independently, either through resetHeartRate
     * or through the outer reset.
     */
    public static class Gatt implements Resettable {
        private final ResettableValue<Integer> heartRateProperty = new ResettableValue<>();
        public final ValueQuery<Integer> heartRate = heartRateProperty.query();

        @Override
        public void reset() {
            this.heartRateProperty.reset();
        }

        public void setHeartRate( HeartRateMeasurement measurement ) {
            this.heartRateProperty.set( measurement.heartRate );
        }

        public void resetHeartRate() {
            this.heartRateProperty.reset();
        }
    }

    /**
     * Carries a measurement together with the activity type it was paired with, so both can reach
     * handleNewMeasurement from one stream item.
     */
    private static class MeasurementWithType {
        private final int type;
        private final ActivityMeasurement measurement;

        private MeasurementWithType( int type, ActivityMeasurement measurement ) {
            this.type = type;
            this.measurement = measurement;
        }
    }
}
