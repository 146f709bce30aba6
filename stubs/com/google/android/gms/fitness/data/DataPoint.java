/*
 * Stand-in for Google Fit's DataPoint: one reading of a data source, with a time (a(start, end, unit)
 * an interval, a(time, unit) an instant) and a value per field of its data type (a(field)).
 */
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final a_2 source;
    private final Map<c_2, g> values = new LinkedHashMap<>();
    private long startMillis;
    private long endMillis;

    DataPoint(a_2 source) {
        this.source = source;
        for (c_2 field : source.a().fields) values.put(field, new g(field));
    }

    public void a(long start, long end, TimeUnit unit) {
        if (end < start) throw new IllegalArgumentException("The interval ends before it starts");
        startMillis = unit.toMillis(start);
        endMillis = unit.toMillis(end);
    }

    public void a(long time, TimeUnit unit) {
        startMillis = endMillis = unit.toMillis(time);
    }

    public g a(c_2 field) {
        g value = values.get(field);
        if (value == null) throw new IllegalArgumentException(source.a() + " has no field " + field);
        return value;
    }

    a_2 source() {
        return source;
    }

    /** Start and end of the reading in milliseconds (equal for an instant, 0 when unset). */
    public long startMillis() {
        return startMillis;
    }

    public long endMillis() {
        return endMillis;
    }

    /** Whether the point has a time and every field a value (what storing it requires). */
    public boolean complete() {
        if (endMillis <= 0) return false;
        for (g value : values.values()) if (!value.isSet()) return false;
        return true;
    }

    @Override
    public String toString() {
        return "DataPoint{" + source.a() + " " + startMillis + ".." + endMillis + " " + values.values() + "}";
    }
}
