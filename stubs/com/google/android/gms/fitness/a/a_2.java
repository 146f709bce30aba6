/*
 * Stand-in for Google Fit's DataReadRequest under its shrunk name `a_2` (Builder `a_3`: a(DataType)
 * read, a(start, end, unit) time range, a(int) limit, a() enable server queries, b() build). The
 * stand-in's store is both the phone's and the server's, so server queries change nothing.
 */
package com.google.android.gms.fitness.a;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class a_2 {

    public static final class a_3 {
        private final List<DataType> types = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private int limit;

        public a_3() {
        }

        public a_3 a(DataType type) {
            if (!types.contains(type)) types.add(type);
            return this;
        }

        public a_3 a(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public a_3 a(int limit) {
            if (limit <= 0) throw new IllegalArgumentException("The limit must be positive");
            this.limit = limit;
            return this;
        }

        public a_3 a() {
            return this;
        }

        public a_2 b() {
            if (types.isEmpty()) throw new IllegalStateException("A read request needs a data type");
            if (startMillis <= 0 || endMillis < startMillis) throw new IllegalStateException("A read request needs a time range");
            return new a_2(types, startMillis, endMillis, limit);
        }
    }

    private final List<DataType> types;
    private final long startMillis;
    private final long endMillis;
    private final int limit;

    private a_2(List<DataType> types, long startMillis, long endMillis, int limit) {
        this.types = Collections.unmodifiableList(new ArrayList<>(types));
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.limit = limit;
    }

    /** What the History API reads: the types, the range in milliseconds and the limit (0 = none). */
    public List<DataType> types() {
        return types;
    }

    public long startMillis() {
        return startMillis;
    }

    public long endMillis() {
        return endMillis;
    }

    public int limit() {
        return limit;
    }
}
