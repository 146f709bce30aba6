/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.CommentsResponse: the comments of a
 * request and the users who wrote them. Both lists are the caller's own copies.
 */
package com.zendesk.sdk.model.request;

import java.util.ArrayList;
import java.util.List;

public final class CommentsResponse {
    private final List<CommentResponse> comments;
    private final List<User> users;

    public CommentsResponse(List<CommentResponse> comments, List<User> users) {
        this.comments = new ArrayList<>(comments);
        this.users = new ArrayList<>(users);
    }

    public List<CommentResponse> getComments() {
        return comments;
    }

    public List<User> getUsers() {
        return users;
    }
}
