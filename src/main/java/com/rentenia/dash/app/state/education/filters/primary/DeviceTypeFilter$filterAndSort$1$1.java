/*
 * Mapping step for demo devices: builds a new list holding, in the original order, only the tiles
 * for which the parent filter's DEMO_MODE_TILES_WHITELIST returns true.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import kotlin.jvm.functions.Function1;

import com.rentenia.dash.app.state.education.model.EducationTile;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DeviceTypeFilter$filterAndSort$1$1<T, R> implements Func1 {
   final DeviceTypeFilter$filterAndSort$1 parent;

   DeviceTypeFilter$filterAndSort$1$1(DeviceTypeFilter$filterAndSort$1 parent) {
      this.parent = parent;
   }

   public final List<EducationTile> call(List<? extends EducationTile> tiles) {
      // The predicate is fetched from the enclosing DeviceTypeFilter through parent on every call;
      // an empty input list yields an empty result.
      Function1<EducationTile, Boolean> whitelist = this.parent.filter.DEMO_MODE_TILES_WHITELIST;
      List<EducationTile> filteredTiles = new ArrayList<>();
      Iterator<? extends EducationTile> iterator = tiles.iterator();

      while (iterator.hasNext()) {
         EducationTile tile = iterator.next();
         if (whitelist.invoke(tile)) {
            filteredTiles.add(tile);
         }
      }

      return filteredTiles;
   }

   @Override
   public Object call(Object tiles) {
      return this.call((List) tiles);
   }
}
