/*
 * Keeps only tiles whose day threshold has been reached since education started. One stored start
 * timestamp is combined with one tile list. The time elapsed since that timestamp is cut to whole
 * days and compared with each tile's visibleAfterNumberOfDays.
 */
package com.rentenia.dash.app.state.education.filters.additional;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.app.state.education.EducationTilesStorage;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.lib.util.Clock;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.functions.Func2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class VisibleAfterDaysFilter implements EducationTilesListFilterAndSort {
    private final EducationTilesStorage storage;
    private final Clock timeCalculator;

    /**
     * Whole days since the start, rounded down by toDays, with the result of elapsedSince read as
     * milliseconds. For example, 36 hours elapsed gives 1.
     */
    private final long calculateEducationDaysPassed(long educationStartTimestamp) {
        long now = this.timeCalculator.elapsedSince(educationStartTimestamp);
        return TimeUnit.MILLISECONDS.toDays(now);
    }

    @Override
    public Observable<List<EducationTile>> filterAndSort(Observable<List<EducationTile>> tilesObservable) {
        Intrinsics.checkParameterIsNotNull(tilesObservable, "tilesObservable");
        // Each source is limited to its first item, so at most one list is emitted, and only once
        // both the timestamp and the tiles have arrived.
        return Observable.combineLatest(this.storage.loadEducationStartTimestamp().take(1).compose(RxUtils.subscribeIoObserveIo()), tilesObservable.take(1).compose(RxUtils.subscribeIoObserveIo()), (Func2) new Func2<Long, List<? extends EducationTile>, List<? extends EducationTile>>() {
            public final List<EducationTile> call(Long startTimestamp, List<? extends EducationTile> allTiles) {
                long educationDaysPassed;
                List filteredViaDate;
                // With no stored start timestamp, every tile is hidden and an empty list is
                // returned.
                if (startTimestamp != null) {
                    educationDaysPassed = calculateEducationDaysPassed((Long) startTimestamp);
                    Intrinsics.checkExpressionValueIsNotNull(allTiles, "allTiles");
                    Iterable tiles = (Iterable) allTiles;
                    Collection visibleTiles = (Collection) (new ArrayList());

                    for (Object element : tiles) {
                        EducationTile tile = (EducationTile) element;
                        // The threshold is inclusive. With 1 day passed, tiles set to 0 or 1 stay
                        // and a tile set to 2 is dropped; input order is kept.
                        if (educationDaysPassed >= (long) tile.getVisibleAfterNumberOfDays()) {
                            visibleTiles.add(element);
                        }
                    }

                    filteredViaDate = (List) visibleTiles;
                } else {
                    filteredViaDate = (List) (new ArrayList());
                }

                return (List) filteredViaDate;
            }
        });
    }

    public VisibleAfterDaysFilter(EducationTilesStorage storage, Clock timeCalculator) {
        Intrinsics.checkParameterIsNotNull(storage, "storage");
        Intrinsics.checkParameterIsNotNull(timeCalculator, "timeCalculator");
        this.storage = storage;
        this.timeCalculator = timeCalculator;
    }
}
