/*
 * Stand-in for Google Fit's DataType: a named kind of reading and the fields a point of it has.
 * Types as the app uses them: A height, B weight, q heart rate, i calories expended, z cycling cadence,
 * TYPE_DISTANCE_CUMULATIVE and TYPE_STEP_COUNT_CUMULATIVE. a() = getName.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {
    public static final DataType A = new DataType("com.google.height", c_2.p);
    public static final DataType B = new DataType("com.google.weight", c_2.q);
    public static final DataType q = new DataType("com.google.heart_rate.bpm", c_2.j);
    public static final DataType i = new DataType("com.google.calories.expended", c_2.y);
    public static final DataType z = new DataType("com.google.cycling.pedaling.cadence", c_2.u);
    public static final DataType TYPE_DISTANCE_CUMULATIVE = new DataType("com.google.distance.cumulative", c_2.o);
    public static final DataType TYPE_STEP_COUNT_CUMULATIVE = new DataType("com.google.step_count.cumulative", c_2.d);

    private final String name;
    final List<c_2> fields;

    private DataType(String name, c_2... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String a() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
