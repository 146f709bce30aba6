/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.helpcenter.Article: a help-center article
 * with its HTML body.
 */
package com.zendesk.sdk.model.helpcenter;

public final class Article {
    private final Long id;
    private final String title;
    private final String body;

    public Article(Long id, String title, String body) {
        this.id = id;
        this.title = title;
        this.body = body;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
