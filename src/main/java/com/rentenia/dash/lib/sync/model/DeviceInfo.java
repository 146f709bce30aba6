package com.rentenia.dash.lib.sync.model;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * A device type together with its units. The units array is stored as passed in, so later changes
 * to it show in this object.
 */
public class DeviceInfo {

    /**
     * Type of the DASH unit that should be synced.
     */
    @SerializedName("deviceType")
    public final String deviceType;

    /**
     * DASH Unit informations.
     */
    @SerializedName("units")
    public final UnitInfo[] units;

    /**
     * @param deviceType Type of the DASH unit that should be synced.
     * @param units      DASH Unit informations.
     */
    public DeviceInfo(String deviceType, UnitInfo[] units) {
        this.deviceType = deviceType;
        this.units = units;
    }

    @Override
    public String toString() {
        // Uses the same UnitInfo adapter as SyncRequest so units print identically.
        return new GsonBuilder()
                .registerTypeAdapter(UnitInfo.class, new UnitInfo.UnitInfoAdapter())
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }
}
