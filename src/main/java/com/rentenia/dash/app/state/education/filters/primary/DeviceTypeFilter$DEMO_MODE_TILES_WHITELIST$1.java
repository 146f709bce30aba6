/*
 * Predicate used by DeviceTypeFilter for demo devices, and the exact inverse of
 * DASH_DEVICE_TILES_BLACKLIST. It returns true only when the tile identifier equals one of the six
 * demo-mode identifiers, so a demo device sees only demo tiles.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.model.EducationTile;

final class DeviceTypeFilter$DEMO_MODE_TILES_WHITELIST$1 extends Lambda implements Function1 {
   final EducationTilesConfigurations educationTilesConfigs;

   DeviceTypeFilter$DEMO_MODE_TILES_WHITELIST$1(EducationTilesConfigurations educationTilesConfigs) {
      super(1);
      this.educationTilesConfigs = educationTilesConfigs;
   }

   public final boolean invoke(EducationTile tile) {
      String identifier = tile.getIdentifier();
      // The checks short-circuit left to right and stop at the first match; a tile that matches
      // none of the six returns false and is dropped by the caller.
      return Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeMimiTile().getIdentifier()) || Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeFitnesstrackingTile().getIdentifier()) || Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeAccesscontrolsTile().getIdentifier()) || Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeAmazonAlexaTile().getIdentifier()) || Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeBuydashTile().getIdentifier()) || Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeBuydashTile_China().getIdentifier());
   }

   @Override
   public Object invoke(Object tile) {
      return this.invoke((EducationTile) tile);
   }
}
