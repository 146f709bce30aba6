/*
 * Checks how MessageTypeRegistry picks a handler from a message type number and a permission
 * level. It also checks that unbinding the SDK client resets the stored level. A type whose level
 * is not met resolves to the shared active-state handler. Type 4 without its capability resolves
 * to the inactive-state handler, even at level 1.
 */
package com.rentenia.dash.lib.ipc;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.ipc.handlers.AccelerometerHandler;
import com.rentenia.dash.lib.ipc.handlers.HeadGestureHandler;
import com.rentenia.dash.lib.ipc.handlers.HeartRateHandler;
import com.rentenia.dash.lib.ipc.handlers.PassiveStateHandler;
import com.rentenia.dash.sdk.status.Level;

import launcher.SdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;

/** Jobs 47, 48: the types each permission level opens, the capability gate, and unbinding the key check drops the level. */
@RunWith(RobolectricTestRunner.class)
public class SdkLevelRulesTest {
    private final MessageTypeRegistry registry = MessageTypeRegistry.instance;

    @Test
    public void eachLevelOpensItsTypes() {
        // Type 2 needs any valid level, and 0 is enough; type 1 needs level 1.
        assertSame(PassiveStateHandler.ActiveStateHandler.INSTANCE, registry.resolveHandler(2, Level.NoLevel.INSTANCE));
        assertTrue(registry.resolveHandler(2, new Level.Valid(0)) instanceof HeartRateHandler);
        assertSame(PassiveStateHandler.ActiveStateHandler.INSTANCE, registry.resolveHandler(1, new Level.Valid(0)));
        assertTrue(registry.resolveHandler(1, new Level.Valid(1)) instanceof AccelerometerHandler);
        assertSame(PassiveStateHandler.InactiveStateHandler.INSTANCE, registry.resolveHandler(4, new Level.Valid(1)));
        // With head gestures enabled, type 4 resolves to its own handler already at level 0.
        registry.setEnabledCapabilities(EnumSet.of(DataExchangeType.HEAD_GESTURE));
        assertTrue(registry.resolveHandler(4, new Level.Valid(0)) instanceof HeadGestureHandler);
        // The registry is a shared instance, so the capability set is put back for other tests.
        registry.resetEnabledCapabilities();
    }

    @Test
    public void unbindDropsTheLevel() {
        final SdkClient client = new SdkClient(ApiKeyVerificationService.class);
        // The level is set directly on the companion; unbind must then bring it back to NoLevel.
        ApiKeyVerificationService.Companion.setCurrentPermissionLevel(new Level.Valid(1));
        client.unbind();
        assertSame(Level.NoLevel.INSTANCE, ApiKeyVerificationService.Companion.getCurrentPermissionLevel());
    }
}
