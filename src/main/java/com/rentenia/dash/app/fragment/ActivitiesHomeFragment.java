/*
 * Shows an activities screen with two tabs in a ViewSwitcher: a list of activity types that can be
 * started, and a paged history of recorded sessions. The screen also has an auto heart-rate tile
 * with an on/off switch, and pull-to-refresh that starts an activity sync. onCreateView binds the
 * views, wires the tab buttons, both adapters, the paging scroll listener and the switch. It then
 * picks the first tab from saved state, the stored record count or the context-engine flag.
 * onResume subscribes to feature, connection, activity, record-count, adapter, setting and sync
 * streams and hands them to unsubscribeOnPause. The heart-rate stream is held separately: it is
 * released in onPause and recreated on resume while the switch is checked. Tab changes and view
 * destruction report screen open and leave events to the shared time tracker.
 */
package com.rentenia.dash.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.message.ActivityState;
import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.EnterActivityReviewReport;
import com.rentenia.dash.app.analytics.EnterActivityReviewSection;
import com.rentenia.dash.app.analytics.PullToRefreshToSyncActivities;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.features.model.ActivityFeature;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.app.ui.adapter.ActivityHistoryAdapter;
import com.rentenia.dash.app.ui.adapter.ActivityTypeAdapter;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.app.ui.transition.TransitionAnimations;
import com.rentenia.dash.lib.util.AccessibilityUtils;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.logqueries.ActivitySyncState;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.data.essencehistory.EssenceHistoryRepository;
import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.thedash.app.R;

