/*
 * Stand-in for Google Fit's Field under its shrunk name `c_2`: one named value of a data type and its
 * format, b() = 1 for int and 2 for float. Fields as the app uses them: d steps, j heart rate (bpm),
 * o distance (m), p height (m), q weight (kg), u cadence (rpm), y calories (kcal).
 */
package com.google.android.gms.fitness.data;

public final class c_2 {
    static final int INT = 1;
    static final int FLOAT = 2;

    public static final c_2 d = new c_2("steps", INT);
    public static final c_2 j = new c_2("bpm", FLOAT);
    public static final c_2 o = new c_2("distance", FLOAT);
    public static final c_2 p = new c_2("height", FLOAT);
    public static final c_2 q = new c_2("weight", FLOAT);
    public static final c_2 u = new c_2("rpm", FLOAT);
    public static final c_2 y = new c_2("calories", FLOAT);

    final String name;
    private final int format;

    private c_2(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public int b() {
        return format;
    }

    @Override
    public String toString() {
        return name;
    }
}
