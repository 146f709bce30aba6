/*
 * Stand-in for the absent native library native_keys (libnative_keys.so), whose JNI functions hand the app
 * its secrets: MixpanelBackend.rk()/ik() (analytics token of release/other builds) and fbsid() (push sender
 * id), MimiSDKClient.pid()/ps() (Mimi partner id and secret), youtube.Config.ytBrowser()/ytPlRelease() (video
 * key, playlist). One method per JNI function, with the same name. No key is held here: each returns the
 * system property "native_keys.<name>" (e.g. -Dnative_keys.rk=...), and "" when it is not set.
 * On the Robolectric host the Shadow* classes beside this one bind these in place of the JNI functions.
 */
package nativekeys;

public final class NativeKeys {
    private NativeKeys() {
    }

    static String setting(String name) {
        return System.getProperty("native_keys." + name, "");
    }

    public static String rk() {
        return setting("rk");
    }

    public static String ik() {
        return setting("ik");
    }

    public static String fbsid() {
        return setting("fbsid");
    }

    public static String pid() {
        return setting("pid");
    }

    public static String ps() {
        return setting("ps");
    }

    public static String ytBrowser() {
        return setting("ytBrowser");
    }

    public static String ytPlRelease() {
        return setting("ytPlRelease");
    }
}
