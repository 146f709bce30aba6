/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.CreateRequest: what a new support
 * request is made of. The stand-in RequestProvider reads it through the getters.
 */
package com.zendesk.sdk.model.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder of a new request's fields; setters copy list arguments and keep null as null,
 * while getters return the held lists themselves.
 */
public class CreateRequest {
    private String subject;
    private String description;
    private List<String> tags;
    private List<CustomField> customFields;
    private List<String> attachments;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTags(List<String> tags) {
        this.tags = tags == null ? null : new ArrayList<>(tags);
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields == null ? null : new ArrayList<>(customFields);
    }

    /** Upload tokens from UploadProvider.uploadAttachment. */
    public void setAttachments(List<String> attachments) {
        this.attachments = attachments == null ? null : new ArrayList<>(attachments);
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public List<String> getAttachments() {
        return attachments;
    }
}
