/*
 * Chooses by one flag between a clock that follows real milliseconds and one that runs 480 times
 * faster. Both clocks are stateless singletons.
 */
package com.rentenia.dash.lib.util;

import java.util.concurrent.TimeUnit;

public final class Clocks {
    public static final Clocks INSTANCE = new Clocks();

    private Clocks() {
    }

    public final Clock select(boolean enableSpeedUpMode) {
        return enableSpeedUpMode ? ScaledClock.INSTANCE : RealClock.INSTANCE;
    }

    private static final class RealClock implements Clock {
        public static final RealClock INSTANCE = new RealClock();

        @Override
        public long timeAfter(long base, TimeUnit unit, long count) {
            return base + unit.toMillis(count);
        }

        @Override
        public long elapsedSince(long startTimeInMilliseconds) {
            return System.currentTimeMillis() - startTimeInMilliseconds;
        }

        private RealClock() {
        }

    }

    // Time passes 480 times faster than real time.
    private static final class ScaledClock implements Clock {
        public static final ScaledClock INSTANCE = new ScaledClock();

        @Override
        public long timeAfter(long base, TimeUnit unit, long count) {
            // One hour, 3,600,000 ms, becomes 7,500 ms. The integer division truncates, so any
            // span under 480 ms adds nothing.
            return base + unit.toMillis(count) / 480;
        }

        @Override
        public long elapsedSince(long startTimeInMilliseconds) {
            // Ten real seconds report 4,800,000 ms, which is 80 minutes.
            return (System.currentTimeMillis() - startTimeInMilliseconds) * 480;
        }

        private ScaledClock() {
        }

    }
}
