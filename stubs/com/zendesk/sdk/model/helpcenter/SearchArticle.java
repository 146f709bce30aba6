/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.helpcenter.SearchArticle: one search hit.
 */
package com.zendesk.sdk.model.helpcenter;

public final class SearchArticle {
    private final Article article;

    public SearchArticle(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
