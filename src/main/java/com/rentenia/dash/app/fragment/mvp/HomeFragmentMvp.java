/*
 * Defines the contract between the home screen view and its presenter: View lists what the
 * presenter can show, hide, set or prepare on screen, and Presenter lists the lifecycle and tap
 * events the view reports. The presenter gets its view through onViewCreated, then receives
 * resume, pause and user actions.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.ui.affiliated.NewFeatureView;
import com.rentenia.dash.lib.ui.BackKeyHandler;

import java.util.List;

public interface HomeFragmentMvp {

    interface View extends NewFeatureView, BackKeyHandler {

        void clearScreen();

        void showIconBar();

        void showBigDashes();

        void showDashName();

        void showNoDeviceLayout();

        void showReadyToReconnect();

        void showBluetoothOff();

        void showConnectionStatusText();

        void showBrandingStatusText();

        void showExitDemoModeButton();

        void showConnectionProgressBar();

        void showTouchLockView();

        /**
         * Takes a resource id, not literal text; the overload below adds format arguments for that
         * resource.
         */
        void setConnectionStatusText(final int resourceId);

        void setDashEdition(final int resourceId);

        void setDashName(final String dashName);

        void setMyControlsButtonEnabled(final boolean enabled);

        void setSoundButtonEnabled(final boolean enabled);

        void setActivityIcon(final int resourceId);

        void setupEducationNotificationsAlarm();

        /**
         * formatArgs is a single CharSequence, so the resource may use at most one substituted
         * value.
         */
        void setConnectionStatusText(final int resourceId, CharSequence formatArgs);

        void showTilesAvailable(List<EducationTile> tiles);

        void prepareDashesTransition();

        void hideTouchLockView();
    }

    interface Presenter {

        void onViewCreated(View view);

        void onViewResumed();

        void onViewPaused();

        void onSoundButtonTapped();

        void onSettingsButtonTapped();

        void onActivityButtonTapped();

        void onControlsButtonTapped();

        void onServiceButtonTapped();

        void onProfileButtonTapped();

        /**
         * The view passes the charge it currently shows along with the tap.
         */
        void batteryIndicatorTapped(final int batteryCharge);

        void onTouchLockDeactivated();

        void exitDemoButtonTapped();

        /**
         * Tiles come from showTilesAvailable; selection and closing are reported separately.
         */
        void onTileSelected(EducationTile tile);

        void onTileClose(EducationTile tile);
    }

    /**
     * A no-argument callback used with this contract.
     */
    interface Action {
        void call();
    }
}
