/*
 * Stand-in for Google Fit's Value under its shrunk name `g`: the value of one field of a data point,
 * set with a(int) or a(float) as the field's format says and read back with d() (asFloat).
 */
package com.google.android.gms.fitness.data;

public final class g {
    private final c_2 field;
    private boolean set;
    private int intValue;
    private float floatValue;

    g(c_2 field) {
        this.field = field;
    }

    public void a(int value) {
        if (field.b() != c_2.INT) throw new IllegalStateException(field + " is not an int field");
        intValue = value;
        set = true;
    }

    public void a(float value) {
        if (field.b() != c_2.FLOAT) throw new IllegalStateException(field + " is not a float field");
        floatValue = value;
        set = true;
    }

    public float d() {
        if (field.b() != c_2.FLOAT) throw new IllegalStateException(field + " is not a float field");
        return floatValue;
    }

    boolean isSet() {
        return set;
    }

    @Override
    public String toString() {
        if (!set) return field + "=unset";
        return field + "=" + (field.b() == c_2.INT ? String.valueOf(intValue) : String.valueOf(floatValue));
    }
}
