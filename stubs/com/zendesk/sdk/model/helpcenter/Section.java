/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.helpcenter.Section: a help-center section.
 */
package com.zendesk.sdk.model.helpcenter;

public final class Section {
    private final Long id;
    private final String name;

    public Section(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
