/*
 * Stand-in for native_keys' JNI functions of com.rentenia.dash.app.mixpanel.MixpanelBackend (rk, ik, fbsid),
 * bound by Robolectric in place of JNI when listed in robolectric.properties "shadows". A shadowed class is
 * instrumented, so its System.loadLibrary("native_keys") does nothing there. Values come from NativeKeys.
 */
package nativekeys;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.rentenia.dash.app.mixpanel.MixpanelBackend", isInAndroidSdk = false)
public class ShadowMixpanelBackend {
    @Implementation
    protected String rk() {
        return NativeKeys.rk();
    }

    @Implementation
    protected String ik() {
        return NativeKeys.ik();
    }

    @Implementation
    protected String fbsid() {
        return NativeKeys.fbsid();
    }
}
