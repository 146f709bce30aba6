/*
 * Analytics event that records an external assistant action together with the device firmware,
 * model, edition and demo flag. Instances come from createWith, which reads the device properties
 * at that moment and stores the action type as its enum ordinal.
 */
package com.rentenia.dash.app.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.rentenia.message.ExternalAssistantAction;

public final class ReceivedExternalAssistantAction extends AnalyticsEvent {
    /**
     * Shared instance that holds the factory method; the static createWith below forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    private final String deviceFirmware;

    private final int deviceModel;

    private final int deviceEdition;

    private final boolean isDemoDevice;

    /**
     * Ordinal of the action type, so reordering that enum changes the recorded number; the first
     * constant is recorded as 0, the third as 2.
     */
    private final int action;

    private ReceivedExternalAssistantAction(String deviceFirmware, int deviceModel, int deviceEdition, boolean isDemoDevice, int action) {
        super("receivedExternalAssistantAction", null);
        this.deviceFirmware = deviceFirmware;
        this.deviceModel = deviceModel;
        this.deviceEdition = deviceEdition;
        this.isDemoDevice = isDemoDevice;
        this.action = action;
    }

    /**
     * Public route to the private constructor; the marker is ignored and callers pass null.
     */
    public ReceivedExternalAssistantAction(String deviceFirmware, int deviceModel, int deviceEdition, boolean isDemoDevice, int action, DefaultConstructorMarker marker) {
        this(deviceFirmware, deviceModel, deviceEdition, isDemoDevice, action);
    }

    public final String getDeviceFirmware() {
        return deviceFirmware;
    }

    public final int getDeviceModel() {
        return deviceModel;
    }

    public final int getDeviceEdition() {
        return deviceEdition;
    }

    public final boolean isDemoDevice() {
        return isDemoDevice;
    }

    public final int getAction() {
        return action;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Device fields come from DeviceProperties.create() at the moment of the call, not when
         * the action arrived.
         */
        public final ReceivedExternalAssistantAction createWith(ExternalAssistantAction action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            DeviceProperties create = DeviceProperties.create();
            // Only the ordinal of the action type is kept from the action; nothing else about it
            // is recorded.
            return new ReceivedExternalAssistantAction(create.getDeviceFirmware(), create.getDeviceModel(), create.getDeviceEdition(), create.isDemoDevice(), action.getActionType().ordinal());
        }
    }

    /**
     * Static shortcut to Companion.createWith, with the same null check and the same snapshot of
     * device properties.
     */
    public static final ReceivedExternalAssistantAction createWith(ExternalAssistantAction action) {
        return Companion.createWith(action);
    }

}
