/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.Request: a stored support request.
 */
package com.zendesk.sdk.model.request;

import java.util.Date;

/**
 * Stored request fields; getCreatedAt returns a copy of the date, or null.
 */
public final class Request {
    private final String id;
    private final String subject;
    private final Date createdAt;
    private final Long requesterId;

    public Request(String id, String subject, Date createdAt, Long requesterId) {
        this.id = id;
        this.subject = subject;
        this.createdAt = createdAt;
        this.requesterId = requesterId;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public Date getCreatedAt() {
        return createdAt == null ? null : new Date(createdAt.getTime());
    }

    public Long getRequesterId() {
        return requesterId;
    }
}
