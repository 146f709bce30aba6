/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.EndUserComment: a reply the requester
 * adds to a request, with optional upload tokens. The stand-in RequestProvider reads the getters.
 */
package com.zendesk.sdk.model.request;

import java.util.ArrayList;
import java.util.List;

public class EndUserComment {
    private String value;
    private List<String> attachments;

    public void setValue(String value) {
        this.value = value;
    }

    /** Upload tokens from UploadProvider.uploadAttachment. */
    public void setAttachments(List<String> attachments) {
        this.attachments = attachments == null ? null : new ArrayList<>(attachments);
    }

    public String getValue() {
        return value;
    }

    public List<String> getAttachments() {
        return attachments;
    }
}
