/*
 * Turns a NavigationEvent into a Destination by matching the event's section string against a
 * fixed set of names and creating a new fragment for the match. For some sections it passes the
 * event's extra data into that fragment through a static configuration helper, but only when the
 * data has the expected type. Each call creates a fresh fragment instance, and nothing is cached
 * between calls. Adding to the back stack defaults to true and is turned off only for the first
 * five sections in the switch, home and splash. The event's section list is handed through
 * unchanged as the destination's history.
 */
package com.rentenia.dash.app.ui.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rentenia.dash.app.fragment.AboutDeviceFragment;
import com.rentenia.dash.app.fragment.ActivitiesHomeFragment;
import com.rentenia.dash.app.fragment.ActivityEssenceFragment;
import com.rentenia.dash.app.fragment.ActivitySessionReviewFragment;
import com.rentenia.dash.app.fragment.AlexaAccessControlsFragment;
import com.rentenia.dash.app.fragment.AlexaFragment;
import com.rentenia.dash.app.fragment.AnalyticsFragment;
import com.rentenia.dash.app.fragment.AppRatingFragment;
import com.rentenia.dash.app.fragment.CalibrationFragment;
import com.rentenia.dash.app.fragment.ChangeLogFragment;
import com.rentenia.dash.app.fragment.ContactConfirmFragment;
import com.rentenia.dash.app.fragment.ContactFragment;
import com.rentenia.dash.app.fragment.ContextEngineFragment;
import com.rentenia.dash.app.fragment.HeadGesturesFragment;
import com.rentenia.dash.app.fragment.HomeFragment;
import com.rentenia.dash.app.fragment.LegalNoticesFragment;
import com.rentenia.dash.app.fragment.Menu3DFragment;
import com.rentenia.dash.app.fragment.MyControlsMainFragment;
import com.rentenia.dash.app.fragment.MyTapConfigurationFragment;
import com.rentenia.dash.app.fragment.OpenSourceLicencesFragment;
import com.rentenia.dash.app.fragment.PrivacyPolicyFragment;
import com.rentenia.dash.app.fragment.ProfileFragment;
import com.rentenia.dash.app.fragment.QuickstartFragment;
import com.rentenia.dash.app.fragment.RoutinesFragment;
import com.rentenia.dash.app.fragment.ServiceFragment;
import com.rentenia.dash.app.fragment.SettingsEssenceFragment;
import com.rentenia.dash.app.fragment.SetupProfileFragment;
import com.rentenia.dash.app.fragment.TermsOfServiceFragment;
import com.rentenia.dash.app.fragment.TicketDetailsFragment;
import com.rentenia.dash.app.fragment.TicketTypeSelectionFragment;
import com.rentenia.dash.app.fragment.TicketsFragment;
import com.rentenia.dash.app.fragment.TouchControlsFragment;
import com.rentenia.dash.app.fragment.TouchLockFragment;
import com.rentenia.dash.app.fragment.TutorialVideosFragment;
import com.rentenia.dash.app.fragment.UnitsSelectionFragment;
import com.rentenia.dash.app.fragment.UpdateAvailableFragment;
import com.rentenia.dash.app.fragment.UserManualFragment;
import com.rentenia.dash.app.fragment.dialog.ActivitySessionDeleteConfirmationFragment;
import com.rentenia.dash.app.modules.education.detail.EducationTileDetailFragment;
import com.rentenia.dash.app.modules.education.list.TileListFragment;
import com.rentenia.dash.app.modules.onboarding.InsertionFragment;
import com.rentenia.dash.app.modules.onboarding.LocationFragment;
import com.rentenia.dash.app.modules.onboarding.PrivacyFragment;
import com.rentenia.dash.app.modules.bluetooth.wizard.BluetoothConnectionFragment;
import com.rentenia.dash.app.modules.sound.SoundSettingsFragment;
import com.rentenia.dash.app.modules.sound.mimi.MimiConfigurationFragment;
import com.rentenia.dash.app.modules.startup.SplashFragment;
import com.rentenia.dash.app.modules.welcome.WelcomeFragment;
import com.rentenia.dash.app.modules.wizard.email.EmailWizardFragment;
import com.rentenia.dash.app.state.fw.FirmwareVersion;

import java.util.List;

/**
 * Class used for mapping section names to fragment instances to be displayed with a help of {@link NavigationEvent}'s fields.
 */
class FragmentRouter {

    /**
     * Class representing a navigation destination with additional information for a fragment transition to happen:
     * fragment, flag if the transition should be followed by backstack push, list of sections passed with the event.
     */
    public static class Destination {
        /**
         * Freshly created fragment for the section, or null when the section name matched no case,
         * so a caller that shows it has to handle null.
         */
        public final Fragment fragment;
        /**
         * True unless the resolved section is one of those that explicitly set it false; it is
         * also true for an unrecognised section, because the default is never changed then.
         */
        public final boolean addToBackStack;
        /**
         * The event's own sections list, assigned by reference as received.
         */
        public final List<String> history;

