package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;

import com.rentenia.ble.DataExchangeType;

import org.junit.Test;

/** Job 26's rule: earbuds that lost their calibration send the picked workout to calibration first. */
public class ActivityCalibrationRedirectTest extends AppStart {
    @Test
    public void uncalibratedOpensCalibration() throws Exception {
        toConnectedActivities();
        app.inReach.calibrated = false;
        app.inReach.answer(DataExchangeType.CALIBRATION_STATUS);
        app.step("pick activity_entry 1");
        await("calibration shown", () -> app.screen().contains("CalibrationFragment"));
    }
}
