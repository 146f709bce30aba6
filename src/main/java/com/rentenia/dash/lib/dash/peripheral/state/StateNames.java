/*
 * Maps the state and event numbers used by GattStateMachine to readable names for its log line.
 * Each lookup covers a fixed range, states 0 to 7 and events 0 to 13, and throws
 * IllegalArgumentException for any other number instead of returning a placeholder.
 */
package com.rentenia.dash.lib.dash.peripheral.state;

public class StateNames {
    /**
     * Package-private, unlike eventName, so only classes in this package can name states.
     */
    static String stateName(int state) {
        switch (state) {
            case 0: { return "CONNECTING"; }
            case 1: { return "BOND READ FAIL"; }
            case 2: { return "IN BOND SETUP"; }
            case 3: { return "COMPLETED"; }
            case 4: { return "EJECTING"; }
            case 5: { return "IDLE"; }
            case 6: { return "ERROR HANDLING"; }
            case 7: { return "RECHECKING BOND"; }
            // Example: stateName(8) throws with the message "not registered: 8". Because
            // GattStateMachine logs before committing, such a throw leaves its state unchanged.
            default: { throw new IllegalArgumentException(String.format("not registered: %d", state)); }
        }
    }

    public static String eventName(int event) {
        switch (event) {
            case 0: { return "DISCONNECTED"; }
            case 1: { return "SUCCESS"; }
            case 2: { return "SUCCESS WRONG STATE"; }
            case 3: { return "SERVICES DISCOVERED"; }
            case 4: { return "BOND READ FAILED"; }
            case 5: { return "BOND READ SUCCESS"; }
            case 6: { return "EJECT"; }
            case 7: { return "CONNECT CALLED"; }
            case 8: { return "CONNECTION ERROR"; }
            case 9: { return "TIMEOUT"; }
            case 10: { return "BONDED"; }
            case 11: { return "BOND CANCEL"; }
            case 12: { return "DISCONNECTED WRONG STATE"; }
            case 13: { return "DISCONNECT TIMEOUT ON BOND FAIL"; }
            // Example: eventName(14) throws "not registered: 14".
            default: { throw new IllegalArgumentException(String.format("not registered: %d", event)); }
        }
    }
}
