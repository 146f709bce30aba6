/*
 * Base64 codec backed by android.util.Base64 with the DEFAULT flag. Any exception in encoding or
 * decoding is passed to Log2.error and turned into a null return. The interface methods delegate
 * straight to encode and decode.
 */
package com.alvotec.base64;

import android.util.Base64;

class Base64Codec implements Codec {
    /**
     * android.util.Base64#encodeToString
     */
    String encode(byte[] bytes) {

        try {
            // DEFAULT output includes line breaks, so long inputs encode to several lines.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            Log2.error(e.getMessage());
            return null;
        }
    }

    /**
     * android.util.Base64#decode
     */
    byte[] decode(String src) {
        try {
            return android.util.Base64.decode(src, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            Log2.error(e.getMessage());
            return null;
        }
    }

    @Override
    public String encodeBytes(byte[] bytes) {
        return encode(bytes);
    }

    @Override
    public byte[] decodeString(String src) {
        return decode(src);
    }

    @Override
    public boolean isAvailable() {
        // This codec reports itself available unconditionally.
        return true;
    }
}
