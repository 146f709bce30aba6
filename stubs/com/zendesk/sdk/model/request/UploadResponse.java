/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.UploadResponse: the token that names
 * an uploaded file when a request or comment attaches it.
 */
package com.zendesk.sdk.model.request;

public final class UploadResponse {
    private final String token;

    public UploadResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
