/*
 * Android fragment that draws the sound settings screen and turns clicks and slider moves into
 * presenter calls. ButterKnife binds the views in onCreateView, the click and slider listeners are
 * set in onFragmentStarted, and the binding is released in onFragmentViewDestroyed. The presenter,
 * built in createPresenter, drives everything else through the contract methods: which controls
 * are shown or enabled, the slider position and the hearing profile status. Volume crosses between
 * the two sides in two forms: the presenter sends a raw level that volumeStepFor snaps onto a step
 * index of the slider, and slider values are scaled by volumeScale before they go back.
 */
package com.rentenia.dash.app.modules.sound;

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
import com.rentenia.dash.app.fragment.DashesTransitionLivpFragment;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.features.model.AudioFeature;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.app.ui.VerticalSlider;
import com.rentenia.dash.app.ui.entry.DividerRowHolder;
import com.rentenia.dash.app.ui.entry.ValueRowHolder;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.Set;

public class SoundSettingsFragment extends DashesTransitionLivpFragment<SoundSettingsContract.ViewContract> implements SoundSettingsContract.ViewContract {

    private SoundSettingsContract.PresenterContract presenter;

    @BindView(R.id.soundTransparencyWindshield)
    View transparencyWindshieldButton;

    @BindView(R.id.soundTransparencyOpen)
    View transparencyOpenButton;

    @BindView(R.id.soundTransparencyClosed)
    View transparencyClosedButton;

    @BindView(R.id.masterVolume)
    VerticalSlider masterVolumeSlider;

    @BindView(R.id.hintAudioTransparency)
    TextView hintAudioTransparency;

    @BindView(R.id.hintMasterVolume)
    TextView hintMasterVolume;

    @BindView(R.id.mimiConfigurationItem)
    ViewGroup mimiConfigurationItem;

    @BindView(R.id.mimiDescription)
    TextView mimiDescription;

    /**
     * Set by the presenter to max minus min of the device volume range; it stays 0 until then, so
     * any volume derived from the slider is 0.
     */
    private float volumeScale;

    private Unbinder unbinder;

    private DashBatteryIndicator batteryIndicator;
    private ValueRowHolder mimiConfigurationController;
    private Typeface typeface;

    /**
     * Ten volume levels matched by volumeStepFor; the index found becomes the slider position, one
     * tenth per index.
     */
    private static final byte[] volumeSteps = {0x0B, 0x17, 0x23, 0x2F, 0x3B, 0x47, 0x53, 0x5F, 0x6B, 0x78};


    @Override
    public void onFragmentDestroyed() {
        super.onFragmentDestroyed();
        DashApplication.dispatch(this);
    }

