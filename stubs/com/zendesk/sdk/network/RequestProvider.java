/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.network.RequestProvider: keeps the support requests
 * and comments it is given, per identity (see Callbacks.keyOf), and returns them. A request's
 * description is its first comment, as on the service; attachments are named by upload tokens.
 */
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.request.Attachment;
import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CommentResponse;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.User;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RequestProvider {
    private static final class StoredRequest {
        final String ownerKey;
        final Request request;
        final CreateRequest source; // kept as given, with its tags and custom fields
        final List<CommentResponse> comments = new ArrayList<>();

        StoredRequest(String ownerKey, Request request, CreateRequest source) {
            this.ownerKey = ownerKey;
            this.request = request;
            this.source = source;
        }
    }

    private final UploadProvider uploads;
    private final Map<String, User> users = new HashMap<>();
    private final Map<Long, User> usersById = new HashMap<>();
    /**
     * Requests live only in this map, under ids counted up from 1, so they are lost when the
     * process ends; with the real SDK they are kept on the Zendesk server, which assigns their
     * ids.
     */
    private final Map<String, StoredRequest> requests = new LinkedHashMap<>();
    private long nextUserId = 1;
    private long nextRequestId = 1;

    RequestProvider(UploadProvider uploads) {
        this.uploads = uploads;
    }

    public void createRequest(CreateRequest createRequest, ZendeskCallback<CreateRequest> callback) {
        final Identity identity = Callbacks.identity();
        if (identity == null) {
            Callbacks.error(callback, Callbacks.NO_IDENTITY);
            return;
        }
        if (createRequest == null || isBlank(createRequest.getDescription())) {
            Callbacks.error(callback, "A request needs a description");
            return;
        }
        final String ownerKey = Callbacks.keyOf(identity);
        synchronized (this) {
            final List<Attachment> attachments = attachments(createRequest.getAttachments(), ownerKey);
            if (attachments == null) {
                Callbacks.error(callback, "Unknown upload token");
                return;
            }
            final User requester = user(ownerKey);
            final Date now = new Date();
            final Request request = new Request(String.valueOf(nextRequestId++), createRequest.getSubject(), now,
                    requester.getId());
            final StoredRequest stored = new StoredRequest(ownerKey, request, createRequest);
            stored.comments.add(new CommentResponse(createRequest.getDescription(), requester.getId(), now, attachments));
            requests.put(request.getId(), stored);
        }
        Callbacks.success(callback, createRequest);
    }

    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        final Identity identity = Callbacks.identity();
        if (identity == null) {
            Callbacks.error(callback, Callbacks.NO_IDENTITY);
            return;
        }
        final String ownerKey = Callbacks.keyOf(identity);
        final List<Request> result = new ArrayList<>();
        synchronized (this) {
            for (StoredRequest stored : requests.values()) {
                if (stored.ownerKey.equals(ownerKey)) {
                    result.add(stored.request);
                }
            }
        }
        Callbacks.success(callback, result);
    }

    public void getRequest(String requestId, ZendeskCallback<Request> callback) {
        final Identity identity = Callbacks.identity();
        if (identity == null) {
            Callbacks.error(callback, Callbacks.NO_IDENTITY);
            return;
        }
        final StoredRequest stored = find(requestId, Callbacks.keyOf(identity));
        if (stored == null) {
            Callbacks.error(callback, "Request not found: " + requestId);
        } else {
            Callbacks.success(callback, stored.request);
        }
    }

    public void getComments(String requestId, ZendeskCallback<CommentsResponse> callback) {
        final Identity identity = Callbacks.identity();
        if (identity == null) {
            Callbacks.error(callback, Callbacks.NO_IDENTITY);
            return;
        }
        final CommentsResponse response;
        synchronized (this) {
            final StoredRequest stored = find(requestId, Callbacks.keyOf(identity));
            if (stored == null) {
                Callbacks.error(callback, "Request not found: " + requestId);
                return;
            }
            final Set<Long> authorIds = new LinkedHashSet<>();
            for (CommentResponse comment : stored.comments) {
                authorIds.add(comment.getAuthorId());
            }
            final List<User> authors = new ArrayList<>();
            for (Long authorId : authorIds) {
                authors.add(usersById.get(authorId));
            }
            response = new CommentsResponse(stored.comments, authors);
        }
        Callbacks.success(callback, response);
    }

    public void addComment(String requestId, EndUserComment comment, ZendeskCallback<Comment> callback) {
        final Identity identity = Callbacks.identity();
        if (identity == null) {
            Callbacks.error(callback, Callbacks.NO_IDENTITY);
            return;
        }
        if (comment == null || isBlank(comment.getValue())) {
            Callbacks.error(callback, "A comment needs a text");
            return;
        }
        final String ownerKey = Callbacks.keyOf(identity);
        synchronized (this) {
            final StoredRequest stored = find(requestId, ownerKey);
            if (stored == null) {
                Callbacks.error(callback, "Request not found: " + requestId);
                return;
            }
            final List<Attachment> attachments = attachments(comment.getAttachments(), ownerKey);
            if (attachments == null) {
                Callbacks.error(callback, "Unknown upload token");
                return;
            }
            stored.comments.add(new CommentResponse(comment.getValue(), user(ownerKey).getId(), new Date(), attachments));
        }
        Callbacks.success(callback, new Comment());
    }

    private synchronized StoredRequest find(String requestId, String ownerKey) {
        final StoredRequest stored = requestId == null ? null : requests.get(requestId);
        return stored != null && stored.ownerKey.equals(ownerKey) ? stored : null;
    }

    private User user(String ownerKey) {
        User user = users.get(ownerKey);
        if (user == null) {
            user = new User(nextUserId++, null);
            users.put(ownerKey, user);
            usersById.put(user.getId(), user);
        }
        return user;
    }

    /** The uploads the tokens name, or null when one of them is not this identity's upload. */
    private List<Attachment> attachments(List<String> tokens, String ownerKey) {
        final List<Attachment> result = new ArrayList<>();
        if (tokens != null) {
            for (String token : tokens) {
                final Attachment attachment = uploads.attachment(token, ownerKey);
                if (attachment == null) {
                    return null;
                }
                result.add(attachment);
            }
        }
        return result;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
