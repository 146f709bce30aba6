/*
 * Drives a peripheral's GATT connection through numbered states, named in StateNames, in response
 * to numbered events. The transitions table pairs each (state, event) with an entry that builds a
 * Transition holding the next state and a Guard. Many guards wrap calls on the GattConnection such
 * as disconnect, close, connect or discoverServices. transition() looks up the entry for the
 * current state, logs, commits the target and publishes a GattStateChange under one lock. It then
 * returns the Transition without testing its guard. The machine starts in IDLE (5) and reset()
 * puts it back there.
 */
package com.rentenia.dash.lib.dash.peripheral.state;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.advertisement.GattConnection;
import com.rentenia.dash.lib.dash.peripheral.advertisement.PatternMatcher;
import com.rentenia.dash.lib.dash.peripheral.state2.GattStateChange;

import rx.Observable;
import rx.subjects.PublishSubject;
import timber.log.Timber;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GattStateMachine {

    /**
     * Makes lookup, state write and emission one step across threads. Because it is reentrant, a
     * subscriber that calls transition() from inside emitState on the same thread takes the lock
     * again instead of deadlocking.
     */
    private final Lock lock = new ReentrantLock();
    /**
     * Observers get only the changes emitted after they subscribe, since a PublishSubject keeps no
     * earlier value.
     */
    private final PublishSubject<GattStateChange> stateSubject = PublishSubject.create();

    // Transitions keyed by (current state, event)
    private final PatternMatcher<Integer, Integer, Transition, GattConnection> transitions =
            new PatternMatcher<>(
                    ///  IDLE
                    TransitionEntry.of(5, 7, (peripheral) ->
                                    new Transition(0, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(5, 6, (peripheral) ->
                                    new Transition(5, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(5, 11, (peripheral) ->
                                    new Transition(5, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(5, 0, (peripheral) ->
                                    new Transition(5, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(5, 8, (peripheral) ->
                                    new Transition(5, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(5, 9, (peripheral) ->
                                    new Transition(5, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(5, 12, (peripheral) ->
                                    new Transition(5, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(
                            5,
                            1,
                            peripheral -> new Transition(5, () -> {
                                // SUCCESS (1) while IDLE keeps the machine IDLE. Testing the guard
                                // disconnects the peripheral and always reports true.
                                peripheral.disconnect();
                                return true;
                            })),

                    ///  CONNECTING
                    TransitionEntry.of(0, 1, peripheral -> {
                        // SUCCESS while CONNECTING stays in CONNECTING. The guard asks the
                        // peripheral to discover services when tested and returns that call's
                        // result.
                        Guard guard = PredicateG2.of(peripheral);
                        return new Transition(0, guard);
                    }),

                    TransitionEntry.of(0, 2, peripheral -> {
                        // SUCCESS WRONG STATE (2) while CONNECTING stays put, and its guard calls
                        // connectGatt. BOND READ FAILED (4) and BOND READ SUCCESS (5) below move
                        // on to states 1 and 3.
                        Guard guard = PredicateB3.of(peripheral);
                        return new Transition(0, guard);
                    }),

                    TransitionEntry.of(0, 3, peripheral -> {
                        // SERVICES DISCOVERED (3) stays in CONNECTING. The guard only reports the
                        // peripheral's isStatusReadable result.
                        Guard guard = PredicateH1.of(peripheral);
                        return new Transition(0, guard);
                    }),

                    // x -> BOND READ FAIL
                    TransitionEntry.of(
                            0,
                            4,
                            peripheral -> new Transition(1, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(0, 5, peripheral -> new Transition(3, Guard.ALWAYS_TRUE)),

                    // x -> in error handling
                    TransitionEntry.of(
                            0,
                            8,
                            (peripheral) -> new Transition(6, () -> {
                                // A connection error goes to ERROR HANDLING (6) with a disconnect
                                // but no close. State 6 closes later, on event 0, 6 or 12.
                                peripheral.disconnect();
                                return true;
                            })),

                    TransitionEntry.of(
                            0,
                            6,
                            (peripheral) -> new Transition(5, () -> {
                                // EJECT (6) while CONNECTING goes straight to IDLE. One test
                                // therefore disconnects and closes the peripheral and resets the
                                // bridge's connection state, in that order.
                                peripheral.disconnectAndClose();
                                DashBridge.INSTANCE.connectionState.reset();
                                return true;
                            })),

                    TransitionEntry.of(
                            0,
                            0,
                            (peripheral) -> new Transition(5, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(
                            0,
                            9,
                            (peripheral) -> new Transition(5, () -> {
                                // TIMEOUT (9) while connecting also lands in IDLE, disconnecting
                                // and closing in one guard test.
                                peripheral.disconnectAndClose();
                                return true;
                            })),

                    TransitionEntry.of(
                            0,
                            12,
                            (peripheral) -> new Transition(5, () -> {
                                // DISCONNECTED WRONG STATE (12) closes without a disconnect call
                                // before going IDLE.
                                peripheral.close();
                                return true;
                            })),

                    TransitionEntry.of(
                            0,
                            10,
                            peripheral -> new Transition(3, Guard.ALWAYS_TRUE)),

                    ///  BOND READ FAIL
                    TransitionEntry.of(
                            1,
                            0,
                            peripheral -> new Transition(1, () -> {
                                // DISCONNECTED in BOND READ FAIL stays there and reconnects. close
                                // runs before connect, and connect's boolean becomes the guard
                                // result.
                                peripheral.close();
                                return peripheral.connect();
                            })),


                    TransitionEntry.of(
                            1,
                            5,
                            peripheral -> new Transition(3, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(1, 2, peripheral -> {
                        // SUCCESS WRONG STATE in BOND READ FAIL stays, with a guard that calls
                        // connectGatt. SUCCESS (1) in this state moves on to IN BOND SETUP (2).
                        Guard guard = PredicateB2.of(peripheral);
                        return new Transition(1, guard);
                    }),

                    TransitionEntry.of(
                            1,
                            1,
                            peripheral -> new Transition(2, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(
                            1,
                            6,
                            peripheral -> new Transition(4, () -> {
                                // EJECT moves to EJECTING (4) with both disconnect and close done
                                // by the guard.
                                peripheral.disconnectAndClose();
                                return true;
                            })),

                    TransitionEntry.of(
                            1,
                            9,
                            (peripheral) -> new Transition(5, () -> {
                                // TIMEOUT ends in IDLE by closing only.
                                peripheral.close();
                                return true;
                            })),

                    TransitionEntry.of(
                            1,
                            12,
                            peripheral -> new Transition(5, () -> {
                                peripheral.close();
                                return true;
                            })),

                    TransitionEntry.of(
                            1,
                            8,
                            peripheral -> new Transition(6, () -> {
                                // A connection error follows the same path as in the other states:
                                // ERROR HANDLING, disconnect only.
                                peripheral.disconnect();
                                return true;
                            })),

                    TransitionEntry.of(
                            1,
                            13,
                            peripheral -> new Transition(1, () -> {
                                // DISCONNECT TIMEOUT ON BOND FAIL (13) keeps BOND READ FAIL and
                                // repeats the disconnect.
                                peripheral.disconnect();
                                return true;
                            })),

                    ///  IN BOND SETUP
                    TransitionEntry.of(
                            2,
                            0,
                            peripheral -> new Transition(2, () -> {
                                // IN BOND SETUP handles DISCONNECTED like BOND READ FAIL: it
                                // stays, closes, then reconnects, and the guard returns
                                // connect()'s result.
                                peripheral.close();
                                return peripheral.connect();
                            })),

                    TransitionEntry.of(
                            2,
                            12,
                            peripheral -> new Transition(2, () -> {
                                // Event 12 here disconnects and stays in IN BOND SETUP. In
                                // CONNECTING and BOND READ FAIL the same event closes and goes
                                // IDLE.
                                peripheral.disconnect();
                                return true;
                            })),

                    TransitionEntry.of(2, 1, peripheral -> {
                        // SUCCESS stays in IN BOND SETUP with a guard that calls discoverServices.
                        Guard g = PredicateG1.of(peripheral);
                        return new Transition(2, g);
                    }),

                    TransitionEntry.of(2, 2, peripheral -> {
                        // SUCCESS WRONG STATE stays with a guard that calls connectGatt. SERVICES
                        // DISCOVERED just stays with no side effect.
                        Guard g = PredicateB1.of(peripheral);
                        return new Transition(2, g);
                    }),

                    TransitionEntry.of(
                            2,
                            3,
                            peripheral -> new Transition(2, Guard.ALWAYS_TRUE)),

                    //  MOVE TO COMPLETED
                    TransitionEntry.of(
                            2,
                            10,
                            peripheral -> new Transition(3, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(
                            2,
                            11,
                            peripheral -> new Transition(4, () -> {
                                // BOND CANCEL (11) moves to EJECTING with a disconnect only.
                                // EJECTING's DISCONNECTED entry then does the close.
                                peripheral.disconnect();
                                return true;
                            })),

                    TransitionEntry.of(
                            2,
                            6,
                            peripheral -> new Transition(4, () -> {
                                // EJECT takes the same route as BOND CANCEL.
                                peripheral.disconnect();
                                return true;
                            })),

                    TransitionEntry.of(
                            2,
                            8,
                            peripheral -> new Transition(6, () -> {
                                // A connection error heads to ERROR HANDLING, disconnecting
                                // without closing.
                                peripheral.disconnect();
                                return true;
                            })),

                    ///  COMPLETED
                    TransitionEntry.of(
                            3,
                            6,
                            (peripheral) -> new Transition(4, () -> {
                                // EJECT from COMPLETED disconnects and waits in EJECTING.
                                // DISCONNECTED from COMPLETED goes IDLE with no close, and SUCCESS
                                // leaves COMPLETED unchanged.
                                peripheral.disconnect();
                                return true;
                            })),

                    // x -> IDLE
                    TransitionEntry.of(
                            3,
                            0,
                            (peripheral) -> new Transition(5, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(
                            3,
                            1,
                            peripheral -> new Transition(3, Guard.ALWAYS_TRUE)),

                    ///  EJECTING -> IDLE
                    TransitionEntry.of(
                            4,
                            0,
                            peripheral -> new Transition(5, () -> {
                                // EJECTING completes on DISCONNECTED by closing and going IDLE.
                                // CONNECT CALLED (7) in EJECTING instead returns to CONNECTING
                                // with no side effect.
                                peripheral.close();
                                return true;
                            })),

                    TransitionEntry.of(
                            4,
                            7,
                            (peripheral) -> new Transition(0, Guard.ALWAYS_TRUE)),

                    TransitionEntry.of(
                            4,
                            8,
                            (peripheral) -> new Transition(6, () -> {
                                // A connection error during ejection switches to ERROR HANDLING
                                // and disconnects.
                                peripheral.disconnect();
                                return true;
                            })),

                    // MOVE TO IDLE
                    TransitionEntry.of(
                            4,
                            6,
                            peripheral -> new Transition(5, () -> {
                                // A repeated EJECT while already EJECTING closes and ends in IDLE.
                                peripheral.close();
                                return true;
                            })),

                    TransitionEntry.of(
                            4,
                            12,
                            peripheral -> new Transition(5, () -> {
                                // DISCONNECTED WRONG STATE also finishes ejection with a close.
                                peripheral.close();
                                return true;
                            })),

                    ///  ERROR HANDLING -> IDLE
                    TransitionEntry.of(
                            6,
                            0,
                            peripheral -> new Transition(5, () -> {
                                // ERROR HANDLING leaves for IDLE by closing on any of events 0, 12
                                // or 6.
                                peripheral.close();
                                return true;
                            })),

                    TransitionEntry.of(
                            6,
                            12,
                            peripheral -> new Transition(5, () -> {
                                peripheral.close();
                                return true;
                            })),

                    TransitionEntry.of(
                            6,
                            6,
                            peripheral -> new Transition(5, () -> {
                                peripheral.close();
                                return true;
                            })),

                    TransitionEntry.of(
                            6,
                            1,
                            peripheral -> new Transition(6, () -> {
                                // A late SUCCESS during error handling stays in ERROR HANDLING and
                                // disconnects again.
                                peripheral.disconnect();
                                return true;
                            }))
            );

    /**
     * Current state number. transition() writes it under the lock, while reset() writes it without
     * taking the lock.
     */
    private int state = 5;

    public GattStateMachine() {
        // Publishes an IDLE-to-IDLE change with a null gatt.
        emitState(new GattStateChange(state, state, null));
    }

    /**
     * Builds the Transition for (state, event) by applying the matching entry to the peripheral,
     * then commits its target. Building only captures the peripheral, so disconnect, close or
     * connect run only when the returned guard is tested. Example: state 5 with event 7 (CONNECT
     * CALLED) yields target 0. The log reads IDLE to CONNECTING, state becomes 0, and a change
     * from 5 to 0 is emitted.
     */
    public Transition transition(int event, GattConnection peripheral) {
        lock.lock();
        try {

        Transition transition = transitions.dispatch(state, event, peripheral);
        // Created before state is overwritten so that it records the state being left.
        GattStateChange stateChange = new GattStateChange(transition.target, state, peripheral.getGatt());

        // Logging also reads the old state, so it must run before the assignment. An unregistered
        // number makes StateNames throw here, before state changes or anything is emitted.
        logTransition(event, transition);
        state = transition.target;
        // PublishSubject calls subscribers synchronously, so their code runs while this thread
        // still holds the lock.
        emitState(stateChange);

        return transition;
        } finally {
            // Released even when dispatch or logging throws.
            lock.unlock();
        }
    }

    private void logTransition(int event, Transition transition) {
        // Example: state 0, target 3 and event 5 log "moved from CONNECTING to COMPLETED by BOND
        // READ SUCCESS".
        Timber.d("moved from %s to %s by %s",
                StateNames.stateName(state), StateNames.stateName(transition.target), StateNames.eventName(event));
    }

    public Observable<GattStateChange> observeState() {
        // Wrapping with asObservable lets callers subscribe but not push changes into the subject.
        return stateSubject.asObservable();
    }

    private void emitState(GattStateChange stateChange) {
        stateSubject.onNext(stateChange);
    }

    /**
     * Returns to IDLE without the lock and without emitting, so observers keep the last state they
     * saw. No connection call is made.
     */
    public void reset() {
        state = 5;
    }

}
