/*
 * Shows the rate-the-app prompt. One button opens the app's Google Play page and the other leads
 * to feedback. The package name is cut at a variant suffix so that every variant links to the same
 * store listing. The store link falls back to the web page when no app can open the market URI.
 * The feedback button opens the contact form only when a valid identity exists and goes to profile
 * setup otherwise. Each view creation records an analytics event.
 */
package com.rentenia.dash.app.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserEntersRateTheApp;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.app.util.validation.ZendeskHelper;
import com.rentenia.dash.lib.util.AccessibilityUtils;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.thedash.app.R;

public class AppRatingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View content = inflater.inflate(R.layout.app_rating_fragment, container, false);

        // cancel button
        SectionClickHandler.attachDismiss(content.findViewById(R.id.cancel_button));

        // package name
        String packageName = getActivity().getPackageName();

        // the hockey app variant has the suffix ".hockey" in its package name
        if (packageName.contains(".hockey")) {
            // Everything from the suffix on is dropped; for example "a.b.hockey.debug" becomes
            // "a.b".
            packageName = packageName.substring(0, packageName.indexOf(".hockey"));
        }

        // positive button
        View positiveButton = content.findViewById(R.id.positive_button);
        // The click lambda needs an effectively final copy because packageName may be reassigned
        // above.
        final String finalPackageName = packageName;
        positiveButton.setOnClickListener(view -> {
            try {
                // try to show google play
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + finalPackageName)));
            } catch (ActivityNotFoundException anfe) {
                // fallback to google play website
                startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + finalPackageName))
                );
            }
        });
        TextView positiveLabel = ((TextView) positiveButton.findViewById(R.id.label));
        AccessibilityUtils.bindAccessibilityText(positiveButton, positiveLabel);

        // negative button
        View negativeButton = content.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(view -> {
            if (ZendeskHelper.hasValidIdentity()) {
                // Set before dismissing so that onCreateAnimation supplies the slide-left-out
                // animation for this transition.
                this.overrideBackAnimation = true;
                // The contact form is opened with the FEEDBACK ticket type as its extra.
                NavigationManager.INSTANCE.dismissSectionWithExtra(
                        "contact form",
                        ContactFragment.TicketType.FEEDBACK
                );
            } else {
                NavigationManager.INSTANCE.onSectionShown("setup profile");
            }
        });
        TextView negativeLabel = ((TextView) negativeButton.findViewById(R.id.label));
        AccessibilityUtils.bindAccessibilityText(negativeButton, negativeLabel);

        // text spans
        TextSpans.applyBoldSpans(positiveLabel, null, R.color.Rentenia_WHI);
        TextSpans.applyBoldSpans(negativeLabel, null, R.color.Rentenia_WHI);

        //track
        AnalyticsManager.INSTANCE.track(new UserEntersRateTheApp());

        return content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashApplication.dispatch(this);
    }

    /**
     * Stays false unless the feedback path with a valid identity is taken; once set, it is never
     * reset for this instance.
     */
    private boolean overrideBackAnimation = false;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the flag is set, the slide-left-out animation is used whatever transit, enter or
        // nextAnim are.
        if(overrideBackAnimation) {
            Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.move_left_out);
            return out;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
}
