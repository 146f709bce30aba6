/*
 * Base for motion samples tied to a characteristic: a counter plus three double axes. Each
 * subclass passes its own characteristic to CharacteristicPayload. Value equality and hashing
 * cover the characteristic, the counter and the axes.
 */
package com.rentenia.motion;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.protocol.CharacteristicPayload;

public abstract class RawMotionData extends CharacteristicPayload {
    public final int counter;
    public final double x;
    public final double y;
    public final double z;

    public RawMotionData(CharacteristicType characteristic, int counter, double x, double y, double z) {
        super(characteristic);
        this.counter = counter;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of one subclass never equals an
        // instance of another, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        RawMotionData that = (RawMotionData) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits hashing below.
        return characteristic == that.characteristic && counter == that.counter
                && Double.compare(that.x, x) == 0 && Double.compare(that.y, y) == 0 && Double.compare(that.z, z) == 0;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's 64-bit pattern folded to 32 bits,
        // high half XOR low half.
        int result = characteristic.hashCode();
        long temp;
        // the counter is hashed through the bits of its double value
        temp = Double.doubleToLongBits(counter);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(x);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(z);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "RawMotionData{" +
                "characteristic=" + characteristic +
                ", counter=" + counter +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                '}';
    }
}
