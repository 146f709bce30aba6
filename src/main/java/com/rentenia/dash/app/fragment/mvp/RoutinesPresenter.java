/*
 * Drives the routines screen from the device state held in DashBridge and from the device's
 * feature set. onStart keeps the view and starts four subscriptions: feature support decides which
 * rows are visible, connection state enables or disables the controls, and the hourly and
 * insertion flags decide which option is marked active. While simulation is active, taps flip the
 * local flags directly. Otherwise a tap logs an analytics event, disables the affected controls,
 * and hands MacroFlags and a BleCommand to the bridge's event manager. Beyond that disabling, the
 * active marks change only when the subscribed flags emit.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.message.MacroFlags;
import com.rentenia.message.MacroFlags.MacroFlag;
import com.rentenia.message.MacroFlags.MacroFlagsBuilder;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserTogglesFeature;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.fragment.mvp.RoutinesContract.View;
import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.state.features.model.MacroFeature;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

import rx.functions.Action0;
import rx.Observable;
import rx.Subscription;

import java.util.Set;

import static com.rentenia.message.MacroFlags.MacroFlag.EVERY_HOUR_TELL_TIME;
import static com.rentenia.message.MacroFlags.MacroFlag.INSERT_START_3D_MENU;
import static com.rentenia.message.MacroFlags.MacroFlag.INSERT_TELL_TIME;
import static java.lang.Boolean.TRUE;

public class RoutinesPresenter extends BasePresenter<View> implements RoutinesContract.Presenter {

  private final FeatureState featureState;
  private View view;
  /**
   * Latest observer of the menu-3D feature flag. applyFeatureSet replaces it on every feature set,
   * so it is kept here to unsubscribe the previous one first.
   */
  private Subscription menu3dSubscription;

  public RoutinesPresenter(FeatureState featureState) {
    this.featureState = featureState;
  }

  @Override
  public void onStart(View view1) {
    this.view = view1;
    DashBridge bridge = DashBridge.INSTANCE;
    addSubscriptions(
        subscribeForFeatureSet(),
        subscribeForConnectionState(view1, bridge),
        subscribeForTellTimeEveryHourControl(view1, bridge),
        subscribeForInsertionControls(view1, bridge)
    );
  }

  private Subscription subscribeForInsertionControls(View view, DashBridge bridge) {
    // Emits only after both flags have produced a non-null value, then on each change to either.
    // The null filters also keep the combiner from unboxing null into the boolean constructor
    // arguments.
    return Observable.combineLatest(
        bridge.macroEssenceState.insertStart3dMenu.observe().filter(RxUtils.NOT_NULL_PREDICATE),
        bridge.macroEssenceState.insertTellTimeActive.observe().filter(RxUtils.NOT_NULL_PREDICATE),
        (Boolean menu4dActivated, Boolean tellTimeActivated) -> new InsertionUpdateInfo(
            menu4dActivated, tellTimeActivated)
    )
        .compose(RxUtils.observeOnMainThread())
        .subscribe(info -> {
          // The 3D-menu flag wins over tell time. Example: both flags true with menu3DEnabled
          // false marks 'do nothing', not tell time.
          if (info.menu4dActivated) {
            // menu3DEnabled is read once per emission, not observed, so a change to it alone does
            // not re-run this choice. A null value counts as not enabled.
            if (Boolean.TRUE == DashBridge.INSTANCE.featureFlagState.menu3DEnabled.get()) {
              view.setOpen4dMenuOnInsertionActive();
            } else {
              view.setDoNothingOnInsertionActive();
            }
          } else if (info.tellTimeActivated) {
            view.setTellTimeOnInsertionActive();
          } else {
            view.setDoNothingOnInsertionActive();
          }
        });
  }

  private Subscription subscribeForTellTimeEveryHourControl(View view, DashBridge bridge) {
    // There is no null filter here: a null status fails the TRUE check and marks the row inactive.
    return bridge.macroEssenceState.everyHourTellTime.observeOnMain().subscribe(status -> {
      if (status == TRUE) {
        view.setTellTimeOnEveryHourActive();
      } else {
        view.setTellTimeOnEveryHourInactive();
      }
    });
  }

  private Subscription subscribeForConnectionState(View view, DashBridge bridge) {
    // Only a bonded connection enables the views; every other connection state disables them.
    return bridge.connectionState.state.observeOnMain().subscribe(
        deviceConnectionState -> view.enableViewsOnConnectionStateChange(
            deviceConnectionState.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED));
  }

  private Subscription subscribeForFeatureSet() {
    return this.featureState.getFeatureSet().observeOnMain().filter(RxUtils.NOT_NULL_PREDICATE)
        .subscribe(this::applyFeatureSet);
  }

  @Override
  public void onStop() {

  }

  @Override
  public void onTellTimeEveryHourTapped() {
    // In simulation the local flag is flipped directly, with no analytics event and no disabling
    // of the row.
    if (DashBridge.isSimulationActive()) {
      writeInDemoMode(EVERY_HOUR_TELL_TIME, DashBridge.INSTANCE.macroEssenceState.everyHourTellTime);
    } else {
      track(EVERY_HOUR_TELL_TIME, DashBridge.INSTANCE.macroEssenceState.everyHourTellTime);

      MacroFlagsBuilder builder = new MacroFlagsBuilder();
      builder.setFlag(EVERY_HOUR_TELL_TIME, true);
      // Toggle the current value
      if (DashBridge.INSTANCE.macroEssenceState.everyHourTellTime.get() == TRUE) {
        builder.disable(EVERY_HOUR_TELL_TIME);
      } else {
        builder.enable(EVERY_HOUR_TELL_TIME);
      }
      // If the current value is null, the enable branch above was taken, but write returns before
      // doing anything, so nothing is sent and the row is not disabled.
      write(
          () -> view.setTellTimeOnEveryHourDisabled(),
          builder.build(),
          DashBridge.INSTANCE.macroEssenceState.everyHourTellTime,
          BleCommand.macroEssenceFlag);
    }
  }

  @Override
  public void onTellTimeOnInsertionTapped() {
    if (DashBridge.isSimulationActive()) {
      writeInsertionFlagInDemoMode(INSERT_TELL_TIME);
    } else {
      track(INSERT_TELL_TIME, DashBridge.INSTANCE.macroEssenceState.insertTellTimeActive);
      writeInsertionFlagAndListenForChange(buildInsertionFlagFor(INSERT_TELL_TIME));
    }
  }

  @Override
  public void onOpen4dMenuOnInsertionTapped() {
    if (DashBridge.isSimulationActive()) {
      writeInsertionFlagInDemoMode(INSERT_START_3D_MENU);
    } else {
      track(INSERT_START_3D_MENU, DashBridge.INSTANCE.macroEssenceState.insertStart3dMenu);
      writeInsertionFlagAndListenForChange(buildInsertionFlagFor(INSERT_START_3D_MENU));
    }
  }

  @Override
  public void onDoNothingOnInsertionTapped() {
    if (DashBridge.isSimulationActive()) {
      // writeInsertionFlagInDemoMode ignores null and changes no flags, so 'do nothing' is marked
      // directly on the next line.
      writeInsertionFlagInDemoMode(null);
      view.setDoNothingOnInsertionActive();
    } else {
      // No analytics event is tracked for this option, and the built message disables every
      // insertion flag.
      writeInsertionFlagAndListenForChange(buildInsertionFlagFor(null));
    }
  }

  private void writeInsertionFlagAndListenForChange(MacroFlags insertionFlag) {
    // Whichever option was tapped, the write goes ahead only once insertStart3dMenu has a known
    // value. insertTellTimeActive is not checked.
    write(
        () -> view.setInsertionOptionsDisabled(),
        insertionFlag,
        DashBridge.INSTANCE.macroEssenceState.insertStart3dMenu,
        BleCommand.macroEssenceFlag
    );
  }

  /**
   * These are the mutually exclusive insertion options. Both the message builder and the demo-mode
   * writer iterate this array, so any option added here is cleared whenever another one is chosen.
   */
  private static final MacroFlag[] insertionFlags = {
      INSERT_TELL_TIME,
      INSERT_START_3D_MENU};

  // Sets all insertion flags; only the desired one (if any) is enabled, the others are disabled.
  private MacroFlags buildInsertionFlagFor(MacroFlag desiredInsertionFlag) {
    MacroFlagsBuilder builder = new MacroFlagsBuilder();
    for (MacroFlag flag : insertionFlags) {
      builder.setFlag(flag, true);
      // Example: a desired INSERT_TELL_TIME enables tell time and disables the 3D menu. A null
      // desired flag matches no flag, so both are disabled.
      if (desiredInsertionFlag != null && flag == desiredInsertionFlag) {
        builder.enable(flag);
      } else {
        builder.disable(flag);
      }
    }
    return builder.build();
  }

  private void applyFeatureSet(FeatureSet featureSet) {
    final boolean showTimeTitle;
    final boolean showTellTimeEveryHour;
    final boolean showTellTimeOnInsertion;
    final boolean showOpen4dMenuOnInsertion;

    // A row is hidden unless macros are supported and the config lists its flag, and the time
    // title follows the hourly row. Example: flags {INSERT_TIME} show only the
    // tell-time-on-insertion row.
    if (featureSet.supportsMacros()) {
      Set<MacroFeature.MacroFlag> macroFlags = featureSet.config.getMacroFeature().getMacroFlags();
      if (macroFlags != null) {
        showTellTimeEveryHour = macroFlags.contains(MacroFeature.MacroFlag.EVERY_HOUR_TIME);
        showTimeTitle = showTellTimeEveryHour;
        showTellTimeOnInsertion = macroFlags.contains(MacroFeature.MacroFlag.INSERT_TIME);
        showOpen4dMenuOnInsertion = macroFlags.contains(MacroFeature.MacroFlag.INSERT_3D_MENU_START);
      } else {
        showTellTimeEveryHour = false;
        showTimeTitle = showTellTimeEveryHour;
        showTellTimeOnInsertion = false;
        showOpen4dMenuOnInsertion = false;
      }
    } else {
      showTellTimeEveryHour = false;
      showTimeTitle = showTellTimeEveryHour;
      showTellTimeOnInsertion = false;
      showOpen4dMenuOnInsertion = false;
    }
    if (showTimeTitle) {
      view.showTimeTitle();
    } else {
      view.hideTimeTitle();
    }
    if (showTellTimeEveryHour) {
      view.showTellTimeEveryHourRow();
    } else {
      view.hideTellTimeEveryHourRow();
    }
    if (showTellTimeOnInsertion) {
      view.showTellTimeOnInsertionRow();
    } else {
      view.hideTellTimeOnInsertionRow();
    }
    // Unsubscribing first keeps repeated feature sets from leaving several observers that all
    // toggle the 3D-menu row.
    if (menu3dSubscription != null) {
      menu3dSubscription.unsubscribe();
    }
    if (showOpen4dMenuOnInsertion) {
      // Row visibility then follows the menu-3D feature flag live. Null values are skipped, so the
      // row stays as it was until a real value arrives.
      menu3dSubscription =
          DashBridge.INSTANCE.featureFlagState.menu3DEnabled.observe().filter(RxUtils.NOT_NULL_PREDICATE)
              .compose(RxUtils.observeOnMainThread())
              .subscribe(menu3DEnabled -> {
                if (menu3DEnabled) {
                  view.showOpen4dMenuOnInsertionRow();
                } else {
                  view.hideOpen4dMenuOnInsertionRow();
                }
              });
      addSubscriptions(menu3dSubscription);
    } else {
      view.hideOpen4dMenuOnInsertionRow();
    }
  }

  /**
   * Shared by the hourly and insertion writes. It runs onStartAction, then hands the flags to the
   * event manager as raw data, then the command when one is given.
   */
  private void write(Action0 onStartAction, MacroFlags flagsToWrite, ValueQuery<Boolean> targetFlagQuery,
      BleCommand commandToWait) {
    // Nothing is written while the current flag value is unknown
    if (targetFlagQuery.get() == null) {
      return;
    }
    onStartAction.call();
    DashBridge dashBridge = DashBridge.INSTANCE;
    dashBridge.eventManager.handleRawData(flagsToWrite);
    if (commandToWait != null) {
      dashBridge.eventManager.handleCommand(commandToWait);
    }
  }

  /**
   * Reports the value the flag is being switched to: a null or false current value reports
   * enabling, and true reports disabling.
   */
  private void track(MacroFlag targetFlag, ValueQuery<Boolean> targetFlagQuery) {
    Boolean targetFlagValue = targetFlagQuery.get();
    boolean enable = targetFlagValue == null || !targetFlagValue;
    AnalyticsManager.INSTANCE.track(UserTogglesFeature.createWith(
        Mappings.mapMacroFlag(targetFlag),
        enable));
  }

  /**
   * A null value is treated as false, so the first demo tap turns the flag on.
   */
  private static void writeInDemoMode(MacroFlag targetFlag, ValueQuery<Boolean> query) {
    Boolean value = query.get();
    boolean previousFlagValue = value == TRUE;
    DashBridge.INSTANCE.macroEssenceState.setSingleActive(targetFlag, !previousFlagValue);
  }

  private static void writeInsertionFlagInDemoMode(MacroFlag desiredInsertionFlag) {
    // A null choice leaves every flag unchanged. Otherwise the chosen flag is set first and every
    // other insertion flag is cleared.
    if (desiredInsertionFlag != null) {
      DashBridge.INSTANCE.macroEssenceState.setSingleActive(desiredInsertionFlag, true);
      for (MacroFlag flag : insertionFlags) {
        if (flag != desiredInsertionFlag) {
          DashBridge.INSTANCE.macroEssenceState.setSingleActive(flag, false);
        }
      }
    }
  }

  private static class InsertionUpdateInfo {

    final boolean menu4dActivated;
    final boolean tellTimeActivated;

    private InsertionUpdateInfo(boolean menu4dActivated, boolean tellTimeActivated) {

      this.menu4dActivated = menu4dActivated;
      this.tellTimeActivated = tellTimeActivated;
    }
  }
}
