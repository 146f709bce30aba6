/*
 * Abstract progress-report settings holding a delay and an interval, both labelled in
 * milliseconds. Instances are compared and hashed by these two numbers only.
 */
package com.amazon.alexa.audioplayer.payload;

abstract class ProgressReportValue extends ProgressReport {

    private final long delay;

    private final long interval;

    ProgressReportValue(
        long delay,
        long interval) {
        // Neither value is validated, so a zero or negative delay or interval is kept as given.
        this.delay = delay;
        this.interval = interval;
    }

    @Override
    public long getDelay() {
        return delay;
    }

    @Override
    public long getInterval() {
        return interval;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ProgressReport) {
            ProgressReport that = (ProgressReport)o;
            return this.delay == that.getDelay()
                && this.interval == that.getInterval();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Folding each long as (x >>> 32) ^ x keeps both of its halves in the hash. For a delay of
        // 1000 and an interval of 2000, the result is ((1000003 ^ 1000) * 1000003) ^ 2000,
        // computed with int overflow.
        h ^= (this.delay >>> 32) ^ this.delay;
        h *= 1000003;
        h ^= (this.interval >>> 32) ^ this.interval;
        return h;
    }

    @Override
    public String toString() {
        return "ProgressReport{"
            + "progressReportDelayInMilliseconds=" + delay + ", "
            + "progressReportIntervalInMilliseconds=" + interval
            + "}";
    }
}
