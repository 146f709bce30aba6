/*
 * Stand-in for native_keys' JNI functions of com.rentenia.dash.app.modules.sound.mimi.sdk.MimiSDKClient
 * (pid, ps), bound by Robolectric in place of JNI when listed in robolectric.properties "shadows". A shadowed
 * class is instrumented, so its System.loadLibrary("native_keys") does nothing there. Values come from NativeKeys.
 */
package nativekeys;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.rentenia.dash.app.modules.sound.mimi.sdk.MimiSDKClient", isInAndroidSdk = false)
public class ShadowMimiSDKClient {
    @Implementation
    protected String pid() {
        return NativeKeys.pid();
    }

    @Implementation
    protected String ps() {
        return NativeKeys.ps();
    }
}
