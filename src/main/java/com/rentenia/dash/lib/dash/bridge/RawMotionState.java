/*
 * Fans out raw motion readings from four sensor characteristics into four separate streams:
 * accelerometer, gyroscope, magnetometer and quaternion. set routes each reading by the UUID of
 * its characteristic, and callers subscribe to whichever stream they need. Nothing is stored, so a
 * subscriber sees only readings that arrive after it subscribes.
 */
package com.rentenia.dash.lib.dash.bridge;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.ble.CharacteristicType;
import com.rentenia.motion.AccelerometerData;
import com.rentenia.motion.GyroscopeData;
import com.rentenia.motion.MagnetometerData;
import com.rentenia.motion.QuaternionData;
import com.rentenia.motion.RawMotionData;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import java.util.UUID;

public final class RawMotionState implements Resettable {

    /**
     * Each PublishSubject is wrapped in a SerializedSubject so that onNext calls coming from
     * different threads are delivered one at a time.
     */
    private final SerializedSubject<AccelerometerData, AccelerometerData> accelerometerSubject =
            new SerializedSubject<>(PublishSubject.create());

    private final SerializedSubject<GyroscopeData, GyroscopeData> gyroscopeSubject =
            new SerializedSubject<>(PublishSubject.create());

    private final SerializedSubject<MagnetometerData, MagnetometerData> magnetometerSubject =
            new SerializedSubject<>(PublishSubject.create());

    private final SerializedSubject<QuaternionData, QuaternionData> quaternionSubject =
            new SerializedSubject<>(PublishSubject.create());

    /**
     * Keeps every subject and its subscribers as they are, because there is no stored value to
     * clear.
     */
    @Override
    public void reset() {

    }

    /**
     * asObservable hides the subject, so subscribers cannot push readings into the stream
     * themselves.
     */
    public final Observable<AccelerometerData> accelerometerObservable() {
        Observable<AccelerometerData> observable;
        observable = accelerometerSubject.asObservable();
        Intrinsics.checkExpressionValueIsNotNull((Object)observable, "accelerometerSubject.asObservable()");
        return observable;
    }

    public final Observable<GyroscopeData> gyroscopeObservable() {
        Observable<GyroscopeData> observable;
        observable = gyroscopeSubject.asObservable();
        Intrinsics.checkExpressionValueIsNotNull((Object)observable, "gyroscopeSubject.asObservable()");
        return observable;
    }

    public final Observable<MagnetometerData> magnetometerObservable() {
        Observable<MagnetometerData> observable;
        observable = magnetometerSubject.asObservable();
        Intrinsics.checkExpressionValueIsNotNull((Object)observable, "magnetometerSubject.asObservable()");
        return observable;
    }

    public final Observable<QuaternionData> quaternionObservable() {
        Observable<QuaternionData> observable;
        observable = quaternionSubject.asObservable();
        Intrinsics.checkExpressionValueIsNotNull((Object)observable, "quaternionSubject.asObservable()");
        return observable;
    }

    /**
     * Chooses the stream by comparing the characteristic UUID with each known measurement UUID in
     * turn. The cast assumes the concrete data class matches that characteristic, and a mismatch
     * throws ClassCastException.
     */
    public final void set( RawMotionData data ) {
        Intrinsics.checkParameterIsNotNull( data, "data" );

        UUID uuid = data.characteristic.uuid;
        if ( Intrinsics.areEqual( (Object)uuid, (Object)CharacteristicType.ACCELEROMETER_MEASUREMENT.uuid ) ) {
            this.accelerometerSubject.onNext( (AccelerometerData)data );
        } else if ( Intrinsics.areEqual( (Object)uuid, (Object)CharacteristicType.GYROSCOPE_MEASUREMENT.uuid ) ) {
            this.gyroscopeSubject.onNext( (GyroscopeData)data );
        } else if ( Intrinsics.areEqual( (Object)uuid, (Object)CharacteristicType.MAGNETOMETER_MEASUREMENT.uuid ) ) {
            this.magnetometerSubject.onNext( (MagnetometerData)data );
        } else if ( Intrinsics.areEqual( (Object)uuid, (Object)CharacteristicType.QUATERNION_MEASUREMENT.uuid ) ) {
            this.quaternionSubject.onNext( (QuaternionData)data );
        } else {
            // A reading from any other characteristic throws instead of being dropped silently.
            throw new IllegalStateException("Invalid raw motion service characteristic " + data.characteristic.uuid);
        }
    }
}
