/*
 * Immutable value holding a start value, an end value and a tolerance, built through its nested
 * Builder.
 */
package com.rentenia.dash.lib.data.params;

public class Thresholds {
    public final float startValue;
    public final float endValue;
    public final double tolerance;

    public static class Builder {
        /**
         * Each field stays -1 when its setter is not called, and build copies whatever is set
         * without checking ranges.
         */
        private float startValue = -1;
        private float endValue = -1;
        private double tolerance = -1;

        public Builder setStartValue(float val) {
            this.startValue = val;
            return this;
        }

        public Builder setEndValue(float val) {
            this.endValue = val;
            return this;
        }

        public Builder setTolerance(double val) {
            this.tolerance = val;
            return this;
        }

        public Thresholds build() {
            return new Thresholds(this);
        }
    }

    private Thresholds(Builder b) {
        this.startValue = b.startValue;
        this.endValue = b.endValue;
        this.tolerance = b.tolerance;
    }
}
