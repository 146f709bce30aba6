/*
 * Stand-in for the absent native library MimiNDK (Mimi's native client and its cloud account), the half
 * behind io.mimi.sdk.core.UserManager's JNI functions. Robolectric binds it in place of JNI when it is listed
 * in robolectric.properties "shadows"; the shadowed class is instrumented, so its System.loadLibrary("MimiNDK")
 * does nothing there. There is no Mimi cloud: the user is kept in this process. Until a token logs in, the user
 * is anonymous under a token and tracking id generated for this install. What a user reports of themselves
 * (year of birth and sex) is kept by user token; ShadowMimiConfigurator computes the preset from it. Completion
 * callbacks are called back on the calling thread, as the native client calls them on its own.
 */
package mimindk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "io.mimi.sdk.core.UserManager", isInAndroidSdk = false)
public class ShadowUserManager {
    private static final String ANONYMOUS_TOKEN = UUID.randomUUID().toString();
    private static final String TRACKING_ID = UUID.randomUUID().toString();
    /** The token of the logged-in user; null while anonymous. */
    private static String userToken;
    /** Year of birth and sex (2 female) each user reported, by user token. */
    private static final Map<String, int[]> reports = new HashMap<>();

    @RealObject
    private Object userManager;

    @Resetter
    public static void reset() {
        userToken = null;
        reports.clear();
    }

    /** What the current user reported, or null. */
    static int[] reported() {
        return reports.get(userToken == null ? ANONYMOUS_TOKEN : userToken);
    }

    @Implementation
    protected void JNIInit() {
    }

    @Implementation
    protected boolean JNIIsUserAnonymous() {
        return userToken == null;
    }

    /** A user can be personalized for once a preset with coefficients is in effect. */
    @Implementation
    protected boolean JNIGetCanPersonalizeForUser() {
        return ShadowMimiConfigurator.presetPayload().length > 0;
    }

    @Implementation
    protected String JNIGetUserToken() {
        return userToken == null ? ANONYMOUS_TOKEN : userToken;
    }

    @Implementation
    protected String JNIGetUserTrackingIdentifier() {
        return TRACKING_ID;
    }

    @Implementation
    protected void JNILogOut() {
        userToken = null;
        callBack("JNILogoutCompletionCallback", true);
    }

    /** An empty token is refused. */
    @Implementation
    protected void JNILogIn(String token) {
        final boolean success = token != null && !token.isEmpty();
        if (success) {
            userToken = token;
        }
        callBack("JNILoginCompletionCallback", success);
    }

    /** The year of birth and sex go to the current user's profile. */
    @Implementation
    protected void JNIUpdateUserInfo(int yearOfBirth, int sex) {
        reports.put(JNIGetUserToken(), new int[] {yearOfBirth, sex});
        callBack("JNIUpdateUserInfoCompletionCallback", true);
    }

    /** Nothing is kept elsewhere, so the user is always in sync. */
    @Implementation
    protected void JNIUserCorrectlySynced() {
        callBack("JNIUserCorrectlySyncedCallback", true);
    }

    private void callBack(String callback, boolean result) {
        ReflectionHelpers.callInstanceMethod(userManager, callback, ClassParameter.from(boolean.class, result));
    }
}
