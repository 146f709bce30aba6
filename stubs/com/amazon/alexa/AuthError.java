/*
 * Stand-in for the Login with Amazon SDK's error (shrunk into com.amazon.alexa). Callers only log it
 * and wrap it as a cause, so it is a plain exception with a message.
 */
package com.amazon.alexa;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}
