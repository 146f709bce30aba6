/*
 * Analytics event that records which external assistant a configuration enables, together with the
 * device firmware, model, edition and demo flag. createWith builds it: it reads device properties
 * at call time and keeps only the ordinal of the enabled assistant from the configuration.
 */
package com.rentenia.dash.app.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.rentenia.message.ExternalAssistantConfiguration;

public final class ReceivedExternalAssistantConfiguration extends AnalyticsEvent {
    /**
     * Shared instance that holds the factory; the static createWith below forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    private final String deviceFirmware;

    private final int deviceModel;

    private final int deviceEdition;

    private final boolean isDemoDevice;

    /**
     * Ordinal of the enabled assistant, so reordering that enum changes the recorded values; for
     * example the second constant is stored as 1.
     */
    private final int assistant;

    private ReceivedExternalAssistantConfiguration(String deviceFirmware, int deviceModel, int deviceEdition, boolean isDemoDevice, int assistant) {
        super("receivedExternalAssistantConfiguration", null);
        this.deviceFirmware = deviceFirmware;
        this.deviceModel = deviceModel;
        this.deviceEdition = deviceEdition;
        this.isDemoDevice = isDemoDevice;
        this.assistant = assistant;
    }

    /**
     * Public route to the private constructor; the marker is ignored and callers pass null.
     */
    public ReceivedExternalAssistantConfiguration(String deviceFirmware, int deviceModel, int deviceEdition, boolean isDemoDevice, int assistant, DefaultConstructorMarker marker) {
        this(deviceFirmware, deviceModel, deviceEdition, isDemoDevice, assistant);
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

    public final int getAssistant() {
        return assistant;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Device fields come from DeviceProperties.create() at the moment of the call, not when
         * the configuration arrived.
         */
        public final ReceivedExternalAssistantConfiguration createWith(ExternalAssistantConfiguration configuration) {
            Intrinsics.checkParameterIsNotNull(configuration, "configuration");
            // Runs only after the null check passes, so a null configuration throws before any
            // device property is read.
            DeviceProperties create = DeviceProperties.create();
            return new ReceivedExternalAssistantConfiguration(create.getDeviceFirmware(), create.getDeviceModel(), create.getDeviceEdition(), create.isDemoDevice(), configuration.getEnabledAssistant().ordinal());
        }
    }

    /**
     * Static shortcut that delegates to Companion.createWith and keeps its null check and snapshot
     * timing.
     */
    public static final ReceivedExternalAssistantConfiguration createWith(ExternalAssistantConfiguration configuration) {
        return Companion.createWith(configuration);
    }

}
