/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.CommentResponse: one stored comment
 * of a request.
 */
package com.zendesk.sdk.model.request;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Attachments are copied in and out (null becomes empty); the date is copied on each read.
 */
public final class CommentResponse {
    private final String body;
    private final Long authorId;
    private final Date createdAt;
    private final List<Attachment> attachments;

    public CommentResponse(String body, Long authorId, Date createdAt, List<Attachment> attachments) {
        this.body = body;
        this.authorId = authorId;
        this.createdAt = createdAt;
        this.attachments = attachments == null ? new ArrayList<>() : new ArrayList<>(attachments);
    }

    public String getBody() {
        return body;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public Date getCreatedAt() {
        return createdAt == null ? null : new Date(createdAt.getTime());
    }

    public List<Attachment> getAttachments() {
        return new ArrayList<>(attachments);
    }
}
