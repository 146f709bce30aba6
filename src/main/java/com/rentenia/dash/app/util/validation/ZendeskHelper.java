/*
 * Wraps the Zendesk SDK for support tickets. It validates and matches the stored anonymous
 * identity, pulls an article id from a help-center URL, and uploads user-picked content as a
 * ticket attachment. The upload first copies the content URI into a uniquely named cache file,
 * then sends that file through the SDK's upload provider. Once the upload answers it deletes the
 * file, and it reports a token, a network error or an I/O error to an AttachmentCallback. The
 * identity checks read whatever identity the SDK storage holds at call time.
 */
package com.rentenia.dash.app.util.validation;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Patterns;

import com.rentenia.dash.lib.util.ContentFiles;
import com.rentenia.dash.lib.util.ObjectHelper;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ZendeskHelper {
    public static final Long ticketFormIdA = 26788222L;
    public static final Long ticketFormIdB = 26788252L;
    public static final Long ticketFormIdC = 27623331L;
    public static final Long ticketFormIdD = 27669611L;
    public static final Long ticketFormIdE = 27891391L;
    public static final Long ticketFormIdF = 26554959L;
    /**
     * The ids of the support account's custom ticket fields. The code does not hold them, so each is a
     * setting: the system property "zendesk.field.<name>", null when not set.
     */
    public static final Long requestTypeFieldId = Long.getLong("zendesk.field.requestType");
    public static final Long platformFieldId = Long.getLong("zendesk.field.platform");
    public static final Long leftSerialNumberFieldId = Long.getLong("zendesk.field.leftSerialNumber");
    public static final Long rightSerialNumberFieldId = Long.getLong("zendesk.field.rightSerialNumber");
    public static final Long additionalDataFieldId = Long.getLong("zendesk.field.additionalData");
    public static final Long deviceNameFieldId = Long.getLong("zendesk.field.deviceName");
    public static final Long additionalInfoFieldId = Long.getLong("zendesk.field.additionalInfo");
    public static final Long deviceTypeFieldId = Long.getLong("zendesk.field.deviceType");


    /**
     * Needs a leading letter followed by letters, digits, spaces, hyphens or apostrophes.
     * "Anne-Marie O'Neil" matches, while "1Ann", " Ann" and "" do not.
     */
    public static final Pattern NAME_PATTERN = Pattern.compile("^\\p{Alpha}[\\p{Alnum} \\-']*$");
    /**
     * Captures the digits right after "/articles/", allowing an optional dash-led slug after them.
     * ".../articles/360012-setup" captures "360012", and ".../articles/abc" does not match.
     */
    private static final Pattern ARTICLE_ID_PATTERN = Pattern.compile("^.*/articles/([0-9]+)(-.*)?$");

    /**
     * Runs asynchronously and returns at once. The copy emits on its own terms, and the upload
     * call is made on the Android main thread. Of the callback's outcomes, copy failure gives
     * onIoError, upload failure gives onNetworkError and upload success gives onSuccess with the
     * SDK's upload token.
     */
    public static void uploadAttachment2(Context context, Uri uri, AttachmentCallback callback) {
        final ContentResolver cr = context.getContentResolver();
        String mimeType = cr.getType(uri);
        if (mimeType == null) {
            timber.log.Timber.d("mime type null for uri: " + uri.getPath());
            // Without a resolver-reported type, the upload is sent as a generic image type.
            mimeType = "image/*";
        }

        // A random UUID in the name keeps concurrent uploads from overwriting each other's cache
        // copies.
        final File attachmentFile = new File(context.getCacheDir(), "ticketAttachment" + UUID.randomUUID());

        final String contentType = mimeType;
        // copy the content into the cache first, then upload the copy on the main thread
        ContentFiles.copyUri(cr, uri, attachmentFile)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(written -> ZendeskConfig.INSTANCE.provider().uploadProvider().uploadAttachment("attachment", attachmentFile, contentType, new ZendeskCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onUploaded((UploadResponse) o);
                    }

                    public void onUploaded(final UploadResponse response) {
                        // The cache copy is only needed until the SDK answers, so it is removed on
                        // both success and error before the caller is told.
                        attachmentFile.delete();
                        callback.onSuccess(response.getToken());
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        attachmentFile.delete();
                        callback.onNetworkError();
                    }
                }), ex -> {
                    timber.log.Timber.e(ex, "Failed to copy image: %s", attachmentFile);
                    callback.onIoError();
                });
    }

    /**
     * True only when an anonymous identity is stored and both its email and name pass the
     * validators below. No stored identity gives false.
     */
    public static boolean hasValidIdentity() {
        final AnonymousIdentity anonymousIdentity = (AnonymousIdentity) ZendeskConfig.INSTANCE.storage().identityStorage()
                .getIdentity();
        return anonymousIdentity != null && isValidEmail(anonymousIdentity.getEmail()) && isValidName(anonymousIdentity.getName());
    }

    public static boolean isIdentityMatching(String name, String email) {
        final AnonymousIdentity anonymousIdentity = (AnonymousIdentity) ZendeskConfig.INSTANCE.storage().identityStorage()
                .getIdentity();
        // Requires a stored identity whose name and email both equal the given ones under
        // ObjectHelper.areEqual.
        return anonymousIdentity != null && ObjectHelper.areEqual(name, anonymousIdentity.getName()) && ObjectHelper.areEqual(email, anonymousIdentity.getEmail());
    }

    public static Long extractArticleId(String articleUrl) {
        final Matcher matcher = ARTICLE_ID_PATTERN.matcher(articleUrl);
        // Only the first match is parsed. A URL without an article segment yields null, and
        // articleUrl must not be null.
        return matcher.find() ? Long.parseLong(matcher.group(1)) : null;
    }

    public static boolean isValidName(String name) {
        return name != null && NAME_PATTERN.matcher(name).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Receives the result of uploadAttachment2.
     */
    public interface AttachmentCallback {
        void onSuccess(String uploadToken);

        void onNetworkError();

        void onIoError();
    }
}
