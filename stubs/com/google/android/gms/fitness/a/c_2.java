/*
 * Stand-in for Google Fit's SessionReadRequest under its shrunk name `c_2` (Builder `a_2`:
 * a(start, end, unit) time interval, a() read sessions of all apps, b() build). Without a() only the
 * calling app's sessions are read.
 */
package com.google.android.gms.fitness.a;

import java.util.concurrent.TimeUnit;

public final class c_2 {

    public static final class a_2 {
        private long startMillis;
        private long endMillis;
        private boolean allApps;

        public a_2() {
        }

        public a_2 a(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public a_2 a() {
            allApps = true;
            return this;
        }

        public c_2 b() {
            if (endMillis < startMillis) throw new IllegalStateException("A read request needs a time interval");
            return new c_2(startMillis, endMillis, allApps);
        }
    }

    private final long startMillis;
    private final long endMillis;
    private final boolean allApps;

    private c_2(long startMillis, long endMillis, boolean allApps) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.allApps = allApps;
    }

    /** What the Sessions API reads: the interval in milliseconds and whether other apps' sessions count. */
    public long startMillis() {
        return startMillis;
    }

    public long endMillis() {
        return endMillis;
    }

    public boolean allApps() {
        return allApps;
    }
}
