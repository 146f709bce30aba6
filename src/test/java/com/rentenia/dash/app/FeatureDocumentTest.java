/*
 * Checks a first start: the bundled feature document is replaced by the vendor server's version 2,
 * and that text is stored unchanged as feature_document.json. After pairing, the feature set
 * picked for the earbuds' firmware 3.3.31139 shows the displayed version 3.3.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.app.state.features.model.FeatureSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Job 43: at a first start the bundled feature document is replaced by the vendor server's, which is cached; the
 * connected earbuds' firmware selects its feature set from it.
 */
public class FeatureDocumentTest extends AppStart {
    @Test
    public void theServersDocumentIsCachedAndSelectsTheFeatureSet() throws Exception {
        startAfterStorageLoaded();
        await("the server's document", () -> document() != null && document().getDocumentVersion() == 2);
        // The stub and the cache are compared as whole strings, so the cache must hold the
        // server's text exactly.
        assertEquals(Files.readString(Paths.get("stubs/vendor/feature_document.json")),
                Files.readString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "feature_document.json").toPath()));
        toPairingStep();
        pairAndContinue();
        final FeatureSet featureSet = AppState.APP_STATE.features.getFeatureSet().get();
        assertEquals("3.3.31139", featureSet.firmwareVersion);
        assertEquals("3.3", featureSet.versionInfo.getDisplayedVersion());
    }

    /**
     * Returns null until a document has loaded, which is why the await above checks for null
     * first.
     */
    private static FeatureDocument document() {
        return AppState.APP_STATE.features.featureDocumentProperty.get();
    }
}
