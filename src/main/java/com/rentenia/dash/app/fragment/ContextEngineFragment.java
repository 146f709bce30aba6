/*
 * Presents the body-movement controls: a looping demonstration video, a switch for automatic
 * tracking, and a footer with a tappable link, with all decisions left to a
 * ContextEnginePresenter. Taps on the switch and the footer link go to the presenter. The
 * presenter answers through the contract's view methods, which set the switch state, enable or
 * disable the whole layout with the connection, and open calibration. The video plays only between
 * resume and pause, and time on screen is tracked by a delegate attached in the constructor.
 */
package com.rentenia.dash.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.rentenia.dash.app.fragment.mvp.ContextEngineContract;
import com.rentenia.dash.app.fragment.mvp.ContextEnginePresenter;
import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.List;

public class ContextEngineFragment extends StatusBarAwareLivpFragment<ContextEngineContract.View>
        implements ContextEngineContract.View {

    /**
     * Raw resource id of the video; the playback path is built from the package name and this
     * numeric id.
     */
    private static final int CONTEXT_ENGINE_VIDEO_ID = R.raw.auto_tracking;

    private Unbinder viewUnbinder;
    /**
     * The same object that createPresenter returns. The footer and switch listeners call it, so
     * they rely on createPresenter having set it.
     */
    private ContextEnginePresenter presenter;

    @BindView(R.id.video) LoopingVideoPlayer videoPlayer;
    @BindView(R.id.context_engine_switch) BRAWrapSwitch activationSwitch;
    @BindView(R.id.layout) ViewGroup layout;

    public ContextEngineFragment() {
        // Registered at construction, before any lifecycle callback runs, and tagged with the
        // body-movements screen.
        attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.MY_CONTROLS_BODY_MOVEMENTS));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.context_engine_fragment, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        View navigationBar = view.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navigationBar);
        SectionClickHandler.attachDismiss(navigationBar);

        TextView titleView = (TextView) navigationBar.findViewById(R.id.navigationBarTitle);
        titleView.setText(R.string.mycontrols_section_body_movement);

        // Builds an android.resource URI that names the raw resource by its numeric id after
        // /raw/.
        videoPlayer.setVideoPath("android.resource://" + getActivity().getPackageName() +
                "/raw/" +
                CONTEXT_ENGINE_VIDEO_ID);

        setupFooter(view);

        return view;
    }

    private void setupFooter(View parentView) {
        TextView footer = (TextView) parentView.findViewById(R.id.footer);
        insertLink(footer);
        boldPrintFooterParts(footer);
    }

    /**
     * Makes the first bold part of the footer text tappable and forwards taps to the presenter.
     * The footer must contain at least one bold part, or get(0) fails.
     */
    private void insertLink(TextView footer) {
        final List<String> tapText = TextSpans.getBoldTexts(footer);
        TextSpans.applyClickAction(footer, tapText.get(0), () -> presenter.onFooterLinkTapped());
    }

    /**
     * Applies the light typeface and the WHI color to the footer's bold parts. If the font cannot
     * be loaded, the spans are skipped and the footer keeps its default look.
     */
    private void boldPrintFooterParts(TextView footer) {
        final Typeface lightFont;
        final FragmentActivity activity = getActivity();
        lightFont = TextSpans.loadTypeface(activity, R.font.font_light);
        if (lightFont != null) {
            TextSpans.applyBoldSpans(footer, lightFont, R.color.Rentenia_WHI);
        }
    }

    @Override
    protected void onFragmentStarted() {
        // The presenter's state updates use setCheckedWithoutInvokingListener, so only user
        // toggles reach this listener.
        activationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onAutoTrackingTapped());
    }

    @Override
    public void onFragmentResumed() {
        // Playback follows the resumed state, so the video stops whenever the fragment pauses.
        videoPlayer.start();
    }

    @Override
    public void onFragmentPaused() {
        videoPlayer.stop();
    }

    @Override
    protected void onFragmentViewDestroyed() {
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onFragmentViewDestroyed();
    }

    @Override
    protected void onFragmentDestroyed() {
        DashApplication.dispatch(this);
    }

    @Override
    protected BasePresenter<ContextEngineContract.View> createPresenter() {
        presenter = new ContextEnginePresenter();
        return presenter;
    }

    @Override
    public void setContextEngineActivated() {
        // Re-enables the switch in case setContextEngineDisabled turned it off, then sets the
        // checked state without triggering the tap listener.
        if (!activationSwitch.isEnabled()) {
            activationSwitch.setEnabled(true);
        }
        activationSwitch.setCheckedWithoutInvokingListener(true);
    }

    @Override
    public void setContextEngineDeactivated() {
        if (!activationSwitch.isEnabled()) {
            activationSwitch.setEnabled(true);
        }
        activationSwitch.setCheckedWithoutInvokingListener(false);
    }

    @Override
    public void setContextEngineDisabled() {
        // Only greys out the switch; its checked state stays as it was last set.
        activationSwitch.setEnabled(false);

    }

    @Override
    public void setConnected() {
        ViewUtils.setEnabledRecursive(true, layout);
    }

    @Override
    public void setDisconnected() {
        ViewUtils.setEnabledRecursive(false, layout);
    }

    @Override
    public void navigateToCalibration() {
        NavigationManager.INSTANCE.onSectionChanged("calibration", true);
    }
}
