/*
 * Describes the Bluetooth LE capabilities a firmware declares: the set of data exchange types it
 * speaks and its bonding method as a plain string. Each DexType constant binds a JSON name from
 * the feature document to a DataExchangeType from the BLE library. That binding ties a capability
 * listed in the document to the transport type used on the wire. FeatureSet reads this class to
 * decide whether activity tracking, audio controls or a given exchange type are available.
 */
package com.rentenia.dash.app.state.features.model;

import com.rentenia.ble.DataExchangeType;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class BleFeature extends Feature {
    @SerializedName("dex_types")
    private Set<DexType> dexTypes;
    @SerializedName("bonding_method")
    private String bondingMethod;

    public Set<DexType> getDexTypes() {
        return safeEnumSet(dexTypes);
    }

    public String getBondingMethod() {
        return bondingMethod;
    }

    /**
     * Reads the raw field, so a missing dex_types key gives false rather than an exception.
     */
    public boolean supports(DexType dexType) {
        return dexTypes != null && dexTypes.contains(dexType);
    }

    /**
     * JSON names do not always match the transport names: VolumeControls maps to
     * VOLUMES_AND_CONTROLS and DESTunneling to DES_TUNNEL. New constants must use the exact
     * document spelling.
     */
    public enum DexType {
        @SerializedName("ActivityState")
        ACTIVITY_STATE(DataExchangeType.ACTIVITY_STATE),
        @SerializedName("ActivityMeasurement")
        ACTIVITY_MEASUREMENT(DataExchangeType.ACTIVITY_MEASUREMENT),
        @SerializedName("VolumeControls")
        VOLUME_CONTROLS(DataExchangeType.VOLUMES_AND_CONTROLS),
        @SerializedName("DashNameConfiguration")
        DASH_NAME_CONFIGURATION(DataExchangeType.NAME),
        @SerializedName("RTCConfiguration")
        REAL_TIME_CLOCK_CONFIGURATION(DataExchangeType.REAL_TIME_CLOCK),
        @SerializedName("UserConfiguration")
        USER_CONFIGURATION(DataExchangeType.USER_CONFIGURATION),
        @SerializedName("RightStateInformation")
        RIGHT_STATE_INFORMATION(DataExchangeType.STATE_INFORMATION_RIGHT),
        @SerializedName("LeftStateInformation")
        LEFT_STATE_INFORMATION(DataExchangeType.STATE_INFORMATION_LEFT),
        @SerializedName("RightStaticSystemInformation")
        RIGHT_STATIC_SYSTEM_INFORMATION(DataExchangeType.STATIC_SYSTEM_INFORMATION_RIGHT),
        @SerializedName("MacroFlags")
        MACRO_FLAGS(DataExchangeType.MACRO_ESSENCE_FLAG),
        @SerializedName("HeadGestures")
        HEAD_GESTURES(DataExchangeType.HEAD_GESTURE),
        @SerializedName("CalibrationStatus")
        CALIBRATION_STATUS(DataExchangeType.CALIBRATION_STATUS),
        @SerializedName("CalibrationProcedure")
        CALIBRATION_PROCEDURE(DataExchangeType.CALIBRATION_PROCEDURE),
        @SerializedName("FeatureFlags")
        FEATURE_FLAG(DataExchangeType.FEATURE_FLAGS),
        @SerializedName("TouchLock")
        TOUCH_LOCK(DataExchangeType.TOUCH_LOCK),
        @SerializedName("MyTapConfiguration")
        MY_TAP_CONFIGURATION(DataExchangeType.MY_TAP_CONFIGURATION),
        @SerializedName("DESTunneling")
        DES_TUNNEL(DataExchangeType.DES_TUNNEL),
        @SerializedName("UIEvents")
        UI_EVENTS(DataExchangeType.UI_EVENT),
        @SerializedName("ExternalAssistantAction")
        EXTERNAL_ASSISTANT_ACTION(DataExchangeType.EXTERNAL_ASSISTANT_ACTION),
        @SerializedName("ExternalAssistantConfiguration")
        EXTERNAL_ASSISTANT_CONFIGURATION(DataExchangeType.EXTERNAL_ASSISTANT_CONFIGURATION),
        @SerializedName("ExternalAssistantError")
        EXTERNAL_ASSISTANT_ERROR(DataExchangeType.EXTERNAL_ASSISTANT_ERROR),
        @SerializedName("ExternalAssistantState")
        EXTERNAL_ASSISTANT_CONVERSATION_STATE(DataExchangeType.EXTERNAL_ASSISTANT_CONVERSATION_STATE),
        @SerializedName("MimiConfiguration")
        MIMI_CONFIGURATION(DataExchangeType.MIMI_CONFIGURATION);

        public final DataExchangeType dataExchangeType;

        DexType(DataExchangeType type) {
            this.dataExchangeType = type;
        }
    }

}
