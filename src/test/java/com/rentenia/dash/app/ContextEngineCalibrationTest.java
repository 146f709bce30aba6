package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.FeatureFlags;

import org.junit.Test;

/** Job 22's branch: with uncalibrated earbuds the context engine toggle writes nothing and goes to calibration. */
public class ContextEngineCalibrationTest extends AppStart {
    @Test
    public void uncalibratedEarbudsGoToCalibration() throws Exception {
        toConnectedMyControls();
        app.inReach.calibrated = false;
        app.inReach.answer(DataExchangeType.CALIBRATION_STATUS);
        app.step("click context_engine");
        app.step("click context_engine_switch");
        assertEquals("MainActivity > CalibrationFragment", app.screen());
        assertFalse(featureOn(FeatureFlags.Feature.CONTEXT_ENGINE));
    }
}
