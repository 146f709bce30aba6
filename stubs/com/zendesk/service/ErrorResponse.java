/*
 * Stand-in for the Zendesk SDK's com.zendesk.service.ErrorResponse (shrunk member names as the app
 * calls them): b() is the reason of the failure.
 */
package com.zendesk.service;

public final class ErrorResponse {
    private final String reason;

    public ErrorResponse(String reason) {
        this.reason = reason;
    }

    /** The reason of the failure. */
    public String b() {
        return reason;
    }
}
