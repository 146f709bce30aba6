/*
 * Drops tiles that need a newer Android release than the running device. Each emitted tile list is
 * mapped to a new list that keeps the original order. The two tiles matched by getAmazonAlexaTile
 * and getDemoModeAmazonAlexaTile need API level 24 (N), the two matched by getMimiTile and
 * getDemoModeMimiTile need API level 21 (LOLLIPOP), and every other tile passes.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;

import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public final class AndroidAPIFilter implements EducationTilesListFilterAndSort {

    private final EducationTilesConfigurations educationTilesConfigs;

    public AndroidAPIFilter(final EducationTilesConfigurations educationTilesConfigs) {
        super();
        this.educationTilesConfigs = educationTilesConfigs;
    }

    @Override
    public Observable<List<EducationTile>> filterAndSort(final Observable<List<EducationTile>> tilesObservable) {
        // map runs once per emitted list, so every later list from the source is filtered too; the
        // input list is only read and the result is always a fresh list.
        return tilesObservable.map(educationTiles -> {
            final List<EducationTile> supportedTiles = new ArrayList<>();
            for (final EducationTile tile : educationTiles) {
                final String tileIdentifier = tile.getIdentifier();
                final boolean supported;
                // Intrinsics.areEqual is null-safe, so a tile with a null identifier matches only
                // a configured tile whose identifier is also null. Example: on API 23 an Alexa
                // tile fails 23 >= 24 and is dropped, while a Mimi tile passes 23 >= 21 and is
                // kept.
                if (Intrinsics.areEqual(tileIdentifier, educationTilesConfigs.getAmazonAlexaTile().getIdentifier())
                        || Intrinsics.areEqual(tileIdentifier, educationTilesConfigs.getDemoModeAmazonAlexaTile().getIdentifier())) {
                    supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
                } else if (Intrinsics.areEqual(tileIdentifier, educationTilesConfigs.getMimiTile().getIdentifier())
                        || Intrinsics.areEqual(tileIdentifier, educationTilesConfigs.getDemoModeMimiTile().getIdentifier())) {
                    supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                } else {
                    supported = true;
                }
                if (supported) {
                    supportedTiles.add(tile);
                }
            }
            return supportedTiles;
        });
    }
}
