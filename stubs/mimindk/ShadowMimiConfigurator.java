/*
 * Stand-in for the absent native library MimiNDK, the half behind io.mimi.sdk.core.MimiConfigurator's JNI
 * functions (bound by Robolectric like ShadowUserManager). There is no Mimi cloud to compute a hearing profile, so
 * the preset in effect is computed here from what the user's hearing-test page reported (year of birth and sex,
 * through UserManager.JNIUpdateUserInfo): per band from 250 Hz to 8 kHz, the gain in dB that makes up half the
 * median hearing threshold shift for that age and sex (ISO 7029's alpha times the years past 18, squared). For a
 * user who reported nothing, it is what a run sets: -Dmimi.preset=<payload as hex digits>; unset (the default)
 * there is no preset: the nil UUID and an empty payload. The preset's id is the name-based UUID of its bytes.
 * Fetching the preset calls JNIFetchPresetPayloadCallback with its payload. Partner credentials and session
 * settings are taken and kept nowhere, as there is no server to send them to.
 */
package mimindk;

import java.util.Calendar;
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

    /** ISO 7029's alpha (dB per year past 18, squared) at 250, 500, 1k, 2k, 3k, 4k, 6k and 8k Hz: men, women. */
    private static final double[][] ALPHA = {
            {0.0030, 0.0035, 0.0040, 0.0070, 0.0115, 0.0160, 0.0180, 0.0220},
            {0.0030, 0.0035, 0.0040, 0.0060, 0.0075, 0.0090, 0.0120, 0.0150}};

    static byte[] presetPayload() {
        final int[] reported = ShadowUserManager.reported();
        if (reported != null) {
            final int years = Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - reported[0] - 18);
            final double[] alpha = ALPHA[reported[1] == 2 ? 1 : 0];
            final byte[] gains = new byte[alpha.length];
            for (int band = 0; band < gains.length; band++) {
                gains[band] = (byte) Math.round(alpha[band] * years * years / 2);
            }
            return gains;
        }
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
