/*
 * Chooses how the tile stream is filtered, based on the device value it receives. No device gives
 * one empty list. A DemoDevice gets the whitelist step, an edition 2 device gets the stricter
 * blacklist step, and any other device gets the ordinary blacklist step.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

final class DeviceTypeFilter$filterAndSort$1<T, R> implements Func1 {
   final DeviceTypeFilter filter;
   final Observable tilesObservable;

   DeviceTypeFilter$filterAndSort$1(DeviceTypeFilter filter, Observable tilesObservable) {
      this.filter = filter;
      this.tilesObservable = tilesObservable;
   }

   public final Observable<List<EducationTile>> call(DashDevice device) {
      Observable result;
      if (device == null) {
         // show no tiles when no device is connected
         result = Observable.just(new ArrayList());
      } else if (device instanceof DemoDevice) {
         // The DemoDevice test comes before the edition check, so a demo device is whitelisted
         // whatever its edition. Each non-null branch maps tilesObservable, so every later tile
         // list is filtered the same way.
         result = this.tilesObservable.map(new DeviceTypeFilter$filterAndSort$1$1(this));
      } else if (device.getEdition() == 2) {
         // edition 2 is the Starkey Dash
         result = this.tilesObservable.map(new DeviceTypeFilter$filterAndSort$1$2(this));
      } else {
         result = this.tilesObservable.map(new DeviceTypeFilter$filterAndSort$1$3(this));
      }

      return result;
   }

   @Override
   public Object call(Object device) {
      return this.call((DashDevice) device);
   }
}
