/*
 * Builds a fixed confirmation screen whose message is formatted with the name stored in the app
 * settings, read each time the view is created. The navigation bar and confirm button dismiss the
 * screen. The end button, labelled with tickets_button_new, asks NavigationManager to remove the
 * "ticket type selection" section, and the start button takes its accessibility text from its
 * label.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.util.AccessibilityUtils;
import com.rentenia.thedash.app.R;

public class ContactConfirmFragment extends StatusBarAwareFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contact_confirm_fragment, container, false);
        View navigationBar = rootView.findViewById(R.id.navigationBar);

        //clicks
        SectionClickHandler.attachDismiss(navigationBar);

        shiftViewBelowStatusBar(navigationBar);

        TextView navigationBarTitle = navigationBar.findViewById(R.id.navigationBarTitle);
        navigationBarTitle.setText(R.string.contact_confirm_title);

        // accessibility
        AccessibilityUtils.bindAccessibilityText(rootView.findViewById(R.id.navigationBarStartButton), (TextView) rootView.findViewById(R.id.navigationBarStartButtonLabel));
        final TextView endButton = rootView.findViewById(R.id.navigationBarEndButton);
        endButton.setText(R.string.tickets_button_new);
        // The string names the section that NavigationManager removes.
        endButton.setOnClickListener(button -> NavigationManager.INSTANCE.onSectionRemoved("ticket type selection"));
        SectionClickHandler.attachDismiss(rootView.findViewById(R.id.confirm_button));

        ((TextView) rootView.findViewById(R.id.message)).setText(getString(R.string.contact_confirm_message, AppState.APP_STATE.settings.name.get()));
        return rootView;
    }

    @Override
    public void onDestroy() {
        DashApplication.dispatch(this);
        super.onDestroy();
    }
}
