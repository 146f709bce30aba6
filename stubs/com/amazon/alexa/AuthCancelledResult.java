/*
 * Stand-in for the Login with Amazon SDK's "user cancelled" result (shrunk into com.amazon.alexa),
 * the argument of LwaAuthorizeListener.onCancel. The sign-in stand-in has no page a user could
 * cancel, so it never makes one.
 */
package com.amazon.alexa;

public class AuthCancelledResult {
}
