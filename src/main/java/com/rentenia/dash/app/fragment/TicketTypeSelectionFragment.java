/*
 * Shows a menu asking which kind of contact ticket to open: a question, a bug report or feedback.
 * Each of the three buttons records that a choice was made, then calls
 * NavigationManager.dismissSectionWithExtra with the "contact form" key and the matching
 * ContactFragment.TicketType. The cancel button only dismisses. The recorded choice is read later,
 * when the framework asks for a transition animation, so a choice slides the screen out to the
 * left while cancel keeps the default animation.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.lib.util.AccessibilityUtils;
import com.rentenia.thedash.app.R;

public class TicketTypeSelectionFragment extends Fragment {
    /**
     * Set only by the three ticket type buttons, just before navigation starts, and never reset,
     * so once true it stays true for the rest of this instance's life.
     */
    private boolean overrideBackAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_type_selection_fragment, container, false);

        TextView titleView = (TextView) view.findViewById(android.support.v4.R.id.title);
        // The settings name is read once when the view is created and formatted into the title
        // string; a later change of that name does not update this view.
        titleView.setText(getString(R.string.ticket_type_title, AppState.APP_STATE.settings.name.get()));

        View questionButton = view.findViewById(R.id.question_button);
        questionButton.setOnClickListener(v -> {
            overrideBackAnimation = true;
            NavigationManager.INSTANCE.dismissSectionWithExtra("contact form", ContactFragment.TicketType.QUESTION);
        });
        // The button and the label inside it are handed to AccessibilityUtils together; the same
        // pattern repeats for each of the three buttons with its own label id.
        AccessibilityUtils.bindAccessibilityText(questionButton, (TextView) questionButton.findViewById(R.id.label_1));
        View bugReportButton = view.findViewById(R.id.bug_report_button);
        bugReportButton.setOnClickListener(v -> {
            overrideBackAnimation = true;
            NavigationManager.INSTANCE.dismissSectionWithExtra("contact form", ContactFragment.TicketType.BUG_REPORT);
        });
        AccessibilityUtils.bindAccessibilityText(bugReportButton, (TextView) bugReportButton.findViewById(R.id.label_2));
        View feedbackButton = view.findViewById(R.id.feedback_button);
        feedbackButton.setOnClickListener(v -> {
            overrideBackAnimation = true;
            NavigationManager.INSTANCE.dismissSectionWithExtra("contact form", ContactFragment.TicketType.FEEDBACK);
        });
        AccessibilityUtils.bindAccessibilityText(feedbackButton, (TextView) feedbackButton.findViewById(R.id.label_3));

        // Cancel leaves overrideBackAnimation false, so the default transition is used.
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> NavigationManager.INSTANCE.onDismiss());

        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Checked on every transition and the enter flag is ignored, so after a choice both
        // entering and exiting transitions use move_left_out.
        if (overrideBackAnimation) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.move_left_out);
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onDestroy() {
        DashApplication.dispatch(this);
        super.onDestroy();
    }
}
