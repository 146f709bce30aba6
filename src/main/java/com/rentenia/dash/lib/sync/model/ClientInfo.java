package com.rentenia.dash.lib.sync.model;

import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Describes the app and the handset. Only appName, appVer and userGroupReq come from the caller;
 * every other field is read from the running device when the object is built.
 */
public class ClientInfo {

    /**
     * Platform string. Value set automatically.
     */
    @SerializedName("platform")
    public final String platform;

    /**
     * Name of mobile app.
     */
    @SerializedName("appName")
    public final String appName;

    /**
     * Version of mobile app.
     */
    @SerializedName("appVer")
    public final String appVer;

    /**
     * UserGroup request string.
     */
    @SerializedName("userGroupReq")
    public final String userGroupReq;

    /**
     * Mobile device manufacturer and model. Value set automatically.
     */
    @SerializedName("vendor")
    public final String vendor;

    /**
     * OS version such as "5.1.1". Value set automatically.
     */
    @SerializedName("osver")
    public final String osver;

    /**
     * Mobile device locale. Value set automatically.
     */
    @SerializedName("appLocale")
    public final String appLocale;

    /**
     * @param appName      Name of mobile app.
     * @param appVer       Version of mobile app.
     * @param userGroupReq UserGroup request string.
     */
    private ClientInfo(String appName, String appVer, String userGroupReq) {
        this.platform = "Android";
        this.appName = appName;
        this.appVer = appVer;
        this.userGroupReq = userGroupReq;
        // Manufacturer and model joined by one space.
        this.vendor = Build.MANUFACTURER + " " + Build.MODEL;
        this.osver = Build.VERSION.RELEASE;
        // Locale.toString gives forms like "en_US". It is captured once here, so a later locale
        // change is not reflected.
        this.appLocale = Locale.getDefault().toString();
    }

    @Override
    public String toString() {
        return new GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static ClientInfo create(String appName, String version, String userGroupReq) {
        return new ClientInfo(appName, version, userGroupReq);
    }
}
