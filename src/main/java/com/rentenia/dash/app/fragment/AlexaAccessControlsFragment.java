package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.thedash.app.R;

/**
 * Opened from the Alexa screen: tells how Alexa is reached from the headset's own controls, the
 * 3D menu and My Tap. The navigation bar goes back to the Alexa screen.
 */
public class AlexaAccessControlsFragment extends StatusBarAwareFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alexa_access_controls_fragment, container, false);
        View navigationBar = rootView.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navigationBar);
        SectionClickHandler.attachDismiss(navigationBar);

        TextView navigationBarTitle = navigationBar.findViewById(R.id.navigationBarTitle);
        navigationBarTitle.setText(R.string.settings_entry_alexa);
        return rootView;
    }

    @Override
    public void onDestroy() {
        DashApplication.dispatch(this);
        super.onDestroy();
    }
}
