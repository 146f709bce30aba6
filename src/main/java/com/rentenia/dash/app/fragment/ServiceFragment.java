/*
 * Builds the service screen: a list of menu rows, a version footer and up to six education tile
 * images. onCreateView inflates the layout, binds the annotated fields, styles each row from a
 * static SectionClickHandler descriptor and wires clicks that send a section name to
 * NavigationManager. Each onResume subscribes to the Dash connection state, loads the tile images
 * and starts the screen-time tracker, which onPause stops. Both subscriptions go through the
 * inherited unsubscribeOnPause. Everything touching bound views needs onCreateView to have run,
 * and onDestroyView releases those bindings.
 */
package com.rentenia.dash.app.fragment;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.filters.additional.EducationGroupFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationGroup;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.app.ui.entry.DividerRowHolder;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.app.util.transform.RoundedCornersTransformation;
import com.rentenia.dash.app.util.validation.ZendeskHelper;
import com.rentenia.dash.lib.util.AccessibilityUtils;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.thedash.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class ServiceFragment extends DashesTransitionFragment {

    /**
     * Shared row descriptors holding a section name plus icon, label and a flag for
     * DividerRowHolder. The three descriptors named "none" belong to the rows that get an explicit
     * listener in onCreateView.
     */
    private static final SectionClickHandler<DividerRowHolder.DividerParams> USER_MANUAL = new SectionClickHandler<>("none",
            new DividerRowHolder.DividerParams(R.drawable.terms_conditons, R.string.service_user_manual, true));

    private static final SectionClickHandler<DividerRowHolder.DividerParams> TUTORIAL_VIDEOS = new SectionClickHandler<>("tutorial videos",
            new DividerRowHolder.DividerParams(R.drawable.ic_tutorial_video, R.string.service_tutorial_videos, true));

    private static final SectionClickHandler<DividerRowHolder.DividerParams> MY_CHATS = new SectionClickHandler<>("none",
            new DividerRowHolder.DividerParams(R.drawable.chat, R.string.service_customer_support, true));

    private static final SectionClickHandler<DividerRowHolder.DividerParams> RATE_THE_APP = new SectionClickHandler<>("rate the app",
            new DividerRowHolder.DividerParams(R.drawable.activity_idle, R.string.service_rate_the_app, false));

    private static final SectionClickHandler<DividerRowHolder.DividerParams> ABOUT_DEVICE = new SectionClickHandler<>("none",
            new DividerRowHolder.DividerParams(R.drawable.ic_dash, R.string.service_about_this_device, true));

    /**
     * The four legal rows pass 0 where the other rows pass a drawable, and Android never assigns 0
     * as a resource id.
     */
    private static final SectionClickHandler<DividerRowHolder.DividerParams> TERMS_OF_SERVICE = new SectionClickHandler<>("terms of service",
            new DividerRowHolder.DividerParams(0, R.string.service_terms_of_service, true));

    private static final SectionClickHandler<DividerRowHolder.DividerParams> PRIVACY_POLICY = new SectionClickHandler<>("privacy policy",
            new DividerRowHolder.DividerParams(0, R.string.service_privacy_policy, true));

    private static final SectionClickHandler<DividerRowHolder.DividerParams> LEGAL_NOTICES = new SectionClickHandler<>("legal notices",
            new DividerRowHolder.DividerParams(0, R.string.service_legal_notices, true));

    private static final SectionClickHandler<DividerRowHolder.DividerParams> OPEN_SOURCE_LICENSES = new SectionClickHandler<>("open source licenses",
            new DividerRowHolder.DividerParams(0, R.string.service_open_source_licenses, true));

    /**
     * Left package-private so ServiceFragment_ViewBinding, in the same package, can assign these
     * fields directly.
     */
    @BindView(R.id.user_manual)
    View userManualEntry;

    @BindView(R.id.tutorial_videos)
    View tutorialVideosEntry;

    @BindView(R.id.my_tickets)
    View ticketsEntry;

    @BindView(R.id.rate_the_app)
    View appRatingEntry;

    @BindView(R.id.about_device)
    View aboutDeviceEntry;

    @BindView(R.id.terms_of_service)
    View termsOfServiceEntry;

    @BindView(R.id.privacy_policy)
    View privacyPolicyEntry;

    @BindView(R.id.legal_notices)
    View legalNoticesEntry;

    @BindView(R.id.open_source_licences)
    View openSourceLicenses;

    @BindView(R.id.app_version)
    TextView appVersion;

    @BindView(R.id.sectionTitleGettingStarted)
    View tilesSectionHeader;

    @BindView(R.id.serviceTilesContainer)
    View tilesImagesContainer;

    @BindView(R.id.serviceTile1)
    AppCompatImageView serviceTile1;

    @BindView(R.id.serviceTile2)
    AppCompatImageView serviceTile2;

    @BindView(R.id.serviceTile3)
    AppCompatImageView serviceTile3;

    @BindView(R.id.serviceTile4)
    AppCompatImageView serviceTile4;

    @BindView(R.id.serviceTile5)
    AppCompatImageView serviceTile5;

    @BindView(R.id.serviceTile6)
    AppCompatImageView serviceTile6;

    /**
     * Set by ButterKnife.bind in onCreateView and still null before it, which is why onDestroyView
     * checks it.
     */
    private Unbinder viewUnbinder;
    private DashBatteryIndicator batteryIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        final View parentView = inflater.inflate(R.layout.service_fragment, container, false);
        // Must run before any bound field is used below, or those fields are still null.
        viewUnbinder = ButterKnife.bind(this, parentView);

        final View navigationBar = parentView.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navigationBar);
        ((TextView) navigationBar.findViewById(R.id.navigationBarTitle)).setText(R.string.service_section_title);
        // The navigation bar is handed to the handler class for its dismiss action.
        SectionClickHandler.attachDismiss(navigationBar);

        batteryIndicator = (DashBatteryIndicator) parentView.findViewById(R.id.navigationBarDashBatteryIndicator);

        // bind returns the row, so a listener can be chained on it; rows with no chained call open
        // their handler's section on click ("none" leaves them without a listener).
        DividerRowHolder.bind(userManualEntry, USER_MANUAL).setOnClickListener(this::onUserManualSelected);
        // Rows bound here with no chained call have a descriptor with a real section name.
        DividerRowHolder.bind(tutorialVideosEntry, TUTORIAL_VIDEOS);

        DividerRowHolder.bind(ticketsEntry, MY_CHATS).setOnClickListener(this::onChatsSelected);
        DividerRowHolder.bind(appRatingEntry, RATE_THE_APP);
        // Opens the section directly; applyConnectionState enables or disables this row to match
        // the connection state.
        DividerRowHolder.bind(aboutDeviceEntry, ABOUT_DEVICE).setOnClickListener(v -> NavigationManager.INSTANCE.onSectionShown("about device"));

        DividerRowHolder.bind(termsOfServiceEntry, TERMS_OF_SERVICE);
        DividerRowHolder.bind(privacyPolicyEntry, PRIVACY_POLICY);
        DividerRowHolder.bind(legalNoticesEntry, LEGAL_NOTICES);
        DividerRowHolder.bind(openSourceLicenses, OPEN_SOURCE_LICENSES);

        // Six of the nine rows receive an accessibility text binding here.
        attachAccessibilityDelegate(userManualEntry);
        attachAccessibilityDelegate(ticketsEntry);
        attachAccessibilityDelegate(appRatingEntry);
        attachAccessibilityDelegate(aboutDeviceEntry);

        attachAccessibilityDelegate(termsOfServiceEntry);
        attachAccessibilityDelegate(privacyPolicyEntry);

        // Formats the literal version string into the localized footer template.
        appVersion.setText(String.format(getString(R.string.service_footer_version_short), "3.2.1"));

        // The whole tile container shares one click target, so every tile opens the same list.
        tilesImagesContainer.setOnClickListener(this::onTilesClicked);

        return parentView;
    }

    /**
     * Asks the education state for tiles in the five listed groups and shows their images. It runs
     * on every resume, so the images reload each time the screen returns.
     */
    private void setupTilesImages() {
        final EducationGroupFilterAndSort groupFilter = new EducationGroupFilterAndSort(CollectionsKt.mutableListOf(new EducationGroup[]{
                EducationGroup.DemoMode.INSTANCE,
                EducationGroup.FirstSteps.INSTANCE,
                EducationGroup.DiscoverMore.INSTANCE,
                EducationGroup.BecomeAnExpert.INSTANCE,
                EducationGroup.RenteniaWebshop.INSTANCE
        }));
        // take(1) uses only the first emitted list and then completes. Switching to the main
        // thread is required because the callback changes views.
        unsubscribeOnPause(AppState.APP_STATE.educationTilesState.getTiles(CollectionsKt.mutableListOf(new EducationTilesListFilterAndSort[]{groupFilter}))
                .take(1)
                .compose(RxUtils.observeOnMainThread())
                .subscribe(tiles -> {
                    // With an empty list nothing is touched, and the header and container stay as
                    // the layout left them.
                    if (tiles.size() > 0) {
                        final AppCompatImageView[] imageViews = new AppCompatImageView[] {
                                serviceTile1, serviceTile2, serviceTile3, serviceTile4, serviceTile5, serviceTile6
                        };
                        ViewUtils.show(new View[]{tilesSectionHeader, tilesImagesContainer});
                        // One transformation instance is shared by every tile load in this pass.
                        RoundedCornersTransformation transformation = new RoundedCornersTransformation(getResources(), 10, 0);
                        // Stops at whichever runs out first. With 4 tiles, slots 1–4 are filled
                        // and slots 5–6 are left alone; with 9 tiles, only the first six appear.
                        for (int i = 0; i < imageViews.length && i < tiles.size(); i++) {
                            loadTileImage(imageViews[i], ((EducationTile) tiles.get(i)).getImageResId(), transformation);
                        }
                    }
                }));
    }

    /**
     * Makes the slot visible, then loads the drawable resource into it with Picasso. fit() waits
     * until the view has been measured and scales the image to it. centerCrop fills the bounds,
     * noFade skips the fade-in animation, and the rounded-corner transformation runs last.
     */
    private void loadTileImage(AppCompatImageView imageView, int imageResId, Transformation transformation) {
        ViewUtils.show(new View[]{imageView});
        Picasso.with(imageView.getContext())
                .load(imageResId)
                .centerCrop()
                .fit()
                .noFade()
                .transform(transformation)
                .into(imageView);
    }

    /**
     * Expects each row to have a TextView child with id label, which supplies the accessibility
     * text.
     */
    private static void attachAccessibilityDelegate(View v) {
        AccessibilityUtils.bindAccessibilityText(v, (TextView) v.findViewById(R.id.label));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every emitted status is applied on the main thread, so enabling the row and issuing
        // commands happen there.
        unsubscribeOnPause(DashBridge.INSTANCE.connectionState.state.observeOnMain()
                .subscribe(this::applyConnectionState));

        // Started after the connection subscription; the two do not depend on each other.
        setupTilesImages();
        // Paired with onScreenLeave in onPause, so each visible period is timed.
        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.SERVICE);
    }

    @Override
    public void onPause() {
        // Time is recorded as ending before the superclass pause logic runs.
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.SERVICE);
        super.onPause();
    }

    private void applyConnectionState(DeviceStatus deviceStatus) {
        // Any state other than DEVICE_CONNECTED_BONDED, including other connected states, disables
        // the row.
        aboutDeviceEntry.setEnabled(deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED);

        // Uses the bridge's static connection check, not the emitted status. The commands repeat
        // on each emission until isUnitInfoAvailable reports all three values present.
        if (DashBridge.isConnectedAndBonded() && !isUnitInfoAvailable()) {
            readDeviceInfos();
        }
    }

    private void readDeviceInfos() {
        // Sends three independent read commands through the bridge's event manager, one after
        // another.
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.firmwareRevision);
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.modelNumber);
        DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.serialNumber);
    }

    @Override
    public void onDestroyView() {
        // Guards against onCreateView never having bound the views.
        if (viewUnbinder != null) {
            // Releases the bound views before the superclass tears the view down.
            viewUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashApplication.dispatch(this);
    }

    /**
     * True only when both serial numbers and the right side's kinetis version are all non-null.
     * Missing any one of the three makes it false.
     */
    private boolean isUnitInfoAvailable(){
        DashBridge bridge = DashBridge.INSTANCE;
        boolean hasRightSerial = bridge.systemInfos.right.serialNumber.get() != null;
        boolean hasLeftSerial = bridge.systemInfos.left.serialNumber.get() != null;
        boolean hasKinetisVersion = bridge.systemInfos.right.kinetisVersion.get() != null;
        return hasRightSerial && hasLeftSerial && hasKinetisVersion;
    }

    private void onUserManualSelected(View v) {
        NavigationManager.INSTANCE.onSectionShown("user manual");
    }

    private void onChatsSelected(View v) {
        validateZendeskIdentityForSection("my chats");
    }

    private void onTilesClicked(View v) {
        NavigationManager.INSTANCE.onSectionShown("education tiles list");
    }

    /**
     * Without a valid Zendesk identity, the user is sent to "setup profile" instead of the
     * requested section.
     */
    private void validateZendeskIdentityForSection(String section) {
        if (!ZendeskHelper.hasValidIdentity()) {
            section = "setup profile";
        }

        NavigationManager.INSTANCE.onSectionShown(section);
    }

    @Override
    public void setIndicatorViewInvisible() {
        batteryIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setIndicatorViewVisible() {
        batteryIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public IndicatorHost.IndicatorViewProperties getIndicatorViewProperties() {
        return new IndicatorHost.IndicatorViewProperties(batteryIndicator);
    }
}
