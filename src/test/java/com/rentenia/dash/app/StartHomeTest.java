package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;

import com.rentenia.dash.app.state.AppState;

import org.junit.Test;

/** Job 1's routing: the splash goes Home when a supported firmware was connected last. */
public class StartHomeTest extends AppStart {
    @Test
    public void splashGoesHomeWhenASupportedFirmwareWasConnectedLast() throws Exception {
        awaitStorage();
        AppState.APP_STATE.settings.updateLastConnectedFw("3.3.31139");
        startAfterStorageLoaded();
        assertEquals("MainActivity > HomeFragment", app.screen());
    }
}
