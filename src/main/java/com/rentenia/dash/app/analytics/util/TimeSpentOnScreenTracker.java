/*
 * Measures how long each screen stays open. onScreenOpen stores an ISO-8601 timestamp per Screen
 * in one static map shared by the whole process. onScreenLeave then sends a TimeSpentOnScreen
 * event with the screen id, start and end times to AnalyticsManager and drops the entry. A leave
 * without a prior open sends nothing, and reopening a screen overwrites its start time.
 */
package com.rentenia.dash.app.analytics.util;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.TimeSpentOnScreen;
import com.rentenia.dash.app.analytics.util.Mappings.Screen;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public final class TimeSpentOnScreenTracker {
    public static final TimeSpentOnScreenTracker INSTANCE;

    // Formatted time at which each currently open screen was opened
    private static final Map<Screen, String> screens;

    private TimeSpentOnScreenTracker() {
    }

    public final String getCurrentFormattedTime() {
        DateTime now = DateTime.now();
        return now.toString(ISODateTimeFormat.dateTime());
    }

    /**
     * Returns the live map itself, so changes made by a caller alter what onScreenLeave will find.
     */
    public final Map<Screen, String> getScreens() {
        return screens;
    }

    public final void onScreenOpen(Screen screen) {
        screens.put(screen, getCurrentFormattedTime());
    }

    /**
     * Removing the entry after tracking means a second leave for the same screen does nothing
     * until it is opened again.
     */
    public final void onScreenLeave(Screen screen) {
        String startDate = screens.get(screen);
        if (startDate != null) {
            AnalyticsManager.INSTANCE.track(
                    new TimeSpentOnScreen(screen.getId(),
                            startDate, INSTANCE.getCurrentFormattedTime()));
            screens.remove(screen);
        }

    }

    public static void currentFormattedTime$annotations() {
    }

    public static void screens$annotations() {
    }

    static {
        TimeSpentOnScreenTracker tracker = new TimeSpentOnScreenTracker();
        INSTANCE = tracker;
        screens = new LinkedHashMap<>();
    }
}
