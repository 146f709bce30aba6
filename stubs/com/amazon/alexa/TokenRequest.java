/*
 * Stand-in for the Login with Amazon SDK's scope request (shrunk into com.amazon.alexa), made by
 * AuthRequestFactory.create: the scope's name and its scope data.
 */
package com.amazon.alexa;

import org.json.JSONObject;

public class TokenRequest {
    final String scope;
    final JSONObject scopeData;

    TokenRequest(String scope, JSONObject scopeData) {
        this.scope = scope;
        this.scopeData = scopeData;
    }

    @Override
    public String toString() {
        return "TokenRequest{scope=" + scope + ", scopeData=" + scopeData + "}";
    }
}
