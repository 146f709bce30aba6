/*
 * Runs a device-picker screen on behalf of another app and replies to that app through the
 * PendingIntent carried in the launch intent. onCreated wires the views and forwards row taps, the
 * accept and discard buttons, and the agreement checkbox to the presenter. onResumed starts the
 * radar animation and starts the presenter once location permission and location services are both
 * in place, with onRequestPermissionsResult retrying after a grant. The presenter switches between
 * the privacy, list and connecting screens through the SdkView methods, pushes device events into
 * the adapter via onDeviceEvent, and can end the flow with sendCallerAndFinish. The presenter,
 * adapter, radar drawable and caller intent are fields set during setup and read by later
 * callbacks, and views are looked up through a shared id cache.
 */
package com.rentenia.dash.app.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.rentenia.dash.app.AppResources;
import com.rentenia.dash.app.analytics.AnalyticsEvent;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.HandleThirdPartyApp;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.PersistedState;
import com.rentenia.dash.app.state.PrivacyStatementAckInformer;
import com.rentenia.dash.app.ui.adapter.DeviceAdapter;
import com.rentenia.dash.app.ui.adapter.animation.CustomItemAnimator;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.DeviceBinding;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.PeripheralService;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.ui.BRARecyclerView;
import com.rentenia.dash.lib.ui.spinner.SpinnerDrawable;
import com.rentenia.dash.lib.util.LocationSettings;
import com.rentenia.dash.lib.util.PermissionUtils;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpActivity;
import com.rentenia.thedash.app.R;

