package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.message.FeatureFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Job 37: after the first bonded connect Home's carousel shows the day's tiles; the four-page tile pages to its
 * done button, which consumes it; the fitness tracking tile's switch turns the context engine on in the earbuds.
 */
public class EducationTilesTest extends AppStart {
    @Test
    public void carouselTilesPageConsumeAndToggle() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.inReach.firmware = "3.4.40000"; // the update server's newest: no update tile before the others
        reconnect();
        toHomeAgain();
        assertEquals(Arrays.asList("Basic Touch Controls", "Hearing Profile", "Fitness Tracking", "Battery"), carousel());
        app.step("tap homeTileListItemTitle 1");
        for (int page = 0; page < 3; page++) {
            app.step("swipe tileDetailPager left");
            app.step("wait 600"); // the page settles
        }
        assertEquals("Got It", ((TextView) app.find("tileSecondaryButton")).getText().toString());
        app.step("click tileSecondaryButton");
        await("consumed", () -> consumed().contains("basicTouchControls"));
        toHomeAgain();
        assertEquals(Arrays.asList("Hearing Profile", "Fitness Tracking", "Battery"), carousel());
        app.step("swipe homeTilesViewPager left");
        app.step("wait 600");
        app.step("tap homeTileListItemTitle 2");
        app.step("click tileDetailToggleSwitch");
        await("context engine on", () -> featureOn(FeatureFlags.Feature.CONTEXT_ENGINE) && consumed().contains("fitnesstracking"));
    }

    /** Home again from another section (the tiles load as Home resumes connected). */
    private void toHomeAgain() throws Exception {
        app.step("click picker_support");
        app.step("back");
        app.step("wait 2500");
    }

    private List<String> carousel() {
        final ViewGroup pager = (ViewGroup) app.find("homeTilesViewPager");
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(com.rentenia.thedash.app.R.id.homeTileListItemTitle)).getText().toString());
        }
        return titles;
    }

    private static List<String> consumed() {
        return AppState.APP_STATE.settings.loadConsumedEducationTiles().toBlocking().first();
    }
}
