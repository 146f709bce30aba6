/*
 * Builds the device-information screen: onCreateView inflates the layout, binds the view fields
 * through ButterKnife, wires the navigation bar and records one analytics event. While the
 * fragment is resumed it subscribes to connection state, feature set, device name, total space and
 * both serial-number streams, and each emission rebinds one ValueRow entry. Every subscription
 * goes through unsubscribeOnPause, and the time-on-screen tracker gets onScreenOpen in onResume
 * and the matching onScreenLeave in onPause. The OS version rows come from the feature set, or
 * from the app's own version when simulation is active.
 */
package com.rentenia.dash.app.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import timber.log.Timber;

import com.rentenia.ble.UnsignedLong;
import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserEntersAboutMyDevice;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.ui.entry.ValueRow;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.thedash.app.R;

import java.util.Set;

/**
 * Represents the 'About my device' screen.
 */
public class AboutDeviceFragment extends StatusBarAwareFragment {

    /**
     * Parent of all rows; applyConnectionState enables or disables its whole subtree at once.
     */
    @BindView(R.id.content)
    ViewGroup fragmentContent;

    @BindView(R.id.device_name)
    View nameEntry;

    @BindView(R.id.device_model)
    View modelEntry;

    //right os entry
    @BindView(R.id.os_right)
    View rightVersionEntry;

    //left os entry
    @BindView(R.id.os_left)
    View leftVersionEntry;

    //right serial entry
    @BindView(R.id.serial_id_right)
    View rightSerialEntry;

    //left serial entry
    @BindView(R.id.serial_id_left)
    View leftSerialEntry;

    //available capacity on the dash
    @BindView(R.id.available_capacity)
    View availableCapacityEntry;

    //total capacity on the dash
    @BindView(R.id.total_capacity)
    View totalCapacityEntry;

    /**
     * Cache filled lazily by getAppVersion; it stays null while the package lookup fails.
     */
    private CharSequence appVersion;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    private Unbinder viewUnbinder;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View content = inflater.inflate(R.layout.about_device_fragment, container, false);

        // Binding has to happen before onResume, because every subscriber there writes to these
        // fields.
        viewUnbinder = ButterKnife.bind(this, content);

