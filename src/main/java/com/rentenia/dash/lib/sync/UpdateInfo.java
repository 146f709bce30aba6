package com.rentenia.dash.lib.sync;

import com.rentenia.dash.lib.cloud.sync.model.SwInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    /**
     * Information about the latest software update.
     */
    @SerializedName("swUpdateIndication")
    public SwInfo swUpdateIndication;

    @SerializedName("sw")
    public SwInfo sw;

    /**
     * Pretty-printed JSON of both fields; a plain Gson instance omits fields that are null.
     */
    @Override
    public String toString() {
        return new GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }

}
