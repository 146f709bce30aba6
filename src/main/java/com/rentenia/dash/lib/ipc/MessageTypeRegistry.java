/*
 * Maps integer message types to shared handler instances and gates each lookup on two conditions:
 * whether the client's permission level lists the type, and, for types 4 and 7, whether the device
 * has announced the matching capability. Level 0 allows the basic types, and level 1 adds 1, 8 and
 * 3. A lookup returns the real handler when both conditions hold, an active placeholder when the
 * type is enabled but not permitted, and an inactive placeholder otherwise. Capabilities sit in a
 * static set that setEnabledCapabilities replaces and resetEnabledCapabilities empties.
 */
package com.rentenia.dash.lib.ipc;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.ipc.handlers.AccelerometerHandler;
import com.rentenia.dash.lib.ipc.handlers.BatteryLevelHandler;
import com.rentenia.dash.lib.ipc.handlers.ConnectionStateHandler;
import com.rentenia.dash.lib.ipc.handlers.GyroscopeHandler;
import com.rentenia.dash.lib.ipc.handlers.HeadGestureHandler;
import com.rentenia.dash.lib.ipc.handlers.HeadsetRecordingHandler;
import com.rentenia.dash.lib.ipc.handlers.HeartRateHandler;
import com.rentenia.dash.lib.ipc.handlers.MagnetometerHandler;
import com.rentenia.dash.lib.ipc.handlers.PassiveStateHandler;
import com.rentenia.dash.lib.ipc.handlers.SystemInfoHandler;
import com.rentenia.dash.lib.ipc.handlers.UiEventHandler;
import com.rentenia.dash.sdk.ipc.MessageService;
import com.rentenia.dash.sdk.status.Level;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageTypeRegistry {
    public static final MessageTypeRegistry instance = new MessageTypeRegistry();

    private MessageTypeRegistry() {
    }

    /**
     * Types open to level 0; type 0 is among them, so any client with a valid level can reach the
     * connection-state handler.
     */
    private static final List<Integer> basicMessageTypes = CollectionsKt.listOf(new Integer[]{
            0, 2, 4, 5, 6, 7, 9
    });

    private static final List<Integer> extendedMessageTypes;

    static {
        // Copies the basic list and appends 1, 8 and 3, giving level 1 all ten types 0 to 9.
        List<Integer> types = CollectionsKt.toMutableList((Collection<Integer>) basicMessageTypes);
        types.add(1);
        types.add(8);
        types.add(3);
        extendedMessageTypes = CollectionsKt.toList(types);
    }

    /**
     * Keys are matched with Level's equals; a level with no entry permits no type.
     */
    private static final Map<Level, List<Integer>> typesByPermissionLevel = MapsKt.mapOf(
            TuplesKt.to(new Level.Valid(0), basicMessageTypes),
            TuplesKt.to(new Level.Valid(1), extendedMessageTypes));


    /**
     * One instance per type, shared by every binder and reset together through getHandlers; each
     * of the types 0 to 9 has an entry, which resolveHandler relies on for permitted types.
     */
    private static final Map<Integer, MessageService> handlersByType = MapsKt.mapOf(
            TuplesKt.to(0, new ConnectionStateHandler()),
            TuplesKt.to(2, new HeartRateHandler()),
            TuplesKt.to(4, new HeadGestureHandler()),
            TuplesKt.to(5, new SystemInfoHandler()),
            TuplesKt.to(6, new BatteryLevelHandler()),
            TuplesKt.to(7, new UiEventHandler()),
            TuplesKt.to(9, HeadsetRecordingHandler.INSTANCE),
            TuplesKt.to(1, new AccelerometerHandler()),
            TuplesKt.to(8, new GyroscopeHandler()),
            TuplesKt.to(3, new MagnetometerHandler()));


    /**
     * Starts empty, so types 4 and 7 resolve to the inactive placeholder until capabilities are
     * set.
     */
    private static Set<? extends DataExchangeType> enabledCapabilities = new HashSet<>();

    public final void setEnabledCapabilities(Set<? extends DataExchangeType> dexTypes) {
        // Keeps the caller's set itself rather than a copy, so later changes to that set affect
        // lookups.
        enabledCapabilities = dexTypes;
    }

    public final void resetEnabledCapabilities() {
        enabledCapabilities = new HashSet<>();
    }

    public final Collection<MessageService> getHandlers() {
        return handlersByType.values();
    }

    // bit 2 of mask selects the current permission level instead of the given one
    public static MessageService resolveHandler(MessageTypeRegistry instance, int messageType, Level permissionLevel, int mask, Object marker) {
        // Example: resolveHandler(instance, 0, null, 2, null) ignores the null level and uses the
        // stored one; with mask 0, the given level is used as is.
        if ((mask & 2) != 0) {
            permissionLevel = ApiKeyVerificationService.Companion.getCurrentPermissionLevel();
        }

        return instance.resolveHandler(messageType, permissionLevel);
    }

    public final MessageService resolveHandler(int messageType, Level permissionLevel) {
        MessageService handler;

        final boolean isAllowed = this.isAllowedAtLevel(messageType, permissionLevel);

        boolean enabled;

        // head gestures and UI events depend on the device's capabilities
        switch (messageType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                enabled = true;
                break;
            case 4:
                enabled = (enabledCapabilities.contains(DataExchangeType.HEAD_GESTURE));
                break;
            case 7:
                enabled = enabledCapabilities.contains(DataExchangeType.UI_EVENT);
                break;
            // Unknown types are disabled, so they get the inactive placeholder even at level 1.
            default:
                enabled = false;
                break;
        }

        // Example: type 4 at Valid(0) without HEAD_GESTURE is disabled and gets the inactive
        // placeholder, while with HEAD_GESTURE present it gets the real handler; type 1 at
        // Valid(0) is enabled but unlisted, so it gets the active placeholder.
        if (enabled && isAllowed) {
            Object found = this.handlersByType.get(messageType);
            // Every type 0 to 9 has a map entry, so this throws NullPointerException only for a
            // type with no handler.
            if (found == null) {
                Intrinsics.throwNpe();
            }
            handler = (MessageService) found;
        } else if (enabled && !isAllowed) {
            handler = PassiveStateHandler.ActiveStateHandler.INSTANCE;
        } else {
            handler = PassiveStateHandler.InactiveStateHandler.INSTANCE;
        }

        return handler;
    }

    private final boolean isAllowedAtLevel(int messageType, Level permissionLevel) {
        boolean allowed = false;
        // A level with no entry, null included, gives no list, and the type is refused.
        List<Integer> types = typesByPermissionLevel.get(permissionLevel);
        allowed = types != null ? types.contains(messageType) : false;
        return allowed;
    }


}
