/*
 * Stand-in for native_keys' JNI functions of com.rentenia.dash.app.util.youtube.Config (ytBrowser,
 * ytPlRelease), bound by Robolectric in place of JNI when listed in robolectric.properties "shadows". A
 * shadowed class is instrumented, so its System.loadLibrary("native_keys") does nothing there. Values come
 * from NativeKeys.
 */
package nativekeys;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.rentenia.dash.app.util.youtube.Config", isInAndroidSdk = false)
public class ShadowYoutubeConfig {
    @Implementation
    protected static String ytBrowser() {
        return NativeKeys.ytBrowser();
    }

    @Implementation
    protected static String ytPlRelease() {
        return NativeKeys.ytPlRelease();
    }
}
