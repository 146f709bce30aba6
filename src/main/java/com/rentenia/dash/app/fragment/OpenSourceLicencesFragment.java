/*
 * Shows the open source licence texts through BaseLegalNoticeFragment, adding only an asset
 * directory, a title and analytics: an entry event when the fragment is created, and screen-time
 * tracking while it is resumed.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserEntersOpenSourceLicences;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.thedash.app.R;

public class OpenSourceLicencesFragment extends BaseLegalNoticeFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked in onCreate, so the event fires once per fragment creation, not on each return
        // to the screen.
        AnalyticsManager.INSTANCE.track(new UserEntersOpenSourceLicences());
    }

    @Override
    public void onResume() {
        super.onResume();
        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.OPEN_SOURCE_LICENCES);
    }

    @Override
    public void onPause() {
        // Leave is reported before super.onPause, mirroring onResume where open is reported after
        // super, so the tracked interval lies inside the resumed period.
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.OPEN_SOURCE_LICENCES);
        super.onPause();
    }


    @Override
    protected String getAssetDirectory() {
        return "open_source_licenses";
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.service_open_source_licenses;
    }
}
