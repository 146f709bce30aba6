/*
 * Stand-in for the absent native library MimiNDK, the half behind io.mimi.sdk.core.MimiConfigurator's JNI
 * functions (bound by Robolectric like ShadowUserManager). There is no Mimi cloud to compute a hearing profile,
 * so the preset in effect is what a run sets: -Dmimi.preset=<payload as hex digits>, its id the name-based UUID
 * of those bytes. Unset (the default) there is no preset: the nil UUID and an empty payload. Fetching the preset
 * calls JNIFetchPresetPayloadCallback with its payload. Partner credentials and session settings are taken and
 * kept nowhere, as there is no server to send them to.
 */
package mimindk;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "io.mimi.sdk.core.MimiConfigurator", isInAndroidSdk = false)
public class ShadowMimiConfigurator {
    @RealObject
    private Object configurator;

    static byte[] presetPayload() {
        final String hex = System.getProperty("mimi.preset", "");
        final byte[] payload = new byte[hex.length() / 2];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return payload;
    }

    @Implementation
    protected void JNIInit() {
    }

    @Implementation
    protected void JNISetup(String partnerId, String partnerSecret, String key, String label, String firstUuid,
            String secondUuid, String url, boolean enabled, byte[] payload) {
    }

    @Implementation
    protected void JNIUpdateConfiguration(String key, String label, String firstUuid, String secondUuid, String url,
            boolean enabled, byte[] payload) {
    }

    @Implementation
    protected String JNIGetIdentifierForPresetInEffect() {
        final byte[] payload = presetPayload();
        return payload.length == 0 ? new UUID(0, 0).toString() : UUID.nameUUIDFromBytes(payload).toString();
    }

    @Implementation
    protected void JNIFetchPresetPayload() {
        ReflectionHelpers.callInstanceMethod(configurator, "JNIFetchPresetPayloadCallback",
                ClassParameter.from(byte[].class, presetPayload()));
    }
}
