/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.helpcenter.HelpCenterSearch: a search text,
 * optionally limited to one category and one section. The stand-in HelpCenterProvider reads the
 * getters.
 */
package com.zendesk.sdk.model.helpcenter;

public final class HelpCenterSearch {
    private final String query;
    private final Long categoryId;
    private final Long sectionId;

    private HelpCenterSearch(String query, Long categoryId, Long sectionId) {
        this.query = query;
        this.categoryId = categoryId;
        this.sectionId = sectionId;
    }

    public String getQuery() {
        return query;
    }

    /** Null: any category. */
    public Long getCategoryId() {
        return categoryId;
    }

    /** Null: any section. */
    public Long getSectionId() {
        return sectionId;
    }

    public static final class Builder {
        private String query;
        private Long categoryId;
        private Long sectionId;

        public Builder withQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder withCategoryId(Long categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder withSectionId(Long sectionId) {
            this.sectionId = sectionId;
            return this;
        }

        public HelpCenterSearch build() {
            return new HelpCenterSearch(query, categoryId, sectionId);
        }
    }
}
