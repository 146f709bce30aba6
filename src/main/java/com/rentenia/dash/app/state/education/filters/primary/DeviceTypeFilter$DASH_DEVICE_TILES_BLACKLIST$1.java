/*
 * Predicate used by DeviceTypeFilter for ordinary devices. It returns true, meaning keep, for any
 * tile whose identifier differs from all six demo-mode tile identifiers in the configuration, and
 * false for those six.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.model.EducationTile;

final class DeviceTypeFilter$DASH_DEVICE_TILES_BLACKLIST$1 extends Lambda implements Function1 {
   final EducationTilesConfigurations educationTilesConfigs;

   DeviceTypeFilter$DASH_DEVICE_TILES_BLACKLIST$1(EducationTilesConfigurations educationTilesConfigs) {
      super(1);
      this.educationTilesConfigs = educationTilesConfigs;
   }

   /**
    * Each call reads the identifiers through educationTilesConfigs again rather than caching them,
    * so the result follows whatever the configuration object returns at that moment.
    */
   public final boolean invoke(EducationTile tile) {
      String identifier = tile.getIdentifier();
      return !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeMimiTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeFitnesstrackingTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeAccesscontrolsTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeAmazonAlexaTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeBuydashTile().getIdentifier()) && !Intrinsics.areEqual(identifier, this.educationTilesConfigs.getDemoModeBuydashTile_China().getIdentifier());
   }

   @Override
   public Object invoke(Object tile) {
      return this.invoke((EducationTile) tile);
   }
}
