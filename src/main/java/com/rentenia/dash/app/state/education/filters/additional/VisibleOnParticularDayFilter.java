/*
 * Keeps only tiles whose visibleAfterNumberOfDays equals the day given to the constructor, and
 * applies this to every list the upstream emits.
 */
package com.rentenia.dash.app.state.education.filters.additional;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class VisibleOnParticularDayFilter implements EducationTilesListFilterAndSort {
    /**
     * The exact day to match; unlike VisibleAfterDaysFilter, this value is not a lower bound.
     */
    private final int visibleAfterNumberOfDays;

    @Override
    public Observable<List<EducationTile>> filterAndSort(Observable<List<EducationTile>> tilesObservable) {
        Intrinsics.checkParameterIsNotNull(tilesObservable, "tilesObservable");
        return tilesObservable.map((Func1) (new Func1<List<? extends EducationTile>, List<? extends EducationTile>>() {
            public final List<EducationTile> call(List<? extends EducationTile> educationTiles) {
                Intrinsics.checkExpressionValueIsNotNull(educationTiles, "educationTiles");
                Iterable tiles = (Iterable) educationTiles;
                Collection tilesOfDay = (Collection) (new ArrayList());
                Iterator iterator = tiles.iterator();

                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    EducationTile tile = (EducationTile) element;
                    // Exact match only. For day 3, tiles set to 2, 3 and 4 reduce to the one set
                    // to 3, and the result can be empty.
                    if (visibleAfterNumberOfDays == tile.getVisibleAfterNumberOfDays()) {
                        tilesOfDay.add(element);
                    }
                }

                return (List) tilesOfDay;
            }
        }));
    }

    public VisibleOnParticularDayFilter(int visibleAfterNumberOfDays) {
        this.visibleAfterNumberOfDays = visibleAfterNumberOfDays;
    }
}
