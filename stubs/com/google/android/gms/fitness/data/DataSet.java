/*
 * Stand-in for Google Fit's DataSet: the points of one data source. DataSet.a(source) creates one,
 * a() makes a point of its source, a(point) adds it, c() gives the source, d() the points.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final a_2 source;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(a_2 source) {
        this.source = source;
    }

    public static DataSet a(a_2 source) {
        if (source == null) throw new NullPointerException("A data set needs a data source");
        return new DataSet(source);
    }

    public DataPoint a() {
        return new DataPoint(source);
    }

    public void a(DataPoint point) {
        if (point.source().a() != source.a()) {
            throw new IllegalArgumentException("A " + point.source().a() + " point does not belong in a " + source.a() + " set");
        }
        points.add(point);
    }

    public a_2 c() {
        return source;
    }

    public List<DataPoint> d() {
        return Collections.unmodifiableList(points);
    }

    @Override
    public String toString() {
        return "DataSet{" + source + " " + points + "}";
    }
}
