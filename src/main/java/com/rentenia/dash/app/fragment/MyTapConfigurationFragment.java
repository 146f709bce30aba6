/*
 * Shows the MyTap settings screen as a passive MVP view. The fragment creates a
 * MyTapConfigurationPresenter, forwards row clicks and switch changes to it, and exposes tick,
 * enable, show and footer methods that the presenter calls back. ButterKnife binds the views in
 * onCreateView and they are unbound when the view is destroyed, so every view-facing method needs
 * a live view. A looping instruction video plays between resume and pause. Option rows are
 * revealed one at a time, and each divider appears only when the rows above it are already
 * visible, so the order of the presenter's calls decides which dividers show.
 */
package com.rentenia.dash.app.fragment;

import android.graphics.Typeface;
import android.net.Uri;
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
import com.rentenia.dash.app.fragment.mvp.MyTapConfigurationContract;
import com.rentenia.dash.app.fragment.mvp.MyTapConfigurationPresenter;
import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.List;

/**
 * Combines the presenter contract with back-key handling; click and switch lambdas call the
 * presenter through the contract-typed field below.
 */
public class MyTapConfigurationFragment extends StatusBarAwareLivpFragment<MyTapConfigurationContract.View> implements MyTapConfigurationContract.View, BackKeyHandler {

    /**
     * Raw resource id of the instruction clip; its numeric value, not a file name, becomes the
     * last path segment of the video URI.
     */
    private static final int MY_TAP_VIDEO_ID = R.raw.mytap_instruction;
    /**
     * Support article opened from the first bold phrase of the footer; the article number is
     * formatted into the path once, when the class loads.
     */
    private static final Uri RENTENIA_KUI_URI = Uri.parse(String.format("https://support.example/hc/en-us/articles/%s-Kinetic-User-Interface", "207478825"));

    @BindView(R.id.layout) ViewGroup layout;

    @BindView(R.id.video) LoopingVideoPlayer videoPlayer;

    @BindView(R.id.my_tap_switch) BRAWrapSwitch myTapActivationSwitch;

    @BindView(R.id.my_tap_options) ViewGroup optionsList;

    @BindView(R.id.options_header) View optionsHeader;

    @BindView(R.id.options_header_divider) View optionsHeaderDivider;

    @BindView(R.id.google_now_tick) View googleNowTick;
    @BindView(R.id.skip_song_tick) View skipSongTick;
    @BindView(R.id.play_pause_tick) View playPauseTick;

    @BindView(R.id.google_now_entry) View googleNowEntry;
    @BindView(R.id.external_assistant_divider) View externalAssistantDivider;
    @BindView(R.id.skip_song_entry) View skipSongEntry;
    @BindView(R.id.skip_song_divider) View skipSongDivider;
    @BindView(R.id.play_pause_song_entry) View playPauseEntry;
    @BindView(R.id.play_pause_divider) View playPauseDivider;
    @BindView(R.id.external_assistant_entry) ViewGroup externalAssistantEntry;
    @BindView(R.id.external_assistant_tick) View externalAssistantTick;

    @BindView(R.id.footer) TextView footer;

    /**
     * Set in createPresenter, and used by every click and switch listener; it is the same object
     * that is returned to the base class.
     */
    private MyTapConfigurationContract.Presenter presenter;

    /**
     * Handle returned by ButterKnife.bind; it stays null until onCreateView runs, which is why
     * onFragmentViewDestroyed checks it.
     */
    private Unbinder viewUnbinder;

