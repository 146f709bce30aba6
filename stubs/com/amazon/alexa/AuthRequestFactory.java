/*
 * Stand-in for the Login with Amazon SDK's scope factory (shrunk into com.amazon.alexa). Caller:
 * com.amazon.alexa.auth.AuthorizationManager.buildTokenRequest, create("alexa:all", scopeData).
 */
package com.amazon.alexa;

import org.json.JSONObject;

public final class AuthRequestFactory {
    private AuthRequestFactory() {
    }

    public static TokenRequest create(String scope, JSONObject scopeData) {
        return new TokenRequest(scope, scopeData);
    }
}
