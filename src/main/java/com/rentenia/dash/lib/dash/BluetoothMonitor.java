/*
 * Tracks whether the Bluetooth adapter is on and relays device bond-state changes as Rx streams,
 * through one shared instance whose state lives in static fields. start seeds the enabled value
 * from the current adapter, then registers an adapter-state receiver and a bond-state receiver.
 * onAdapterStateChanged updates the enabled value, and publishEvent pushes bond events to
 * subscribers of getEvents. getEnabledObservable and getEvents hand out the same query and stream
 * objects on every call.
 */
package com.rentenia.dash.lib.dash;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.rentenia.dash.lib.dash.BondStateReceiver.BondStateEvent;
import com.rentenia.dash.lib.dash.peripheral.advertisement.BluetoothHelper;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;

import java.util.Objects;

import rx.Observable;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothMonitor {

  public static final BluetoothMonitor instance = new BluetoothMonitor();

  /**
   * Stays unset until start finds an adapter or onAdapterStateChanged runs, so readers can see
   * null before then.
   */
  private static final ObservableValue<Boolean> adapterEnabled = new ObservableValue<>();
  private static final ValueQuery<Boolean> enabledObservable = adapterEnabled.query();
  /**
   * Bond events are pushed through this subject; a PublishSubject does not replay, so a subscriber
   * only gets events published after it subscribes.
   */
  private static final rx.subjects.PublishSubject<BondStateEvent> eventSubject = rx.subjects.PublishSubject.create();
  private static final Observable<BondStateEvent> events = eventSubject.asObservable();

  private BluetoothMonitor() {}

  @NonNull
  public ValueQuery<Boolean> getEnabledObservable() {
    return enabledObservable;
  }

  @NonNull
  public Observable<BondStateEvent> getEvents() {
    return events;
  }

  public void start(@NonNull Context context) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
    // With no adapter the enabled value is left unset, but both receivers are still registered.
    BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter(context);
    if (adapter != null) {
      BluetoothMonitor.adapterEnabled.set(adapter.isEnabled());
    }

    registerStateReceiver(context);
    registerBondReceiver(context);
  }

  public void onAdapterStateChanged(int state) {
    // Any state other than STATE_ON, including the turning-on and turning-off states, counts as
    // disabled.
    boolean enabled = state == BluetoothAdapter.STATE_ON;

    // The value is written only when it is still unset or differs; for example, a second STATE_ON
    // while it is already true makes no set call.
    if (adapterEnabled.get() == null || !Objects.equals(adapterEnabled.get(), enabled)) {
      adapterEnabled.set(enabled);
    }
  }

  public void publishEvent(@NonNull BondStateEvent event) {
    Intrinsics.checkParameterIsNotNull(event, "event");
    eventSubject.onNext(event);
  }

  private void registerStateReceiver(@NonNull Context context) {
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    AdapterStateReceiver adapterStateReceiver = new AdapterStateReceiver();
    context.registerReceiver(adapterStateReceiver, filter);
  }

  private void registerBondReceiver(@NonNull Context context) {
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    BondStateReceiver bondStateReceiver = new BondStateReceiver();
    context.registerReceiver(bondStateReceiver, filter);
  }
}
