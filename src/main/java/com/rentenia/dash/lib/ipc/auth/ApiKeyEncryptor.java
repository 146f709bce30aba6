/*
 * Turns an app id into the Base64 text that PermissionClient sends in its "secret" request header.
 * The API key is Base64-decoded into a PKCS#1 RSA public key, the app id's UTF-8 bytes are
 * encrypted with it, and the ciphertext is Base64-encoded back into a string. The shared Companion
 * holds no fields, and each call builds its own KeyFactory and Cipher.
 */
package com.rentenia.dash.lib.ipc.auth;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class ApiKeyEncryptor {

    /**
     * Single shared entry point; callers go through ApiKeyEncryptor.Instance.encryptAppId.
     */
    public static final Companion Instance = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; the field above passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Encrypts the app id with the RSA public key carried Base64-encoded in the API key.
        public final String encryptAppId(String app_id, String api_key) {
            try {
                Intrinsics.checkParameterIsNotNull(app_id, "appId");
                Intrinsics.checkParameterIsNotNull(api_key, "apiKey");

                byte[] bytes = api_key.getBytes(Charsets.UTF_8);
                Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                // Flag 2 is Base64.NO_WRAP. The decoded bytes must be a DER-encoded PKCS#1
                // RSAPublicKey holding the modulus and public exponent, or the parse on the next
                // line throws.
                byte[] decode = Base64.decode(bytes, 2);
                org.spongycastle.asn1.pkcs.RSAPublicKey pkcsKey = org.spongycastle.asn1.pkcs.RSAPublicKey.getInstance(decode);
                Intrinsics.checkExpressionValueIsNotNull(pkcsKey, "pkcsKey");

                // Rebuilds the key from its two numbers so the standard JCA KeyFactory and Cipher
                // can use it.
                RSAPublicKeySpec keySpec = new RSAPublicKeySpec(pkcsKey.getModulus(), pkcsKey.getPublicExponent());
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);

                // PKCS#1 v1.5 padding adds random bytes, so the same app id encrypts differently
                // on each call. The input may be at most the key size in bytes minus 11, for
                // example 245 bytes with a 2048-bit key; longer input makes doFinal throw.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] appIdBytes = app_id.getBytes(Charsets.UTF_8);
                Intrinsics.checkExpressionValueIsNotNull(appIdBytes, "(this as java.lang.String).getBytes(charset)");
                byte[] finalBytes = cipher.doFinal(appIdBytes);
                // NO_WRAP keeps line breaks out of the result, which is placed in an HTTP header.
                byte[] encoded = Base64.encode(finalBytes, 2);
                Intrinsics.checkExpressionValueIsNotNull(encoded, "Base64.encode(encryptedBytes, Base64.NO_WRAP)");
                return new String(encoded, Charsets.UTF_8);
            } catch (Throwable thrown) {
                // Any failure, checked or not, reaches the caller unchanged.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at runtime, so the original throwable is thrown as is. The return
            // type lets callers write "throw sneakyThrow(...)" so the compiler sees the branch
            // end.
            throw (T) thrown;
        }
    }

}
