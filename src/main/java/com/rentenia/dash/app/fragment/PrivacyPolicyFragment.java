/*
 * Shows the privacy policy through BaseLegalNoticeFragment, supplying its asset directory and
 * title, logging an entry event on creation and tracking time spent while resumed.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserEntersPrivacyPolicy;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.thedash.app.R;

public class PrivacyPolicyFragment extends BaseLegalNoticeFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fires in onCreate, so it is logged once each time the fragment is created, not on every
        // resume.
        AnalyticsManager.INSTANCE.track(new UserEntersPrivacyPolicy());
    }

    @Override
    public void onResume() {
        super.onResume();
        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.PRIVACY_POLICY);
    }

    @Override
    public void onPause() {
        // Reporting the leave before super.onPause and the open after super.onResume keeps the
        // tracked span within the resumed state.
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.PRIVACY_POLICY);
        super.onPause();
    }

    @Override
    protected String getAssetDirectory() {
        return "privacy";
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.privacy_policy_section_title;
    }
}
