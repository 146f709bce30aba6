/*
 * Subscribes to the GATT state machine's stream of status/newState changes and drops the ones it
 * ignores. Each remaining pair is mapped through a transition table to a
 * DeviceStatus.ConnectionState and handed, with its BluetoothGatt, to every listener in the order
 * the listeners were added. Listeners must be added before start to see the first events, because
 * start subscribes immediately; stop releases that subscription.
 */
package com.rentenia.dash.lib.dash.peripheral.connection;

import android.bluetooth.BluetoothGatt;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.peripheral.advertisement.PatternMatcher;
import com.rentenia.dash.lib.dash.peripheral.state.GattStateMachine;
import com.rentenia.dash.lib.dash.peripheral.state2.GattStateChange;
import com.rentenia.dash.lib.dash.peripheral.state2.StateTransitions;
import com.rentenia.dash.lib.util.RxUtils;

import rx.functions.Func1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConnectionStateMonitor {

    /**
     * dispatch is called with status and newState and a null third argument, which matches the
     * Void type parameter.
     */
    private final PatternMatcher<Integer, Integer, DeviceStatus.ConnectionState, Void> transitionTable =
            new PatternMatcher<>(StateTransitions.buildTable());

    /**
     * A plain list walked on every event; a listener added twice is notified twice.
     */
    private List<GattEventListener> listeners;

    private final GattStateMachine stateSource;

    private Subscription subscription;

    public ConnectionStateMonitor(GattStateMachine stateMachine) {
        this.listeners = new ArrayList<>();
        this.stateSource = stateMachine;
    }

    public void addListeners(GattEventListener...listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
    }

    /**
     * Together the filters pass only changes whose status differs from newState and whose status
     * is not 1, 4 or 6. An equal pair such as 5 and 5 is dropped by isStuckAtFive, even though
     * isStateChange lets status 5 through.
     */
    public void start() {
        // only state changes passing all filters are mapped and forwarded to the listeners
        subscription = stateSource.observeState()
                .filter(isNotOffState())
                .filter(state -> isStateChange(state))
                .filter(state -> isNotStateSix(state))
                .filter(state -> isNotStateFour(state))
                .filter(state -> !isStuckAtFive(state))
                .subscribe(state -> notifyListeners(
                        transitionTable.dispatch(state.status, state.newState, null),
                        state.gatt
                ));
    }

    private Func1<GattStateChange, Boolean> isNotOffState() {
        return state -> state.status != 1;
    }

    private void notifyListeners(DeviceStatus.ConnectionState state, BluetoothGatt device) {
        for (GattEventListener listener : listeners) {
            listener.onGattEvent(state, device);
        }
    }

    private boolean isNotStateFour(GattStateChange intermediateState) {
        return intermediateState.status != 4;
    }

    private boolean isNotStateSix(GattStateChange intermediateState) {
        return intermediateState.status != 6;
    }

    private boolean isStateChange(GattStateChange intermediateState) {
        return intermediateState.status != intermediateState.newState ||
                intermediateState.status == 5;
    }

    private boolean isStuckAtFive(GattStateChange state) {
        return state.newState == 5 && state.status == 5;
    }

    /**
     * Ends event delivery; the listeners stay in the list.
     */
    public void stop() {
        RxUtils.unsubscribeAll(subscription);
    }
}
