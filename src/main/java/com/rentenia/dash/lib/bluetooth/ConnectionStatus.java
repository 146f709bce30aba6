/*
 * Holds the latest connection state for a Bluetooth profile as a replaying stream, starting at
 * Unknown. setStatus pushes a new state, getStatus reads the latest, and observeStatus gives each
 * subscriber the current state at once and then every change. reset goes back to Unknown. The
 * state is a closed set of three kinds: the singletons Unknown and Disconnected, and Connected,
 * which carries a device name and address and compares by value.
 */
package com.rentenia.dash.lib.bluetooth;

import com.rentenia.dash.lib.util.Resettable;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionStatus implements Resettable {

    /**
     * Created with Unknown and only ever fed non-null states, so it always has a current value.
     */
    private final BehaviorSubject<ConnectionState> statusSubject;

    public final Observable<ConnectionState> observeStatus() {
        Observable<ConnectionState> observable = this.statusSubject.asObservable();
        Intrinsics.checkExpressionValueIsNotNull(observable, "subject.asObservable()");
        return observable;
    }

    public final ConnectionState getStatus() {
        Object value = this.statusSubject.getValue();
        Intrinsics.checkExpressionValueIsNotNull(value, "subject.value");
        return (ConnectionState) value;
    }

    @Override
    public void reset() {
        // Emits Unknown as a new state, so observers see the reset like any other change.
        this.statusSubject.onNext(ConnectionState.Unknown.INSTANCE);
    }

    public final void setStatus(ConnectionState state) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        this.statusSubject.onNext(state);
    }

    public ConnectionStatus() {
        BehaviorSubject<ConnectionState> subject = BehaviorSubject.create((ConnectionState) ConnectionState.Unknown.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create(Status.Unknown)");
        this.statusSubject = subject;
    }

    /**
     * The private constructor limits the kinds of state to the nested subclasses below, which
     * reach it through the marker constructor.
     */
    public abstract static class ConnectionState {
        private ConnectionState() {
        }

        public static final class Disconnected extends ConnectionState {
            public static final Disconnected INSTANCE = new Disconnected();

            private Disconnected() {
                super(null);
            }
        }

        public static final class Connected extends ConnectionState {
            private final String deviceName;
            private final String deviceAddress;

            public final String getDeviceName() {
                return this.deviceName;
            }

            public final String getDeviceAddress() {
                return this.deviceAddress;
            }

            /**
             * The address must be non-null while the name may be null, which is why equals and
             * hashCode handle a null name.
             */
            public Connected(String deviceName, String deviceAddress) {
                super(null);
                Intrinsics.checkParameterIsNotNull(deviceAddress, "deviceAddress");
                this.deviceName = deviceName;
                this.deviceAddress = deviceAddress;
            }

            public String toString() {
                return "Connected(deviceName=" + this.deviceName + ", deviceAddress=" + this.deviceAddress + ")";
            }

            @Override
            public int hashCode() {
                String deviceName = this.deviceName;
                // Combines name hash * 31 + address hash, with null counting as 0; for example, a
                // null name and an empty address give 0.
                int i = (deviceName != null ? deviceName.hashCode() : 0) * 31;
                String deviceAddress = this.deviceAddress;
                return i + (deviceAddress != null ? deviceAddress.hashCode() : 0);
            }

            @Override
            public boolean equals(Object other) {
                // Connected values are equal when both name and address match; Unknown and
                // Disconnected have one instance each and compare by identity.
                if (this != other) {
                    if (other instanceof Connected) {
                        Connected connected = (Connected) other;
                        if (Intrinsics.areEqual((Object) this.deviceName, (Object) connected.deviceName) && Intrinsics.areEqual((Object) this.deviceAddress, (Object) connected.deviceAddress)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        }

        public static final class Unknown extends ConnectionState {
            public static final Unknown INSTANCE = new Unknown();

            private Unknown() {
                super(null);
            }
        }

        public ConnectionState(DefaultConstructorMarker marker) {
            this();
        }
    }
}
