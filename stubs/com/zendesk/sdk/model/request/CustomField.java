/*
 * Stand-in for the Zendesk SDK's com.zendesk.sdk.model.request.CustomField: a ticket field id and
 * its value.
 */
package com.zendesk.sdk.model.request;

public final class CustomField {
    private final Long id;
    private final String value;

    public CustomField(Long id, String value) {
        this.id = id;
        this.value = value;
    }
}
