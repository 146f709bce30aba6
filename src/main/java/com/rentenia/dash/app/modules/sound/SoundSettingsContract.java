/*
 * Defines the two sides of the sound settings screen: the view methods the presenter calls to show
 * the transparency modes, the master volume slider and the hearing profile section, and the three
 * user actions the view reports back. The fragment implements the view side and the presenter
 * implements the presenter side.
 */
package com.rentenia.dash.app.modules.sound;

import com.rentenia.dash.app.state.features.model.AudioFeature;
import com.rentenia.mvp.MvpContracts;

import java.util.Set;

public interface SoundSettingsContract {
    interface ViewContract extends MvpContracts.View {
        void setAvailableTransparencyModes(Set<AudioFeature.Transparency.Mode> modes);

        /**
         * Transparency modes travel as int codes, with 0, 1 and 3 for the closed, open and
         * windshield buttons in the fragment; other codes are ignored there.
         */
        void setTransparencyModeEnabled(int mode, boolean enabled);

        void setSelectedTransparency(int mode);

        void setMasterVolumeEnabled(boolean enabled);

        void setMasterVolume(int level);

        void setVolumeScale(int value);

        void showMimiSection();

        void showMimiConfiguration();

        void hideMimiConfiguration();

        void clearMimiStatus();

        void showMimiStatusOn();

        void showMimiStatusOff();

        void showTransparencySection();
    }

    interface PresenterContract extends MvpContracts.Presenter<ViewContract> {
        void onMimiConfigurationClicked();

        void onTransparencyModeSelected(int mode);

        void onMasterVolumeChanged(int volume);
    }
}