import timber.log.Timber;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SdkActivity extends MvpActivity<SdkContract.SdkView> implements SdkContract.SdkView {
    /**
     * Map from view id to the View found for it, created lazily and filled by getCachedView.
     */
    private HashMap viewCache;
    /**
     * Reply target supplied by the calling app; replaced on every new intent and fired by
     * sendCallerAndFinish.
     */
    private PendingIntent callerPendingIntent;
    /**
     * Built in onCreated, fed by onDeviceEvent and cleared in onDestroyed.
     */
    private DeviceAdapter adapter;
    /**
     * Background of the radar view; started on resume, stopped on pause, and recoloured by
     * onDeviceEvent.
     */
    private SpinnerDrawable radarDrawable;
    /**
     * The object returned from createPresenter, kept under its contract type so the click handlers
     * and lifecycle callbacks can call selectDevice, acceptPrivacy, discardRequest and start.
     */
    private SdkContract.SdkPresenter presenter;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // Every id looked up below must exist in this layout; most lookups are followed by a
        // not-null check that throws when a view is missing.
        this.setContentView(R.layout.device_selection_sdk_fragment);
        final Context context = (Context)this;
        // The bold spans on the instruction text are applied only when the font loads; otherwise
        // that text keeps its plain styling.
        final Typeface typeface = TextSpans.loadTypeface(context, R.font.font_bold);
        if (typeface != null) {
            AppCompatTextView textView = (AppCompatTextView)this.getCachedView(AppResources.Id.deviceListInstructions);
            TextSpans.applyBoldSpans(textView, typeface, R.color.Rentenia_WHI);
        }
        RelativeLayout relativeLayout = (RelativeLayout)this.getCachedView(AppResources.Id.titleBar);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "titleBar");
        AppCompatTextView titleText = (AppCompatTextView)relativeLayout.findViewById(AppResources.Id.titleText);
        titleText.setText(R.string.device_selection_section_name);
        RelativeLayout titleBar = (RelativeLayout)this.getCachedView(AppResources.Id.titleBar);
        Intrinsics.checkExpressionValueIsNotNull(titleBar, "titleBar");
        ((RelativeLayout)titleBar.findViewById(AppResources.Id.titleCloseButton)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SdkActivity.this.finish();
            }
        });
        this.radarDrawable = new SpinnerDrawable(ContextCompat.getColor(context, R.color.Rentenia_MIX));
        View radarView = this.getCachedView(AppResources.Id.radarView);
        Intrinsics.checkExpressionValueIsNotNull(radarView, "radarView");
        SpinnerDrawable spinnerDrawable = this.radarDrawable;
        // The Kotlin-style guard throws UninitializedPropertyAccessException on null; the same
        // pattern recurs before each later read of a field, and here it passes because the field
        // was just assigned.
        if (spinnerDrawable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radarDrawable");
        }
        radarView.setBackground((Drawable)spinnerDrawable);
        // A tapped row is handed to the presenter; additions and expiries are reported to the
        // shared do-nothing listeners.
        this.adapter = new DeviceAdapter((DeviceAdapter.OnDeviceClickListener)(new DeviceAdapter.OnDeviceClickListener() {
            @Override
            public final void onDeviceClicked(DashDevice it) {
                SdkContract.SdkPresenter presenter = SdkActivity.presenterOf(SdkActivity.this);
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                presenter.selectDevice(it);
            }
        }), (DeviceAdapter.OnDeviceAddedListener)NoOpItemClickListener.INSTANCE, (DeviceAdapter.OnDeviceExpiredListener)NoOpItemLongClickListener.INSTANCE);
        BRARecyclerView deviceList = (BRARecyclerView)this.getCachedView(AppResources.Id.deviceList);
        Intrinsics.checkExpressionValueIsNotNull(deviceList, "deviceList");
        DeviceAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        deviceList.setAdapter((RecyclerView.Adapter)adapter);
        BRARecyclerView deviceList2 = (BRARecyclerView)this.getCachedView(AppResources.Id.deviceList);
        Intrinsics.checkExpressionValueIsNotNull(deviceList2, "deviceList");
        // Add, remove and move durations come from integer resources, see createItemAnimator.
        deviceList2.setItemAnimator((RecyclerView.ItemAnimator)this.createItemAnimator());
        // The launch intent must carry a PendingIntent under this key: if it is absent, the
        // not-null check throws during onCreated, and any other Parcelable fails the cast.
        Parcelable callerExtra = this.getIntent().getParcelableExtra("com.rentenia.dash.app.sdk.calling_comp_name");
        Intrinsics.checkExpressionValueIsNotNull(callerExtra, "intent.getParcelableExtr\u2026ENT_EXTRA_COMPONENT_NAME)");
        this.callerPendingIntent = (PendingIntent)callerExtra;
        PendingIntent pendingIntent = this.callerPendingIntent;
        if (pendingIntent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("callerPendingIntent");
        }
        // Each launch is tracked here and each re-delivered intent in onNewIntent, so one
        // analytics event is recorded per incoming request.
        this.trackCaller(pendingIntent);
        ((AppCompatTextView)this.getCachedView(AppResources.Id.discardButton)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SdkActivity.presenterOf(SdkActivity.this).discardRequest();
            }
        });
        ((AppCompatTextView)this.getCachedView(AppResources.Id.acceptButton)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SdkActivity.presenterOf(SdkActivity.this).acceptPrivacy();
            }
        });
        ((AppCompatCheckBox)this.getCachedView(AppResources.Id.agreementCheckbox)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                AppCompatTextView acceptButton = (AppCompatTextView)SdkActivity.this.getCachedView(AppResources.Id.acceptButton);
                Intrinsics.checkExpressionValueIsNotNull(acceptButton, "acceptButton");
                acceptButton.setEnabled(isChecked);
            }
        }));
    }

    /**
     * A re-delivered intent replaces the stored caller, so a later sendCallerAndFinish replies to
     * the most recent requester; the same non-null and PendingIntent rules as in onCreated apply.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        super.onNewIntent(intent);
        Parcelable callerExtra = intent.getParcelableExtra("com.rentenia.dash.app.sdk.calling_comp_name");
        Intrinsics.checkExpressionValueIsNotNull(callerExtra, "intent.getParcelableExtr\u2026ENT_EXTRA_COMPONENT_NAME)");
        this.callerPendingIntent = (PendingIntent)callerExtra;
        PendingIntent pendingIntent = this.callerPendingIntent;
        if (pendingIntent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("callerPendingIntent");
        }
        this.trackCaller(pendingIntent);
    }

    @Override
    protected void onStarted() {
        super.onStarted();
        Context context = (Context)this;
        // The peripheral service is requested on every start; calling startService on a running
        // service only delivers another start command to it.
        context.startService(new Intent(context, PeripheralService.class));
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        SpinnerDrawable spinnerDrawable = this.radarDrawable;
        if (spinnerDrawable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radarDrawable");
        }
        spinnerDrawable.start();
        // On platforms with runtime permissions the presenter starts only when arePrerequisitesMet
        // passes; if it fails, that method has already raised the permission request or location
        // dialog, and a later grant is handled in onRequestPermissionsResult.
        if (PermissionUtils.isRuntimePermissionSupported()) {
            if (this.arePrerequisitesMet()) {
                SdkContract.SdkPresenter sdkPresenter = this.presenter;
                if (sdkPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                sdkPresenter.start();
            }
        } else {
            // Without runtime permissions, location access is granted at install time, so the
            // presenter starts directly.
            SdkContract.SdkPresenter sdkPresenter = this.presenter;
            if (sdkPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            sdkPresenter.start();
        }
    }

    @Override
    protected void onPaused() {
        SpinnerDrawable spinnerDrawable = this.radarDrawable;
        if (spinnerDrawable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radarDrawable");
        }
        // The animation is stopped before the base pause runs, matching the start in onResumed.
        spinnerDrawable.stop();
        super.onPaused();
    }

    @Override
    protected void onDestroyed() {
        DeviceAdapter deviceAdapter = this.adapter;
        if (deviceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        // Devices are dropped from the adapter before the base teardown runs.
        deviceAdapter.clearDevices();
        super.onDestroyed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // Only request code 171 is acted on; results for any other code are ignored.
        switch(requestCode) {
            case 171:
                // Needs a non-empty result whose first entry is 0,
                // PackageManager.PERMISSION_GRANTED. Example: {0} goes on to the location-services
                // check, while {-1} or an empty array, which Android returns for an interrupted
                // request, leaves the presenter stopped.
                if (true ^ grantResults.length == 0 && grantResults[0] == 0) {
                    // A grant still needs location services on; if they are off, the settings
                    // dialog is shown and the presenter is not started here.
                    if (this.arePrerequisitesMet()) {
                        SdkContract.SdkPresenter sdkPresenter = this.presenter;
                        if (sdkPresenter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        }
                        sdkPresenter.start();
                    }
                }
        }
    }

    @Override
    protected BasePresenter<SdkContract.SdkView> createPresenter() {
        // Gathers the shared DashBridge and AppState objects the presenter reads; each not-null
        // check throws if one of them is not yet available.
        CommandDispatcher eventManager = DashBridge.INSTANCE.eventManager;
        Intrinsics.checkExpressionValueIsNotNull(eventManager, "DashBridge.INSTANCE.eventManager");
        ValueQuery<DeviceStatus> state = DashBridge.INSTANCE.connectionState.state;
        Intrinsics.checkExpressionValueIsNotNull(state, "DashBridge.INSTANCE.connectionState.state");
        BluetoothMonitor bluetoothMonitor = BluetoothMonitor.instance;
        PersistedState settings = AppState.APP_STATE.settings;
        Intrinsics.checkExpressionValueIsNotNull(settings, "AppState.APP_STATE.settings");
        ValueQuery<Boolean> isPeripheralServiceStarted = AppState.APP_STATE.isPeripheralServiceStarted;
        Intrinsics.checkExpressionValueIsNotNull(isPeripheralServiceStarted, "AppState.APP_STATE.isPeripheralServiceStarted");
        ValueQuery<Boolean> isPersistedStorageFullyLoaded = AppState.APP_STATE.settings.isPersistedStorageFullyLoaded;
        Intrinsics.checkExpressionValueIsNotNull(isPersistedStorageFullyLoaded, "AppState.APP_STATE.setti\u2026rsistedStorageFullyLoaded");
        ValueQuery<String> lastConnectedDeviceAddress = AppState.APP_STATE.settings.lastConnectedDeviceAddress;
        Intrinsics.checkExpressionValueIsNotNull(lastConnectedDeviceAddress, "AppState.APP_STATE.setti\u2026astConnectedDeviceAddress");
        PersistedState ackSettings = AppState.APP_STATE.settings;
        Intrinsics.checkExpressionValueIsNotNull(ackSettings, "AppState.APP_STATE.settings");
        // The same settings object is passed twice, once as persisted state and once as the
        // privacy-acknowledgement informer.
        SdkContract.SdkPresenter presenter = (SdkContract.SdkPresenter)(new DeviceConnectionPresenter(eventManager, state, settings, bluetoothMonitor, isPersistedStorageFullyLoaded, isPeripheralServiceStarted, lastConnectedDeviceAddress, (PrivacyStatementAckInformer)ackSettings));
        // Kept in the field so presenterOf, the click handlers and the lifecycle callbacks all use
        // this same instance.
        this.presenter = presenter;
        return (BasePresenter<SdkContract.SdkView>)presenter;
    }

    /**
     * List screen: the title bar, the list and the instructions are shown; the privacy box, the
     * device name and the connecting panel are hidden. Visibility 0 is View.VISIBLE and 4 is
     * View.INVISIBLE, so hidden views keep their layout space.
     */
    @Override
    public void showDeviceList() {
        RelativeLayout titleBar = (RelativeLayout)this.getCachedView(AppResources.Id.titleBar);
        Intrinsics.checkExpressionValueIsNotNull(titleBar, "titleBar");
        titleBar.setVisibility(0);
        View privacyCheckboxLayout = this.getCachedView(AppResources.Id.privacyCheckboxLayout);
        Intrinsics.checkExpressionValueIsNotNull(privacyCheckboxLayout, "privacyCheckboxLayout");
        privacyCheckboxLayout.setVisibility(4);
        AppCompatTextView deviceNameLabel = (AppCompatTextView)this.getCachedView(AppResources.Id.deviceNameLabel);
        Intrinsics.checkExpressionValueIsNotNull(deviceNameLabel, "deviceNameLabel");
        deviceNameLabel.setVisibility(4);
        BRARecyclerView deviceList = (BRARecyclerView)this.getCachedView(AppResources.Id.deviceList);
        Intrinsics.checkExpressionValueIsNotNull(deviceList, "deviceList");
        deviceList.setVisibility(0);
        AppCompatTextView deviceListInstructions = (AppCompatTextView)this.getCachedView(AppResources.Id.deviceListInstructions);
        Intrinsics.checkExpressionValueIsNotNull(deviceListInstructions, "deviceListInstructions");
        deviceListInstructions.setVisibility(0);
        RelativeLayout connectingLayout = (RelativeLayout)this.getCachedView(AppResources.Id.connectingLayout);
        Intrinsics.checkExpressionValueIsNotNull(connectingLayout, "connectingLayout");
        connectingLayout.setVisibility(4);
    }

    /**
     * Privacy screen: only the privacy checkbox layout is shown, and even the title bar with its
     * close button is hidden.
     */
    @Override
    public void showPrivacyStatement() {
        RelativeLayout titleBar = (RelativeLayout)this.getCachedView(AppResources.Id.titleBar);
        Intrinsics.checkExpressionValueIsNotNull(titleBar, "titleBar");
        titleBar.setVisibility(4);
        View privacyCheckboxLayout = this.getCachedView(AppResources.Id.privacyCheckboxLayout);
        Intrinsics.checkExpressionValueIsNotNull(privacyCheckboxLayout, "privacyCheckboxLayout");
        privacyCheckboxLayout.setVisibility(0);
        AppCompatTextView deviceNameLabel = (AppCompatTextView)this.getCachedView(AppResources.Id.deviceNameLabel);
        Intrinsics.checkExpressionValueIsNotNull(deviceNameLabel, "deviceNameLabel");
        deviceNameLabel.setVisibility(4);
        BRARecyclerView deviceList = (BRARecyclerView)this.getCachedView(AppResources.Id.deviceList);
        Intrinsics.checkExpressionValueIsNotNull(deviceList, "deviceList");
        deviceList.setVisibility(4);
        AppCompatTextView deviceListInstructions = (AppCompatTextView)this.getCachedView(AppResources.Id.deviceListInstructions);
        Intrinsics.checkExpressionValueIsNotNull(deviceListInstructions, "deviceListInstructions");
        deviceListInstructions.setVisibility(4);
        RelativeLayout connectingLayout = (RelativeLayout)this.getCachedView(AppResources.Id.connectingLayout);
        Intrinsics.checkExpressionValueIsNotNull(connectingLayout, "connectingLayout");
        connectingLayout.setVisibility(4);
    }

    /**
     * Connecting screen: the title bar, the device name label set to the given name, and the
     * connecting panel are shown, while the list, its instructions and the privacy box are hidden.
     */
    @Override
    public void showConnecting(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        RelativeLayout titleBar = (RelativeLayout)this.getCachedView(AppResources.Id.titleBar);
        Intrinsics.checkExpressionValueIsNotNull(titleBar, "titleBar");
        titleBar.setVisibility(0);
        View privacyCheckboxLayout = this.getCachedView(AppResources.Id.privacyCheckboxLayout);
        Intrinsics.checkExpressionValueIsNotNull(privacyCheckboxLayout, "privacyCheckboxLayout");
        privacyCheckboxLayout.setVisibility(4);
        AppCompatTextView deviceNameLabel = (AppCompatTextView)this.getCachedView(AppResources.Id.deviceNameLabel);
        Intrinsics.checkExpressionValueIsNotNull(deviceNameLabel, "deviceNameLabel");
        deviceNameLabel.setText((CharSequence)name);
        deviceNameLabel.setVisibility(0);
        BRARecyclerView deviceList = (BRARecyclerView)this.getCachedView(AppResources.Id.deviceList);
        Intrinsics.checkExpressionValueIsNotNull(deviceList, "deviceList");
        deviceList.setVisibility(4);
        AppCompatTextView deviceListInstructions = (AppCompatTextView)this.getCachedView(AppResources.Id.deviceListInstructions);
        Intrinsics.checkExpressionValueIsNotNull(deviceListInstructions, "deviceListInstructions");
        deviceListInstructions.setVisibility(4);
        RelativeLayout connectingLayout = (RelativeLayout)this.getCachedView(AppResources.Id.connectingLayout);
        Intrinsics.checkExpressionValueIsNotNull(connectingLayout, "connectingLayout");
        connectingLayout.setVisibility(0);
    }

    /**
     * Fires the caller's PendingIntent and then finishes; if the caller has cancelled that intent,
     * the failure is only logged and the activity still finishes.
     */
    @Override
    public void sendCallerAndFinish() {
        try {
            PendingIntent pendingIntent = this.callerPendingIntent;
            if (pendingIntent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("callerPendingIntent");
            }
            pendingIntent.send();
        } catch (PendingIntent.CanceledException canceled) {
            Timber.e("cannot send pending intent, was cancelled");
        }

        this.finish();
    }

    /**
     * Each event adds the device to the list or updates its state. A device whose edition is 2
     * also switches the radar colour, and nothing in this class switches it back for later events.
     */
    @Override
    public void onDeviceEvent(DeviceBinding event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        DashDevice device = event.device;
        Intrinsics.checkExpressionValueIsNotNull(device, "event.device");
        if (device.getEdition() == 2) {
            SpinnerDrawable spinnerDrawable = this.radarDrawable;
            if (spinnerDrawable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("radarDrawable");
            }
            spinnerDrawable.setColor(ContextCompat.getColor((Context)this, R.color.RENTENIA_SKEY1));
        }

        DeviceAdapter deviceAdapter = this.adapter;
        if (deviceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        deviceAdapter.addOrUpdateDevice(event.device, event.state);
    }

    /**
     * Checks location permission first and location services second, and stops at the first one
     * that is missing by raising its request or dialog and returning false. Example: permission
     * granted but location off shows the dialog and returns false; both in place returns true.
     */
    private final boolean arePrerequisitesMet() {
        Context context = (Context)this;
        boolean result;
        if (!PermissionUtils.hasLocationPermission(context)) {
            PermissionUtils.requestLocationPermission((Activity)this);
            result = false;
        } else if (!LocationSettings.isLocationEnabled(context)) {
            LocationSettings.showLocationDialog(context);
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    private final CustomItemAnimator createItemAnimator() {
        CustomItemAnimator animator = new CustomItemAnimator();
        animator.setAddDuration(this.getResources().getInteger(R.integer.animation_device_list_add));
        animator.setRemoveDuration(this.getResources().getInteger(R.integer.animation_device_list_remove));
        animator.setMoveDuration(this.getResources().getInteger(R.integer.animation_device_list_move));
        return animator;
    }

    /**
     * Records the requesting app under the action name selectDevice, using the package that
     * created the PendingIntent; a null creator package makes the not-null check throw.
     */
    private final void trackCaller(PendingIntent callerPendingIntent) {
        AnalyticsManager manager = AnalyticsManager.INSTANCE;
        String creatorPackage = callerPendingIntent.getCreatorPackage();
        Intrinsics.checkExpressionValueIsNotNull(creatorPackage, "callerPendingIntent.creatorPackage");
        manager.track((AnalyticsEvent)(new HandleThirdPartyApp(creatorPackage, "selectDevice")));
    }

    /**
     * Static accessor the anonymous listeners use to reach the presenter; throws
     * UninitializedPropertyAccessException if the field has not been set yet.
     */
    public static final SdkContract.SdkPresenter presenterOf(SdkActivity activity) {
        SdkContract.SdkPresenter sdkPresenter = activity.presenter;
        if (sdkPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return sdkPresenter;
    }

    /**
     * Searches the view hierarchy for an id only on its first request and returns the stored View
     * after that, with ids boxed as map keys. A lookup that finds nothing stores null, so that id
     * is searched again on every call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
