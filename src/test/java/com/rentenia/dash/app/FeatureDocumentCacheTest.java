/*
 * Checks the age rule of the local feature document provider. Each check builds a fresh provider
 * over the cache file, the bundled asset and the vendor server, and collects what it emits. A
 * cache timestamp just under six hours old yields only the cached text. One just over yields the
 * asset, then the server's document. With no cache and a server that has no document, only the
 * asset comes.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.orhanobut.hawk.Hawk;
import com.rentenia.dash.app.state.features.document.AssetsFeatureDocumentProvider;
import com.rentenia.dash.app.state.features.document.LocalFeatureDocumentProvider;
import com.rentenia.dash.app.state.features.document.RemoteFeatureDocumentProvider;

import launcher.Launcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 43's rules: a cache younger than 6 h is served alone; an older one gives the bundled document, then the
 * server's; while the server has none the bundled one stays.
 */
public class FeatureDocumentCacheTest extends AppStart {
    /**
     * The Hawk key the provider reads as the time of the last document update. Writing it directly
     * sets how old the cache counts as.
     */
    private static final String TIMESTAMP = "AppState.featureDocumentUpdateTimestamp";
    private final File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "feature_document.json");

    @Test
    public void theCacheExpiresAfterSixHoursAndTheAssetIsTheFallback() throws Exception {
        startAfterStorageLoaded();
        // Waits until the app's startup download has delivered version 2, so the cache file the
        // test writes comes after it.
        await("the app's own download", () -> com.rentenia.dash.app.state.AppState.APP_STATE.features.featureDocumentProperty.get() != null
                && com.rentenia.dash.app.state.AppState.APP_STATE.features.featureDocumentProperty.get().getDocumentVersion() == 2);
        final String asset = new String(Files.readAllBytes(Paths.get("src/main/assets/dash_feature/dash_feature.json"))).trim();
        final String server = new String(Files.readAllBytes(Paths.get("stubs/vendor/feature_document.json"))).trim();
        new File(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir).setLastModified(0); // installed long ago
        Files.write(cache.toPath(), "{\"document_version\": 7}".getBytes());
        // 6 * 3_600_000 is 21,600,000 ms. Adding 60,000 dates the update 5 h 59 min ago, inside
        // the limit, so only the cached document is expected. The next put dates it 6 h 1 min ago,
        // past the limit.
        Hawk.put(TIMESTAMP, System.currentTimeMillis() - 6 * 3_600_000L + 60_000);
        assertEquals(List.of("{\"document_version\": 7}"), documents(1));
        Hawk.put(TIMESTAMP, System.currentTimeMillis() - 6 * 3_600_000L - 60_000);
        assertEquals(List.of(asset, server), documents(2));
        Launcher.vendorServer.stop(0);
        // Restarts the server with a document path that does not exist, keeping the firmware
        // profiles file, so the server has no document to give.
        vendor.VendorServer.start(Paths.get("no-such-document.json"), Paths.get("stubs/vendor/firmware_profiles.json"));
        cache.delete();
        assertEquals(List.of(asset), documents(1));
    }

    /** What a provider over the cache, the asset and the server hands on, once the given number came. */
    private static List<String> documents(int count) throws Exception {
        // Items may be added from the provider's thread while await polls the size, hence the
        // copy-on-write list. Nulls are dropped, and each text is trimmed to match the trimmed
        // file contents.
        final List<String> documents = new CopyOnWriteArrayList<>();
        new LocalFeatureDocumentProvider(RuntimeEnvironment.getApplication(), new AssetsFeatureDocumentProvider(RuntimeEnvironment.getApplication()),
                new RemoteFeatureDocumentProvider()).getFeatureDocumentJsonObservable().filter(json -> json != null).subscribe(json -> documents.add(json.trim()));
        await("documents", () -> documents.size() >= count);
        return documents;
    }
}
