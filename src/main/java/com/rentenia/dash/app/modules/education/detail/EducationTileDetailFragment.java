/*
 * Shows one education tile in detail. The tile identifier in the fragment arguments is looked up
 * in the app-wide tile state, and that tile feeds a presenter, which calls back into this
 * fragment's view methods. Optional sections such as the pager indicator, divider, link and toggle
 * start hidden, and each show method reveals its own section. User input goes back to the
 * presenter through small adapter classes that wrap the presenter's Kotlin functions. Views are
 * looked up once per id and cached until the view hierarchy is destroyed.
 */
package com.rentenia.dash.app.modules.education.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentenia.dash.app.AppResources;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate;
import com.rentenia.dash.app.fragment.StatusBarAwareLivpFragment;
import com.rentenia.dash.app.modules.webContent.WebContentActivity;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.education.EducationTilesState;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.state.education.model.EducationTileFeatureToggle;
import com.rentenia.dash.app.state.education.model.EducationTileLink;
import com.rentenia.dash.app.state.education.model.EducationTilePage;
import com.rentenia.dash.app.ui.PageIndicator;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.util.youtube.Config;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.LifecycleObserver;
import com.rentenia.thedash.app.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EducationTileDetailFragment extends StatusBarAwareLivpFragment<EducationTileDetailContract.View> implements EducationTileDetailContract.View {
    
    /**
     * Holds the argument helper used when setting up the fragment; see applyTileArguments.
     */
    public static final EducationTileDetailFragment.Companion Companion = new EducationTileDetailFragment.Companion((DefaultConstructorMarker)null);
    /**
     * Set from the fragment arguments in onFragmentCreated; createPresenter throws if it was never
     * set.
     */
    private EducationTile educationTile;
    private EducationTileDetailContract.Presenter presenter;
    /**
     * Lazily created map from view id to looked-up view, emptied in onDestroyView.
     */
    private HashMap viewCache;


    public EducationTileDetailFragment() {
        // Attaches a lifecycle delegate that tracks time spent on the tile detail screen.
        this.attachLifecycleDelegate((LifecycleObserver)(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.TILE_DETAIL)));
    }
    
    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);
        // Resolves the tile here because createPresenter reads it; a missing identifier throws at
        // this point.
        this.readTileArgument(this.getArguments());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tile_detail, container, false);
    }
    
    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // Hides each optional section up front, so only sections the presenter fills become
        // visible; the divider comes back through showLink, showToggle, or showPages with more
        // than one page.
        ViewUtils.gone(new View[]{this.getCachedView(AppResources.Id.tileDivider), (View)((PageIndicator)this.getCachedView(AppResources.Id.tilePagerIndicator)), (View)((AppCompatTextView)this.getCachedView(AppResources.Id.tileLinkTitle)), (View)((AppCompatTextView)this.getCachedView(AppResources.Id.tileLinkButton)), (View)((LinearLayout)this.getCachedView(AppResources.Id.tileDetailToggleLayout))});
    }
    
    @Override
    protected BasePresenter<EducationTileDetailContract.View> createPresenter() {
        // The tile must already have been read from the arguments, otherwise a Kotlin
        // uninitialized-property exception is thrown.
        EducationTile tile = this.educationTile;
        if(tile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("educationTile");
        }
        
        NavigationCallbacks navigationEngine = (NavigationCallbacks)NavigationManager.INSTANCE;
        EducationTilesState educationTilesState = AppState.APP_STATE.educationTilesState;
        Intrinsics.checkExpressionValueIsNotNull(educationTilesState, "AppState.APP_STATE.educationTilesState");
        DashBridge bridge = DashBridge.INSTANCE;
        // Builds the presenter from the tile plus app-wide singletons for navigation, tile state
        // and the bridge, and keeps a typed reference in the presenter field.
        EducationTilePresenter tilePresenter = new EducationTilePresenter(tile, navigationEngine, educationTilesState, bridge);
        this.presenter = (EducationTileDetailContract.Presenter)tilePresenter;
        return (BasePresenter)tilePresenter;
    }
    
    @Override
    public void setTileBackgroundColor(int color) {
        CardView card = (CardView)this.getCachedView(AppResources.Id.tileCard);
        // The argument is a color resource id resolved against the current context; calling this
        // while the fragment is detached throws a NullPointerException.
        Context context = this.getContext();
        if(context == null) {
            Intrinsics.throwNpe();
        }
        
        card.setCardBackgroundColor(ContextCompat.getColor(context, color));
    }
    
    @Override
    public void showSecondaryButton(int secondaryButtonTextResId, Function0<Unit> clickListener) {
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        AppCompatTextView secondaryButton = (AppCompatTextView)this.getCachedView(AppResources.Id.tileSecondaryButton);
        Intrinsics.checkExpressionValueIsNotNull(secondaryButton, "tileSecondaryButton");
        // The label is a string resource id resolved through the fragment's resources; each call
        // replaces the previous click listener.
        secondaryButton.setText(this.getResources().getText(secondaryButtonTextResId));
        ((AppCompatTextView)this.getCachedView(AppResources.Id.tileSecondaryButton)).setOnClickListener((View.OnClickListener)(new SecondaryClickListener(clickListener)));
    }
    
    @Override
    public void showPages(List<EducationTilePage> pages, Function1<? super Integer, Unit> onPageSelectedListener) {
        Intrinsics.checkParameterIsNotNull(pages, "pages");
        Intrinsics.checkParameterIsNotNull(onPageSelectedListener, "onPageSelectedListener");
        ViewPager pager = (ViewPager)this.getCachedView(AppResources.Id.tileDetailPager);
        pager.setAdapter((PagerAdapter)(new TilePagerAdapter(pages)));
        // Keeps up to two pages on each side of the current one alive, so nearby pages are not
        // rebuilt on every swipe.
        pager.setOffscreenPageLimit(2);
        // Selection callbacks and the indicator only matter for several pages: with three pages
        // the listener is added and the indicator and divider are shown, while with zero or one
        // page the indicator stays gone and no callback is registered.
        if(pages.size() > 1) {
            ((ViewPager)this.getCachedView(AppResources.Id.tileDetailPager)).addOnPageChangeListener((ViewPager.OnPageChangeListener)(new PageChangeAdapter(onPageSelectedListener)));
            ((PageIndicator)this.getCachedView(AppResources.Id.tilePagerIndicator)).setViewPager((ViewPager)this.getCachedView(AppResources.Id.tileDetailPager), (PageIndicator.PageTypeProvider)NormalPageIndicatorType.INSTANCE);
            ViewUtils.show(new View[]{(View)((PageIndicator)this.getCachedView(AppResources.Id.tilePagerIndicator)), this.getCachedView(AppResources.Id.tileDivider)});
        } else {
            ViewUtils.gone((View)((PageIndicator)this.getCachedView(AppResources.Id.tilePagerIndicator)));
        }
    }
    
    @Override
    public void showLink(EducationTileLink link, Function0<Unit> linkClickListener) {
        Intrinsics.checkParameterIsNotNull(link, "link");
        Intrinsics.checkParameterIsNotNull(linkClickListener, "linkClickListener");
        // The title is optional: when it is null the title view keeps the hidden state set in
        // onFragmentViewCreated, and only the button is shown.
        Integer titleStringResId = link.getTitleStringResId();
        if(titleStringResId != null) {
            int titleStrResId = ((Number)titleStringResId).intValue();
            ((AppCompatTextView)this.getCachedView(AppResources.Id.tileLinkTitle)).setText(titleStrResId);
            ViewUtils.show(new View[]{(View)((AppCompatTextView)this.getCachedView(AppResources.Id.tileLinkTitle))});
        }

        ((AppCompatTextView)this.getCachedView(AppResources.Id.tileLinkButton)).setText(link.getButtonStringResId());
        ((AppCompatTextView)this.getCachedView(AppResources.Id.tileLinkButton)).setOnClickListener((View.OnClickListener)(new LinkClickListener(linkClickListener)));
        ViewUtils.show(new View[]{(View)((AppCompatTextView)this.getCachedView(AppResources.Id.tileLinkButton)), this.getCachedView(AppResources.Id.tileDivider)});
    }
    
    @Override
    public void hideLinkButton() {
        // Turns the link button's enabled state off rather than changing its visibility.
        ViewUtils.setEnabledViews(false, new View[]{(View)((AppCompatTextView)this.getCachedView(AppResources.Id.tileLinkButton))});
    }

    @Override
    public void showLinkButton() {
        // Re-enables the link button; visibility stays as showLink set it.
        ViewUtils.setEnabledViews(true, new View[]{(View)((AppCompatTextView)this.getCachedView(AppResources.Id.tileLinkButton))});
    }

    @Override
    public void showToggle(EducationTileFeatureToggle toggle, Function1<? super Boolean, Unit> toggleChangedListener) {
        Intrinsics.checkParameterIsNotNull(toggle, "toggle");
        Intrinsics.checkParameterIsNotNull(toggleChangedListener, "toggleChangedListener");
        ((AppCompatTextView)this.getCachedView(AppResources.Id.tileDetailToggleText)).setText(toggle.getToggleStringResId());
        ((ImageView)this.getCachedView(AppResources.Id.tileDetailToggleIcon)).setImageResource(toggle.getToggleIconResId());
        ((BRAWrapSwitch)this.getCachedView(AppResources.Id.tileDetailToggleSwitch)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CheckedChangeAdapter(toggleChangedListener)));
        // The switch listener set above forwards each new checked state to the presenter's
        // function; the row and divider become visible only after it is wired.
        ViewUtils.show(new View[]{(View)((LinearLayout)this.getCachedView(AppResources.Id.tileDetailToggleLayout)), this.getCachedView(AppResources.Id.tileDivider)});
    }
    
    /**
     * Presenter-driven state is applied with setCheckedWithoutInvokingListener rather than
     * setChecked; uncheckToggle does the same with false.
     */
    @Override
    public void checkToggle() {
        ((BRAWrapSwitch)this.getCachedView(AppResources.Id.tileDetailToggleSwitch)).setCheckedWithoutInvokingListener(true);
    }
    
    @Override
    public void uncheckToggle() {
        ((BRAWrapSwitch)this.getCachedView(AppResources.Id.tileDetailToggleSwitch)).setCheckedWithoutInvokingListener(false);
    }
    
    @Override
    public void hideToggleLayout() {
        // Disables the toggle row and all its children instead of hiding it; showToggleLayout
        // reverses this.
        ViewUtils.setEnabledRecursive(false, new ViewGroup[]{(ViewGroup)((LinearLayout)this.getCachedView(AppResources.Id.tileDetailToggleLayout))});
    }

    @Override
    public void showToggleLayout() {
        ViewUtils.setEnabledRecursive(true, new ViewGroup[]{(ViewGroup)((LinearLayout)this.getCachedView(AppResources.Id.tileDetailToggleLayout))});
    }

    @Override
    public void openUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // Does nothing when the fragment has no context; otherwise opens the URL in the in-app web
        // content activity with no extra arguments.
        Context context = this.getContext();
        if(context != null) {
            WebContentActivity.IntentFactory intentFactory = WebContentActivity.factory;
            Intrinsics.checkExpressionValueIsNotNull(context, "it");
            Intent intent = intentFactory.createIntent(context, url, (Bundle)null);
            context.startActivity(intent);
        }
        
    }
    
    @Override
    public void openVideo(String videoId) {
        Intrinsics.checkParameterIsNotNull(videoId, "videoId");
        ResolvableIntentCheck intentCheck = ResolvableIntentCheck.INSTANCE;
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            // Builds a standalone YouTube player intent for the video, starting at 0 ms with
            // autoplay on and lightbox mode off.
            Intent videoPlayerIntent = YouTubeStandalonePlayer.createVideoIntent((Activity)this.getActivity(), Config.DEVELOPER_KEY, videoId, 0, true, false);
            intentCheck = ResolvableIntentCheck.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            Activity hostActivity = (Activity)activity;
            Intrinsics.checkExpressionValueIsNotNull(videoPlayerIntent, "videoPlayerIntent");
            // When no installed app can handle the player intent, the YouTube service-missing
            // error dialog is shown instead of starting it.
            if(intentCheck.canResolve(hostActivity, videoPlayerIntent)) {
                activity.startActivity(videoPlayerIntent);
            } else {
                YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(hostActivity, 1).show();
            }
        }
        
    }
    
    private final void readTileArgument(Bundle args) {
        try {
            // Reads the identifier that Companion.applyTileArguments writes under the same key;
            // missing arguments and a missing key both lead to the exception below.
            String tileIdentifier = args != null?args.getString("tile_identifier", (String)null):null;
            if(tileIdentifier == null) {
                throw (Throwable)(new RuntimeException("Bundle is missing education tile identifier"));
            } else {
                this.educationTile = AppState.APP_STATE.educationTilesState.getTile(tileIdentifier);
            }
        } catch (Throwable error) {
            // Any throwable, including the one above, propagates unchanged; the throw keyword only
            // satisfies the compiler, since the helper never returns.
            throw rethrowUnchecked(error);
        }
    }

    // Rethrows any throwable as-is without wrapping it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions pass through without being
        // declared.
        throw (T) thrown;
    }


    /**
     * Searches the current view hierarchy on the first request for an id and caches the result;
     * with no view yet or anymore it returns null without caching.
     */
    public View getCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        // A null from findViewById is also stored, but because get returns null for it, the search
        // runs again on the next call.
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is emptied to force fresh
        // lookups for the next view.
        this.clearViewCache();
    }


    public static final class Companion {
        private Companion() {
        }
        
        /**
         * Writes the identifier under the key readTileArgument reads, replacing any existing
         * arguments; it must run before onFragmentCreated so the tile can be found.
         */
        public final void applyTileArguments(EducationTileDetailFragment fragment, String educationTileIdentifier) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Intrinsics.checkParameterIsNotNull(educationTileIdentifier, "educationTileIdentifier");
            Bundle arguments = new Bundle();
            arguments.putString("tile_identifier", educationTileIdentifier);
            fragment.setArguments(arguments);
        }
        
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
