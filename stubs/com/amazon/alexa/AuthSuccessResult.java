/*
 * Stand-in for the Login with Amazon SDK's success result (shrunk into com.amazon.alexa). From
 * LwaAuthorizer's listener it carries the authorization code granted; from LwaSdk.getToken, the access
 * token.
 */
package com.amazon.alexa;

public class AuthSuccessResult {
    private final String token;

    AuthSuccessResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
