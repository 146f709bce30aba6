/*
 * Legal notices screen. It reports an entry event once per create and brackets each visible period
 * with screen time open and leave calls. It gives the base class its asset folder and title
 * resource.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserEntersLegalNotices;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.thedash.app.R;

public class LegalNoticesFragment extends BaseLegalNoticeFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.INSTANCE.track(new UserEntersLegalNotices());
    }

    @Override
    public void onResume() {
        super.onResume();
        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.LEGAL_NOTICE);
    }

    @Override
    public void onPause() {
        // Leave is recorded before super.onPause so that it pairs with the open recorded after
        // super.onResume.
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.LEGAL_NOTICE);
        super.onPause();
    }

    @Override
    protected String getAssetDirectory() {
        return "legal_notices";
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.service_legal_notices;
    }
}
