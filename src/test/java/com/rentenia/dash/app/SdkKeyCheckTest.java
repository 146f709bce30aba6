/*
 * Checks that a key check sent from another app, through an SdkClient bound to
 * ApiKeyVerificationService, ends refused. The test starts the app, sends a freshly generated RSA
 * public key, and polls the shared result array until the listener writes to it. It then checks
 * the status code, the missing level, the permission request the server recorded and the service's
 * current level. The client is unbound at the end so the binding does not outlive the test.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rentenia.dash.lib.ipc.ApiKeyVerificationService;
import com.rentenia.dash.sdk.status.Level;
import com.rentenia.dash.sdk.status.OperationStatus;

import launcher.SdkClient;

import org.junit.Test;

/** Job 47: another app's key check; the developer server's stand-in refuses, and the refusal reaches its listener. */
public class SdkKeyCheckTest extends AppStart {
    @Test
    public void refusedKeyReachesTheCallerWithNoLevel() throws Exception {
        startAfterStorageLoaded();
        final SdkClient client = new SdkClient(ApiKeyVerificationService.class);
        // Both slots start at -9, which neither slot should receive, so the await below can tell
        // when the listener has written; slot 0 gets the status and slot 1 gets the level,
        // expected to be -1 here.
        final int[] result = {-9, -9};
        client.authenticate("com.example.other", publicKey(), result);
        await("listener called", () -> result[0] != -9);
        assertEquals(OperationStatus.UNAUTHORIZED.toInt(), result[0]);
        assertEquals(-1, result[1]);
        assertTrue(devapi.PermissionServer.requests.contains("GET /v1/apps/mobile/com.example.other/permissions secret:yes"));
        assertSame(Level.NoLevel.INSTANCE, ApiKeyVerificationService.Companion.getCurrentPermissionLevel());
        client.unbind();
    }

    /** An API key as a developer gets one: a fresh RSA public key, PKCS#1 DER, Base64. */
    static String publicKey() throws Exception {
        final java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        final byte[] spki = generator.generateKeyPair().getPublic().getEncoded();
        // getEncoded on the public key gives the SubjectPublicKeyInfo wrapper; parsePublicKey
        // unwraps it to the bare PKCS#1 RSA key sequence before the Base64 step.
        final byte[] pkcs1 = org.spongycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(spki).parsePublicKey().getEncoded();
        return java.util.Base64.getEncoder().encodeToString(pkcs1);
    }
}
