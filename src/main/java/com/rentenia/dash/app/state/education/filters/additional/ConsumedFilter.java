/*
 * Removes tiles whose identifiers storage lists as consumed, by pairing one read of the stored
 * identifiers with one list of tiles.
 */
package com.rentenia.dash.app.state.education.filters.additional;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.app.state.education.EducationTilesStorage;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.functions.Func2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ConsumedFilter implements EducationTilesListFilterAndSort {
    private final EducationTilesStorage storage;

    public ConsumedFilter(EducationTilesStorage storage) {
        Intrinsics.checkParameterIsNotNull(storage, "storage");
        this.storage = storage;
    }

    @Override
    public Observable<List<EducationTile>> filterAndSort(Observable<List<EducationTile>> tilesObservable) {
        Intrinsics.checkParameterIsNotNull(tilesObservable, "tilesObservable");
        // Both sources are cut to their first item, so the result emits at most once, after both
        // have emitted. If either source completes without emitting, combineLatest completes
        // without a value.
        return Observable.combineLatest(this.storage.loadConsumedEducationTiles().take(1).compose(RxUtils.subscribeIoObserveIo()), tilesObservable.take(1).compose(RxUtils.subscribeIoObserveIo()), (Func2) new Func2<List<? extends String>, List<? extends EducationTile>, List<? extends EducationTile>>() {
            public final List<EducationTile> call(List<? extends String> consumedTiles, List<? extends EducationTile> allTiles) {
                Intrinsics.checkExpressionValueIsNotNull(allTiles, "allTiles");
                Iterable tiles = (Iterable) allTiles;
                Collection notConsumedTiles = (Collection) (new ArrayList());

                // Input order is kept. For example, tiles [a, b, c] with consumed [b] give [a, c],
                // and an empty consumed list passes every tile through.
                for (Object tile : tiles) {
                    if (!consumedTiles.contains(((EducationTile) tile).getIdentifier())) {
                        notConsumedTiles.add(tile);
                    }
                }

                return (List) notConsumedTiles;
            }
        });
    }
}