import rx.Observable;
import rx.Subscription;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class ActivitiesHomeFragment extends DashesTransitionFragment {

    /**
     * Paging trigger: the next history page loads once this many items or fewer remain below the
     * last visible one. With 20 items and item 17 visible, 20 - 17 = 3 and a page loads; with item
     * 16 visible the gap is 4 and nothing happens.
     */
    private static final int LOAD_HISTORY_ITEMS_THRESHOLD = 3;
    /**
     * Both tab constants double as ViewSwitcher child indices. They go straight to
     * setDisplayedChild and are compared with getDisplayedChild, so the layout's child order must
     * match them.
     */
    private static final int CONTENT_ACTIVITIES = 0;
    private static final int CONTENT_HISTORY = 1;

    /**
     * Ordered activity type codes. applyFeatureSet keeps this order when filtering against the
     * feature config, and applyConnectionState uses the full list as a fallback.
     */
    private static final Integer[] ACTIVITIES = new Integer[] {
            1, 3, 2
    };

    /**
     * Lets lint check that activateTab only receives one of the two tab constants. Source
     * retention means nothing is kept at runtime.
     */
    @IntDef({CONTENT_ACTIVITIES, CONTENT_HISTORY})
    @Retention(RetentionPolicy.SOURCE)
    private @interface TabContent {}

    /**
     * Bundle key under which onSaveInstanceState stores activeContent for onCreateView to restore.
     */
    private static final String DISPLAYED_CONTENT = "displayed content";

    /**
     * Must be called before the view is created, because onCreateView reads the flag when it picks
     * the first tab. When true it forces the history tab and makes applyActivityState skip its
     * automatic navigation.
     */
    public static void configureWith(@NonNull ActivitiesHomeFragment fragment, boolean sourceIsContextEngine) {
        fragment.cameFromContextEngineFragment = sourceIsContextEngine;
    }

    @BindView(R.id.navigationBar) View titleBar;
    @BindView(R.id.navigationBarTitle) TextView title;


    @BindView(R.id.track_button) View trackButton;
    @BindView(R.id.review_button) View reviewButton;
    @BindView(R.id.activities_list) RecyclerView activitiesList;
    @BindView(R.id.activities_history) RecyclerView historyList;
    @BindView(R.id.view_switcher) ViewSwitcher viewSwitcher;

    @BindView(R.id.activities_hint) TextView activitiesHint;
    @BindView(R.id.no_records_message) View noRecordsMessage;

    @BindView(R.id.review_button_highlight) View reviewHighlightStripe;
    @BindView(R.id.track_button_highlight) View trackHighlightStripe;

    @BindView(R.id.auto_hr_layout) ViewGroup autoHrLayout;
    @BindView(R.id.auto_hr_label) View autoHrLabel;
    @BindView(R.id.auto_hr_tile) View autoHrTile;
    @BindView(R.id.auto_hr_value) TextView autoHrValue;
    @BindView(R.id.no_hr_value) TextView noHrValue;
    @BindView(R.id.auto_hr_switch) BRAWrapSwitch autoHrSwitch;
    @BindView(R.id.swipe_layout) SwipeRefreshLayout swipeLayout;

    /**
     * Looked up by hand in onCreateView and used by the three indicator host methods.
     */
    private DashBatteryIndicator batteryIndicator;

    private ActivityTypeAdapter activityAdapter;


    private final TimeSpentOnScreenTracker tracker = TimeSpentOnScreenTracker.INSTANCE;


    /**
     * Tab currently shown. It is written by activateTab and by the initial-tab logic, and saved
     * across recreation.
     */
    private int activeContent = CONTENT_ACTIVITIES;

    private boolean cameFromContextEngineFragment = false;


    private Unbinder viewUnbinder;

    private ActivityHistoryAdapter historyAdapter;
    /**
     * Created in onCreateView and unsubscribed in onDestroyView, so it lives as long as the view,
     * not just while resumed.
     */
    private Subscription totalDbCountSubscription = null;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_fragment, container, false);

        // Every @BindView field is unset until this call, so it must come first; the unbinder is
        // kept so onDestroyView can clear the fields.
        viewUnbinder = ButterKnife.bind(this, view);

        SectionClickHandler.attachDismiss(titleBar);

        title.setText(R.string.activities_home_section_title);

        batteryIndicator = (DashBatteryIndicator) view.findViewById(R.id.navigationBarDashBatteryIndicator);

        // The animations are set before activateTab because setDisplayedChild uses the switcher's
        // current in and out animations. Tapping the tab that is already shown does nothing.
        trackButton.setOnClickListener(v -> {
            if (viewSwitcher.getDisplayedChild() != CONTENT_ACTIVITIES) {
                viewSwitcher.setInAnimation(getActivity(), R.anim.move_left_in);
                viewSwitcher.setOutAnimation(getActivity(), R.anim.move_right_out);
                activateTab(CONTENT_ACTIVITIES);
            }
        });

        reviewButton.setOnClickListener(v -> {
            if (viewSwitcher.getDisplayedChild() != CONTENT_HISTORY) {
                // The review-section event is tracked only on a real switch to history, together
                // with the current connection state.
                AnalyticsManager.INSTANCE.track(new EnterActivityReviewSection(DashBridge.isConnectedAndBonded()));
                viewSwitcher.setInAnimation(getActivity(), R.anim.move_right_in);
                viewSwitcher.setOutAnimation(getActivity(), R.anim.move_left_out);
                activateTab(CONTENT_HISTORY);
            }
        });


        // Initial button states; activateTab further down sets them again for whichever tab is
        // chosen.
        trackButton.setSelected(true);
        reviewButton.setSelected(false);


        activityAdapter = new ActivityTypeAdapter(type -> {
            this.onActivitySelected(type);
        });
        activitiesList.setLayoutManager(new LinearLayoutManager(getContext()));
        activitiesList.setAdapter(activityAdapter);


        historyAdapter = new ActivityHistoryAdapter((activityRecord, position) -> {
            this.onActivityRecordSelected(activityRecord, position);
        });

        final LinearLayoutManager historyLayout = new LinearLayoutManager(getContext());
        historyList.setLayoutManager(historyLayout);
        historyList.setAdapter(historyAdapter);

        historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // historyAdapter becomes null in onDestroyView, and while the adapter reports
                // loading, further page requests are skipped so one scroll does not ask for the
                // same page many times.
                if (historyAdapter == null || historyAdapter.isLoading()) {
                    return;
                }

                // if the amount of invisible items (below last visible) goes below threshold, try to load more items
                if (LOAD_HISTORY_ITEMS_THRESHOLD >= (historyLayout.getItemCount() - historyLayout.findLastVisibleItemPosition())) {
                    historyAdapter.loadNextPage();
                }
            }
        });


        AccessibilityUtils.bindAccessibilityText(trackButton ,(TextView)trackButton.findViewById(R.id.label_1));
        AccessibilityUtils.bindAccessibilityText(reviewButton ,(TextView)reviewButton.findViewById(R.id.label_2));


        // open the history tab when not connected and records exist
        totalDbCountSubscription = EssenceHistoryRepository.INSTANCE.getTotalRecordCountObservable().subscribe(count -> {
            // The callback only writes activeContent. The tab actually shown is decided when
            // activateTab runs below, and the field is also what onSaveInstanceState later stores.
            if (!DashBridge.isConnectedAndBonded() && count != null && count > 0) {
                activeContent = CONTENT_HISTORY;
            }
        });


        // Precedence of the first tab: the record-count choice, then saved state, then the
        // context-engine flag, each overriding the one before. A missing key makes getInt return
        // 0, which is CONTENT_ACTIVITIES.
        if (savedInstanceState != null) {
            activeContent = savedInstanceState.getInt(DISPLAYED_CONTENT);
        }

        if (cameFromContextEngineFragment) {
            activeContent = CONTENT_HISTORY;
        }

        activateTab(activeContent);

        // One animator per view, aimed at the heart-rate tile. updateAutoHeartRateViewState starts
        // it while waiting for a value, and the first heart-rate value or turning the setting off
        // cancels it.
        autoHrAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.activity_tile_icon);
        autoHrAnimator.setTarget(autoHrTile);

        // Comparing with Boolean.TRUE means a null setting leaves the tile and label disabled.
        boolean autoHrSettingEnabled = AppState.APP_STATE.settings.autoHrRequested.get() == Boolean.TRUE;
        ViewUtils.setEnabledViews(autoHrSettingEnabled, new View[]{autoHrTile, autoHrLabel});

        // A user toggle stores the setting and sends the matching subscribe or unsubscribe command
        // to the device. Turning it off also resets the stored heart rate, and then the same view
        // and subscription update used for setting changes runs.
        autoHrSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppState.APP_STATE.settings.setAutoHrRequest(isChecked);
            if (isChecked) {
                DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.heartRateSubscribe);
            } else {
                DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.heartRateUnsubscribe);
                DashBridge.INSTANCE.sensorState.gatt.resetHeartRate();
            }
            applyHeartRateSetting(isChecked);
        });

        // Pull-to-refresh starts disabled; applyFeatureSet and applyConnectionState enable it once
        // the device and features allow syncing.
        swipeLayout.setEnabled(false);

        return view;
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

    /**
     * Reports leaving the other tab's screen and opening this one to the time tracker, even on the
     * first call when the other screen was never opened. It then updates button selection and
     * highlight stripes and switches the visible child.
     */
    private void activateTab(@TabContent int tab) {

        switch (tab) {
            case CONTENT_ACTIVITIES:
                tracker.onScreenLeave(Mappings.Screen.ACTIVITY_REVIEW_LIST);
                tracker.onScreenOpen(Mappings.Screen.ACTIVITY_RECORD_LIST);
                break;

            case CONTENT_HISTORY:
                tracker.onScreenLeave(Mappings.Screen.ACTIVITY_RECORD_LIST);
                tracker.onScreenOpen(Mappings.Screen.ACTIVITY_REVIEW_LIST);
                break;
        }

        activeContent = tab;

        boolean trackSelected = activeContent == CONTENT_ACTIVITIES;
        trackButton.setSelected(trackSelected);
        trackHighlightStripe.setVisibility(trackSelected ? View.VISIBLE : View.INVISIBLE);

        boolean reviewSelected = activeContent == CONTENT_HISTORY;
        reviewButton.setSelected(reviewSelected);
        reviewHighlightStripe.setVisibility(reviewSelected ? View.VISIBLE : View.INVISIBLE);

        viewSwitcher.setDisplayedChild(tab);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(DISPLAYED_CONTENT, activeContent);
    }


    @Override
    public void onDestroyView() {

        // Must run before unbind below, which clears viewSwitcher. It closes time tracking for
        // whichever tab is still displayed.
        switch (viewSwitcher.getDisplayedChild()) {
            case CONTENT_ACTIVITIES:
                tracker.onScreenLeave(Mappings.Screen.ACTIVITY_RECORD_LIST);
                break;

            case CONTENT_HISTORY:
                tracker.onScreenLeave(Mappings.Screen.ACTIVITY_REVIEW_LIST);
                break;
        }

        // Clearing the adapters makes the history scroll listener's null check stop any further
        // paging.
        activityAdapter = null;
        historyAdapter = null;

        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        RxUtils.unsubscribeAll(totalDbCountSubscription);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DashApplication.dispatch(this);
        super.onDestroy();
    }



    @Override
    public void onResume() {
        super.onResume();

        // The feature set arrives on the main thread because applyFeatureSet changes views and
        // adapters.
        Subscription featureSetSubscription =
                AppState.APP_STATE.features.getFeatureSet()
                        .observe()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::applyFeatureSet);

        Subscription connectionStateSubscription =
                DashBridge.INSTANCE.connectionState.state
                        .observeOnMain()
                        .subscribe(this::applyConnectionState);

        Subscription activityEssenceSubscription =
                DashBridge.INSTANCE.activity
                        .observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::applyActivityState);


        Subscription recordCountSubscription =
                EssenceHistoryRepository.INSTANCE.getTotalRecordCountObservable()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::applyTotalRecordCount);

        // Both adapters return their own change subscriptions, so they are released on pause with
        // the rest.
        Subscription activityAdapterSubscription = activityAdapter.observeActivityTypes();

        Subscription activityRecordSubscription = historyAdapter.observeChanges();


        // Applies setting changes that did not come from this switch, for example from another
        // screen, to the views and the heart-rate subscription.
        Subscription autoHrSettingSubscription =
                AppState.APP_STATE.settings.autoHrRequested
                        .observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .filter(request -> request != autoHrSwitch.isChecked()) // avoid setting the state, if the UI is ahead already
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::applyHeartRateSetting);

        // The settings stream drops a value that matches the switch, so an enabled switch
        // restarts the heart-rate subscription that was released on pause.
        if (autoHrSwitch.isChecked()) {
            createHeartRateSubscription();
        }


        // Mirrors the device sync state into the refresh spinner, calling setRefreshing only when
        // the spinner disagrees with the reported state.
        Subscription syncActiveSubscription =
                DashBridge.INSTANCE.activitySyncState.syncActive
                        .observeOnMain()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(syncActive -> {
                    if (swipeLayout.isRefreshing() != syncActive) {
                        swipeLayout.setRefreshing(syncActive);
                    }
                });


        // These eight subscriptions go to the inherited unsubscribeOnPause. The heart-rate
        // subscription is not among them and is released directly in onPause.
        unsubscribeOnPause(
                featureSetSubscription,
                connectionStateSubscription,
                activityEssenceSubscription,
                recordCountSubscription,
                activityAdapterSubscription,
                activityRecordSubscription,
                autoHrSettingSubscription,
                syncActiveSubscription
        );
    }


    private Animator autoHrAnimator;
    /**
     * At most one heart-rate subscription exists, because createHeartRateSubscription releases the
     * old one first; null means none is active.
     */
    private Subscription heartRateSubscription;


    /**
     * The argument is unboxed in the if, so it must not be null. Callers pass the switch's
     * primitive state or a setting stream already filtered for null.
     */
    private void applyHeartRateSetting(Boolean autoHeartRateRequested) {
        updateAutoHeartRateViewState(autoHeartRateRequested);

        if (autoHeartRateRequested) {
            createHeartRateSubscription();
        } else {
            releaseHeartRateSubscription();
        }
    }

    private void releaseHeartRateSubscription() {
        RxUtils.unsubscribeAll(heartRateSubscription);
        heartRateSubscription = null;
    }


    /**
     * The first value that arrives cancels the waiting animation and restores the tile's alpha.
     * concat then subscribes to the same source again, and every value is written to the label.
     * onBackpressureLatest keeps only the newest reading if the main thread falls behind.
     */
    private void createHeartRateSubscription() {
        releaseHeartRateSubscription();

        Observable<Integer> heartRateObservable =
                DashBridge.INSTANCE.sensorState.gatt.heartRate
                        .observe()
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .onBackpressureLatest()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        heartRateSubscription =
                Observable.concat(
                        heartRateObservable.first()
                                .doOnNext(i -> {
                                    if (autoHrAnimator.isStarted()) {
                                        autoHrAnimator.cancel();
                                        autoHrTile.setAlpha(1.f);
                                    }
                                }),
                        heartRateObservable
                ).subscribe(hr -> {
                    autoHrValue.setText(Integer.toString(hr));
                });
    }


    /**
     * Syncs the switch, the enabled state of tile and label, and which of the value and no-value
     * labels is visible. It clears any old reading, so the value label stays empty until
     * createHeartRateSubscription delivers one. When on, it starts the waiting animation; when
     * off, it cancels it and resets alpha to 1 in case the animation left the tile faded.
     */
    private void updateAutoHeartRateViewState(Boolean autoHeartRateRequested) {
        autoHrSwitch.setChecked(autoHeartRateRequested);
        ViewUtils.setEnabledViews(autoHeartRateRequested, new View[]{autoHrTile, autoHrLabel});
        autoHrValue.setVisibility(autoHeartRateRequested ? View.VISIBLE : View.INVISIBLE);
        autoHrValue.setText(null);
        noHrValue.setVisibility(!autoHeartRateRequested ? View.VISIBLE : View.INVISIBLE);

        if (autoHeartRateRequested) {
            if (!autoHrAnimator.isStarted()) {
                autoHrAnimator.start();
            }
        } else {
            if (autoHrAnimator.isStarted()) {
                autoHrAnimator.cancel();
            }
            autoHrTile.setAlpha(1.f);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Released here rather than through unsubscribeOnPause; onResume recreates it if the
        // switch is still checked.
        releaseHeartRateSubscription();
    }


    /**
     * Null feature sets are ignored. If activities are supported, the known types are filtered by
     * the keys in the activity config, keeping ACTIVITIES order: a config with keys for codes 1
     * and 2 gives [1, 2]. Pull-to-refresh is disabled without record logging, in simulation, or
     * when not connected and bonded. Otherwise a sync starts right away on every emission and the
     * refresh listener is replaced.
     */
    private void applyFeatureSet(FeatureSet featureSet) {
        if (featureSet == null) {
            return;
        }

        if (!featureSet.supportsActivities()) {

            displayActivitiesNotSupportedMessage();

        } else {

            Map<ActivityFeature.Activity, ActivityFeature.Config> config = featureSet.config.getActivityFeature().getConfigMap();

            if (config != null) {

                ArrayList<Integer> activityTypes = new ArrayList<>(ACTIVITIES.length);

                for (int type: ACTIVITIES) {
                    if (config.containsKey(ActivityFeature.Activity.forActivityType(type))) {
                        activityTypes.add(type);
                    }
                }

                activityAdapter.setTypes(activityTypes);

                activitiesHint.setVisibility(View.GONE);
            }

            if (!featureSet.config.getActivityFeature().logsActivityRecords()
                    || DashBridge.isSimulationActive()
                    || !DashBridge.isConnectedAndBonded()) {
                swipeLayout.setEnabled(false);
            } else {
                forceSyncActivities();

                swipeLayout.setOnRefreshListener(() -> forceSyncActivities());
            }

        }
    }

    /**
     * Pushes a fresh activity sync query built from the bridge's current query state.
     */
    private void forceSyncActivities() {
        DashBridge.INSTANCE.queryState.pushNewQuery(
                ActivitySyncState.createSyncQuery(DashBridge.INSTANCE.queryState));
    }

    /**
     * Passing null clears the adapter's types so only the not-supported hint is shown.
     */
    private void displayActivitiesNotSupportedMessage() {
        activityAdapter.setTypes(null);

        activitiesHint.setText(R.string.activity_essence_message_not_supported);
        activitiesHint.setVisibility(View.VISIBLE);
    }

    /**
     * Only the connected-and-bonded state counts as connected. Otherwise the not-connected hint is
     * shown, the heart-rate layout is hidden, and an empty adapter falls back to every type in
     * ACTIVITIES. SwipeRefreshLayout keeps a single refresh listener, so whichever of this method
     * and applyFeatureSet ran last decides whether a pull also tracks the analytics event.
     */
    private void applyConnectionState(DeviceStatus status) {
        if (status == null) {
            return;
        }

        boolean isConnected = status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED;
        activitiesHint.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        autoHrLayout.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        if (!isConnected) {
            activitiesHint.setText(R.string.activity_essence_message_not_connected);

            if (!activityAdapter.hasTypes()) {
                activityAdapter.setTypes(Arrays.asList(ACTIVITIES));
            }
        }

        activityAdapter.notifyDataSetChanged();

        // Reads the current feature set directly; if none has arrived yet, the pull-to-refresh
        // state is left unchanged.
        FeatureSet features = AppState.APP_STATE.features.getFeatureSet().get();
        if (features != null) {
            ActivityFeature activityFeature = features.config.getActivityFeature();
            boolean pullToRefreshEnabled = !DashBridge.isSimulationActive()
                    && isConnected
                    && activityFeature.logsActivityRecords();

            swipeLayout.setOnRefreshListener(() -> {
                DashBridge.INSTANCE.queryState.pushNewQuery(
                        ActivitySyncState.createSyncQuery(DashBridge.INSTANCE.queryState));
                AnalyticsManager.INSTANCE.track(new PullToRefreshToSyncActivities());
            });
            swipeLayout.setEnabled(pullToRefreshEnabled);
        }
    }

    private void applyActivityState(ActivityState state) {

        // A nonzero state opens the activity essence section for the reported type, except when
        // the screen was opened from the context engine.
        if (state.state != 0 && !cameFromContextEngineFragment) {
            NavigationManager.INSTANCE.onSectionChanged(
                    "activities essence", state.activityType);
        }
    }

    private void applyTotalRecordCount(Long count) {
        if (count == null) {
            return;
        }

        // A count of zero shows the empty message in place of the history list; null counts are
        // ignored.
        boolean hasRecords = count > 0;
        noRecordsMessage.setVisibility(hasRecords ? View.INVISIBLE : View.VISIBLE);
        historyList.setVisibility(!hasRecords ? View.INVISIBLE : View.VISIBLE);
    }

    private void onActivitySelected(int activityType) {
        // The indicator is updated through the inherited transition delegate before the section
        // change.
        dashesTransitionDelegate.updateIndicator();
        NavigationManager.INSTANCE.onSectionChanged(
                "activities essence", activityType);
    }

    private void onActivityRecordSelected(ActivityRecord activityRecord, int position) {
        timber.log.Timber.d("Activity record selected: %s", activityRecord);
        trackEnterActivityReviewEvent(activityRecord, position);
        // The chosen session is identified to the review section by its start timestamp.
        NavigationManager.INSTANCE.onSectionChanged(
                "activity session review", activityRecord.startTimestamp);
    }

    private void trackEnterActivityReviewEvent(ActivityRecord activityRecord, int position) {
        int activityType = activityRecord.activityType;
        boolean dashConnected = DashBridge.isConnectedAndBonded();
        // position is the record's adapter position in the history list, reported with its type
        // and the connection state.
        AnalyticsManager.INSTANCE.track(EnterActivityReviewReport.createWith(dashConnected, activityType, position));
    }

    // Enter animation when coming back from the activity essence or after a session was deleted
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        String currentSection = NavigationManager.INSTANCE.getCurrentSection();

        // Only enter transitions are customised. Returning from the activity essence uses that
        // transition's pop-enter animation when a spec exists, returning after a delete slides in
        // from the top, and every other case falls back to the default.
        if (currentSection != null && enter) {

            if (currentSection.equals("activities essence")) {
                TransitionAnimations.AnimationSpec animationSpec = TransitionAnimations.getAnimationSpec("activities essence", "activities home");
                if (animationSpec != null) {
                    return AnimationUtils.loadAnimation(getActivity(), animationSpec.popEnterAnimRes);
                }
            } else if (currentSection.equals("activity session delete")) {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.move_top_in);
            }
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
