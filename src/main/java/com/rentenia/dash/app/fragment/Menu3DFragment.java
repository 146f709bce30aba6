/*
 * Drives the 3D menu screen as the view half of Menu3DContract. onCreateView binds the layout,
 * titles the navigation bar, points the looping video at a raw resource, and turns the first bold
 * phrase of the footer and warning texts into links to the user manual section. Once the fragment
 * has started, switch taps go to the presenter, which answers through the set3DMenu… and
 * setConnected/setDisconnected methods. The video plays only between the resumed and paused hooks.
 */
package com.rentenia.dash.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate;
import com.rentenia.dash.app.fragment.mvp.Menu3DContract;
import com.rentenia.dash.app.fragment.mvp.Menu3DPresenter;
import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.List;

/**
 * Controller for the 3D menu screen.
 */
public class Menu3DFragment
        extends StatusBarAwareLivpFragment<Menu3DContract.View>
        implements Menu3DContract.View {

    private static final int VIDEO_ID = R.raw.menu_3d;

    @BindView(R.id.video) LoopingVideoPlayer videoPlayer;
    @BindView(R.id.layout) ViewGroup layout;
    @BindView(R.id.menu_3d_switch) BRAWrapSwitch activate3dMenuSwitch;
    @BindView(R.id.menu_3d_footer) AppCompatTextView footerTextView;
    @BindView(R.id.menu_3d_warning) AppCompatTextView warningTextView;

    private Menu3DContract.Presenter presenter;
    private Unbinder viewUnbinder;

    public Menu3DFragment() {
        // Attached in the constructor so the time-on-screen delegate, keyed to
        // MY_CONTROLS_4D_MENU, is in place before any lifecycle callback of this instance runs.
        attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.MY_CONTROLS_4D_MENU));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.menu_3d_fragment, container, false);
        // Fills the @BindView fields through Menu3DFragment_ViewBinding; the returned Unbinder is
        // kept so that onFragmentViewDestroyed can null those fields again.
        viewUnbinder = ButterKnife.bind(this, view);

        View navBar = view.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navBar);
        // The navigation bar is pushed below the status bar and gets a dismiss handler from
        // SectionClickHandler.
        SectionClickHandler.attachDismiss(navBar);

        ((TextView) navBar.findViewById(R.id.navigationBarTitle))
                .setText(R.string.mycontrols_head_gestures_section_3d_menu);

        videoPlayer.setVideoPath(
                "android.resource://" + getActivity().getPackageName() + "/raw/2131689972");

        // The footer and the warning both lead to the same user manual section; only their text
        // differs.
        styleAndLinkifyBoldTextView(footerTextView, () -> NavigationManager.INSTANCE.onSectionChanged(
                "user manual",
                115003122785L));

        styleAndLinkifyBoldTextView(warningTextView, () -> NavigationManager.INSTANCE.onSectionChanged(
                "user manual",
                115003122785L));

        return view;
    }

    @Override
    protected void onFragmentStarted() {
        // The listener ignores the checked value and only reports the tap; the presenter decides
        // the new state and pushes it back through set3DMenuOn or set3DMenuOff.
        activate3dMenuSwitch.setOnCheckedChangeListener((view, checked) ->
                presenter.on3DMenuSwitchTapped());
    }

    @Override
    protected void onFragmentResumed() {
        videoPlayer.start();
    }

    @Override
    protected void onFragmentPaused() {
        videoPlayer.stop();
    }

    @Override
    protected void onFragmentViewDestroyed() {
        // Null when no view was bound, so unbind is skipped in that case.
        if (viewUnbinder != null)
            viewUnbinder.unbind();

        super.onFragmentViewDestroyed();
    }

    @Override
    protected void onFragmentDestroyed() {
        DashApplication.dispatch(this);
    }

    @Override
    public void set3DMenuOn() {
        // Re-enables the switch if set3DMenuDisabled turned it off, then checks it without
        // invoking the listener, so a state pushed by the presenter is not reported back as a tap.
        if (!activate3dMenuSwitch.isEnabled())
            activate3dMenuSwitch.setEnabled(true);
        activate3dMenuSwitch.setCheckedWithoutInvokingListener(true);
    }

    @Override
    public void set3DMenuOff() {
        if (!activate3dMenuSwitch.isEnabled())
            activate3dMenuSwitch.setEnabled(true);
        activate3dMenuSwitch.setCheckedWithoutInvokingListener(false);
    }

    @Override
    public void set3DMenuDisabled() {
        activate3dMenuSwitch.setEnabled(false);
    }

    @Override
    public void setConnected() {
        // The switch's enabled state is saved before the whole layout is enabled and restored
        // afterwards, so the recursive enable cannot override it: a switch read as disabled here
        // stays disabled.
        boolean toggleButtonStatus = activate3dMenuSwitch.isEnabled();
        ViewUtils.setEnabledRecursive(true, layout);
        ViewUtils.setEnabledViews(toggleButtonStatus, activate3dMenuSwitch);
    }

    @Override
    public void setDisconnected() {
        ViewUtils.setEnabledRecursive(false, layout);
    }

    @Override
    public void navigateToCalibration() {
        NavigationManager.INSTANCE.onSectionChanged("calibration", true);
    }

    @Override
    protected BasePresenter<Menu3DContract.View> createPresenter() {
        // A typed reference is kept because the base class receives only a BasePresenter, while
        // the switch listener needs the Menu3DContract.Presenter methods.
        Menu3DPresenter presenter = new Menu3DPresenter();
        this.presenter = presenter;
        return presenter;
    }

    private void styleAndLinkifyBoldTextView(TextView textView, TextSpans.ClickAction click) {
        // Bold phrases are read before any span is applied. Bold styling is skipped if the
        // typeface fails to load, and only the first bold phrase becomes clickable, so in a text
        // with two bold phrases the second one is not a link and a text with none gets no link.
        List<String> boldTexts = TextSpans.getBoldTexts(textView);
        Typeface typeface = TextSpans.loadTypeface(getActivity(), R.font.font_light);
        if (typeface != null) {
            TextSpans.applyBoldSpans(textView, typeface, R.color.Rentenia_WHI);
        }
        if (boldTexts.size() > 0) {
            TextSpans.applyClickAction(textView, boldTexts.get(0), click);
        }
    }
}
