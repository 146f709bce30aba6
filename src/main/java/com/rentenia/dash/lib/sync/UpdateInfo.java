/*
 * Holds software update information, with fields mapped to JSON names by Gson, and prints itself
 * as indented JSON.
 */
package com.rentenia.dash.lib.sync;

import com.rentenia.dash.lib.backend.sync.model.FirmwareInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    /**
     * Information about the latest software update.
     */
    @SerializedName("swUpdateIndication")
    public FirmwareInfo swUpdateIndication;

    @SerializedName("sw")
    public FirmwareInfo sw;

    @Override
    public String toString() {
        // A new Gson is built on each call; fields that are null are left out of the output.
        return new GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }

}
