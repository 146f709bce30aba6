/*
 * Routes each decoded payload to a per-type handler that updates state on a DashBridge. handle
 * splits payloads into two families. An AbstractPayload is routed by its DataExchangeType through
 * dispatchAction, and a CharacteristicPayload is routed by the GATT service that owns its
 * characteristic through dispatchCharacteristic. Each handler is a stateless singleton function
 * that takes the bridge and the payload and is held in a final field set in the constructor, so
 * every effect lands on the bridge. Types mapped to no handler are dropped silently, while enum
 * values with no case throw.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.GattService;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.CharacteristicPayload;
import com.rentenia.protocol.Payload2;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DataDispatcher extends CommandHandler {
  /**
   * Null data or bridge fails fast. A payload of any other Payload2 subclass throws
   * IllegalArgumentException, so a new payload family needs its own branch here.
   */
  @Override
  public void handle(Payload2 data, DashBridge bridge) {
    Intrinsics.checkParameterIsNotNull(data, "data");
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    if (data instanceof AbstractPayload) {
      this.dispatchAction((AbstractPayload)data, bridge);
    } else if (data instanceof CharacteristicPayload) {
      this.dispatchCharacteristic((CharacteristicPayload)data, bridge);
    } else {
      throw new IllegalArgumentException("Unknown data subclass");
    }
  }

  // Picks the handler for the payload's data exchange type; some types are ignored.
  private final void dispatchAction(AbstractPayload payload, DashBridge bridge) {
    // Stays null for the ignored types, which lets the null check after the switch skip them.
    Function2<DashBridge, AbstractPayload, Unit> handler = null;
    DataExchangeType dataExchangeType = payload.type;
    // A payload without a type throws NullPointerException here, and nothing is dispatched.
    if (dataExchangeType == null) {
      Intrinsics.throwNpe();
    }

    // The left and right variants of state information share one handler, as do the left and right
    // variants of static system information. The handler receives the payload unchanged, so the
    // side is known only from the payload itself.
    switch(dataExchangeType) {
    case NAME:
      handler = this.userSettingsHandler;
      break;
    case VOLUMES_AND_CONTROLS:
      handler = this.volumesAndControlsHandler;
      break;
    case USER_CONFIGURATION:
      handler = this.userConfigurationHandler;
      break;
    case ACTIVITY_STATE:
      handler = this.activityStateHandler;
      break;
    case ACTIVITY_MEASUREMENT:
      handler = this.activityMeasurementHandler;
      break;
    case STATE_INFORMATION_LEFT:
      handler = this.stateInformationHandler;
      break;
    case STATE_INFORMATION_RIGHT:
      handler = this.stateInformationHandler;
      break;
    // EQUALIZER, REAL_TIME_CLOCK, CALIBRATION_PROCEDURE, DES_TUNNEL and the external assistant
    // error and conversation-state types leave handler null and are dropped without error.
    case EQUALIZER:
      break;
    case STATIC_SYSTEM_INFORMATION_LEFT:
      handler = this.staticSystemInfoHandler;
      break;
    case STATIC_SYSTEM_INFORMATION_RIGHT:
      handler = this.staticSystemInfoHandler;
      break;
    case REAL_TIME_CLOCK:
      break;
    case MACRO_ESSENCE_FLAG:
      handler = this.macroEssenceHandler;
      break;
    case CALIBRATION_STATUS:
      handler = this.calibrationStatusHandler;
      break;
    case HEAD_GESTURE:
      handler = this.headGestureHandler;
      break;
    case CALIBRATION_PROCEDURE:
      break;
    case FEATURE_FLAGS:
      handler = this.featureFlagsHandler;
      break;
    case TOUCH_LOCK:
      handler = this.touchLockHandler;
      break;
    case MY_TAP_CONFIGURATION:
      handler = this.myTapConfigurationHandler;
      break;
    case ACTIVITY_REPORTS:
      handler = this.activityReportsHandler;
      break;
    case DES_TUNNEL:
      break;
    case MIMI_COEFFICIENTS:
      handler = this.mimiCoefficientsHandler;
      break;
    case UI_EVENT:
      handler = this.uiEventHandler;
      break;
    case EXTERNAL_ASSISTANT_ACTION:
      handler = this.externalAssistantActionHandler;
      break;
    case EXTERNAL_ASSISTANT_CONFIGURATION:
      handler = this.externalAssistantConfigurationHandler;
      break;
    case EXTERNAL_ASSISTANT_ERROR:
      break;
    case EXTERNAL_ASSISTANT_CONVERSATION_STATE:
      break;
    case MIMI_CONFIGURATION:
      handler = this.mimiConfigurationHandler;
      break;
    // Reached only by a DataExchangeType constant with no case above. Adding an enum value without
    // a case makes every payload of that type throw IllegalStateException.
    default:
      throw new IllegalStateException("No action defined for dex type " + payload.type);
    }

    // The handler is invoked directly on the caller's thread. Any exception it throws propagates
    // out of handle, such as a ClassCastException when a payload class does not match its type.
    if (handler != null) {
      handler.invoke(bridge, payload);
    }

  }

  // Picks the handler for the GATT service the payload's characteristic belongs to.
  private final void dispatchCharacteristic(CharacteristicPayload payload, DashBridge bridge) {
    Function2<DashBridge, CharacteristicPayload, Unit> handler = null;
    // The service is looked up from the characteristic's UUID. A null characteristic fails with
    // NullPointerException before any handler is chosen, and a null service fails in the switch.
    GattService service = GattService.forCharacteristic(payload.characteristic.uuid);

    switch(service) {
    case BATTERY:
      handler = this.batteryHandler;
      break;
    case DEVICE_INFO:
      handler = this.deviceInfoHandler;
      break;
    case HEART_RATE:
      handler = this.heartRateHandler;
      break;
    // USER_DATA, UNKNOWN, DATA_EXCHANGE and RSC are accepted but produce no bridge update.
    case USER_DATA:
      break;
    case UNKNOWN:
      break;
    case DATA_EXCHANGE:
      break;
    case RSC:
      break;
    case RAW_MOTION:
      handler = this.rawMotionHandler;
      break;
    // Any GattService constant without a case throws NoWhenBranchMatchedException instead of being
    // ignored.
    default:
      throw new NoWhenBranchMatchedException();
    }

    if (handler != null) {
      handler.invoke(bridge, payload);
    }

  }

  /**
   * Handler fields come in two generic shapes: characteristic handlers take a
   * CharacteristicPayload and the rest take an AbstractPayload. Each handler must belong to the
   * family that matches the dispatch method reading it.
   */
  private final Function2<DashBridge, CharacteristicPayload, Unit> batteryHandler;
  private final Function2<DashBridge, CharacteristicPayload, Unit> deviceInfoHandler;
  private final Function2<DashBridge, CharacteristicPayload, Unit> heartRateHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> userSettingsHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> volumesAndControlsHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> userConfigurationHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> activityStateHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> activityMeasurementHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> stateInformationHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> staticSystemInfoHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> macroEssenceHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> calibrationStatusHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> headGestureHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> featureFlagsHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> touchLockHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> myTapConfigurationHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> activityReportsHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> mimiCoefficientsHandler;
  private final Function2<DashBridge, CharacteristicPayload, Unit> rawMotionHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> uiEventHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> externalAssistantActionHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> externalAssistantConfigurationHandler;
  private final Function2<DashBridge, AbstractPayload, Unit> mimiConfigurationHandler;

  /**
   * Binds every field to its handler's shared INSTANCE, so all dispatchers call the same stateless
   * objects. The raw Function2 casts are needed because the handler classes implement the raw
   * interface.
   */
  public DataDispatcher() {
    super();
    this.batteryHandler = (Function2)BatteryHandler.INSTANCE;
    this.deviceInfoHandler = (Function2)DeviceInfoHandler.INSTANCE;
    this.heartRateHandler = (Function2)HeartRateHandler.INSTANCE;
    this.userSettingsHandler = (Function2)UserSettingsHandler.INSTANCE;
    this.volumesAndControlsHandler = (Function2)VolumesAndControlsHandler.INSTANCE;
    this.userConfigurationHandler = (Function2)UserConfigurationHandler.INSTANCE;
    this.activityStateHandler = (Function2)ActivityStateHandler.INSTANCE;
    this.activityMeasurementHandler = (Function2)ActivityMeasurementHandler.INSTANCE;
    this.stateInformationHandler = (Function2)StateInformationHandler.INSTANCE;
    this.staticSystemInfoHandler = (Function2)StaticSystemInfoHandler.INSTANCE;
    this.macroEssenceHandler = (Function2)MacroEssenceHandler.INSTANCE;
    this.calibrationStatusHandler = (Function2)CalibrationStatusHandler.INSTANCE;
    this.headGestureHandler = (Function2)HeadGestureHandler.INSTANCE;
    this.featureFlagsHandler = (Function2)FeatureFlagsHandler.INSTANCE;
    this.touchLockHandler = (Function2)TouchLockHandler.INSTANCE;
    this.myTapConfigurationHandler = (Function2)MyTapConfigurationHandler.INSTANCE;
    this.activityReportsHandler = (Function2)ActivityReportsHandler.INSTANCE;
    this.mimiCoefficientsHandler = (Function2)MimiCoefficientsHandler.INSTANCE;
    this.rawMotionHandler = (Function2)RawMotionHandler.INSTANCE;
    this.uiEventHandler = (Function2)UiEventHandler.INSTANCE;
    this.externalAssistantActionHandler = (Function2)ExternalAssistantActionHandler.INSTANCE;
    this.externalAssistantConfigurationHandler = (Function2)ExternalAssistantConfigurationHandler.INSTANCE;
    this.mimiConfigurationHandler = (Function2)MimiConfigurationHandler.INSTANCE;
  }
}
