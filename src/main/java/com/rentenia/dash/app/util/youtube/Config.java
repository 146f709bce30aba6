package com.rentenia.dash.app.util.youtube;

/**
 * Static initializers run in textual order, so the library load must stay above the fields that
 * call the native methods.
 */
public class Config {

    static {
        System.loadLibrary("native_keys");
    }

    public static final String playlistRelease = ytPlRelease();
    /**
     * The key the video player is opened with; the same key the playlist requests carry.
     */
    public static final String DEVELOPER_KEY = ytBrowser();
    /**
     * Requests at most 50 items in a single page. The API's base URL is the setting "youtube.api" (a system
     * property), so a run can point it at a stand-in.
     */
    public static final String playlistUrl = String.format("%s/%s?part=%s&maxResults=%d&playlistId=%s&key=%s",
            System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3"), "playlistItems", "snippet",
            50, "PLH8uIs6Nk4Ihi5HAR0uxfpW0xUDzko--3", ytBrowser());

    private static native String ytPlRelease();
    private static native String ytBrowser();
}
