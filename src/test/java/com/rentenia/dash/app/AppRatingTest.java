package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Job 34: rating the app. Yes opens the app's store page; no asks for the profile while there is no identity,
 * and opens the feedback form once there is one.
 */
public class AppRatingTest extends AppStart {
    @Test
    public void ratingOpensTheStoreOrTheFeedbackForm() throws Exception {
        toSupport();
        app.step("click rate_the_app");
        app.step("click positive_button");
        assertEquals("market://details?id=com.rentenia.thedash.app", app.elsewhere.get(app.elsewhere.size() - 1).getDataString());
        app.step("click negative_button");
        assertEquals("MainActivity > SetupProfileFragment", app.screen());
        app.step("click left_button");
        profile("Theo Dashwood", "theo@example.org");
        app.step("click negative_button");
        assertEquals("MainActivity > ContactFragment", app.screen());
        assertEquals("Feedback", text("subject"));
        assertFalse(app.find("subject").isEnabled());
    }
}
