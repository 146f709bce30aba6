/*
 * Drives the calibration screen from the device's calibration status, connection state, head
 * gestures and activity state, all read through the DashBridge singleton. onStart subscribes to
 * these streams and asks the device to stream head gestures; onStop sends the matching unsubscribe
 * and clears the watched flag, so the two are meant to be called in pairs. Status updates are
 * mapped to one of four steps, while user actions write CalibrationProcedure commands to the
 * device or dismiss the screen through NavigationManager. lastStatus is shared between onStart and
 * the status subscription and is used to skip repeated statuses.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.message.ActivityState;
import com.rentenia.message.CalibrationProcedure;
import com.rentenia.message.CalibrationStatus;
import com.rentenia.message.HeadGesture;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.dash.app.analytics.util.CalibrationTracker;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

import rx.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CalibrationPresenter extends BasePresenter<CalibrationContract.View> implements CalibrationContract.Presenter {

    /**
     * Records the start source and the success or failure outcome reported by
     * applyCalibrationState.
     */
    private final CalibrationTracker calibrationTracker = new CalibrationTracker();

    private CalibrationContract.View view;

    /**
     * Last status applied to the view; an equal status arriving later is ignored.
     */
    private CalibrationStatus lastStatus;

    @Override
    public void onStart(CalibrationContract.View view) {
        this.view = view;
        DashBridge.INSTANCE.calibrationState.setPropertyIsWatchedInFragment(true);

        // A status kept from an earlier start is cleared before being re-applied, otherwise the
        // equality check in applyCalibrationState would drop it and a newly attached view would
        // show no step.
        if (this.lastStatus != null) {
            final CalibrationStatus calibrationStatus = this.lastStatus;
            this.lastStatus = null;
            this.applyCalibrationState(calibrationStatus);
        }

        // Status updates feed applyCalibrationState, a lost or disconnected device dismisses the
        // screen, head gestures go to onGesture, and non-null activity states enable or disable
        // calibration in the view.
        addSubscriptions(
                DashBridge.INSTANCE.calibrationState.status.observeOnMain()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyCalibrationState),

                DashBridge.INSTANCE.connectionState.state.observeOnMain()
                        .filter(deviceStatus -> deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST ||
                                deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(deviceStatus -> NavigationManager.INSTANCE.onDismiss()),

                DashBridge.INSTANCE.sensorState.headGestureObserveOnMainThread().subscribe(this::onGesture),
                DashBridge.INSTANCE.activity.observeOnMain()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(this::applyActivityState)
        );

        // Asks the device for head-gesture data; onStop sends the matching unsubscribe command.
        DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomSubscribeCommand(DataExchangeType.HEAD_GESTURE));
    }

    @Override
    public void onStop() {
        DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomUnsubscribeCommand(DataExchangeType.HEAD_GESTURE));
        DashBridge.INSTANCE.calibrationState.setPropertyIsWatchedInFragment(false);
    }

    @Override
    public void onConfirmedOnStart() {
        // The start source is marked before the procedure-0 command is written.
        calibrationTracker.setStartedFromApp();
        DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomWriteCommand(new CalibrationProcedure.Builder()
                .setProcedure(0)
                .build()));
    }

    @Override
    public void onCancelledOnStart() {
        // The screen is dismissed first, then the same procedure-2 command that
        // onTappedRedoOnSuccess sends is written.
        NavigationManager.INSTANCE.onDismiss();
        DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomWriteCommand(new CalibrationProcedure.Builder()
                .setProcedure(2)
                .build()));
    }

    @Override
    public void onCancelledOnRunning() {
        DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomWriteCommand(new CalibrationProcedure.Builder()
                .setProcedure(1)
                .build()));
    }

    @Override
    public void onCancelledOnFail() {
        NavigationManager.INSTANCE.onDismiss();
    }

    @Override
    public void onTappedHelpOnFail() {
        NavigationManager.INSTANCE.dismissSectionWithExtra("user manual", 115003103849L);
    }

    @Override
    public void onTappedRetryOnFail() {
        // Sends the same procedure-0 command as onConfirmedOnStart but leaves the tracker's start
        // source untouched.
        DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomWriteCommand(new CalibrationProcedure.Builder()
                .setProcedure(0)
                .build()));
    }

    @Override
    public void onConfirmedOnSuccess() {
        NavigationManager.INSTANCE.onDismiss();
    }

    @Override
    public void onTappedRedoOnSuccess() {
        DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomWriteCommand(new CalibrationProcedure.Builder()
                .setProcedure(2)
                .build()));
        // The view is reset to START at once instead of waiting for a status update from the
        // device.
        view.updateStep(START);
    }

    @Override
    public void onBackKeyPressed() {
        // The status is read synchronously; the procedure-1 command, as in onCancelledOnRunning,
        // is sent only while calibration is running, and the screen is dismissed in every case.
        final CalibrationStatus calibrationStatus = DashBridge.INSTANCE.calibrationState.status.get();
        if (calibrationStatus != null && calibrationStatus.running) {
            DashBridge.INSTANCE.eventManager.handleCommand(new BleCommand.CustomWriteCommand(new CalibrationProcedure.Builder()
                    .setProcedure(1)
                    .build()));
        }
        NavigationManager.INSTANCE.onDismiss();
    }

    private void applyCalibrationState(CalibrationStatus calibrationStatus) {
        timber.log.Timber.d("applying calibration status: %s", calibrationStatus);
        // A null status means nothing is known yet, so the device is asked for its calibration
        // status and the view is left unchanged.
        if (calibrationStatus == null) {
            DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.calibrationStatus);
            return;
        }

        if (this.lastStatus != null && calibrationStatus.equals(this.lastStatus)) {
            return;
        }

        // Branch order matters: running wins over everything, and a calibrated status with a
        // history of 1 to 4 counts as FAIL, not SUCCESS. Example: running=false, calibrated=true,
        // history=2 gives FAIL and a tracked failure; history=0 gives SUCCESS; calibrated=false
        // with history=0 gives START.
        this.lastStatus = calibrationStatus;
        if (calibrationStatus.running) {
            view.updateStep(RUNNING);
        } else if (calibrationStatus.calibrated && !stateSaysFailed(calibrationStatus)) {
            view.updateStep(SUCCESS);
            this.calibrationTracker.trackSuccess();
        } else if (!stateSaysFailed(calibrationStatus)) {
            view.updateStep(START);
        } else {
            view.updateStep(FAIL);
            this.calibrationTracker.trackFail();
        }
    }

    private void applyActivityState(ActivityState activityState) {
        // Calibration is enabled only when the activity state is 0; any other value disables it.
        view.setCalibrationEnabled(activityState.state == 0);
    }

    /**
     * True only for history values 1, 2, 3 or 4; every other value, including 0, counts as not
     * failed.
     */
    private static boolean stateSaysFailed(CalibrationStatus calibrationStatus) {
        return (calibrationStatus.history == 1 || calibrationStatus.history == 2 ||
                calibrationStatus.history == 3 || calibrationStatus.history == 4);
    }

    private void onGesture(HeadGesture it) {
        final CalibrationStatus calibrationStatus = DashBridge.INSTANCE.calibrationState.status.get();
        // Gestures are shown only when the device is calibrated without a failed history;
        // otherwise they are dropped silently. Value 0 shows a nod, 1 a shake, and anything else
        // is only logged.
        if (calibrationStatus != null && calibrationStatus.calibrated && !stateSaysFailed(calibrationStatus)) {
            switch (it.value) {
                case 0:
                    view.showHeadNod();
                    return;
                case 1:
                    view.showHeadShake();
                    return;
                default:
                    timber.log.Timber.w("could not dispatch head gesture: %d", it.value);
            }
        }
    }

    /**
     * Step values passed to CalibrationContract.View.updateStep.
     */
    public static final int START = 0;
    public static final int RUNNING = 1;
    public static final int FAIL = 2;
    public static final int SUCCESS = 3;

    /**
     * Marker for step parameters; with SOURCE retention it is discarded at compile time and has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CalibrationStep {}

}