        final View navigationBar = content.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navigationBar);
        SectionClickHandler.attachDismiss(navigationBar);
        ((TextView) navigationBar.findViewById(R.id.navigationBarTitle)).setText(R.string.about_device_section_title);

        // Tracked on every onCreateView, so recreating the view sends the event again.
        AnalyticsManager.INSTANCE.track(new UserEntersAboutMyDevice());

        return content;
    }


    @Override
    public void onDestroyView() {
        // Guards the case where no binding was ever made for this fragment.
        if(viewUnbinder != null){
            viewUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The streams here are re-subscribed on each resume and handed to unsubscribeOnPause, so
        // each onResume pairs with an onPause.
        unsubscribeOnPause(
                DashBridge.INSTANCE.connectionState.state.observeOnMain().subscribe(this::applyConnectionState),
                AppState.APP_STATE.features.getFeatureSet().observeOnMain().subscribe(this::applyFeatureSet),
                DashBridge.INSTANCE.userSettingsState.dashName.observeOnMain().subscribe(name -> ValueRow.bind(nameEntry, R.string.about_device_name, name)),
                DashBridge.INSTANCE.systemInfos.right.totalSpace.observeOnMain().subscribe(availableCapacity -> {
                    // Despite the lambda's name, the value comes from right.totalSpace and fills
                    // the total capacity row; a null value goes straight to formatNullableSize.
                    ValueRow.bind(totalCapacityEntry, R.string.about_device_total_capacity, TextSpans.formatNullableSize(availableCapacity));
                }),
                DashBridge.INSTANCE.systemInfos.right.serialNumber.observeOnMain().subscribe(serial -> {
                    // The null check must come before equals so that equals is never called on
                    // null; a null serial and "0.0" both end up as the not-available text.
                    if (serial == null) {
                        serial = getString(R.string.about_device_not_available);
                    }
                    if (serial.equals("0.0")) {
                        serial = getString(R.string.about_device_not_available);
                    }
                    // In simulation the row shows an empty string whatever serial arrived.
                    serial = DashBridge.isSimulationActive() ? "" : serial;

                    ValueRow.bind(rightSerialEntry, R.string.about_device_serial_id, serial);
                }),
                DashBridge.INSTANCE.systemInfos.left.serialNumber.observeOnMain().subscribe(serial -> {
                    // Same rules as the right serial: null or "0.0" shows not-available,
                    // simulation shows empty.
                    if (serial == null) {
                        serial = getString(R.string.about_device_not_available);
                    }
                    if (serial.equals("0.0")) {
                        serial = getString(R.string.about_device_not_available);
                    }
                    serial = DashBridge.isSimulationActive() ? "" : serial;
                    ValueRow.bind(leftSerialEntry, R.string.about_device_serial_id, serial);
                })
        );

        //inform time spend on screen tracker
        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.ABOUT_MY_DASH);
    }


    @Override
    public void onPause() {
        //inform time spend on screen tracker
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.ABOUT_MY_DASH);
        // The leave event comes before super.onPause, mirroring onScreenOpen, which runs after the
        // subscriptions in onResume.
        super.onPause();
    }

    private void applyConnectionState(final DeviceStatus status) {
        // Rows are enabled only in DEVICE_CONNECTED_BONDED; any other state greys out the whole
        // content.
        ViewUtils.setEnabledRecursive(status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED, fragmentContent);

        String name = getString(R.string.about_device_not_available);
        if (status.device != null) {
            // Model 0 maps to the dash name and 1 to the rambo name; any other code, or a null
            // device, keeps the not-available text set above.
            switch (status.device.getModel()) {
                case 0:
                    name = getString(R.string.about_device_model_name_dash);
                    break;
                case 1:
                    name = getString(R.string.about_device_model_name_rambo);
                    break;
                default:
                    break;
            }
        }


        ValueRow.bind(modelEntry, R.string.about_device_model_version, name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DashApplication.dispatch(this);
    }

    public CharSequence getAppVersion() {
        // The first successful call caches versionName, so later calls skip PackageManager; if the
        // lookup throws, the error is logged, null is returned and the next call tries again.
        if (appVersion != null) {
            return appVersion;
        }

        // Requires the fragment to be attached, since getActivity supplies both the manager and
        // the package name.
        final PackageManager manager = getActivity().getPackageManager();
        try {
            final PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            appVersion = info.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            Timber.e(e, "Failed to retrieve the app version.");
        }

        return appVersion;
    }

    private void applyFeatureSet(final FeatureSet featureSet) {


        // Simulation takes priority even over a null feature set: both OS rows show the app
        // version, and the capacity subscription below is skipped.
        if (DashBridge.isSimulationActive()) {
            final CharSequence userReadableVersion = getAppVersion();
            ValueRow.bind(rightVersionEntry, R.string.about_device_os_version, userReadableVersion);
            ValueRow.bind(leftVersionEntry, R.string.about_device_os_version, userReadableVersion);

            return;
        }

        // A null feature set fills both rows with not-available and leaves the available-capacity
        // row untouched.
        if (featureSet == null) {
            final String notAvailableString = getString(R.string.about_device_not_available);
            ValueRow.bind(rightVersionEntry, R.string.about_device_os_version, notAvailableString);
            ValueRow.bind(leftVersionEntry, R.string.about_device_os_version, notAvailableString);
            return;
        }


        // Left and right rows share one displayed version, with a fallback when the feature set
        // has none.
        String userReadableVersion = featureSet.versionInfo.getDisplayedVersion();
        if (userReadableVersion == null) {
            userReadableVersion = getString(R.string.about_device_version_unknown);
        }


        ValueRow.bind(rightVersionEntry, R.string.about_device_os_version, userReadableVersion);
        ValueRow.bind(leftVersionEntry, R.string.about_device_os_version, userReadableVersion);


        // The available-capacity row is shown and subscribed only when the dex types include
        // RIGHT_STATE_INFORMATION; otherwise its visibility is not changed here.
        final Set<BleFeature.DexType> dexTypes = featureSet.config.getBleFeature().getDexTypes();
        if ((dexTypes != null) && (dexTypes.contains(BleFeature.DexType.RIGHT_STATE_INFORMATION))) {
            availableCapacityEntry.setVisibility(View.VISIBLE);
            // This subscription also ends on pause; it switches to the Android main thread
            // explicitly because applyAvailableSpace changes view visibility.
            unsubscribeOnPause(DashBridge.INSTANCE.stateInfos.right.availableStorage.observe()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::applyAvailableSpace));
        }
    }

    private void applyAvailableSpace(final UnsignedLong availableSpace) {
        // A null or non-positive value (for example 0) hides the row; a positive value shows it
        // with formatted text.
        if (availableSpace == null || availableSpace.longValue() <= 0) {
            availableCapacityEntry.setVisibility(View.GONE);
        } else {
            availableCapacityEntry.setVisibility(View.VISIBLE);
            ValueRow.bind(availableCapacityEntry, R.string.about_device_available_capacity, TextSpans.formatNullableSize(availableSpace));
        }
    }

    /**
     * Toggles the version row between the user-readable and the raw version on click.
     */
    private static class ToggleVersionListener implements View.OnClickListener {
        private final CharSequence rawVersion;
        private final CharSequence userVersion;

        /**
         * Starts false, so the first click shows the raw version and the second goes back to the
         * user version.
         */
        private boolean displayRawVersion;

        private ToggleVersionListener(final CharSequence userVersion, final CharSequence rawVersion) {
            this.userVersion = userVersion;
            this.rawVersion = rawVersion;
        }

        @Override
        public void onClick(final View v) {
            displayRawVersion = !displayRawVersion;
            // Rebinds the clicked view itself, so this listener only makes sense on a view laid
            // out as a ValueRow.
            ValueRow.bind(v, R.string.about_device_os_version, displayRawVersion ? rawVersion : userVersion);
        }
    }
}