    public MyTapConfigurationFragment() {
        // Attaching the delegate in the constructor ties screen-time tracking for the MyTap screen
        // to this fragment's lifecycle callbacks.
        attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.MY_CONTROLS_MYTAP));
    }

    @Override
    protected BasePresenter<MyTapConfigurationContract.View> createPresenter() {
        MyTapConfigurationPresenter presenter = new MyTapConfigurationPresenter();
        // Keeping a typed reference here lets the listeners call contract methods without casting
        // the BasePresenter that is handed back.
        this.presenter = presenter;
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mytap_configuration_fragment, container, false);
        // Binding must come before setSourceForVideoPlayer, which uses the videoPlayer field that
        // this call fills.
        viewUnbinder = ButterKnife.bind(this, view);
        setupTitleBar(view);
        setSourceForVideoPlayer();
        return view;
    }

    private void showOptionsHeader() {
        ViewUtils.show(new View[]{optionsHeader, optionsHeaderDivider});
    }

    private void setupTitleBar(View view) {
        View titleBar = view.findViewById(R.id.navigationBar);

        shiftViewBelowStatusBar(titleBar);

        SectionClickHandler.attachDismiss(titleBar);
        TextView title = titleBar.findViewById(R.id.navigationBarTitle);

        title.setText(R.string.mycontrols_section_mytap);
    }

    private void setSourceForVideoPlayer() {
        String videoPath = "android.resource://" + getActivity().getPackageName() + "/raw/" + MY_TAP_VIDEO_ID;
        videoPlayer.setVideoPath(videoPath);
    }

    private void insertFooterLink(TextView footer, List<String> boldParts) {
        // Only the first bold phrase becomes a link; when there are no bold phrases, the footer
        // gets no link at all.
        if (boldParts.size() > 0) {
            TextSpans.makeLinkClickable(footer, boldParts.get(0), RENTENIA_KUI_URI, getActivity());
        }
    }

    private void boldPrintFooterParts(TextView footer) {
        Typeface boldSpan = TextSpans.loadTypeface(getActivity(), R.font.font_light);
        // The light font is used as the typeface for the bold spans; when no typeface comes back,
        // the spans are skipped and the footer keeps its text unstyled.
        if (boldSpan != null) {
            TextSpans.applyBoldSpans(footer, boldSpan, R.color.Rentenia_WHI);
        }
    }

    @Override
    protected void onFragmentStarted() {
        // Listeners are set on every start; each setOnClickListener call replaces the previous
        // listener, so repeated starts do not stack handlers.
        googleNowEntry.setOnClickListener(view -> presenter.onActivateGoogleNowTapped());
        skipSongEntry.setOnClickListener(view -> presenter.onSkipSongTapped());
        playPauseEntry.setOnClickListener(view -> presenter.onPlayPauseSongTapped());
        externalAssistantEntry.setOnClickListener(view -> presenter.onExternalAssistantTapped());
    }

    @Override
    public void onFragmentResumed() {
        // Started on every resume and stopped in onFragmentPaused, so the clip plays only while
        // the screen is in the foreground.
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
    protected void onFragmentViewDestroyed() {
        // The null check covers a view that was never created; unbinding nulls every bound field,
        // so the view methods below must not run after this point.
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onFragmentViewDestroyed();
    }

    @Override
    public void enableMyTapOptions() {
        // Changes the enabled state of every view inside the options container, not only the
        // container itself.
        ViewUtils.setEnabledRecursive(true, new ViewGroup[]{optionsList});
    }

    @Override
    public void disableMyTapOptions() {
        timber.log.Timber.d("disabling my tap options");
        ViewUtils.setEnabledRecursive(false, new ViewGroup[]{optionsList});
    }

    @Override
    public void tickGoogleNowEntry() {
        // Ticks switch between VISIBLE and INVISIBLE rather than GONE, so a hidden tick keeps its
        // space and the row does not shift when it is toggled.
        googleNowTick.setVisibility(View.VISIBLE);
    }

    @Override
    public void untickGoogleNowEntry() {
        googleNowTick.setVisibility(View.INVISIBLE);
    }

    @Override
    public void tickSkipSongEntry() {
        skipSongTick.setVisibility(View.VISIBLE);
    }

    @Override
    public void untickSkipSongEntry() {
        skipSongTick.setVisibility(View.INVISIBLE);
    }

    @Override
    public void tickPlayPauseSongEntry() {
        playPauseTick.setVisibility(View.VISIBLE);
    }

    @Override
    public void untickPlayPauseSongEntry() {
        playPauseTick.setVisibility(View.INVISIBLE);
    }

    @Override
    public void tickExternalAssistantEntry() {
        externalAssistantTick.setVisibility(View.VISIBLE);
    }

    @Override
    public void untickExternalAssistantEntry() {
        externalAssistantTick.setVisibility(View.INVISIBLE);
    }

    @Override
    public void disableLayout() {
        // Applies to every view under the root layout container, which is a separate scope from
        // the options list changed by enableMyTapOptions.
        ViewUtils.setEnabledRecursive(false, new ViewGroup[]{layout});
    }

    @Override
    public void enableLayout() {
        ViewUtils.setEnabledRecursive(true, new ViewGroup[]{layout});
    }

    @Override
    public void enableExternalAssistantEntry() {
        // Only the external assistant row and its children change state, so this row can be
        // disabled while the other options stay enabled.
        ViewUtils.setEnabledRecursive(true, new ViewGroup[]{externalAssistantEntry});
    }

    @Override
    public void disableExternalAssistantEntry() {
        ViewUtils.setEnabledRecursive(false, new ViewGroup[]{externalAssistantEntry});
    }

    @Override
    public void setMyTapSwitchChecked() {
        // Detach the listener so the programmatic change is not reported to the presenter
        myTapActivationSwitch.setOnCheckedChangeListener(null);
        myTapActivationSwitch.setChecked(true);
        // Reattaching after setChecked means only user taps reach the presenter; in this class
        // only these two setters install the listener, so switch changes go unreported until one
        // of them has run.
        myTapActivationSwitch.setOnCheckedChangeListener((btn, isChecked) -> presenter.onMyTapSwitchTapped(isChecked));
    }

    @Override
    public void setMyTapSwitchUnchecked() {
        myTapActivationSwitch.setOnCheckedChangeListener(null);
        myTapActivationSwitch.setChecked(false);
        myTapActivationSwitch.setOnCheckedChangeListener((btn, isChecked) -> presenter.onMyTapSwitchTapped(isChecked));
    }

    @Override
    public void showGoogleNowEntry() {
        // Each show method also reveals the shared header, so whichever row appears first brings
        // the header with it.
        showOptionsHeader();
        googleNowEntry.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSkipSongEntry() {
        showOptionsHeader();
        // The divider above the skip row appears only if the Google Now row is already visible; if
        // showSkipSongEntry runs first, this divider stays hidden even after Google Now is shown.
        if (googleNowEntry.getVisibility() == View.VISIBLE) {
            skipSongDivider.setVisibility(View.VISIBLE);
        }
        skipSongEntry.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayPauseEntry() {
        showOptionsHeader();
        // The check uses the skip divider, not the skip row, so this divider needs
        // showSkipSongEntry to have run after showGoogleNowEntry. With the order Google Now, skip,
        // play/pause both dividers show; with skip, Google Now, play/pause neither does.
        if (skipSongDivider.getVisibility() == View.VISIBLE && googleNowEntry.getVisibility() == View.VISIBLE) {
            playPauseDivider.setVisibility(View.VISIBLE);
        }
        playPauseEntry.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExternalAssistantEntry() {
        showOptionsHeader();

        // All three earlier rows must be visible; if any one is hidden, for example when the
        // external assistant is the only option offered, no divider is drawn above this row.
        if (playPauseEntry.getVisibility() == View.VISIBLE && skipSongEntry.getVisibility() == View.VISIBLE && googleNowEntry.getVisibility() == View.VISIBLE) {
            externalAssistantDivider.setVisibility(View.VISIBLE);
        }

        // No method here hides rows or dividers again, so once shown they stay visible for the
        // life of the view.
        externalAssistantEntry.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupFooterForConfigurableMyTap() {
        // Both footer setups set new text and then apply spans and the link again, because setText
        // replaces the text that the earlier spans were attached to.
        footer.setText(R.string.mycontrols_my_tap_footer);
        boldPrintFooterParts();
    }

    @Override
    public void setupFooterTextForSimpleMyTap() {
        footer.setText(R.string.mycontrols_my_tap_footer_2_2);
        boldPrintFooterParts();
    }

    private void boldPrintFooterParts() {
        // Bold phrases are read before the bold spans are applied, so the link target comes from
        // the text just set; the link is added last, on top of those spans.
        List<String> boldParts = TextSpans.getBoldTexts(footer);
        boldPrintFooterParts(footer);
        insertFooterLink(footer, boldParts);
    }

    @Override
    public boolean handleBackKey() {
        // Always returns true after asking NavigationManager to dismiss the screen.
        NavigationManager.INSTANCE.onDismiss();
        return true;
    }
}
