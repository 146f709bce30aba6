/*
 * Shows a change-log screen: the title comes from a string resource, the text from the fragment
 * arguments, and both the navigation bar and the confirm button dismiss the screen through
 * SectionClickHandler.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.thedash.app.R;

public class ChangeLogFragment extends StatusBarAwareFragment {
    /**
     * Argument key under which the change-log text is stored.
     */
    private static final String CHANGE_LOG = "ChangeLogFragment.changeLog";

    @BindView(R.id.navigationBarTitle) TextView title;
    @BindView(R.id.confirm_button) View confirmButton;
    @BindView(R.id.change_log) TextView changeLog;

    private Unbinder viewUnbinder;

    /**
     * Replaces the fragment's arguments with a bundle holding the given text; onCreateView reads
     * it, so call this before the view is created.
     */
    public static void configureForChangeLog(ChangeLogFragment fragment, String contactMessage) {
        Bundle arguments = new Bundle();
        arguments.putString(CHANGE_LOG, contactMessage);
        fragment.setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.change_log_fragment, container, false);
        viewUnbinder = ButterKnife.bind(this, rootView);

        View navigationBar = rootView.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navigationBar);
        SectionClickHandler.attachDismiss(navigationBar);

        title.setText(R.string.update_changelog_title);

        SectionClickHandler.attachDismiss(confirmButton);

        // Without arguments, the text view keeps whatever the layout sets.
        if(getArguments() != null) {
            changeLog.setText(getArguments().getString(CHANGE_LOG));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Null if onCreateView never ran; unbinding before super nulls the bound fields as the
        // view goes away.
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DashApplication.dispatch(this);
        super.onDestroy();
    }
}
