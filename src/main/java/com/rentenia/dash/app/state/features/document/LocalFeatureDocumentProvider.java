/*
 * Publishes the feature document JSON from a copy cached in the app's files directory; the remote
 * provider refreshes that copy and the bundled fallback provider backs it. A persisted timestamp
 * of the last successful write decides whether the cached copy is still usable. The copy is read
 * when the timestamp exists, is less than six hours old and is not older than the app's APK file.
 * Otherwise the fallback is published at once and a remote fetch is started. A successful remote
 * fetch rewrites the file, sets the timestamp to now and publishes the new JSON, all through
 * freshFeatureDocumentJson.
 */
package com.rentenia.dash.app.state.features.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.PersistedValue;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.ContentFiles;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import timber.log.Timber;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class LocalFeatureDocumentProvider implements FeatureDocumentProvider {
    /**
     * Non-null while a fallback read or a remote update is under way; the guard at the top of each
     * method uses them to avoid starting a second one.
     */
    private Subscription loadFallbackFileSubscription;
    private Subscription updateLocalFileFromRemoteFileSubscription;

    private final Context context;

    private final FeatureDocumentProvider fallbackProvider;
    private final FeatureDocumentProvider remoteProvider;
    /**
     * Epoch milliseconds of the last successful write of the local file, or null when none was
     * recorded.
     */
    private final PersistedValue<Long> localFileUpdateTimestamp = new PersistedValue<>(FEATURE_DOCUMENT_UPDATE_TIMESTAMP, null);
    private ObservableValue<String> freshFeatureDocumentJson = new ObservableValue<>();

    public LocalFeatureDocumentProvider(Context context, FeatureDocumentProvider fallbackProvider, FeatureDocumentProvider remoteProvider) {
        this.context = context;
        this.fallbackProvider = fallbackProvider;
        this.remoteProvider = remoteProvider;
        // Waits for the persisted timestamp to load and for the file path, then decides what to
        // publish; the filter passes every value. The decision runs on IO threads, once for each
        // combined emission.
        Observable.combineLatest(
                localFileUpdateTimestamp.load().filter(timestamp -> true),
                getLocaFeatureDocumentFileObservable(),
                (timestamp, file) -> file
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(file -> {
                    loadFreshFeatureDocument(file);
                });
    }


    @Override
    public Observable<String> getFeatureDocumentJsonObservable() {
        return freshFeatureDocumentJson.asObservable();
    }

    private static final long FEATURE_DOCUMENT_UPDATE_INTERVAL = TimeUnit.HOURS.toMillis(6);
    private static final String FEATURE_DOCUMENT_UPDATE_TIMESTAMP = "AppState.featureDocumentUpdateTimestamp";
    private static final String FEATURE_DOCUMENT_FILE_NAME = "feature_document.json";

    /**
     * A missing file means nothing was cached yet, so the bundled copy is published and a remote
     * copy is fetched.
     */
    private void loadFreshFeatureDocument(File localFeatureDocumentFile) {
        if (!localFeatureDocumentFile.exists()) {
            loadFallbackFile();
            updateLocalFileFromRemoteFile(localFeatureDocumentFile);
            return;
        }

        final Long lastUpdateTimestamp = localFileUpdateTimestamp.get();
        final long appInstallTimestamp = getAppInstallTimestamp();
        // Stale cases: no timestamp yet; a last write at t with the clock now at t plus six hours
        // plus 1 ms; or an APK modified after the last write.
        if (lastUpdateTimestamp == null || isFeatureDocumentFileStale(lastUpdateTimestamp) || appInstallTimestamp > lastUpdateTimestamp) {
            // When the APK is newer than the cached copy, the copy is deleted and the timestamp is
            // pushed into the past. Later checks then also treat it as stale until a remote write
            // succeeds.
            if (lastUpdateTimestamp != null && appInstallTimestamp > lastUpdateTimestamp) {
                localFeatureDocumentFile.delete();
                markFeatureDocumentFileAsStale();
                Timber.d("Deleting the cached version of the feature document because it is older than the latest app install.");
            }

            loadFallbackFile();
            updateLocalFileFromRemoteFile(localFeatureDocumentFile);
        } else {
            // A read error falls back to the bundled copy and a remote fetch. By that point
            // readFeatureDocumentFile has already deleted the file and marked it stale.
            readFeatureDocumentFile(localFeatureDocumentFile)
                    .observeOn(Schedulers.io())
                    .filter(RxUtils.NOT_NULL_PREDICATE)
                    .subscribe(freshFeatureDocumentJson::set, throwable -> {
                        loadFallbackFile();
                        updateLocalFileFromRemoteFile(localFeatureDocumentFile);
                    });
        }
    }

    /**
     * Publishes only the first non-null JSON from the fallback provider. The field is cleared on a
     * value, an error or completion, so a later call can read again.
     */
    private void loadFallbackFile() {
        if (loadFallbackFileSubscription != null) return;

        loadFallbackFileSubscription = fallbackProvider.getFeatureDocumentJsonObservable()
                .observeOn(Schedulers.io())
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .first()
                .subscribe(json -> {
                    loadFallbackFileSubscription = null;
                    freshFeatureDocumentJson.set(json);
                }, throwable -> loadFallbackFileSubscription = null, () -> loadFallbackFileSubscription = null);
    }

    /**
     * Each non-null remote JSON is written to the local file and published only when the write
     * reports TRUE, so the file and the timestamp change before listeners see the JSON. The guard
     * field is cleared after each write attempt, which lets a later call subscribe again.
     */
    private void updateLocalFileFromRemoteFile(final File localFeatureDocumentFile) {
        if (updateLocalFileFromRemoteFileSubscription != null) return;

        updateLocalFileFromRemoteFileSubscription = remoteProvider.getFeatureDocumentJsonObservable()
                .observeOn(Schedulers.io())
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(remoteFeatureDocumentJson -> {
                    updateFeatureDocumentFile(remoteFeatureDocumentJson, localFeatureDocumentFile)
                            .observeOn(Schedulers.io())
                            .subscribe(updateSuccess -> {
                                if (updateSuccess == Boolean.TRUE) {
                                    freshFeatureDocumentJson.set(remoteFeatureDocumentJson);
                                }
                                updateLocalFileFromRemoteFileSubscription = null;
                            }, throwable -> updateLocalFileFromRemoteFileSubscription = null, () -> {
                        updateLocalFileFromRemoteFileSubscription = null;
                    });
                });
    }

    private Observable<File> getLocaFeatureDocumentFileObservable() {
        return Observable.fromCallable((Callable<File>) () -> new File(context.getFilesDir(), FEATURE_DOCUMENT_FILE_NAME))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Uses the last-modified time of the installed APK as the install time. On lookup failure it
     * returns Long.MIN_VALUE, which is never greater than a stored timestamp, so the install check
     * never triggers.
     */
    private long getAppInstallTimestamp() {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            final File appFile = new File(appInfo.sourceDir);
            return appFile.lastModified();
        } catch (PackageManager.NameNotFoundException exception) {
            Timber.w(exception, "Failed to determine app install timestamp. Feature catalog updates might be unreliable.");
            return Long.MIN_VALUE;
        }
    }

    /**
     * With the six-hour interval, a write at t counts as stale once the clock passes t +
     * 21,600,000 ms.
     */
    private static boolean isFeatureDocumentFileStale(final long lastUpdateTimestamp) {
        return (lastUpdateTimestamp + FEATURE_DOCUMENT_UPDATE_INTERVAL) < System.currentTimeMillis();
    }

    /**
     * Stores now minus the interval minus 1 ms, so isFeatureDocumentFileStale returns true at
     * once: (now − interval − 1) + interval = now − 1, which is below now.
     */
    private void markFeatureDocumentFileAsStale() {
        localFileUpdateTimestamp.set(System.currentTimeMillis() - FEATURE_DOCUMENT_UPDATE_INTERVAL - 1);
    }

    @SuppressLint("CommitPrefEdits")
    private Observable<Boolean> updateFeatureDocumentFile(@NonNull final String json, @NonNull final File file) {
        if (file.exists()) {
            file.delete();
        }
        return ContentFiles.writeString(json, file)
                .observeOn(Schedulers.io())
                .doOnNext(success -> {
                    if (success == Boolean.TRUE) {
                        Timber.d("Updating feature document timestamp to 'now'.");
                        localFileUpdateTimestamp.set(System.currentTimeMillis());
                    }
                });
    }

    /**
     * On a read error the file is deleted and, if the deletion succeeds, marked stale, so the next
     * decision fetches a new copy instead of rereading the broken one. The error still reaches the
     * subscriber.
     */
    private Observable<String> readFeatureDocumentFile(@NonNull final File localFeatureDocumentFile) {
        return ContentFiles.readFile(localFeatureDocumentFile)
                .observeOn(Schedulers.io())
                .doOnError(throwable -> {
                    Timber.e(throwable, "Feature document failed to load.");
                    if (localFeatureDocumentFile.delete()) {
                        Timber.d("Invalid local feature document deleted.");
                        markFeatureDocumentFileAsStale();
                    } else {
                        Timber.w("Failed to delete invalid local feature document file.");
                    }
                });
    }
}
