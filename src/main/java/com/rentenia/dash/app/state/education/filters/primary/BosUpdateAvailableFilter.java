/*
 * Hides the update tile unless an update is reported as needed. The first value from
 * bosUpdateChecker.observeUpdateNeeded() is paired with the first tile list. The resulting list
 * keeps every tile except the one matching getBosupdateTile, which stays only when that value is
 * true; all other tiles keep their order.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.util.UpdateChecker;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public final class BosUpdateAvailableFilter implements EducationTilesListFilterAndSort {

    private final EducationTilesConfigurations educationTilesConfigurations;
    private final UpdateChecker bosUpdateChecker;

    public BosUpdateAvailableFilter(final EducationTilesConfigurations educationTilesConfigurations, final UpdateChecker bosUpdateChecker) {
        super();
        this.educationTilesConfigurations = educationTilesConfigurations;
        this.bosUpdateChecker = bosUpdateChecker;
    }

    @Override
    public Observable<List<EducationTile>> filterAndSort(final Observable<List<EducationTile>> tilesObservable) {
        // Both sources are cut to one item by take(1), so combineLatest emits at most one list,
        // only after both have emitted. Later tile lists or update changes are ignored, and if
        // either source completes without a value, nothing is emitted.
        return Observable.combineLatest(
                bosUpdateChecker.observeUpdateNeeded().compose(RxUtils.subscribeIoObserveIo()).take(1),
                tilesObservable.compose(RxUtils.subscribeIoObserveIo()).take(1), (updateNeeded, tiles) -> {
                    final List<EducationTile> filteredTiles = new ArrayList<>();
                    for (final EducationTile tile : tiles) {
                        if (Intrinsics.areEqual(tile.getIdentifier(), educationTilesConfigurations.getBosupdateTile().getIdentifier())
                                ? updateNeeded : true) {
                            filteredTiles.add(tile);
                        }
                    }
                    return filteredTiles;
                });
    }
}
