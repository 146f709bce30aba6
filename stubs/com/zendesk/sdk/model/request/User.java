/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.User: a participant of a request.
 */
package com.zendesk.sdk.model.request;

public final class User {
    private final Long id;
    private final Attachment photo;

    public User(Long id, Attachment photo) {
        this.id = id;
        this.photo = photo;
    }

    public Long getId() {
        return id;
    }

    /** The user's picture, or null when there is none. */
    public Attachment getPhoto() {
        return photo;
    }
}
