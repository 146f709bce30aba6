package com.rentenia.dash.lib.dash.bridge;

import a.d.b.j;

import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.ble.CharacteristicType;
import com.rentenia.motion.AccelerometerData;
import com.rentenia.motion.GyroscopeData;
import com.rentenia.motion.MagnetometerData;
import com.rentenia.motion.QuaternionData;
import com.rentenia.motion.RawMotionData;

import d.f_2;
import d.i.b_2;
import d.i.c_2;

import java.util.UUID;

/**
 * Routes raw motion samples to one stream per sensor. The stream is chosen by the UUID of the
 * characteristic the sample came from.
 */
public final class RawMotionState implements Resettable {

    private final c_2<AccelerometerData, AccelerometerData> accelerometerSubject =
            new c_2<>(b_2.n());

    private final c_2<GyroscopeData, GyroscopeData> gyroscopeSubject =
            new c_2<>(b_2.n());

    private final c_2<MagnetometerData, MagnetometerData> magnetometerSubject =
            new c_2<>(b_2.n());

    private final c_2<QuaternionData, QuaternionData> quaternionSubject =
            new c_2<>(b_2.n());

    /**
     * Does nothing, so the four streams and their subscribers stay in place across resets.
     */
    @Override
    public void reset() {

    }

    public final f_2<AccelerometerData> accelerometerObservable() {
        f_2<AccelerometerData> observable;
        observable = accelerometerSubject.c();
        j.a((Object)observable, "accelerometerSubject.asObservable()");
        return observable;
    }

    public final f_2<GyroscopeData> gyroscopeObservable() {
        f_2<GyroscopeData> observable;
        observable = gyroscopeSubject.c();
        j.a((Object)observable, "gyroscopeSubject.asObservable()");
        return observable;
    }

    public final f_2<MagnetometerData> magnetometerObservable() {
        f_2<MagnetometerData> observable;
        observable = magnetometerSubject.c();
        j.a((Object)observable, "magnetometerSubject.asObservable()");
        return observable;
    }

    public final f_2<QuaternionData> quaternionObservable() {
        f_2<QuaternionData> observable;
        observable = quaternionSubject.c();
        j.a((Object)observable, "quaternionSubject.asObservable()");
        return observable;
    }

    /**
     * The casts rely on each characteristic delivering its matching data subtype. A mismatched
     * subtype fails with ClassCastException. A characteristic outside these four throws
     * IllegalStateException.
     */
    public final void set( RawMotionData data ) {
        j.b( data, "data" );

        UUID uuid = data.characteristic.uuid;
        if ( j.a( (Object)uuid, (Object)CharacteristicType.ACCELEROMETER_MEASUREMENT.uuid ) ) {
            this.accelerometerSubject.a_( (AccelerometerData)data );
        } else if ( j.a( (Object)uuid, (Object)CharacteristicType.GYROSCOPE_MEASUREMENT.uuid ) ) {
            this.gyroscopeSubject.a_( (GyroscopeData)data );
        } else if ( j.a( (Object)uuid, (Object)CharacteristicType.MAGNETOMETER_MEASUREMENT.uuid ) ) {
            this.magnetometerSubject.a_( (MagnetometerData)data );
        } else if ( j.a( (Object)uuid, (Object)CharacteristicType.QUATERNION_MEASUREMENT.uuid ) ) {
            this.quaternionSubject.a_( (QuaternionData)data );
        } else {
            throw new IllegalStateException("Invalid raw motion service characteristic " + data.characteristic.uuid);
        }
    }
}
