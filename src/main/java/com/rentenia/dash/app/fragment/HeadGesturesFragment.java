/*
 * Shows the head-gesture settings screen: one toggle row per gesture action, a 3D-menu entry, a
 * looping demo video and a footer with a clickable link. onCreateView inflates and binds the
 * layout, sets up the navigation bar, video and footer, and wraps the 3D-menu row. createPresenter
 * builds the presenter from the app's feature state and NavigationManager. The presenter drives
 * this view through the contract methods, which show or hide sections and set each row's enabled
 * and checked state. The switch listeners installed in onFragmentStarted send every tap back to
 * the presenter. Checked states are set without invoking those listeners, so presenter updates are
 * not echoed back as taps.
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
import com.rentenia.dash.app.fragment.mvp.HeadGesturesContract;
import com.rentenia.dash.app.fragment.mvp.HeadGesturesPresenter;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.app.ui.entry.DividerRowHolder;
import com.rentenia.dash.app.ui.entry.ValueRowHolder;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.List;

public class HeadGesturesFragment extends StatusBarAwareLivpFragment<HeadGesturesContract.View> implements HeadGesturesContract.View {

    @BindView(R.id.video) LoopingVideoPlayer videoPlayer;
    @BindView(R.id.head_gestures_scrollview) ViewGroup scrollView;
    @BindView(R.id.section_margin_3d_menu) View menu3DTitle;
    @BindView(R.id.menu_3d_title_divider) View menu3DTitleDivider;
    @BindView(R.id.section_title_internal_music_player) View musicPlayerTitle;
    @BindView(R.id.section_title_telephony) View telephonyTitle;
    @BindView(R.id.section_title_menu_navigation) View menuNavigationTitle;
    @BindView(R.id.head_shake_skip_song_layout) View headShakeSkipSongLayout;
    @BindView(R.id.head_nod_shuffle_playlist_layout) View headNodShufflePlaylistLayout;
    @BindView(R.id.head_nod_accept_call_layout) View headNodAcceptCallLayout;
    @BindView(R.id.head_shake_decline_call_layout) View headShakeDeclineCallLayout;
    @BindView(R.id.head_gesture_menu_navigation_layout) View headGestureMenuNavigationLayout;
    @BindView(R.id.pause_open_at_tick_switch) BRAWrapSwitch headShakeSkipSongSwitch;
    @BindView(R.id.head_nod_head_shuffle_switch) BRAWrapSwitch headNodShufflePlaylistSwitch;
    @BindView(R.id.nod_head_accept_call_switch) BRAWrapSwitch headNodAcceptCallSwitch;
    @BindView(R.id.shake_head_decline_call_icon_switch) BRAWrapSwitch headShakeDeclineCallSwitch;
    @BindView(R.id.menu_navigation_switch) BRAWrapSwitch headGestureMenuNavigationSwitch;
    @BindView(R.id.menu_3d_entry) ViewGroup menu3dEntry;

    /**
     * Holds the raw resource's numeric id. onCreateView appends that number, not a file name,
     * after "/raw/" in the video URI.
     */
    private static final int HEAD_SHAKE_VIDEO_ID = R.raw.mycontrols_nod_shake;
    /**
     * Assigned in createPresenter. It is kept with its concrete type because the switch listeners
     * call gesture-specific methods that BasePresenter does not declare.
     */
    private HeadGesturesPresenter presenter;
    private Unbinder viewUnbinder;
    /**
     * Built in onCreateView; set3DMenuOn and set3DMenuOff write the on/off value text through it,
     * so they need the view to exist.
     */
    ValueRowHolder menu3dEntryHolder;

    public HeadGesturesFragment() {
        // Attached in the constructor so the time-spent delegate follows this fragment's lifecycle
        // from the start.
        attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.MY_CONTROLS_HEAD_GESTURES));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.head_gestures_fragment, container, false);
        // Kept so onFragmentViewDestroyed can clear every field bound here once the view is gone.
        viewUnbinder = ButterKnife.bind(this, view);
        View navigationBar = view.findViewById(R.id.navigationBar);

        // Pads the navigation bar down by the status bar height so its title is not drawn
        // underneath it.
        shiftViewBelowStatusBar(navigationBar);
        SectionClickHandler.attachDismiss(navigationBar);
        ((TextView) navigationBar.findViewById(R.id.navigationBarTitle)).setText(R.string.mycontrols_section_headgesture);
        videoPlayer.setVideoPath("android.resource://" + getActivity().getPackageName() + "/raw/" + HEAD_SHAKE_VIDEO_ID);

        TextView footer = (TextView) view.findViewById(R.id.footer);
        // The bold substrings are collected before any spans are applied. get(0) below requires at
        // least one, so a footer string with no bold text throws IndexOutOfBoundsException.
        List<String> boldTexts = TextSpans.getBoldTexts(footer);
        Typeface boldFont = TextSpans.loadTypeface(getActivity(), R.font.font_light);
        // If the font fails to load, the bold styling is skipped, but the click action is still
        // applied to the first bold text.
        if (boldFont != null) {
            TextSpans.applyBoldSpans(footer, boldFont, R.color.Rentenia_WHI);
        }
        // Tapping the first bold phrase switches navigation to the "user manual" section with the
        // given numeric id.
        TextSpans.applyClickAction(footer, boldTexts.get(0), () -> NavigationManager.INSTANCE.onSectionChanged("user manual", 115003122725L));
        menu3dEntryHolder = new ValueRowHolder(menu3dEntry, new DividerRowHolder.DividerParams(R.drawable.ic_myhub, R.string.mycontrols_3d_menu_title, true), null);
        // Applied after the holder is built, so whatever background the holder may set is removed.
        menu3dEntry.setBackground(null);
        return view;
    }

    @Override
    protected void onFragmentViewDestroyed() {
        // Null when onCreateView never ran, for example if inflation failed, so there are no
        // bindings to clear.
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onFragmentViewDestroyed();
    }

    @Override
    protected void onFragmentStarted() {
        // The new checked value is ignored; the presenter decides the resulting state and pushes
        // it back through the set*Active methods.
        headShakeSkipSongSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onHeadShakeSkipSongTapped());
        headNodShufflePlaylistSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onHeadNodShufflePlaylistTapped());
        headShakeDeclineCallSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onHeadShakeDeclineCallTapped());
        headGestureMenuNavigationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onHeadGestureMenuNavigationTapped());
        headNodAcceptCallSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onHeadNodAcceptCallTapped());
        // Unlike the switches, the 3D-menu row reacts to a click on the whole entry.
        menu3dEntry.setOnClickListener((view) -> presenter.on3DMenuTapped());
    }

    @Override
    public void onFragmentResumed() {
        // Playback is tied to resume and pause, so the video runs only while the screen is in the
        // foreground.
        videoPlayer.start();
    }

    @Override
    public void onFragmentPaused() {
        videoPlayer.stop();
    }

    @Override
    protected void onFragmentDestroyed() {
        DashApplication.dispatch(this);
    }

    @Override
    protected BasePresenter<HeadGesturesContract.View> createPresenter() {
        // The presenter receives the shared feature state and navigation singleton. The same
        // instance is returned to the base class and stored for the listeners.
        presenter = new HeadGesturesPresenter(AppState.APP_STATE.features, NavigationManager.INSTANCE);
        return presenter;
    }

    @Override
    public void showInternalMusicPlayerTitle(boolean shouldShow) {
        // GONE rather than INVISIBLE, so a hidden title takes no space in the scrolling list. The
        // other show and available methods follow the same pattern.
        musicPlayerTitle.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTelephonyTitle(boolean shouldShow) {
        telephonyTitle.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMenuNavigationTitle(boolean shouldShow) {
        menuNavigationTitle.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void headShakeSkipSongAvailable(boolean shouldShow) {
        headShakeSkipSongLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void nodHeadAcceptCallAvailable(boolean shouldShow) {
        headNodAcceptCallLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void shakeHeadDeclineCallAvailable(boolean shouldShow) {
        headShakeDeclineCallLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void headGestureMenuNavigationAvailable(boolean shouldShow) {
        headGestureMenuNavigationLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void headNodShufflePlaylistAvailable(boolean shouldShow) {
        headNodShufflePlaylistLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show3DMenuFeature() {
        // Title, divider and entry are switched together so the 3D-menu section appears or
        // disappears as one block.
        menu3DTitle.setVisibility(View.VISIBLE);
        menu3dEntry.setVisibility(View.VISIBLE);
        menu3DTitleDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide3DMenuFeature() {
        menu3DTitle.setVisibility(View.GONE);
        menu3dEntry.setVisibility(View.GONE);
        menu3DTitleDivider.setVisibility(View.GONE);
    }

    @Override
    public void setHeadShakeSkipSongActive(boolean isChecked) {
        // Re-enables the row and its switch first, undoing set*Disabled. The checked state is then
        // set without firing the onFragmentStarted listener, which would call the presenter again.
        // The other set*Active methods follow the same order.
        headShakeSkipSongLayout.setEnabled(true);
        headShakeSkipSongSwitch.setEnabled(true);
        headShakeSkipSongSwitch.setCheckedWithoutInvokingListener(isChecked);
    }

    @Override
    public void setHeadNodAcceptCallActive(boolean isChecked) {
        headNodAcceptCallLayout.setEnabled(true);
        headNodAcceptCallSwitch.setEnabled(true);
        headNodAcceptCallSwitch.setCheckedWithoutInvokingListener(isChecked);
    }

    @Override
    public void setHeadShakeDeclineCallActive(boolean isChecked) {
        headShakeDeclineCallLayout.setEnabled(true);
        headShakeDeclineCallSwitch.setEnabled(true);
        headShakeDeclineCallSwitch.setCheckedWithoutInvokingListener(isChecked);
    }

    @Override
    public void setHeadGestureMenuNavigationActive(boolean isChecked) {
        headGestureMenuNavigationLayout.setEnabled(true);
        headGestureMenuNavigationSwitch.setEnabled(true);
        headGestureMenuNavigationSwitch.setCheckedWithoutInvokingListener(isChecked);
    }

    @Override
    public void setHeadNodShufflePlaylistActive(boolean isChecked) {
        headNodShufflePlaylistLayout.setEnabled(true);
        headNodShufflePlaylistSwitch.setEnabled(true);
        headNodShufflePlaylistSwitch.setCheckedWithoutInvokingListener(isChecked);
    }

    @Override
    public void set3DMenuOn() {
        // Only the value text of the 3D-menu row changes; its visibility is handled by
        // show3DMenuFeature and hide3DMenuFeature.
        menu3dEntryHolder.setValue(getText(R.string.mycontrols_feature_on));
    }

    @Override
    public void set3DMenuOff() {
        menu3dEntryHolder.setValue(getText(R.string.mycontrols_feature_off));
    }

    @Override
    public void setHeadShakeSkipSongDisabled() {
        // Disabling leaves the switch's checked state untouched, so the row still shows its last
        // value while greyed out.
        headShakeSkipSongLayout.setEnabled(false);
        headShakeSkipSongSwitch.setEnabled(false);
    }

    @Override
    public void setHeadNodAcceptCallDisabled() {
        headNodAcceptCallLayout.setEnabled(false);
        headNodAcceptCallSwitch.setEnabled(false);
    }

    @Override
    public void setHeadShakeDeclineCallDisabled() {
        headShakeDeclineCallLayout.setEnabled(false);
        headShakeDeclineCallSwitch.setEnabled(false);
    }

    @Override
    public void setHeadGestureMenuNavigationDisabled() {
        headGestureMenuNavigationLayout.setEnabled(false);
        headGestureMenuNavigationSwitch.setEnabled(false);
    }

    @Override
    public void setHeadNodShufflePlaylistDisabled() {
        headNodShufflePlaylistLayout.setEnabled(false);
        headNodShufflePlaylistSwitch.setEnabled(false);
    }

    @Override
    public void enableViewsOnConnectionStateChange(boolean connected) {
        // Applies the connection state to the scroll view and its contents. The per-row set*Active
        // and set*Disabled calls also set enabled flags on those rows, so the order of calls
        // decides a row's final state.
        ViewUtils.setEnabledRecursive(connected, scrollView);
    }
}
