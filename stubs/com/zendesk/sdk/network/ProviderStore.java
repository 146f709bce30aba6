/*
 * Stand-in for the Zendesk SDK's provider store (what ZendeskConfig.provider() returns): hands out
 * the one request, upload and help-center provider of the process.
 */
package com.zendesk.sdk.network;

public final class ProviderStore {
    private final UploadProvider uploadProvider = new UploadProvider();
    private final RequestProvider requestProvider = new RequestProvider(uploadProvider);
    private final HelpCenterProvider helpCenterProvider = new HelpCenterProvider();

    public ProviderStore() {
    }

    public RequestProvider requestProvider() {
        return requestProvider;
    }

    public UploadProvider uploadProvider() {
        return uploadProvider;
    }

    public HelpCenterProvider helpCenterProvider() {
        return helpCenterProvider;
    }
}
