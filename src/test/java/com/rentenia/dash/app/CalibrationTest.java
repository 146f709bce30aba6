/*
 * Walks the calibration screen through its steps, reading each step as the hint animator's
 * displayed child and comparing it with the presenter's step constants. The earbuds' headStill
 * flag decides each outcome: false makes a run end in FAIL and true in SUCCESS.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ViewAnimator;

import com.rentenia.dash.app.fragment.mvp.CalibrationPresenter;

import earbuds.Earbuds;

import org.junit.Test;

/** Job 14: calibrating again from settings: start, running, a failed run, retry, success, as the earbuds report. */
public class CalibrationTest extends AppStart {
    @Test
    public void calibrationRunsFailsAndSucceeds() throws Exception {
        toConnectedSettings();
        app.step("click calibration_entry");
        // Opening the entry reaches SUCCESS first, so redo is what brings the screen back to START
        // before the failing run.
        await("calibrated", () -> step() == CalibrationPresenter.SUCCESS);
        app.step("click redo_button");
        assertEquals(CalibrationPresenter.START, step());
        app.inReach.headStill = false;
        app.step("click confirm_icon");
        await("running", () -> step() == CalibrationPresenter.RUNNING);
        // Waiting the earbuds' calibration duration lets the run finish before its result is
        // awaited.
        app.step("wait " + Earbuds.CALIBRATION_MILLIS);
        await("failed", () -> step() == CalibrationPresenter.FAIL);
        app.inReach.headStill = true;
        app.step("click retry_button");
        await("running again", () -> step() == CalibrationPresenter.RUNNING);
        app.step("wait " + Earbuds.CALIBRATION_MILLIS);
        await("success", () -> step() == CalibrationPresenter.SUCCESS);
        assertTrue(app.inReach.calibrated);
    }

    private int step() {
        return ((ViewAnimator) app.find("hint_animator")).getDisplayedChild();
    }
}
