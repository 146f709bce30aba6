/*
 * Defines the closed set of states a device-state screen can render, plus the view and presenter
 * interfaces that pass them around. DeviceState has a private constructor, so only classes nested
 * inside it can extend it. Idle, Searching and Ready are stateless singletons, while the three
 * AudioDeviceState subclasses carry the audio device name and, in the connected case, a
 * DashDevice. The view receives a whole DeviceState through render and declares onDismiss and
 * onRetry, while the presenter exposes show and hide commands.
 */
package com.rentenia.dash.app.modules.bluetooth.wizard;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.mvp.MvpContracts;

public interface DeviceStateContract {

    /**
     * The private constructor closes the hierarchy: a subclass must be nested in DeviceState to
     * reach it, so code that branches over states only has the listed cases to handle.
     */
    abstract class DeviceState {
        private DeviceState() {
        }

        /**
         * A singleton with no equals override, so comparison is by identity; the private
         * constructor means INSTANCE is the only object of this type.
         */
        public static final class IdleState extends DeviceState {
            public static final IdleState INSTANCE = new IdleState();

            private IdleState() {
            }
        }

        public static final class SearchingState extends DeviceState {
            public static final SearchingState INSTANCE = new SearchingState();

            private SearchingState() {
            }
        }

        /**
         * Groups the states tied to a named audio device; its own private constructor keeps its
         * subclasses nested here as well.
         */
        public static abstract class AudioDeviceState extends DeviceState {
            private AudioDeviceState() {
            }

            public static final class RenteniaOsUpdateRequiredState extends AudioDeviceState {
                private final String audioDeviceName;

                public RenteniaOsUpdateRequiredState(String audioDeviceName) {
                    // A null name throws at construction, so every instance holds a non-null name.
                    Intrinsics.checkParameterIsNotNull(audioDeviceName, "audioDeviceName");
                    this.audioDeviceName = audioDeviceName;
                }

                public final String getAudioDeviceName() {
                    return this.audioDeviceName;
                }

                @Override
                public boolean equals(Object obj) {
                    if (this == obj) {
                        return true;
                    }
                    if (!(obj instanceof RenteniaOsUpdateRequiredState)) {
                        return false;
                    }
                    RenteniaOsUpdateRequiredState renteniaOsUpdateRequiredState = (RenteniaOsUpdateRequiredState) obj;
                    // Two instances are equal when their names are equal, so a fresh instance for
                    // the same name compares equal to an earlier one; areEqual also treats two
                    // nulls as equal.
                    if (Intrinsics.areEqual((Object) this.audioDeviceName, (Object) renteniaOsUpdateRequiredState.audioDeviceName)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public int hashCode() {
                    String str = this.audioDeviceName;
                    // The hash comes from the name alone, matching equals, so equal states always
                    // share a hash.
                    return str != null ? str.hashCode() : 0;
                }

                /**
                 * The text drops the "State" suffix of the class name, e.g.
                 * "RenteniaOsUpdateRequired(audioDeviceName=X)".
                 */
                @Override
                public String toString() {
                    return "RenteniaOsUpdateRequired(audioDeviceName=" + this.audioDeviceName + ")";
                }
            }

            /**
             * Same value semantics as RenteniaOsUpdateRequiredState, keyed only on the name.
             */
            public static final class SensorsConnectingState extends AudioDeviceState {
                private final String audioDeviceName;

                public SensorsConnectingState(String audioDeviceName) {
                    Intrinsics.checkParameterIsNotNull(audioDeviceName, "audioDeviceName");
                    this.audioDeviceName = audioDeviceName;
                }

                public final String getAudioDeviceName() {
                    return this.audioDeviceName;
                }

                @Override
                public boolean equals(Object obj) {
                    if (this == obj) {
                        return true;
                    }
                    if (!(obj instanceof SensorsConnectingState)) {
                        return false;
                    }
                    SensorsConnectingState sensorsConnectingState = (SensorsConnectingState) obj;
                    if (Intrinsics.areEqual((Object) this.audioDeviceName, (Object) sensorsConnectingState.audioDeviceName)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public int hashCode() {
                    String str = this.audioDeviceName;
                    return str != null ? str.hashCode() : 0;
                }

                @Override
                public String toString() {
                    return "SensorsConnecting(audioDeviceName=" + this.audioDeviceName + ")";
                }
            }

            public static final class SensorsConnectedState extends AudioDeviceState {
                private final String audioDeviceName;
                private final DashDevice dashDevice;

                public SensorsConnectedState(String audioDeviceName, DashDevice dashDevice) {
                    Intrinsics.checkParameterIsNotNull(audioDeviceName, "audioDeviceName");
                    // Both values are required; this state cannot be built without a DashDevice.
                    Intrinsics.checkParameterIsNotNull(dashDevice, "dashDevice");
                    this.audioDeviceName = audioDeviceName;
                    this.dashDevice = dashDevice;
                }

                public final String getAudioDeviceName() {
                    return this.audioDeviceName;
                }

                public final DashDevice getDashDevice() {
                    return this.dashDevice;
                }

                @Override
                public boolean equals(Object obj) {
                    if (this == obj) {
                        return true;
                    }
                    if (!(obj instanceof SensorsConnectedState)) {
                        return false;
                    }
                    SensorsConnectedState sensorsConnectedState = (SensorsConnectedState) obj;
                    // Equal only when both the name and the DashDevice are equal; device equality
                    // is whatever DashDevice's own equals defines.
                    if (Intrinsics.areEqual((Object) this.audioDeviceName, (Object) sensorsConnectedState.audioDeviceName) && Intrinsics.areEqual(this.dashDevice, sensorsConnectedState.dashDevice)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public int hashCode() {
                    String str = this.audioDeviceName;
                    // Combines the two hashes as name hash times 31 plus device hash, e.g. a name
                    // hash of 2 and a device hash of 5 give 67.
                    int hashCode = (str != null ? str.hashCode() : 0) * 31;
                    DashDevice dashDevice = this.dashDevice;
                    return hashCode + (dashDevice != null ? dashDevice.hashCode() : 0);
                }

                @Override
                public String toString() {
                    return "SensorsConnected(audioDeviceName=" + this.audioDeviceName + ", dashDevice=" + this.dashDevice + ")";
                }
            }
        }

        /**
         * A singleton like IdleState that carries no device data.
         */
        public static final class ReadyState extends DeviceState {
            public static final ReadyState INSTANCE = new ReadyState();

            private ReadyState() {
            }
        }
    }

    /**
     * The screen side of the contract; it gets complete states through render rather than one call
     * per situation.
     */
    public interface DeviceStateView extends MvpContracts.View {
        void onDismiss();

        void onRetry();

        void render(DeviceState deviceState);
    }

    /**
     * The presenter side, bound to DeviceStateView through MvpContracts.Presenter; each method
     * names one display situation.
     */
    interface DeviceStatePresenter extends MvpContracts.Presenter<DeviceStateView> {
        void hideProgress();

        void showError();

        void showIdle();

        void showProgress();

        void showSearching();

        void showSensorsConnected();

        void showSensorsConnecting();

        void showUpdateRequired();
    }
}
