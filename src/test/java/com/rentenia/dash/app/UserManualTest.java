package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 30: the user manual from the help center. A section lists its articles and opens one; a search lists the
 * matching articles, and one with no match says so; the head gestures' help link opens its article by id.
 */
public class UserManualTest extends AppStart {
    @Test
    public void manualOpensLinkedArticlesBrowsesAndSearches() throws Exception {
        toSupport();
        app.step("click user_manual");
        app.step("pick label 2");
        assertEquals("Controls", text("navigationBarTitle"));
        app.step("pick label 1");
        assertTrue(page("articleView").contains("<h1>Touch controls</h1>"));
        app.step("back");
        app.step("type searchBox head");
        app.step("search searchBox");
        assertEquals("Head gestures", text("label"));
        app.step("type searchBox xylophone");
        app.step("search searchBox");
        assertEquals("No articles found.", text("emptySearchMessage"));
        for (int step = 0; step < 4; step++) { // to the articles, the sections, Support, Home
            app.step("back");
        }
        app.step("click picker_mycontrols");
        app.step("click head_gestures");
        app.step("link footer");
        assertTrue(page("articleView").contains("<h1>Head gestures</h1>"));
    }
}
