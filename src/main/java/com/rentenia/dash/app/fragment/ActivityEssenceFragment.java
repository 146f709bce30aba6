/*
 * Shows the live screen of an ongoing run, cycle or swim activity: one tab for each TABS entry
 * that the feature config supports, each tab holding value tiles, plus start, pause/resume, finish
 * and done buttons. An ActivityEssencePresenter drives the screen through the
 * ActivityEssenceContract.View methods, and button taps are forwarded back to it, with the
 * activity-state change that follows sent to analytics. setSupportedActivityTypes must run before
 * the per-type methods, because it builds the tabs and fills activityIndexMap and activityTiles;
 * before that, or after the view is destroyed, tile lookups only log a warning and tab switches do
 * nothing. Tab background images are decoded off the main thread and kept in a static LRU cache
 * shared by every instance.
 */
package com.rentenia.dash.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.util.LruCache;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.message.ActivityState;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.AppUpdatedActivityState;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.fragment.mvp.ActivityEssenceContract;
import com.rentenia.dash.app.fragment.mvp.ActivityEssencePresenter;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.features.model.ActivityFeature;
import com.rentenia.dash.app.ui.ActivityTile;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.app.ui.LargeActivityTile;
import com.rentenia.dash.app.ui.SmallActivityTile;
import com.rentenia.dash.app.ui.ValueType;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.transition.TransitionAnimations;
import com.rentenia.dash.app.util.ActivityUtils;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.dash.lib.util.GpsStatusReceiver;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.data.essencehistory.EssenceHistoryRepository;
import com.rentenia.thedash.app.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Acts both as the presenter's view and as the back-key handler, so hardware back, the navigation
 * bar and the done button all leave through handleBackKey.
 */
