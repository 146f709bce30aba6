package com.rentenia.dash.lib.sync;

import com.rentenia.dash.lib.sync.model.ClientInfo;
import com.rentenia.dash.lib.sync.model.DeviceInfo;
import com.rentenia.dash.lib.sync.model.UnitInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class SyncRequest {

    /**
     * Information about the App.
     */
    @SerializedName("client")
    public final ClientInfo client;

    /**
     * Information about the DASH units that are synced.
     */
    @SerializedName("devices")
    public final DeviceInfo[] devices;

    /**
     * Transient, so Gson leaves syncTime out of the JSON body; it only travels with the request
     * object in memory.
     */
    public transient long syncTime;

    /**
     * @param client   Information about the App.
     * @param devices  Information about the DASH units that are synced
     * @param syncTime sync time, not serialized
     */
    public SyncRequest(ClientInfo client, DeviceInfo[] devices, long syncTime) {
        this.client = client;
        this.devices = devices;
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        // Registers the UnitInfo adapter so nested units print with its field rules, where empty
        // optional fields are left out.
        return new GsonBuilder()
                .registerTypeAdapter(UnitInfo.class, new UnitInfo.UnitInfoAdapter())
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }
}
