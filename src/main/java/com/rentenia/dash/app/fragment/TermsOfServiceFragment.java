/*
 * Shows the terms of service as a legal notice screen. It gives the base class the asset folder
 * and title it needs, and it sends analytics around the fragment's lifecycle: one entry event per
 * creation, and a time-on-screen span that opens on resume and closes on pause.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserEntersTermsOfService;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.thedash.app.R;

public class TermsOfServiceFragment extends BaseLegalNoticeFragment {

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.INSTANCE.track(new UserEntersTermsOfService());
    }

    @Override
    public void onResume() {
        super.onResume();
        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.TERMS_OF_SERVICE);
    }

    @Override
    public void onPause() {
        // The span is closed before super.onPause, matching onResume, where it opens only after
        // the base class has resumed.
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.TERMS_OF_SERVICE);
        super.onPause();
    }
    //endregion Lifecycle

    //region BaseLegalNoticeFragment Methods
    @Override
    protected String getAssetDirectory() {
        // Name of the asset folder that holds the terms content, which the base class uses.
        return "terms";
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.terms_of_service_section_title;
    }
    //endregion BaseLegalNoticeFragment Methods
}