public class ActivityEssenceFragment extends DashesTransitionLivpFragment<ActivityEssenceContract.View>
        implements ActivityEssenceContract.View, BackKeyHandler {

    /**
     * Array order, not the type value, fixes the tab order and therefore the slide direction in
     * showActivityTab; an entry only gets a tab index when its activity has a config.
     */
    private static final ActivityTab[] TABS = {
            new ActivityTab(1, R.string.activity_label_ongoing_run),
            new ActivityTab(3, R.string.activity_label_ongoing_cycle),
            new ActivityTab(2, R.string.activity_label_ongoing_swim)
    };

    /**
     * Bundle key written by configureWithActivity and read by getSelectedActivityType.
     */
    private static final String ARG_SELECTED_ACTIVITY = "selected activity";
    /**
     * Alpha for tiles and the legacy indicator while visibility state 1 is shown, so they stay
     * faintly visible under the status overlay.
     */
    private static final float TRANSPARENT_ALPHA = 0.1f;
    private static final float DEFAULT_ALPHA = 1.0f;

    /**
     * Limit on tiles per tab; the layout offers three rows, and five is the most the large/small
     * split below can place in them.
     */
    private static final int MAX_ACTIVITY_TILES = 5;

    /**
     * Maps an activity type to its child position in tabContainer; a lookup with default -1 means
     * that type has no tab.
     */
    private final SparseIntArray activityIndexMap = new SparseIntArray();
    /**
     * For each activity type, its tiles keyed by the value they display; filled by
     * createActivityTabContent and cleared whenever tabs are rebuilt or the view is destroyed.
     */
    private final SparseArray<Map<ValueType, ActivityTile>> activityTiles = new SparseArray<>();

    /**
     * Static, so decoded backgrounds survive across fragment instances; capacity is one eighth of
     * the heap limit in kilobytes, e.g. a 256 MB limit gives 262144 / 8 = 32768 KB.
     */
    @SuppressWarnings("Convert2Diamond")
    private static final LruCache<Integer, Bitmap> bmpCache = new LruCache<Integer, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 1024) / 8
    ) {
        @Override
        protected int sizeOf(Integer key, Bitmap bitmap) {
            // Reports size in kilobytes so it uses the same unit as the capacity; integer division
            // counts a bitmap under 1 KB as 0.
            return bitmap.getByteCount() / 1024;
        }
    };

    /**
     * Released in onFragmentViewDestroyed so the bound views are dropped with the view hierarchy.
     */
    private Unbinder viewUnbinder;
    @BindView(R.id.navigationBarStartButtonIcon)
    ImageSwitcher backIcon;
    @BindView(R.id.navigationBarTitle)
    TextView titleView;
    @BindView(R.id.tab_container)
    ViewAnimator tabContainer;
    @BindView(R.id.status_message_title)
    TextView statusMessageTitle;
    @BindView(R.id.status_message_content)
    TextView statusMessageContent;
    @BindView(R.id.status_overlay)
    View statusOverlay;
    @BindView(R.id.legacy_activity_indicator)
    View legacyActivityIndicator;
    @BindView(R.id.legacy_activity_icon)
    ImageView legacyActivityIcon;
    @BindView(R.id.legacy_activity_label)
    TextView legacyActivityLabel;

    @BindView(R.id.button_bar)
    ViewGroup buttonBar;
    @BindView(R.id.start_button)
    View startButton;
    @BindView(R.id.done_button)
    View doneButton;
    @BindView(R.id.finish_button)
    View finishButton;
    @BindView(R.id.toggle_pause_button)
    TextView togglePauseButton;
    @BindView(R.id.context_engine_info)
    View contextEngineInfo;

    /**
     * Kept as the contract type so click handlers can call the activity-control methods that
     * BasePresenter does not declare.
     */
    private ActivityEssenceContract.Presenter presenter;
    private DashBatteryIndicator batteryIndicator;

    /**
     * Zero means the default transition; handleBackKey sets it to the pop-exit animation of the
     * route it takes, and from then on onCreateAnimation returns it.
     */
    private int outAnimation = 0;
    /**
     * Minus one until a tab has been shown, which makes the first selection switch without a slide
     * animation.
     */
    private int lastSelectedTabIndex = -1;


    /**
     * The animator is created on the first show for each view and reused afterwards. It stays null
     * if the info was never shown.
     */
    private Animator contextEngineInfoAnimator;

    /**
     * The pending analytics subscription from the latest button tap; replaced on each tap and
     * cancelled when the fragment is destroyed.
     */
    private Subscription appUpdatedActivitySubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root =  inflater.inflate(R.layout.activity_fragment_essence, container, false);
        // Binding must come first, since every @BindView field used below is null until it runs.
        viewUnbinder = ButterKnife.bind(this, root);
        View navigationBar = root.findViewById(R.id.navigationBar);
        // Tapping anywhere on the navigation bar behaves like the back key.
        navigationBar.setOnClickListener(v -> handleBackKey());

        shiftViewBelowStatusBar(navigationBar);

        // ImageSwitcher needs a view factory before setImageResource can be called, which
        // updateBackNavigation does a few lines later.
        backIcon.setFactory(() -> new ImageView(getActivity()));

        batteryIndicator = (DashBatteryIndicator) root.findViewById(R.id.navigationBarDashBatteryIndicator);

        doneButton.setOnClickListener(v -> handleBackKey());
        startButton.setOnClickListener(v -> {
            // The state is read before the presenter acts so the tracker can wait for a state that
            // differs from it.
            ActivityState previous = DashBridge.INSTANCE.activity.get();
            presenter.onStartActivityClick();
            trackAppUpdatedActivityEvent(previous);
        });

        finishButton.setOnClickListener(v -> {
            ActivityState previous = DashBridge.INSTANCE.activity.get();
            presenter.onFinishActivityClick();
            trackAppUpdatedActivityEvent(previous);
        });

        togglePauseButton.setOnClickListener(v -> {
            ActivityState previous = DashBridge.INSTANCE.activity.get();
            presenter.onPauseResumeActivityClick();
            trackAppUpdatedActivityEvent(previous);
        });

        // Starts with the back arrow; the show* methods switch to the menu icon while an activity
        // is active or paused.
        updateBackNavigation(false);

        return root;
    }

    private void trackAppUpdatedActivityEvent(ActivityState previous) {
        // Tracks the first activity state that differs from the one before the click
        if (appUpdatedActivitySubscription != null) {
            appUpdatedActivitySubscription.unsubscribe();
        }
        // If nothing was known before the tap, the first non-null state is tracked; otherwise only
        // a state whose value changed, and take(1) ends the subscription after one event.
        appUpdatedActivitySubscription = DashBridge.INSTANCE.activity.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .filter(state-> previous == null || state.state != previous.state)
                .take(1)
                .subscribe(activity -> {
                    AnalyticsManager.INSTANCE.track(AppUpdatedActivityState.createWith(activity.activityType, activity.state));
                });
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // The presenter is told after the base class has resumed, and told of hiding before the
        // base class pauses, so its work runs while the fragment is fully active.
        presenter.onViewShown();
    }

    @Override
    public void onFragmentPaused() {
        presenter.onViewHidden();
        super.onFragmentPaused();
    }

    @Override
    public void onFragmentViewDestroyed() {
        // Tiles belong to the destroyed view, so the map is emptied to stop later presenter calls
        // from touching stale views.
        activityTiles.clear();
        if (contextEngineInfoAnimator != null) {
            contextEngineInfoAnimator.cancel();
            // Nulled so the next view gets a fresh animator targeting its own info view instead of
            // the old one.
            contextEngineInfoAnimator = null;
        }
        if(viewUnbinder != null)
            viewUnbinder.unbind();
        super.onFragmentViewDestroyed();
    }

    @Override
    public void onFragmentDestroyed() {
        super.onFragmentDestroyed();
        // Stops a tracker still waiting for a state change, so no analytics event fires after
        // destruction.
        if (appUpdatedActivitySubscription != null) {
            appUpdatedActivitySubscription.unsubscribe();
        }
        DashApplication.dispatch(this);
    }

    @Override
    protected BasePresenter<ActivityEssenceContract.View> createPresenter() {

        // The selected type comes from the fragment arguments; the rest are shared state sources,
        // and the concrete instance is also stored in the presenter field.
        ActivityEssencePresenter presenter = new ActivityEssencePresenter(getSelectedActivityType(),
                AppState.APP_STATE.features, DashBridge.INSTANCE.connectionState.state,
                DashBridge.INSTANCE.stateInfos.left.location, DashBridge.INSTANCE.activity,
                DashBridge.INSTANCE.sensorState.gpsTimedOut, DashBridge.INSTANCE.connectionState.device,
                DashBridge.INSTANCE.featureFlagState.contextEngineEnabled,
                new GpsStatusReceiver(getContext()),
                AppState.APP_STATE.settings.gpsTrackingRequested,
                DashBridge.INSTANCE.eventManager,
                EssenceHistoryRepository.INSTANCE.getLastModifiedObservable(),
                TimeSpentOnScreenTracker.INSTANCE);
        this.presenter = presenter;

        return presenter;
    }

    @Override
    public void setIndicatorViewInvisible() {
        batteryIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setIndicatorViewVisible() {
        batteryIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Describes the battery indicator view for the host that positions indicators.
     */
    @Override
    public IndicatorHost.IndicatorViewProperties getIndicatorViewProperties() {
        return new IndicatorHost.IndicatorViewProperties(batteryIndicator);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Once a back transition has picked an animation, it is used for enter and exit alike,
        // overriding nextAnim.
        if(outAnimation != 0) {
            return AnimationUtils.loadAnimation(getActivity(), outAnimation);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public boolean handleBackKey() {
        // While an activity runs, back returns to the main home node; otherwise it returns to the
        // activities home node.
        final String nodeId;
        if (DashBridge.isActivityInProgress()) {
            nodeId = "home";
        } else {
            nodeId = "activities home";
        }

        // The spec may be null for an unknown route, in which case outAnimation keeps its previous
        // value.
        final TransitionAnimations.AnimationSpec spec = TransitionAnimations.getAnimationSpec("activities essence", nodeId);

        if (spec != null) {
            outAnimation = spec.popExitAnimRes;
        }

        NavigationManager.INSTANCE.onSectionRemoved(nodeId);
        // Always reports the key as handled, so back never falls through to the activity.
        return true;
    }

    @Override
    public void setSupportedActivityTypes(ActivityFeature feature) {
        // Clearing maps and views first lets repeated calls rebuild the tabs without duplicates.
        activityIndexMap.clear();
        activityTiles.clear();
        tabContainer.removeAllViews();

        Map<ActivityFeature.Activity, ActivityFeature.Config> configMap = feature.getConfigMap();

        if (configMap != null) {
            // Only configured activities consume an index, so indexes stay contiguous and match
            // child positions; e.g. with no swim config, run gets 0 and cycle 1.
            int index = 0;
            for (ActivityTab tab : TABS) {

                ActivityFeature.Activity activity = ActivityFeature.Activity.forActivityType(tab.activityType);
                ActivityFeature.Config config = configMap.get(activity);

                if (config != null) {
                    createActivityTabContent(getActivity().getLayoutInflater(), tab, config, index++);
                }
            }
        }
    }

    @Override
    public void showActivityNotStarted(int type, boolean animate) {
        updateBackNavigation(false);

        if (animate) {
            ViewUtils.show(startButton);
            ViewUtils.gone(togglePauseButton, finishButton, doneButton);
        }
    }

    @Override
    public void showActivityActive(int type, boolean animate) {
        updateBackNavigation(true);

        if (animate) {
            togglePauseButton.setText(R.string.activity_essence_button_pause);
            ViewUtils.show(togglePauseButton, finishButton);
            ViewUtils.gone(startButton, doneButton);
        }
    }

    @Override
    public void showActivityPaused(int type, boolean animate) {
        updateBackNavigation(true);

        if (animate) {
            togglePauseButton.setText(R.string.activity_essence_button_resume);
            ViewUtils.show(togglePauseButton, finishButton);
            ViewUtils.gone(startButton, doneButton);
        }
    }

    @Override
    public void showActivityFinished(int type, boolean animate) {
        updateBackNavigation(false);

        if (animate) {
            ViewUtils.gone(togglePauseButton, finishButton, startButton);
            ViewUtils.show(doneButton);
        }
    }

    @Override
    public void showDeviceDisconnectedMessage() {
        // Clearing the title leaves only the content line of the overlay message.
        statusMessageTitle.setText(null);
        statusMessageContent.setText(R.string.activity_essence_message_not_connected);
    }

    @Override
    public void showLeftDashOutMessage() {
        statusMessageTitle.setText(R.string.activity_essence_message_paused_title);
        statusMessageContent.setText(R.string.activity_essence_message_paused_content);
    }

    @Override
    public void setActivityVisibility(int type, boolean animate, int visibility) {
        showActivityTab(type);

        switch (visibility) {
            case 0:
                applyViewActionToActivityTiles(type, (t) -> {
                    t.setVisibility(View.VISIBLE);
                    t.setAlpha(DEFAULT_ALPHA);
                });

                if (animate) {
                    legacyActivityIndicator.setVisibility(View.INVISIBLE);
                    buttonBar.setVisibility(View.VISIBLE);
                    // Called after the bar is shown because updateControlButtonsColor only
                    // recolors buttons that are currently visible.
                    updateControlButtonsColor(type);
                    ViewUtils.setEnabledRecursive(true, buttonBar);
                }
                else {
                    buttonBar.setVisibility(View.INVISIBLE);
                    legacyActivityIcon.setImageResource(ActivityUtils.activityIcon(type));
                    legacyActivityLabel.setText(ActivityUtils.ongoingLabel(type));
                    legacyActivityIndicator.setVisibility(View.VISIBLE);
                    legacyActivityIndicator.setAlpha(DEFAULT_ALPHA);
                }

                statusOverlay.setVisibility(View.INVISIBLE);
                break;
            case 1:
                applyViewActionToActivityTiles(type, (t) -> {
                    t.setVisibility(View.VISIBLE);
                    t.setAlpha(TRANSPARENT_ALPHA);
                });

                if (animate) {
                    legacyActivityIndicator.setVisibility(View.INVISIBLE);
                    buttonBar.setVisibility(View.VISIBLE);
                    updateControlButtonsColor(type);
                    ViewUtils.setEnabledRecursive(false, buttonBar);
                }
                else {
                    buttonBar.setVisibility(View.INVISIBLE);
                    legacyActivityIcon.setImageResource(ActivityUtils.activityIcon(type));
                    legacyActivityLabel.setText(ActivityUtils.ongoingLabel(type));
                    legacyActivityIndicator.setVisibility(View.VISIBLE);
                    legacyActivityIndicator.setAlpha(TRANSPARENT_ALPHA);
                }

                statusOverlay.setVisibility(View.VISIBLE);
                break;
            case 2:
                applyViewActionToActivityTiles(type, (t) -> t.setVisibility(View.INVISIBLE));

                buttonBar.setVisibility(View.INVISIBLE);
                legacyActivityIndicator.setVisibility(View.INVISIBLE);
                statusOverlay.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void updateActivityLiveValue(int type, ValueType valueType, Number value) {
        // Targets one tile; if the type or value has no tile, only a warning is logged.
        applyViewActionToActivityTile(type, valueType, (t) -> t.setValue(value));
    }

    @Override
    public void showWaitingForLiveValues(int type) {
        applyViewActionToActivityTiles(type, (t) -> t.setWaitingAnimationsEnabled(true));
    }

    @Override
    public void stopWaitingForLiveValues(int type) {
        applyViewActionToActivityTiles(type, (t) -> t.setWaitingAnimationsEnabled(false));
    }

    @Override
    public void showContextEngineInfo() {
        contextEngineInfo.setVisibility(View.VISIBLE);

        // Created lazily once per view; start on an existing animator restarts it from the
        // beginning.
        if (contextEngineInfoAnimator == null) {
            contextEngineInfoAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.activity_tile_icon);
            contextEngineInfoAnimator.setTarget(contextEngineInfo);
        }

        contextEngineInfoAnimator.start();
    }

    @Override
    public void hideContextEngineInfo() {
        if (contextEngineInfoAnimator != null) {
            // The animator is kept after cancel so a later show can reuse it.
            contextEngineInfoAnimator.cancel();
        }

        contextEngineInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCyclingGpsError(@StringRes int messageId) {
        // Type 3 is the cycle entry of TABS; both speed and distance tiles switch to their waiting
        // state with the given message, and a tile filtered out by the config only produces a
        // warning.
        applyViewActionToActivityTile(3, ValueType.CYCLING_SPEED, p -> {
            p.setWaitingAnimationsEnabled(true);
            p.setWaitingMessage(messageId);
        });
        applyViewActionToActivityTile(3, ValueType.CYCLING_DISTANCE, p -> {
            p.setWaitingAnimationsEnabled(true);
            p.setWaitingMessage(messageId);
        });
    }

    public void showActivityTab(int type) {
        // An unknown type gives -1 and the method does nothing, not even a title change.
        int index = activityIndexMap.get(type, -1);

        if (index >= 0) {
            Animation in = null;
            Animation out = null;
            // Check the direction of change
            if (lastSelectedTabIndex >= 0 && lastSelectedTabIndex != index) {
                // Values of the incoming tab are cleared so stale numbers from its last display
                // don't appear during the slide.
                applyViewActionToActivityTiles(type, (t) -> t.setValue(null));
                // Moving to a lower index slides content in from the left; e.g. cycle (1) to run
                // (0) uses move_left_in with move_right_out.
                if (index < lastSelectedTabIndex) {
                    in = AnimationUtils.loadAnimation(getActivity(), R.anim.move_left_in);
                    out = AnimationUtils.loadAnimation(getActivity(), R.anim.move_right_out);
                } else {
                    in = AnimationUtils.loadAnimation(getActivity(), R.anim.move_right_in);
                    out = AnimationUtils.loadAnimation(getActivity(), R.anim.move_left_out);
                }
            }

            // Null animations are set explicitly for first or repeated selection, since
            // ViewAnimator would otherwise reuse the last slide.
            tabContainer.setInAnimation(in);
            tabContainer.setOutAnimation(out);
            tabContainer.setDisplayedChild(index);

            int title = ActivityUtils.ongoingLabel(type);
            // A zero label means no string resource, so the current title is kept.
            if (title != 0) {
                titleView.setText(title);
            }

            lastSelectedTabIndex = index;
        }
    }

    private void updateBackNavigation(boolean showMenu) {
        backIcon.setImageResource(showMenu ? R.drawable.ic_small_menu : R.drawable.ic_small_back);
    }

    private void updateControlButtonsColor(int activityType) {
        final Resources res = getResources();
        // Create a slightly transparent shade of the activity's layer color
        int buttonColor = ActivityUtils.withAlpha(ActivityUtils.layerColor(res, activityType), 0.75f);

        // Only visible buttons are recolored; a button shown later keeps its old color until this
        // runs again. The casts assume shape-drawable backgrounds.
        if (startButton.getVisibility() == View.VISIBLE) {
            ((GradientDrawable) startButton.getBackground()).setColor(buttonColor);
        }

        if (doneButton.getVisibility() == View.VISIBLE) {
            ((GradientDrawable) doneButton.getBackground()).setColor(buttonColor);
        }

        if (finishButton.getVisibility() == View.VISIBLE) {
            // The finish button is outlined instead of filled: a 3 dp stroke, e.g. 6 px at density
            // 2.0, plus matching text color.
            int stroke = (int) (3 * getResources().getDisplayMetrics().density);
            ((GradientDrawable) finishButton.getBackground()).setStroke(stroke, buttonColor);
            ((TextView) finishButton).setTextColor(buttonColor);
        }

        if (togglePauseButton.getVisibility() == View.VISIBLE) {
            ((GradientDrawable) togglePauseButton.getBackground()).setColor(buttonColor);
        }
    }

    /**
     * Emits one bitmap for the resource, decoded on the io scheduler and delivered on the main
     * thread so the subscriber may set it on a view.
     */
    private Observable<Bitmap> loadBackground(int resourceId) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), resourceId, options);

                // Only the bounds were decoded above, so this is the full image width with no
                // pixel memory used.
                int width = options.outWidth;

                // Calculate inSampleSize
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                final int requiredWidth = size.x;

                // The sample size starts at 2 and doubles while the halved width divided by it
                // still exceeds the screen; e.g. widths 4000 and 8000 on a 1080 px screen give 2
                // and 4, and any width up to the screen keeps 2.
                int sampleSize = 2;
                if (width > requiredWidth) {
                    width /= 2;

                    while ((width / sampleSize) > requiredWidth) {
                        sampleSize *= 2;
                    }
                }

                // Decode bitmap with inSampleSize set
                final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inJustDecodeBounds = true;
                decodeOptions.inSampleSize = sampleSize;
                decodeOptions.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId, decodeOptions);
                // Emits once and completes, so a subscriber receives a single bitmap.
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Builds one tab page: colors and background image, tiles filtered by the config and split
     * into large and small, then inserts the page at its index.
     */
    private void createActivityTabContent(LayoutInflater inflater, ActivityTab tab, ActivityFeature.Config config, int index) {
        // Recorded first so showActivityTab can find the page by type.
        activityIndexMap.put(tab.activityType, index);

        View content = inflater.inflate(R.layout.activity_tab_essence, tabContainer, false);

        final Resources res = getResources();
        final FragmentActivity context = getActivity();
        content.setBackgroundColor(ActivityUtils.baseColor(res, tab.activityType));

        ImageView backgroundImage = (ImageView) content.findViewById(R.id.image_background);

        // The cache is keyed by activity type, not by tab position. On a miss the image is set
        // asynchronously, and the tab shows its base color until then.
        if (bmpCache.get(tab.activityType) == null) {
            // The subscription is not kept; the bitmap is applied and cached when decoding
            // finishes.
            loadBackground(ActivityUtils.activityBackground(tab.activityType)).subscribe(bitmap -> {
                backgroundImage.setImageBitmap(bitmap);
                bmpCache.put(tab.activityType, bitmap);
            });
        } else {
            backgroundImage.setImageBitmap(bmpCache.get(tab.activityType));
        }

        int layerColor = ActivityUtils.layerColor(res, tab.activityType);

        increaseViewHeightForStatusBar(content, R.id.navigation_background);
        // The navigation background is stretched to also cover the status bar area before being
        // tinted.
        content.findViewById(R.id.navigation_background).setBackgroundColor(ActivityUtils.withAlpha(layerColor, 0.75f));

        // Get the tile rows.
        List<ViewGroup> rows = new ArrayList<>(3);
        rows.add((ViewGroup) content.findViewById(R.id.tile_row_1));
        rows.add((ViewGroup) content.findViewById(R.id.tile_row_2));
        rows.add((ViewGroup) content.findViewById(R.id.tile_row_3));

        ((ViewGroup) content.findViewById(R.id.tile_row_1)).setBackgroundColor(ActivityUtils.withAlpha(layerColor, 0.60f));
        ((ViewGroup) content.findViewById(R.id.tile_row_2)).setBackgroundColor(ActivityUtils.withAlpha(layerColor, 0.45f));
        ((ViewGroup) content.findViewById(R.id.tile_row_3)).setBackgroundColor(ActivityUtils.withAlpha(layerColor, 0.25f));

        // Setup tiles.
        Map<ValueType, ActivityTile> viewTypeActivityTiles = new HashMap<>();
        // Registered before filling, so the map becomes visible to tile lookups with all tiles
        // that follow.
        activityTiles.put(tab.activityType, viewTypeActivityTiles);
        // Copied into a LinkedList so unsupported metrics can be removed while iterating; value
        // types with no matching measurement are always kept.
        List<ValueType> tileTypes = new LinkedList<>(ActivityUtils.metrics(tab.activityType));
        for (ListIterator<ValueType> it = tileTypes.listIterator(); it.hasNext(); ) {
            ActivityFeature.Measurement measurement = ActivityFeature.Measurement.forValueType(it.next());
            if (measurement != null && !config.supportsMeasurement(measurement)) {
                it.remove();
            }
        }

        int tileCount = tileTypes.size();
        if (tileCount > MAX_ACTIVITY_TILES) {
            timber.log.Timber.w("Cannot display more than " + MAX_ACTIVITY_TILES + " activity tiles.");
            tileCount = MAX_ACTIVITY_TILES;
            // Extra tiles beyond the limit are dropped from the end, keeping the metric list
            // order.
            tileTypes = tileTypes.subList(0, tileCount);
        }

        // Number of large tiles: every two tiles beyond three replace one large tile by a row of two small ones
        int rowCount = 3;
        if (tileCount <= 3) {
            rowCount = tileCount;
        } else {
            // The loop body is empty; all work is in the header. 4 tiles: 4 > 3 gives remaining 2
            // and 2 rows, so 2 large tiles then 2 small in the third row. 5 tiles ends at 1 row: 1
            // large and 4 small across rows two and three. 0 tiles adds nothing.
            for (int remaining = tileCount; remaining > rowCount; remaining -= 2, rowCount--) {
            }
        }

        ActivityTile activityTile;

        ViewGroup tileGroup;
        int i = 0;
        int t = 0;
        // Each large tile fills one row on its own, using tiles from the front of the list.
        for (; i < rowCount; i++) {
            activityTile = new LargeActivityTile(context);
            ValueType valueType = tileTypes.get(t++);
            configureTile(activityTile, valueType);
            viewTypeActivityTiles.put(valueType, activityTile);
            rows.get(i).addView(activityTile);
        }

        for (; t < tileCount; t++) {
            activityTile = new SmallActivityTile(context);
            ValueType valueType = tileTypes.get(t);
            configureTile(activityTile, valueType);
            viewTypeActivityTiles.put(valueType, activityTile);
            tileGroup = rows.get(i);
            tileGroup.addView(activityTile);
            // After a row gets its second small tile, filling moves to the next row.
            if (tileGroup.getChildCount() == 2) {
                i++;
            }
        }

        // Inserted at the recorded index so the child position matches activityIndexMap.
        tabContainer.addView(content, index, content.getLayoutParams());
    }

    private static void configureTile(ActivityTile tile, ValueType valueType) {
        tile.setValueType(valueType);
        // Weight 1 for small and 2 for large; two small tiles in one row split it evenly.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                tile instanceof SmallActivityTile ? 1 : 2 //small vs large
        );
        tile.setLayoutParams(params);
    }

    /**
     * createPresenter reads this argument, so it must be set before the presenter is created;
     * without it the type defaults to 0.
     */
    public static void configureWithActivity(ActivityEssenceFragment fragment, int activityType) {
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_ACTIVITY, activityType);
        fragment.setArguments(args);
    }

    @SuppressLint("DefaultLocale")
    private void applyViewActionToActivityTiles(int type, ViewUtils.ViewAction<ActivityTile> action) {
        // No tiles exist before setSupportedActivityTypes or after the view was destroyed; that
        // case is logged rather than thrown.
        Map<ValueType, ActivityTile> tiles = activityTiles.get(type);
        if (tiles != null) {
            ViewUtils.forEachView(tiles.values(), action);
        } else {
            timber.log.Timber.w(String.format("Trying to apply action to ActivityTiles but no tiles found for activity type %d", type));
        }
    }

    @SuppressLint("DefaultLocale")
    private void applyViewActionToActivityTile(int type, ValueType valueType, ViewUtils.ViewAction<ActivityTile> action) {
        // Both a missing type and a missing value type end with the same warning text.
        Map<ValueType, ActivityTile> tiles = activityTiles.get(type);
        if (tiles != null) {
            ActivityTile tile = tiles.get(valueType);
            if (tile != null) {
                action.apply(tile);
            } else {
                timber.log.Timber.w(String.format("Trying to apply action to ActivityTile but no tiles found for activity type %d and value type %s", type, valueType));
            }
        } else {
            timber.log.Timber.w(String.format("Trying to apply action to ActivityTile but no tiles found for activity type %d and value type %s", type, valueType));
        }
    }

    /**
     * Returns 0 when there are no arguments or the key is absent.
     */
    private int getSelectedActivityType() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getInt(ARG_SELECTED_ACTIVITY, 0);
        }

        return 0;
    }

    /**
     * Pairs an activity type code with its ongoing label resource for the tab table.
     */
    private static class ActivityTab {

        final int activityType;
        final int label;

        private ActivityTab(int activityType, int label) {
            this.activityType = activityType;
            this.label = label;
        }

    }
}
