/*
 * Renders a hearing-profile settings screen and forwards its input to a presenter built from
 * shared DashBridge state and the Mimi SDK client. createPresenter builds and stores the
 * presenter. onFragmentViewCreated then binds the enable switch and five level views to presenter
 * callbacks, which reach the presenter through getPresenter. The presenter drives the screen
 * through the view methods: they swap the text and click actions of the two hearing buttons, show
 * or hide the level row and the warning, and dim or enable controls. All view lookups go through
 * findView's per-id cache, which is cleared when the view is destroyed.
 */
package com.rentenia.dash.app.modules.sound.mimi;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentenia.dash.app.AppResources;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate;
import com.rentenia.dash.app.fragment.StatusBarAwareLivpFragment;
import com.rentenia.dash.app.modules.sound.mimi.sdk.FlowCallbacks;
import com.rentenia.dash.app.modules.sound.mimi.sdk.MimiSDKClient;
import com.rentenia.dash.app.ui.ListItemIconLabelSwitch;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.sync2.NetworkClient;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.LifecycleObserver;
import com.rentenia.thedash.app.R;

import java.util.HashMap;

/**
 * Acts as its own contract view. The presenter it builds in buildPresenter calls back into the
 * show, hide and disable methods below.
 */
public final class MimiConfigurationFragment
        extends StatusBarAwareLivpFragment<MimiConfigurationContract.MimiConfigurationView>
        implements MimiConfigurationContract.MimiConfigurationView {

    /**
     * Holds the five level views, filled in mimiLevel0 to mimiLevel4 order. An index here is the
     * level passed to onLevelSelected and compared in updateLevelBackgrounds. It is null until
     * onFragmentViewCreated runs, and every reader throws an uninitialized-property exception in
     * that case.
     */
    private View[] levelViews;

    /**
     * Set by buildPresenter and read through getPresenter by every click and switch listener.
     */
    private MimiConfigurationContract.MimiConfigurationPresenter presenter;

    /**
     * Loads the light font from resources on first access and reuses it afterwards. It yields null
     * if the fragment has no activity at that moment, and applyBoldTypeface then leaves text
     * unstyled.
     */
    private final Lazy boldTypeface = LazyKt.lazy((Function0) (new Function0() {
        public Object invoke() {
            return this.loadTypeface();
        }

        public final Typeface loadTypeface() {
            Context it = (Context) MimiConfigurationFragment.this.getActivity();
            return it != null ? TextSpans.loadTypeface(it, R.font.font_light) : null;
        }
    }));

    public MimiConfigurationFragment() {
        // Attaches screen-time analytics under the MIMI_CONFIGURATION mapping.
        this.attachLifecycleDelegate((LifecycleObserver) (new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.MIMI_CONFIGURATION)));
    }

    @Override
    public BasePresenter createPresenter() {
        // Delegates to buildPresenter, which also stores the instance in presenter. Listeners that
        // fire before this has run throw an uninitialized-property exception.
        return buildPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflates without attaching to the container, because the fragment framework adds the
        // returned view itself.
        View layout = inflater.inflate(R.layout.mimi_configuration_fragment, container, false);
        Intrinsics.checkExpressionValueIsNotNull(layout, "layout");
        this.initNavigationBar(layout);
        return layout;
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The switch reports user toggles to onEnabledChanged. Presenter-driven state goes through
        // setCheckedWithoutTriggeringChangeListener instead.
        ListItemIconLabelSwitch mimiEnabledSwitch = (ListItemIconLabelSwitch) this.findView(AppResources.Id.mimiEnabledSwitch);
        mimiEnabledSwitch.bind(R.drawable.ic_mimi, R.string.hearing_profile_toggle_title, (CompoundButton.OnCheckedChangeListener) (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                MimiConfigurationContract.MimiConfigurationPresenter presenter = MimiConfigurationFragment.getPresenter(MimiConfigurationFragment.this);
                presenter.onEnabledChanged(isChecked);
            }
        }));
        // The order fixes each level index: mimiLevel0 is level 0 and mimiLevel4 is level 4.
        this.levelViews = new View[]{(View) this.findView(AppResources.Id.mimiLevel0), (View) this.findView(AppResources.Id.mimiLevel1), (View) this.findView(AppResources.Id.mimiLevel2), (View) this.findView(AppResources.Id.mimiLevel3), (View) this.findView(AppResources.Id.mimiLevel4)};
        View[] views = this.levelViews;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
        }

        int index = 0;

        for (int count = views.length; index < count; ++index) {
            // Copies the index into a final local, so each listener keeps its own value. Tapping
            // the third view calls onLevelSelected(2).
            final int level = index;
            View[] buttons = this.levelViews;
            if (buttons == null) {
                Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
            }

            buttons[index].setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    MimiConfigurationContract.MimiConfigurationPresenter presenter = MimiConfigurationFragment.getPresenter(MimiConfigurationFragment.this);
                    presenter.onLevelSelected(level);
                }
            }));
        }

    }

    /**
     * Wires the presenter to the shared connection state, the Mimi configuration as read at build
     * time, the event manager, the A2DP state, the SDK client as flow callbacks and the
     * network-connectivity observable.
     */
    protected MimiConfigPresenter buildPresenter() {
        MimiConfigPresenter configPresenter = new MimiConfigPresenter(DashBridge.INSTANCE.connectionState.state, DashBridge.INSTANCE.mimiConfigurationState.getConfiguration(), DashBridge.INSTANCE.eventManager, (FlowCallbacks) MimiSDKClient.INSTANCE, NetworkClient.networkConnectedObservable, DashBridge.INSTANCE.a2dpState);
        this.presenter = configPresenter;
        return configPresenter;
    }

    @Override
    public void showHearingButtons() {
        // Dims and disables the switch and level controls, then disables both hearing buttons.
        // hideHearingButtons is the call that re-enables those buttons.
        this.disableLevelControls();
        ViewUtils.disable((View) this.findView(AppResources.Id.mimiConfigurationHearingTestButton), (View) this.findView(AppResources.Id.mimiConfigurationHearingProfileButton));
    }

    @Override
    public void disableLevelControls() {
        // Disables the switch and all its children, sets each level view to half opacity, then
        // disables the level container's children. showEnabledState undoes all three steps.
        ViewUtils.setEnabledRecursive(false, new ViewGroup[]{(ViewGroup) this.findView(AppResources.Id.mimiEnabledSwitch)});
        View[] views = this.levelViews;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
        }

        View[] buttons = views;
        int count = views.length;

        for (int i = 0; i < count; ++i) {
            View button = buttons[i];
            button.setAlpha(0.5F);
        }

        ViewUtils.setEnabledRecursive(false, new ViewGroup[]{(ViewGroup) this.findView(AppResources.Id.mimiLevelContainer)});
    }

    @Override
    public void showProfileButtons() {
        // Disables only the two hearing buttons and leaves the switch and level controls as they
        // are, unlike showHearingButtons.
        ViewUtils.disable((View) this.findView(AppResources.Id.mimiConfigurationHearingTestButton), (View) this.findView(AppResources.Id.mimiConfigurationHearingProfileButton));
    }

    @Override
    public void hideHearingButtons() {
        // Re-enables both hearing buttons. Their text and click actions stay as the last
        // showNoProfileState or showEnabledState call set them.
        ViewUtils.enable((View) this.findView(AppResources.Id.mimiConfigurationHearingTestButton), (View) this.findView(AppResources.Id.mimiConfigurationHearingProfileButton));
    }

    @Override
    public void showNoProfileState() {
        ((AppCompatTextView) this.findView(AppResources.Id.mimiDescription)).setText(R.string.hearing_profile_description_no_profile);
        // Spans are applied after setText, because new text replaces the old spans, so the
        // description must be restyled each time it changes. Below, the test button becomes the
        // create action and the profile button the no-profile view action, replacing any listeners
        // set by showEnabledState.
        applyBoldTypeface((TextView) this.findView(AppResources.Id.mimiDescription));

        ((AppCompatTextView) this.findView(AppResources.Id.mimiConfigurationHearingTestButton)).setText(R.string.hearing_profile_create_button);
        ((AppCompatTextView) this.findView(AppResources.Id.mimiConfigurationHearingTestButton)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                MimiConfigurationContract.MimiConfigurationPresenter presenter = MimiConfigurationFragment.getPresenter(MimiConfigurationFragment.this);
                presenter.onCreateProfileClicked();
            }
        }));

        ((AppCompatTextView) this.findView(AppResources.Id.mimiConfigurationHearingProfileButton)).setText(R.string.hearing_profile_view_button_no_profile);
        ((AppCompatTextView) this.findView(AppResources.Id.mimiConfigurationHearingProfileButton)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                MimiConfigurationContract.MimiConfigurationPresenter presenter = MimiConfigurationFragment.getPresenter(MimiConfigurationFragment.this);
                presenter.onViewNoProfileClicked();
            }
        }));

        // With no profile, the level row and its header leave the layout, and the switch is forced
        // off without notifying the listener, then disabled.
        ViewUtils.gone((View) this.findView(AppResources.Id.mimiLevelContainer), (View) this.findView(AppResources.Id.mimiLevelContainerHeader));

        ((ListItemIconLabelSwitch) this.findView(AppResources.Id.mimiEnabledSwitch)).setCheckedWithoutTriggeringChangeListener(false);
        ViewUtils.disable((View) this.findView(AppResources.Id.mimiEnabledSwitch));
    }

    /**
     * Rebinds the same two buttons to the refresh and view-profile actions, replacing the
     * no-profile bindings. It then restores the switch and the level views that
     * disableLevelControls turned off.
     */
    @Override
    public void showEnabledState(boolean profileEnabled, int level) {
        ((AppCompatTextView) this.findView(AppResources.Id.mimiConfigurationHearingTestButton)).setText(R.string.hearing_profile_refresh_button);
        ((AppCompatTextView) this.findView(AppResources.Id.mimiConfigurationHearingTestButton)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                MimiConfigurationContract.MimiConfigurationPresenter presenter = MimiConfigurationFragment.getPresenter(MimiConfigurationFragment.this);
                presenter.onRefreshClicked();
            }
        }));

        ((AppCompatTextView) this.findView(AppResources.Id.mimiConfigurationHearingProfileButton)).setText(R.string.hearing_profile_view_button);
        ((AppCompatTextView) this.findView(AppResources.Id.mimiConfigurationHearingProfileButton)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                MimiConfigurationContract.MimiConfigurationPresenter presenter = MimiConfigurationFragment.getPresenter(MimiConfigurationFragment.this);
                presenter.onViewProfileClicked();
            }
        }));

        // Re-enables recursively because disableLevelControls disabled the switch's children as
        // well as the switch itself. The checked state is set without triggering the change
        // listener, so this update is not reported to onEnabledChanged.
        ViewUtils.setEnabledRecursive(true, new ViewGroup[]{(ViewGroup) this.findView(AppResources.Id.mimiEnabledSwitch)});
        ((ListItemIconLabelSwitch) this.findView(AppResources.Id.mimiEnabledSwitch)).setCheckedWithoutTriggeringChangeListener(profileEnabled);
        ViewUtils.enable((View) this.findView(AppResources.Id.mimiEnabledSwitch));

        View[] views = this.levelViews;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
        }

        View[] buttons = views;
        int count = views.length;

        // Reverses the 0.5 alpha set by disableLevelControls.
        for (int i = 0; i < count; ++i) {
            View button = buttons[i];
            button.setAlpha(1.0F);
        }

        // Only an enabled profile shows the level row, after its backgrounds are redrawn for the
        // given level. When the profile is off, the row and header are gone and keep whatever
        // backgrounds they last had.
        if (profileEnabled) {
            ((AppCompatTextView) this.findView(AppResources.Id.mimiDescription)).setText(R.string.hearing_profile_description_on);
            this.updateLevelBackgrounds(level);
            ViewUtils.setEnabledRecursive(true, new ViewGroup[]{(ViewGroup) this.findView(AppResources.Id.mimiLevelContainer)});
            ViewUtils.show((View) this.findView(AppResources.Id.mimiLevelContainer), (View) this.findView(AppResources.Id.mimiLevelContainerHeader));
        } else {
            ((AppCompatTextView) this.findView(AppResources.Id.mimiDescription)).setText(R.string.hearing_profile_description_off);
            ViewUtils.gone((View) this.findView(AppResources.Id.mimiLevelContainer), (View) this.findView(AppResources.Id.mimiLevelContainerHeader));
        }

        // Runs after either branch sets the description text, so the spans apply to the final
        // text.
        applyBoldTypeface((TextView) this.findView(AppResources.Id.mimiDescription));
    }

    /**
     * Sets the label text from the resource id, then makes the label visible. hideWarning removes
     * the whole label from the layout.
     */
    @Override
    public void showWarning(int warningLabelText) {
        ((AppCompatTextView) this.findView(AppResources.Id.mimiConfigurationWarningLabelText)).setText(warningLabelText);
        ViewUtils.show((View) this.findView(AppResources.Id.mimiConfigurationWarningLabel));
    }

    @Override
    public void hideWarning() {
        ViewUtils.gone((View) this.findView(AppResources.Id.mimiConfigurationWarningLabel));
    }

    /**
     * Called from onCreateView on the freshly inflated layout, so it uses findViewById directly.
     * findView would return null there, because getView is still null until onCreateView returns.
     */
    private final void initNavigationBar(View view) {
        View navigationBar = view.findViewById(R.id.navigationBar);
        shiftBelowStatusBar(navigationBar);
        SectionClickHandler.attachDismiss(navigationBar);
        TextView title = (TextView) navigationBar.findViewById(R.id.navigationBarTitle);
        title.setText(R.string.hearing_profile_title);
    }

    // Levels up to and including the selected one get the "selected" background.
    private final void updateLevelBackgrounds(int level) {
        View[] views = this.levelViews;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
        }

        int i = 0;

        // End views use the left and right drawables and the others use middle ones, each in
        // selected or plain form. For example, with level 2: index 0 gets left_selected, 1 and 2
        // get middle_selected, 3 gets middle, and 4 gets right. A level of -1 selects none, and
        // any level of 4 or more selects all five.
        for (int count = views.length; i < count; ++i) {
            if (i <= level) {
                if (i == 0) {
                    View[] buttons = this.levelViews;
                    if (buttons == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
                    }

                    buttons[i].setBackgroundResource(R.drawable.mimi_level_left_selected);
                } else {
                    View[] buttons = this.levelViews;
                    if (buttons == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
                    }

                    if (i == buttons.length - 1) {
                        buttons = this.levelViews;
                        if (buttons == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
                        }

                        buttons[i].setBackgroundResource(R.drawable.mimi_level_right_selected);
                    } else {
                        buttons = this.levelViews;
                        if (buttons == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
                        }

                        buttons[i].setBackgroundResource(R.drawable.mimi_level_middle_selected);
                    }
                }
            } else if (i == 0) {
                View[] buttons = this.levelViews;
                if (buttons == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
                }

                buttons[i].setBackgroundResource(R.drawable.mimi_level_left);
            } else {
                View[] buttons = this.levelViews;
                if (buttons == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
                }

                if (i == buttons.length - 1) {
                    buttons = this.levelViews;
                    if (buttons == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
                    }

                    buttons[i].setBackgroundResource(R.drawable.mimi_level_right);
                } else {
                    buttons = this.levelViews;
                    if (buttons == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("levelViewButtonsArray");
                    }

                    buttons[i].setBackgroundResource(R.drawable.mimi_level_middle);
                }
            }
        }

    }

    /**
     * Returns Unit when the spans were applied and null when no typeface could be loaded. Callers
     * ignore the result.
     */
    private final Unit applyBoldTypeface(TextView textView) {
        Typeface typeface = this.getBoldTypeface();
        Unit result;
        if (typeface != null) {
            Typeface boldtypface = typeface;
            TextSpans.applyBoldSpans((TextView) textView, boldtypface, R.color.Rentenia_WHI);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Reading the lazy value triggers the font load on the first call only.
     */
    private final Typeface getBoldTypeface() {
        Lazy lazy = this.boldTypeface;
        KProperty property = delegates[0];
        return (Typeface) lazy.getValue();
    }

    /**
     * Static accessor used by the anonymous listeners. It throws an uninitialized-property
     * exception naming presenter if buildPresenter has not run yet.
     */
    public static final MimiConfigurationContract.MimiConfigurationPresenter getPresenter(MimiConfigurationFragment fragment) {
        MimiConfigurationContract.MimiConfigurationPresenter result = fragment.presenter;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return result;
    }

    /**
     * Static wrapper around shiftViewBelowStatusBar, applied to the navigation bar in
     * initNavigationBar.
     */
    public static final void shiftBelowStatusBar(View view) {
        shiftViewBelowStatusBar(view);
    }

    /**
     * Kotlin property metadata for the lazy typeface delegate, filled once by the static
     * initializer.
     */
    static final KProperty[] delegates;

    /**
     * Maps view ids to views already found in the current layout. It is created on the first
     * findView call.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view for resId, or else looks it up under getView and caches it. It
     * returns null without caching when the fragment has no view or the id is absent, so a later
     * call searches again.
     */
    public View findView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        HashMap cache = this.viewCache;

        // Ids are autoboxed to Integer keys, so lookups match by value.
        View view = cache != null ? (View) viewCache.get(resId) : null;
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(resId);
            if (view == null) {
                return null;
            }

            HashMap map = viewCache;
            if (map != null) {
                map.put(resId, view);
            }

            return view;
        } else {
            return view;
        }
    }

    /**
     * Empties the cache but keeps the map, so findView refills it on the next lookup.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass so a recreated layout is never served views cached from the
        // destroyed one.
        this.clearViewCache();
    }

    static {
        // Describes the delegated property by name and getter signature for Kotlin reflection. It
        // is built once, when the class loads.
        KProperty[] properties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MimiConfigurationFragment.class), "boldTypeFace", "getBoldTypeFace()Landroid/graphics/Typeface;"))};
        delegates = properties;
    }
}
