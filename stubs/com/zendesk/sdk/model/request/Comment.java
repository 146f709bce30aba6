/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.Comment: the result of adding a
 * comment. The app reads nothing from it.
 */
package com.zendesk.sdk.model.request;

public final class Comment {
}
