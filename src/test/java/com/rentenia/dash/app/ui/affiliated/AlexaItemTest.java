/*
 * Checks that the settings item is hidden before API 24 and visible from it. The test overwrites
 * Build.VERSION.SDK_INT by reflection before each item is built, and puts the value captured at
 * construction back after each test.
 */
package com.rentenia.dash.app.ui.affiliated;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.rentenia.thedash.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Alexa is offered in Settings from Android 7 (API 24) on. */
@RunWith(RobolectricTestRunner.class)
public class AlexaItemTest {
    /**
     * Captured when the test instance is created, before any overwrite, so restore() can put the
     * runner's real SDK level back.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void offeredFromApi24() {
        assertFalse(itemOn(23).isVisible());
        assertTrue(itemOn(24).isVisible());
    }

    /**
     * The static SDK level is set before the constructor runs, so that level is in force both when
     * the item is built and when its visibility is read.
     */
    private static AlexaItem itemOn(int sdk) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        return new AlexaItem(AffiliatedHomePicker.SETTINGS, new AffiliatedSubmenuEntry(R.id.alexa), "Alexa");
    }
}