    public SoundSettingsFragment() {
        super();
        // Attached in the constructor so the delegate is in place before any lifecycle callback of
        // this fragment runs.
        attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.SOUND));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sound_settings_fragment, container, false);
        // Binding has to happen before configureMasterVolumeSlider and the hearing profile row
        // holder below, since both use bound fields.
        unbinder = ButterKnife.bind(this, view);

        View navigationBar = view.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navigationBar);

        SectionClickHandler.attachDismiss(navigationBar);

        TextView titleView = navigationBar.findViewById(R.id.navigationBarTitle);
        titleView.setText(R.string.sound_section_title);

        batteryIndicator = view.findViewById(R.id.navigationBarDashBatteryIndicator);

        configureMasterVolumeSlider();

        // The light font may fail to load; the hint then keeps its default styling, and
        // setAvailableTransparencyModes makes the same check.
        typeface = TextSpans.loadTypeface(container.getContext(), R.font.font_light);
        if (typeface != null) {
            TextView hint = view.findViewById(R.id.hintMasterVolume);
            TextSpans.applyBoldSpans(hint, typeface, R.color.Rentenia_WHI);
        }

        TextView label = view.findViewById(R.id.masterVolumeLabel);
        TextSpans.applyBoldSpans(label, null, R.color.Rentenia_WHI);

        label = view.findViewById(R.id.audioTransparencyLabel);
        TextSpans.applyBoldSpans(label, null, R.color.Rentenia_WHI);

        DividerRowHolder.DividerParams dividerParams = new DividerRowHolder.DividerParams(R.drawable.ic_mimi, R.string.sound_hearing_profile_title, true);
        // Wraps the hearing profile row so the status methods further down can set its value text.
        mimiConfigurationController = new ValueRowHolder(mimiConfigurationItem, dividerParams, null);

        return view;
    }

    private void configureMasterVolumeSlider() {
        // The slider starts disabled at 0 with change events suppressed and snaps to ten sections,
        // matching the ten volume steps; setMasterVolume lifts the suppression on its first call.
        masterVolumeSlider.setSuppressChangeEvents(true);

        masterVolumeSlider.setValue(0.0f);
        masterVolumeSlider.setEnabled(false);
        masterVolumeSlider.setSnapToIndicators(true);
        masterVolumeSlider.setOrigin(0.0f);
        masterVolumeSlider.setIndicatorSectionCount(10);
        masterVolumeSlider.setLimiterEnabled(false);
    }

    @Override
    protected void onFragmentStarted() {
        super.onFragmentStarted();

        // Listeners are set on each start and read the presenter field, so createPresenter must
        // have run first.
        mimiConfigurationItem.setOnClickListener((view) -> presenter.onMimiConfigurationClicked());

        transparencyWindshieldButton.setOnClickListener((view) -> selectWindshieldTransparency());
        transparencyOpenButton.setOnClickListener((view) -> selectOpenTransparency());
        transparencyClosedButton.setOnClickListener((view) -> selectClosedTransparency());

        masterVolumeSlider.setOnValueChangeListener((value, fromUser) -> {
            // Only non-user notifications on an enabled slider are forwarded. The value is scaled
            // and rounded: with volumeScale 100, a slider value of 0.4 becomes 40.
            if (!fromUser && masterVolumeSlider != null && masterVolumeSlider.isEnabled()) {
                int volume = Math.round(masterVolumeSlider.getValue() * volumeScale);
                presenter.onMasterVolumeChanged(volume);
            }
        });
    }

    @Override
    protected void onFragmentViewDestroyed() {
        // Unbinding sets every bound field to null, so no view field may be used after this; the
        // binding rejects a second unbind with an exception.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onFragmentViewDestroyed();
    }

    @Override
    protected BasePresenter<SoundSettingsContract.ViewContract> createPresenter() {
        SoundSettingsPresenter soundSettingsPresenter = new SoundSettingsPresenter(AppState.APP_STATE.features, NavigationManager.INSTANCE);
        // A typed copy is kept because the contract calls in the listeners need the presenter
        // interface.
        presenter = soundSettingsPresenter;
        return soundSettingsPresenter;
    }

    private void selectWindshieldTransparency() {
        // The highlight changes at once on click, before the presenter handles the new mode, so
        // the three buttons behave like a radio group.
        transparencyWindshieldButton.setSelected(true);
        transparencyOpenButton.setSelected(false);
        transparencyClosedButton.setSelected(false);

        presenter.onTransparencyModeSelected(3);
    }

    private void selectOpenTransparency() {
        transparencyWindshieldButton.setSelected(false);
        transparencyOpenButton.setSelected(true);
        transparencyClosedButton.setSelected(false);

        presenter.onTransparencyModeSelected(1);
    }

    private void selectClosedTransparency() {
        transparencyWindshieldButton.setSelected(false);
        transparencyOpenButton.setSelected(false);
        transparencyClosedButton.setSelected(true);

        presenter.onTransparencyModeSelected(0);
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

    @Override
    public void setAvailableTransparencyModes(Set<AudioFeature.Transparency.Mode> modes) {
        // A null set is treated like a set without WINDSHIELD, which hides that button and shows
        // the shorter hint.
        if (modes != null && modes.contains(AudioFeature.Transparency.Mode.WINDSHIELD)) {
            transparencyWindshieldButton.setVisibility(View.VISIBLE);
            hintAudioTransparency.setText(R.string.sound_hint_audio_transparency_windshield);
        } else {
            transparencyWindshieldButton.setVisibility(View.GONE);
            hintAudioTransparency.setText(R.string.sound_hint_audio_transparency);
        }

        // Bold spans are applied again because the hint text was just replaced by setText.
        if (typeface != null) {
            TextSpans.applyBoldSpans(hintAudioTransparency, typeface, R.color.Rentenia_WHI);
        }
    }

    @Override
    public void showMimiSection() {
        // Hearing profile row and the two hints are swapped as a pair; showTransparencySection
        // does the exact reverse.
        ViewUtils.gone(hintAudioTransparency, hintMasterVolume);
        ViewUtils.show(mimiConfigurationItem, mimiDescription);
    }

    @Override
    public void showTransparencySection() {
        ViewUtils.gone(mimiConfigurationItem, mimiDescription);
        ViewUtils.show(hintAudioTransparency, hintMasterVolume);
    }

    @Override
    public void setTransparencyModeEnabled(int mode, boolean enabled) {
        switch (mode) {
            case 0:
                transparencyClosedButton.setEnabled(enabled);
                break;

            case 1:
                transparencyOpenButton.setEnabled(enabled);
                break;

            case 3:
                transparencyWindshieldButton.setEnabled(enabled);
                break;

            // Codes other than 0, 1 and 3 change nothing.
            default:
                // no-op
        }
    }

    @Override
    public void setMasterVolumeEnabled(boolean enabled) {
        masterVolumeSlider.setEnabled(enabled);
    }

    @Override
    public void showMimiConfiguration() {
        // Enables or disables rather than changes visibility; whether the row is visible is set by
        // showMimiSection and showTransparencySection.
        ViewUtils.setEnabledRecursive(true, mimiConfigurationItem);
        ViewUtils.enable(mimiDescription);
    }

    @Override
    public void hideMimiConfiguration() {
        ViewUtils.setEnabledRecursive(false, mimiConfigurationItem);
        ViewUtils.disable(mimiDescription);
    }

    @Override
    public void setVolumeScale(int value) {
        volumeScale = value;
    }

    @Override
    public void setSelectedTransparency(int mode) {
        // A code that matches none of the three buttons leaves all of them unselected.
        transparencyWindshieldButton.setSelected(mode == 3);
        transparencyOpenButton.setSelected(mode == 1);
        transparencyClosedButton.setSelected(mode == 0);
    }

    @Override
    public void setMasterVolume(int level) {
        // The raw level becomes a step index from 0 to 10 and then a slider value from 0.0 to 1.0;
        // index 4 gives 0.4.
        level = volumeStepFor(level);

        float value = level * 0.1f;

        // Change events are off during the update and switched on afterwards, which also ends the
        // suppression set in configureMasterVolumeSlider.
        masterVolumeSlider.setSuppressChangeEvents(true);
        // A disabled slider animates to the new value while an enabled one jumps to it.
        if (!masterVolumeSlider.isEnabled()) {
            masterVolumeSlider.animateToValue(value);
        } else {
            masterVolumeSlider.setValue(value);
        }
        masterVolumeSlider.setSuppressChangeEvents(false);
    }

    @Override
    public void clearMimiStatus() {
        // Null clears the status text on the row, used when no hearing profile has been set up.
        mimiConfigurationController.setValue(null);
    }

    @Override
    public void showMimiStatusOn() {
        mimiConfigurationController.setValue(getString(R.string.settings_feature_on));
    }

    @Override
    public void showMimiStatusOff() {
        mimiConfigurationController.setValue(getString(R.string.settings_feature_off));
    }

    /**
     * Values below the first entry give 0 and values above the last give the table length, 10.
     * Otherwise s walks up from the start while the value is larger than its entry and e walks
     * down from the end while the value is smaller; when the value equals an entry both stop at
     * that entry and its index is returned.
     */
    public static int volumeStepFor(int value) {

        int lowerBound = 0, upperBound = volumeSteps.length - 1;

        if (value < volumeSteps[lowerBound]) {
            return 0;
        } else if (value > volumeSteps[upperBound]) {
            return volumeSteps.length;
        }

        int s = lowerBound, e = upperBound;
        while (s != e) {
            if (value > volumeSteps[s]) {
                s++;
            } else if (value < volumeSteps[e]) {
                e--;
            }
        }

        return s;
    }
}
