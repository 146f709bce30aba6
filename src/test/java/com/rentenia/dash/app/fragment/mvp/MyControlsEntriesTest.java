/*
 * Builds a minimal feature document around a given config fragment and loads it into a fresh
 * FeatureState. It then starts a MyControlsPresenter with a recording view and drains the main
 * looper, so work the presenter posted there runs. Each recorded entry carries the slot position
 * the presenter gave it, and the list comes back as a string. Three feature sets are compared with
 * their expected entries and slot order.
 */
package com.rentenia.dash.app.fragment.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.app.state.features.model.FeatureDocumentGsonProvider;
import com.rentenia.dash.app.ui.navigation.NavigationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The My Controls entries a firmware's feature set shows, in consecutive slots. */
@RunWith(RobolectricTestRunner.class)
public class MyControlsEntriesTest {
    @Test
    public void entriesFollowTheFeatureSet() {
        // Enabled macros with an hourly flag, plus the ContextEngine setting, give context engine
        // at slot 0 and routines at slot 1.
        assertEquals("[context engine 0, routines 1]",
                entries("\"macros\": {\"enabled\": true, \"macro_flags\": [\"every_hour_time\"]}, \"settings\": {\"enabled\": true, \"values\": [\"ContextEngine\"]}"));
        // With macros disabled, the head nod flag adds nothing; only the MyTap setting yields an
        // entry.
        assertEquals("[my tap 0]",
                entries("\"macros\": {\"enabled\": false, \"macro_flags\": [\"head_nod\"]}, \"settings\": {\"enabled\": true, \"values\": [\"MyTap\"]}"));
        // These two flags, an empty settings list and a myTapConfiguration give three entries, in
        // slots 0 to 2.
        assertEquals("[head gestures 0, touch controls 1, my tap 2]",
                entries("\"macros\": {\"enabled\": true, \"macro_flags\": [\"shuffle\", \"play_music_at_off\"]}, \"settings\": {\"enabled\": true, \"values\": []}, "
                        + "\"myTapConfiguration\": {\"actions\": [\"SkipSong\"]}"));
    }

    private static String entries(String config) {
        final FeatureDocument document = FeatureDocumentGsonProvider.getFeatureDocumentGson().fromJson(
                "{\"document_version\": 1, \"versions\": {\"default\": {\"config\": \"c\"}}, \"configs\": {\"c\": {\"ble\": {\"dex_types\": []}, "
                        + config + "}}}", FeatureDocument.class);
        final FeatureState state = new FeatureState();
        state.setFeatureSet("1.0", document, null);
        final List<String> shown = new ArrayList<>();
        new MyControlsPresenter(state, NavigationManager.INSTANCE).onStart(new MyControlsContract.View() {
            @Override public void onConnectionStateChange(boolean isConnected) {}
            @Override public void showHeadGesturesEntry(int position) { shown.add("head gestures " + position); }
            @Override public void showTouchControlsEntry(int position) { shown.add("touch controls " + position); }
            @Override public void showRoutinesEntry(int position) { shown.add("routines " + position); }
            @Override public void showMyTapEntry(int position) { shown.add("my tap " + position); }
            @Override public void showContextEngineEntry(int position) { shown.add("context engine " + position); }
        });
        // Idling the main looper runs the work the presenter posted there before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shown.toString();
    }
}
