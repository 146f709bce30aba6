/*
 * Quaternion sample that adds a w component to the base counter and x, y, z values, tagged with
 * QUATERNION_MEASUREMENT. Equality and hash build on the base implementations and then fold in w.
 */
package com.rentenia.motion;

import com.rentenia.ble.CharacteristicType;

public class QuaternionData extends RawMotionData {
    public final double w;

    public QuaternionData(int counter, double x, double y, double z, double w) {
        super(CharacteristicType.QUATERNION_MEASUREMENT, counter, x, y, z);
        this.w = w;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base check covers class, characteristic, counter and x, y, z; w is compared last
        // with Double.compare.
        if (!super.equals(o)) return false;

        QuaternionData that = (QuaternionData) o;

        return Double.compare(that.w, w) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The bits of w are mixed in with the same multiply-by-31 step the base uses, which keeps
        // the hash consistent with equals.
        long temp = Double.doubleToLongBits(w);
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
                ", w=" + w +
                "} ";
    }
}
