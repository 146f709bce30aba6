/*
 * Keeps the rules in five arrays and concatenates them into one flat array on each buildTable
 * call. After the first helper, each copy helper writes its group at the given offset and returns
 * that offset advanced by the group's length. The helpers therefore chain in a fixed order:
 * connecting, bond-wait, disconnected, bonded, lost.
 */
package com.rentenia.dash.lib.dash.peripheral.state2;

import android.annotation.SuppressLint;

import com.rentenia.dash.lib.dash.DeviceStatus;

/**
 * Table of transition rules, each pairing a former and a current state code with the
 * ConnectionState it resolves to. As of now no pair appears twice.
 */
public class StateTransitions {
    /**
     * The grouping is only for layout: each rule's transform alone decides the state, and the (5,
     * 1) entry here resolves to DEVICE_CONNECTION_LOST.
     */
    private static final StateRule[] connectingRules = new StateRule[]{
        StateRule.of(0, 5, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTING),
        StateRule.of(1, 0, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTING),
        StateRule.of(0, 4, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTING),
        StateRule.of(0, 2, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTING),
        StateRule.of(5, 1, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST),
        StateRule.of(7, 1, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTING),
        StateRule.of(0, 7, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTING),
    };

    private static final StateRule[] bondWaitRules = new StateRule[]{
        StateRule.of(2, 1, (Void v) -> DeviceStatus.ConnectionState.DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND),
    };

    /**
     * Unlike the other groups this one is public, so its rules can also be reached from outside
     * buildTable.
     */
    public static final StateRule[] disconnectedRules = new StateRule[]{
        StateRule.of(5, 4, (Void v) -> DeviceStatus.ConnectionState.DEVICE_DISCONNECTED),
    };

    private static final StateRule[] bondedRules = new StateRule[]{
        StateRule.of(3, 0, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED),
        StateRule.of(3, 2, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED),
        StateRule.of(3, 1, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED),
    };

    private static final StateRule[] lostRules = new StateRule[] {
        StateRule.of(5, 6, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST),
        StateRule.of(5, 0, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST),
        StateRule.of(5, 3, (Void v) -> DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST),

    };

    /**
     * Suppresses the lint warning for String.format without an explicit Locale in the exception
     * message.
     */
    @SuppressLint("DefaultLocale")
    public static StateRule[] buildTable() {
        // Sized from the group lengths, 7 + 1 + 1 + 3 + 3 = 15. The array is new on every call,
        // but its elements are the same shared StateRule objects.
        StateRule[] rules = new StateRule[connectingRules.length + bondWaitRules.length + disconnectedRules.length + bondedRules.length + lostRules.length];
        int index = 0;
        // The offsets trace as 0, 7, 8, 9, 12 and end at 15.
        index = copyConnectingRules(rules, index);
        index = copyBondWaitRules(rules, index);
        index = copyDisconnectedRules(rules, index);
        index = copyBondedRules(rules, index);
        index = copyLostRules(rules, index);
        // Throws IllegalStateException if the final offset differs from the array length, for
        // example if a group were counted in the size but not copied.
        if (index != rules.length) {
            throw new IllegalStateException(String.format("Copying went wrong, index is %d, length is %d", index, rules.length));
        }
        return rules;
    }

    private static int copyLostRules(StateRule[] rules, int index) {
        System.arraycopy(lostRules, 0, rules, index, lostRules.length);
        index += lostRules.length;
        return index;
    }

    private static int copyBondedRules(StateRule[] rules, int index) {
        System.arraycopy(bondedRules, 0, rules, index, bondedRules.length);
        index += bondedRules.length;
        return index;
    }

    private static int copyDisconnectedRules(StateRule[] rules, int index) {
        System.arraycopy(disconnectedRules, 0, rules, index, disconnectedRules.length);
        index += disconnectedRules.length;
        return index;
    }

    private static int copyBondWaitRules(StateRule[] rules, int index) {
        System.arraycopy(bondWaitRules, 0, rules, index, bondWaitRules.length);
        index += bondWaitRules.length;
        return index;
    }

    private static int copyConnectingRules(StateRule[] rules, int index) {
        // buildTable calls this first, with index 0, and the copy begins at the start of rules
        // regardless of index.
        System.arraycopy(connectingRules, 0, rules, 0, connectingRules.length);
        index += connectingRules.length;
        return index;
    }

}
