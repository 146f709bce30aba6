/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.Attachment: a stored file of a
 * comment (or a user's photo), where it can be loaded from and its type.
 */
package com.zendesk.sdk.model.request;

public final class Attachment {
    private final String contentUrl;
    private final String contentType;

    public Attachment(String contentUrl, String contentType) {
        this.contentUrl = contentUrl;
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getContentType() {
        return contentType;
    }
}
