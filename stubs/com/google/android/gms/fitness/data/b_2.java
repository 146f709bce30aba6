/*
 * Stand-in for Google Fit's Device under its shrunk name `b_2`: the hardware a data source reads from,
 * new b_2(manufacturer, model, uid, type). It only travels with its data source.
 */
package com.google.android.gms.fitness.data;

public final class b_2 {
    private final String manufacturer;
    private final String model;
    private final String uid;
    private final int type;

    public b_2(String manufacturer, String model, String uid, int type) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.uid = uid;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Device{" + manufacturer + " " + model + " " + uid + " type=" + type + "}";
    }
}
