/*
 * Stand-in for the Zendesk SDK's upload provider (com.zendesk.sdk.network.UploadProvider): keeps a
 * copy of each uploaded file (the caller deletes its own) and answers with a fresh token that a new
 * request or comment then attaches.
 */
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.request.Attachment;
import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class UploadProvider {
    private static final class Upload {
        final String ownerKey;
        final Attachment attachment;

        Upload(String ownerKey, Attachment attachment) {
            this.ownerKey = ownerKey;
            this.attachment = attachment;
        }
    }

    private final Map<String, Upload> uploads = new HashMap<>();

    UploadProvider() {
    }

    public void uploadAttachment(String fileName, File file, String mimeType, ZendeskCallback<UploadResponse> callback) {
        final Identity identity = Callbacks.identity();
        if (identity == null) {
            Callbacks.error(callback, Callbacks.NO_IDENTITY);
            return;
        }
        if (file == null || !file.isFile()) {
            Callbacks.error(callback, "No file to upload: " + file);
            return;
        }
        final File copy;
        try {
            copy = File.createTempFile("zendesk-upload-", null);
            copy.deleteOnExit();
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Callbacks.error(callback, "Upload of " + fileName + " failed: " + e.getMessage());
            return;
        }
        final String token = UUID.randomUUID().toString();
        synchronized (this) {
            uploads.put(token, new Upload(Callbacks.keyOf(identity),
                    new Attachment("file://" + copy.getAbsolutePath(), mimeType)));
        }
        Callbacks.success(callback, new UploadResponse(token));
    }

    /** The file uploaded under this token by the identity with this key, or null. */
    synchronized Attachment attachment(String token, String ownerKey) {
        final Upload upload = uploads.get(token);
        return upload != null && upload.ownerKey.equals(ownerKey) ? upload.attachment : null;
    }
}
