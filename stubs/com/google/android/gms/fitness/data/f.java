/*
 * Stand-in for Google Fit's Session under its shrunk name `f` (Builder `a_2`: a(time, unit) start,
 * b(time, unit) end, c(activity), b(name), a(description), a() build). Read as a() isOngoing,
 * c() identifier, e() activity, f() package of the app that stored it. A session that no builder call
 * names gets a fresh identifier when built; the app package is filled in when the Sessions API stores it.
 */
package com.google.android.gms.fitness.data;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class f {

    public static final class a_2 {
        private long startMillis;
        private long endMillis;
        private String activity;
        private String name;
        private String description;

        public a_2() {
        }

        public a_2 a(long time, TimeUnit unit) {
            startMillis = unit.toMillis(time);
            return this;
        }

        public a_2 b(long time, TimeUnit unit) {
            endMillis = unit.toMillis(time);
            return this;
        }

        public a_2 c(String activity) {
            this.activity = activity;
            return this;
        }

        public a_2 b(String name) {
            this.name = name;
            return this;
        }

        public a_2 a(String description) {
            this.description = description;
            return this;
        }

        public f a() {
            if (startMillis <= 0) throw new IllegalStateException("A session needs a start time");
            if (endMillis != 0 && endMillis < startMillis) throw new IllegalStateException("A session cannot end before it starts");
            return new f(UUID.randomUUID().toString(), name, description, activity, startMillis, endMillis, null);
        }
    }

    private final String identifier;
    private final String name;
    private final String description;
    private final String activity;
    private final long startMillis;
    private final long endMillis;
    private final String appPackage;

    private f(String identifier, String name, String description, String activity, long startMillis, long endMillis,
              String appPackage) {
        this.identifier = identifier;
        this.name = name;
        this.description = description;
        this.activity = activity;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.appPackage = appPackage;
    }

    public boolean a() {
        return endMillis == 0;
    }

    public String c() {
        return identifier;
    }

    public String e() {
        return activity;
    }

    public String f() {
        return appPackage;
    }

    /** Start and end in milliseconds (end 0 while ongoing). */
    public long startMillis() {
        return startMillis;
    }

    public long endMillis() {
        return endMillis;
    }

    /** This session as the Sessions API stores it: written by the given app, ending as given. */
    public f stored(String byPackage, long end) {
        return new f(identifier, name, description, activity, startMillis, end, byPackage);
    }

    @Override
    public String toString() {
        return "Session{" + identifier + " \"" + name + "\" " + activity + " " + startMillis + ".."
                + (endMillis == 0 ? "ongoing" : String.valueOf(endMillis)) + " app=" + appPackage + "}";
    }
}