        /**
         * Package-private, so Destinations are only built inside the navigation package; all three
         * fields are final and set once here.
         */
        Destination(Fragment fragment, boolean addToBackStack, List<String> history) {
            this.fragment = fragment;
            this.addToBackStack = addToBackStack;
            this.history = history;
        }
    }

    /**
     * Method used for mapping section names to fragment instances with proper configuration.
     * Examines the event object and maps section name to a fragment with possibility of adding to backstack.
     * Mapping may also result in fragment's configuration if event's additional data is present.
     *
     * @param event the event to be used for mapping application section's name and data.
     * @return mapped view in form {@link Destination}; its fragment is null if the section could not be recognized.
     */
    public static Destination resolveDestination(final NavigationEvent event) {

        // Defaults to pushing onto the back stack. For example, "profile" leaves it true, while
        // "home" sets it false.
        boolean addToBackStack = true;
        // Stays null when no case matches, which is how an unknown section is reported to the
        // caller.
        Fragment fragment = null;
        // A String switch compares with equals, so names must match exactly, including case and
        // spaces; a null section throws NullPointerException here.
        switch (event.section) {
            // These first five sections, together with home and, further down, splash, are the
            // only ones shown without a back stack entry.
            case "wizard lets get started":
                fragment = new WelcomeFragment();
                addToBackStack = false;
                break;
            case "wizard insertion":
                fragment = new InsertionFragment();
                addToBackStack = false;
                break;
            case "wizard locations":
                fragment = new LocationFragment();
                addToBackStack = false;
                break;
            case "korean checkbox":
                fragment = new PrivacyFragment();
                addToBackStack = false;
                break;
            case "wizard bluetooth":
                fragment = new BluetoothConnectionFragment();
                addToBackStack = false;
                break;
            case "home":
                fragment = new HomeFragment();
                addToBackStack = false;
                break;
            case "activities home":
                ActivitiesHomeFragment activitiesHomeFragment = new ActivitiesHomeFragment();
                // The fragment is configured only when eventData is a Boolean; null or any other
                // type leaves it unconfigured, but it is still returned.
                if (event.eventData instanceof Boolean) {
                    ActivitiesHomeFragment.configureWith(activitiesHomeFragment, (Boolean) event.eventData);
                }
                fragment = activitiesHomeFragment;
                break;
            case "activity session review":
                ActivitySessionReviewFragment sessionReviewFragment = new ActivitySessionReviewFragment();
                // The instanceof check is exact: an Integer record id such as 5 fails it and the
                // review screen opens unconfigured, so the id has to be sent as a Long (5L).
                if (event.eventData instanceof Long) {
                    ActivitySessionReviewFragment.configureForRecord(sessionReviewFragment, (Long) event.eventData);
                }
                fragment = sessionReviewFragment;
                break;
            case "activities essence":
                ActivityEssenceFragment activityEssenceFragment = new ActivityEssenceFragment();
                // The activity must arrive as an Integer; a Long here would be ignored in the same
                // way.
                if (event.eventData instanceof Integer) {
                    ActivityEssenceFragment.configureWithActivity(activityEssenceFragment, (Integer) event.eventData);
                }
                fragment = activityEssenceFragment;
                break;
            // From here on, every case except splash keeps addToBackStack true.
            case "sound":
                fragment = new SoundSettingsFragment();
                break;
            case "activity session delete":
                ActivitySessionDeleteConfirmationFragment deleteConfirmationFragment = new ActivitySessionDeleteConfirmationFragment();
                // Unlike the other configurable cases, the delete confirmation takes a whole
                // Bundle from the event rather than a single value.
                if (event.eventData instanceof Bundle) {
                    ActivitySessionDeleteConfirmationFragment.configureWithSession(deleteConfirmationFragment, (Bundle) event.eventData);
                }
                fragment = deleteConfirmationFragment;
                break;
            case "profile":
                fragment = new ProfileFragment();
                break;
            case "settings essence":
                fragment = new SettingsEssenceFragment();
                break;
            case "unit settings":
                fragment = new UnitsSelectionFragment();
                break;
            case "service":
                fragment = new ServiceFragment();
                break;
            case "user manual":
                UserManualFragment userManualFragment = new UserManualFragment();
                if (event.eventData instanceof Long) {
                    // The helper is reached through a Companion object rather than a static method
                    // on the class, and the article id must be a Long.
                    UserManualFragment.Companion.configureForArticle(userManualFragment, (Long) event.eventData);
                }
                fragment = userManualFragment;
                break;
            case "tutorial videos":
                fragment = new TutorialVideosFragment();
                break;
            case "contact form":
                ContactFragment contactFragment = new ContactFragment();
                // Only a ContactFragment.TicketType value configures the form; without one, the
                // form opens unconfigured.
                if (event.eventData instanceof ContactFragment.TicketType) {
                    ContactFragment.configureForType(contactFragment, (ContactFragment.TicketType) event.eventData);
                }
                fragment = contactFragment;
                break;
            case "my chats":
                fragment = new TicketsFragment();
                break;
            case "rate the app":
                fragment = new AppRatingFragment();
                break;
            case "about device":
                fragment = new AboutDeviceFragment();
                break;
            case "terms of service":
                fragment = new TermsOfServiceFragment();
                break;
            case "privacy policy":
                fragment = new PrivacyPolicyFragment();
                break;
            case "legal notices":
                fragment = new LegalNoticesFragment();
                break;
            case "open source licenses":
                fragment = new OpenSourceLicencesFragment();
                break;
            case "calibration":
                CalibrationFragment calibrationFragment = new CalibrationFragment();
                // Follows the same Boolean-only configuration rule as "activities home".
                if (event.eventData instanceof Boolean) {
                    CalibrationFragment.configureWith(calibrationFragment, (Boolean) event.eventData);
                }
                fragment = calibrationFragment;
                break;
            case "ticket detail":
                TicketDetailsFragment detailsFragment = new TicketDetailsFragment();
                // The ticket is identified by a String, unlike the Long ids used for session
                // review and user manual.
                if (event.eventData instanceof String) {
                    TicketDetailsFragment.configureForTicket(detailsFragment, (String) event.eventData);
                }
                fragment = detailsFragment;
                break;
            case "quickstart":
                QuickstartFragment quickstartFragment = new QuickstartFragment();
                // Unlike every other configurable case, any non-null eventData is passed on
                // untyped, so checking its type is left to configureForUnitAndEdition.
                if (event.eventData != null) {
                    QuickstartFragment.configureForUnitAndEdition(quickstartFragment, event.eventData);
                }
                fragment = quickstartFragment;
                break;
            case "ticket type selection":
                fragment = new TicketTypeSelectionFragment();
                break;
            case "firmware change log":
                ChangeLogFragment changeLogFragment = new ChangeLogFragment();
                // Configured only when eventData is a String; any other type leaves the change log
                // unconfigured.
                if (event.eventData instanceof String) {
                    ChangeLogFragment.configureForChangeLog(changeLogFragment, (String) event.eventData);
                }
                fragment = changeLogFragment;
                break;
            case "ticket sent":
                fragment = new ContactConfirmFragment();
                break;
            case "setup profile":
                fragment = new SetupProfileFragment();
                break;
            case "macros":
                fragment = new MyControlsMainFragment();
                break;
            case "touch lock":
                fragment = new TouchLockFragment();
                break;
            case "alexa":
                fragment = new AlexaFragment();
                break;
            case "alexa_dash_controls":
                fragment = new AlexaAccessControlsFragment();
                break;
            case "head gestures":
                fragment = new HeadGesturesFragment();
                break;
            case "touch controls":
                fragment = new TouchControlsFragment();
                break;
            case "routines":
                fragment = new RoutinesFragment();
                break;
            case "my tap configuration":
                fragment = new MyTapConfigurationFragment();
                break;
            case "context engine":
                fragment = new ContextEngineFragment();
                break;
            case "3d menu":
                fragment = new Menu3DFragment();
                break;
            case "email registration":
                fragment = new EmailWizardFragment();
                break;
            case "update available":
                UpdateAvailableFragment updateAvailableFragment = new UpdateAvailableFragment();
                // Only a FirmwareVersion object configures this screen; a raw version String would
                // be ignored.
                if (event.eventData instanceof FirmwareVersion) {
                    UpdateAvailableFragment.configureWith(updateAvailableFragment, (FirmwareVersion) event.eventData);
                }
                fragment = updateAvailableFragment;
                break;
            case "analytics":
                fragment = new AnalyticsFragment();
                break;
            case "splash":
                fragment = new SplashFragment();
                // Splash is the last section that skips the back stack.
                addToBackStack = false;
                break;
            case "education tiles list":
                fragment = new TileListFragment();
                break;
            case "education tile detail":
                EducationTileDetailFragment tileDetailFragment = new EducationTileDetailFragment();
                // Tile arguments arrive as a String and, as with the user manual, are applied
                // through the Companion object.
                if (event.eventData instanceof String) {
                    EducationTileDetailFragment.Companion.applyTileArguments(tileDetailFragment, (String) event.eventData);
                }
                fragment = tileDetailFragment;
                break;
            case "mimi configuration":
                fragment = new MimiConfigurationFragment();
                // There is no default branch, so an unmatched section such as "settings" falls
                // through with fragment null and addToBackStack true.
                break;
        }

        // The history is the event's sections list whichever section was resolved, including when
        // the fragment is null.
        return new Destination(fragment, addToBackStack, event.sections);
    }
}
