/*
 * Removes four tiles from each emitted list: those matching getBatteryTile_China,
 * getPerfectfitTile_China, getCleanearTile_China and getDemoModeBuydashTile_China. Every other
 * tile is copied, in order, into a new list.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public final class ChinaBuildFilter implements EducationTilesListFilterAndSort {

    private final EducationTilesConfigurations educationTilesConfigs;

    public ChinaBuildFilter(final EducationTilesConfigurations educationTilesConfigs) {
        super();
        this.educationTilesConfigs = educationTilesConfigs;
    }

    @Override
    public Observable<List<EducationTile>> filterAndSort(final Observable<List<EducationTile>> tilesObservable) {
        return tilesObservable.map(educationTiles -> {
            final List<EducationTile> filteredTiles = new ArrayList<>();
            for (final EducationTile tile : educationTiles) {
                final String tileIdentifier = tile.getIdentifier();
                // Intrinsics.areEqual treats two null identifiers as equal. A tile is kept only
                // when its identifier differs from all four configured identifiers, and each
                // duplicate of a removed tile is removed as well.
                if (!(Intrinsics.areEqual(tileIdentifier, educationTilesConfigs.getBatteryTile_China().getIdentifier())
                        || Intrinsics.areEqual(tileIdentifier, educationTilesConfigs.getPerfectfitTile_China().getIdentifier())
                        || Intrinsics.areEqual(tileIdentifier, educationTilesConfigs.getCleanearTile_China().getIdentifier())
                        || Intrinsics.areEqual(tileIdentifier, educationTilesConfigs.getDemoModeBuydashTile_China().getIdentifier()))) {
                    filteredTiles.add(tile);
                }
            }
            return filteredTiles;
        });
    }
}
