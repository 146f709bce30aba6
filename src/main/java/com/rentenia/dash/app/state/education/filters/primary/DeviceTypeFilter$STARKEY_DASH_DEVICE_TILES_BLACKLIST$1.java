/*
 * Predicate for devices of edition 2. It keeps a tile only when its identifier differs from eight
 * configured identifiers: the six demo-mode tiles also excluded by DASH_DEVICE_TILES_BLACKLIST,
 * plus the two perfectfit tiles. These devices therefore see the ordinary set minus both
 * perfectfit tiles.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.model.EducationTile;

final class DeviceTypeFilter$STARKEY_DASH_DEVICE_TILES_BLACKLIST$1 extends Lambda implements Function1 {
   final EducationTilesConfigurations educationTilesConfigs;

   DeviceTypeFilter$STARKEY_DASH_DEVICE_TILES_BLACKLIST$1(EducationTilesConfigurations educationTilesConfigs) {
      super(1);
      this.educationTilesConfigs = educationTilesConfigs;
   }

   public final boolean invoke(EducationTile tile) {
      String identifier = tile.getIdentifier();
      // A true result means keep, despite the field name. For example, a tile matching
      // getPerfectfitTile_China makes the second comparison false, the && chain stops there, and
      // the tile is dropped.
      return !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getPerfectfitTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getPerfectfitTile_China().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeMimiTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeFitnesstrackingTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeAccesscontrolsTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeAmazonAlexaTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeBuydashTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeBuydashTile_China().getIdentifier());
   }

   @Override
   public Object invoke(Object tile) {
      return this.invoke((EducationTile) tile);
   }
}
