/*
 * Reorders a tile list so that tiles appear grouped by the education groups given to the
 * constructor, in that group order. Each emitted list is sorted into one bucket per group and the
 * buckets are joined in order. This stage maps every upstream list rather than cutting the stream
 * to its first item.
 */
package com.rentenia.dash.app.state.education.filters.additional;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationGroup;
import com.rentenia.dash.app.state.education.model.EducationTile;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EducationGroupFilterAndSort implements EducationTilesListFilterAndSort {
    /**
     * Group order for the output. Groups are matched through map lookups, so matching relies on
     * EducationGroup's equals and hashCode.
     */
    private final List<EducationGroup> groupByEducationGroups;

    @Override
    public Observable<List<EducationTile>> filterAndSort(Observable<List<EducationTile>> tilesObservable) {
        Intrinsics.checkParameterIsNotNull(tilesObservable, "tilesObservable");
        // Orders tiles by the given group order; tiles of groups not listed are dropped.
        return tilesObservable.map((Func1) (new Func1<List<? extends EducationTile>, List<? extends EducationTile>>() {
            public final List<EducationTile> call(List<? extends EducationTile> educationTiles) {
                // One empty bucket is created per listed group; a group listed twice shares a
                // single bucket.
                Map groupsToTiles = (Map) (new HashMap());
                Iterator groupIterator = ((Iterable) EducationGroupFilterAndSort.this.groupByEducationGroups).iterator();

                while (groupIterator.hasNext()) {
                    EducationGroup group = (EducationGroup) groupIterator.next();
                    groupsToTiles.put(group, (List) (new ArrayList()));
                }

                Intrinsics.checkExpressionValueIsNotNull(educationTiles, "educationTiles");
                Iterator iterator = ((Iterable) educationTiles).iterator();

                // Tiles keep their input order inside each bucket.
                while (iterator.hasNext()) {
                    EducationTile tile = (EducationTile) iterator.next();
                    List groupTiles = (List) groupsToTiles.get(tile.getEducationGroup());
                    if (groupTiles != null) {
                        groupTiles.add(tile);
                    }
                }

                List<EducationTile> sortedTiles = (List) (new ArrayList());
                Iterator groupOrderIterator = ((Iterable) EducationGroupFilterAndSort.this.groupByEducationGroups).iterator();

                // Buckets are joined in list order. For example, groups [B, A] with tiles a1(A),
                // b1(B), a2(A) yield [b1, a1, a2]. A group listed twice has its bucket added
                // twice, which duplicates its tiles.
                while (groupOrderIterator.hasNext()) {
                    EducationGroup educationGroup = (EducationGroup) groupOrderIterator.next();
                    List groupTiles = (List) groupsToTiles.get(educationGroup);
                    if (groupTiles != null) {
                        Intrinsics.checkExpressionValueIsNotNull(groupTiles, "groupTiles");
                        sortedTiles.addAll((Collection) groupTiles);
                    }
                }

                // Returned as a fresh ArrayList copy of the assembled list.
                return (List) (new ArrayList((Collection) sortedTiles));
            }
        }));
    }

    public EducationGroupFilterAndSort(List<? extends EducationGroup> groupByEducationGroups) {
        Intrinsics.checkParameterIsNotNull(groupByEducationGroups, "groupByEducationGroups");
        this.groupByEducationGroups = (List<EducationGroup>) groupByEducationGroups;
    }
}
