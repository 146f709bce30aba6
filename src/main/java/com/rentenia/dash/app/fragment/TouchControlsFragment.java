/*
 * Touch controls settings screen that plays a looping demonstration video and shows two switch
 * rows under a music title. It splits work between a presenter and this view: createPresenter
 * builds a TouchControlsPresenter from the app's feature set. The presenter drives the screen
 * through the show and set methods here, and switch taps go back to it. The video plays only
 * between resume and pause, and the footer's first bold text becomes a link to a user manual
 * section.
 */
package com.rentenia.dash.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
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
import com.rentenia.dash.app.fragment.mvp.TouchControlsContract;
import com.rentenia.dash.app.fragment.mvp.TouchControlsPresenter;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.List;

public class TouchControlsFragment extends StatusBarAwareLivpFragment<TouchControlsContract.View> implements TouchControlsContract.View {
    @BindView(R.id.video)
    LoopingVideoPlayer videoPlayer;

    @BindView(R.id.touch_controls_scrollview)
    ViewGroup scrollView;

    @BindView(R.id.section_title_music)
    View musicSectionTitle;
    @BindView(R.id.pause_open_at_layout)
    View pauseOpenAtLayout;
    @BindView(R.id.play_close_at_layout)
    View playCloseAtLayout;
    @BindView(R.id.pause_open_at_tick_switch)
    BRAWrapSwitch pauseOpenAtSwitch;
    @BindView(R.id.play_close_at_switch)
    BRAWrapSwitch playCloseAtSwitch;

    private static final int TAP_VIDEO_ID = R.raw.mycontrols_touch;

    private Unbinder viewUnbinder;

    private TouchControlsPresenter presenter;

    public TouchControlsFragment() {
        // Attached in the constructor so time on the touch controls screen is tracked by the
        // lifecycle delegate from the fragment's first lifecycle event.
        attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.MY_CONTROLS_TOUCH_CONTROLS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.touch_controls_fragment, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        View titleBar = view.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(titleBar);

        SectionClickHandler.attachDismiss(titleBar);
        TextView titleView = (TextView)titleBar.findViewById(R.id.navigationBarTitle);
        titleView.setText(R.string.mycontrols_section_touchcontrols);

        // The video is addressed as an android.resource URI built from this app's package name and
        // a fixed numeric raw resource path.
        videoPlayer.setVideoPath("android.resource://" + getActivity().getPackageName() + "/raw/2131689974");

        TextView footer = (TextView) view.findViewById(R.id.footer);
        // The bold runs are collected first; only the first one, if any, gets a click action, so a
        // footer without bold text has no link.
        List<String> links = TextSpans.getBoldTexts(footer);
        Typeface regularTypeface = TextSpans.loadTypeface(getActivity(), R.font.font_light);
        // If the light font fails to load, the bold runs keep their original styling.
        if (regularTypeface!=null) TextSpans.applyBoldSpans(footer, regularTypeface, R.color.Rentenia_WHI);
        // Tapping the link navigates to the "user manual" section with a fixed numeric id as its
        // extra.
        if (links.size()>0) TextSpans.applyClickAction(footer, links.get(0), () ->NavigationManager.INSTANCE.onSectionChanged(
                "user manual",
                Long.valueOf(115003119749L)
        ));

        return view;
    }

    @Override
    protected void onFragmentStarted() {
        // Set when the fragment starts, after the view exists; each listener calls the presenter's
        // tap handler whatever the new checked state is, so the presenter must track the state
        // itself.
        pauseOpenAtSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onPauseOpenAtTapped());
        playCloseAtSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onPlayCloseAtTapped());
    }

    @Override
    public void onFragmentResumed() {
        // Started on every resume and stopped on every pause, so the video runs only while the
        // fragment is resumed.
        videoPlayer.start();
    }

    @Override
    public void onFragmentPaused() {
        videoPlayer.stop();
    }

    @Override
    public void onFragmentDestroyed() {
        DashApplication.dispatch(this);
    }

    @Override
    protected void onFragmentViewDestroyed() {
        // Null if onCreateView never ran, in which case there is nothing to release.
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onFragmentViewDestroyed();
    }

    @Override
    protected BasePresenter<TouchControlsContract.View> createPresenter() {
        // A typed reference is kept so the switch listeners can reach the TouchControlsPresenter
        // methods directly.
        presenter = new TouchControlsPresenter(
                AppState.APP_STATE.features
        );
        return presenter;
    }

    @Override
    public void showMusicTitle() {
        musicSectionTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPauseThenOpenAtRow() {
        pauseOpenAtLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayThenCloseAtRow() {
        playCloseAtLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPauseThenOpenAtActive(boolean isActive) {
        // Enabling both the row and the switch undoes an earlier disabled state; the checked state
        // is set without invoking the listener, so the presenter is not told of a tap it caused
        // itself.
        pauseOpenAtLayout.setEnabled(true);
        pauseOpenAtSwitch.setEnabled(true);
        pauseOpenAtSwitch.setCheckedWithoutInvokingListener(isActive);
    }

    @Override
    public void setPlayThenCloseAtActive(boolean isActive) {
        playCloseAtLayout.setEnabled(true);
        playCloseAtSwitch.setEnabled(true);
        playCloseAtSwitch.setCheckedWithoutInvokingListener(isActive);
    }

    @Override
    public void setPauseThenOpenAtDisabled() {
        // Only disables; the switch keeps its checked state.
        pauseOpenAtLayout.setEnabled(false);
        pauseOpenAtSwitch.setEnabled(false);
    }

    @Override
    public void setPlayThenCloseAtDisabled() {
        playCloseAtLayout.setEnabled(false);
        playCloseAtSwitch.setEnabled(false);
    }

    @Override
    public void enableViewsOnConnectionStateChange(boolean shouldEnable) {
        // Enables or disables every view under the scroll view at once, which can override the
        // per-row enabled states set by the methods above.
        ViewUtils.setEnabledRecursive(shouldEnable, new ViewGroup[]{scrollView});
    }
}
