/*
 * Source of a token string that fails with a TokenException wrapping the cause.
 */
package com.amazon.alexa.auth;

public interface TokenProvider {

    String getToken() throws TokenException;

    class TokenException extends Exception {

        TokenException(Throwable cause) {
            super(cause);
        }
    }
}
