/*
 * Stand-in for Google Fit's DataSource under its shrunk name `a_2` (Builder `a_3`: a(int) type,
 * a(DataType), a(Context) app package, a(b_2) device, a() build). a() on a source = its data type.
 */
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class a_2 {

    public static final class a_3 {
        private int type;
        private DataType dataType;
        private String appPackage;
        private b_2 device;

        public a_3() {
        }

        public a_3 a(int type) {
            this.type = type;
            return this;
        }

        public a_3 a(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public a_3 a(Context context) {
            this.appPackage = context.getPackageName();
            return this;
        }

        public a_3 a(b_2 device) {
            this.device = device;
            return this;
        }

        /**
         * Only the data type is checked here, so skipping a(int) gives type 0, unlike Google Fit,
         * whose build() throws when no source type is set.
         */
        public a_2 a() {
            if (dataType == null) throw new IllegalStateException("A data source needs a data type");
            return new a_2(type, dataType, appPackage, device);
        }
    }

    private final int type;
    private final DataType dataType;
    private final String appPackage;
    private final b_2 device;

    private a_2(int type, DataType dataType, String appPackage, b_2 device) {
        this.type = type;
        this.dataType = dataType;
        this.appPackage = appPackage;
        this.device = device;
    }

    public DataType a() {
        return dataType;
    }

    @Override
    public String toString() {
        return "DataSource{" + (type == 0 ? "raw" : "derived") + " " + dataType + " app=" + appPackage
                + (device != null ? " " + device : "") + "}";
    }
}
