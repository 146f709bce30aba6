/*
 * Builds the list of education tiles to show and records which tiles the user has consumed.
 * getTiles starts from every configured tile and passes that stream through the constructor's
 * primary filters and then the caller's additional ones, so each stage receives the output of the
 * one before it. getTile looks up a single tile by identifier in the same configured list.
 * setTileConsumed keeps consumed identifiers in an in-memory set and merges them into the list
 * held by storage, which the storage-backed filters read back.
 */
package com.rentenia.dash.app.state.education;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class EducationTilesState implements EducationTilesStateContract {
    private final List<EducationTilesListFilterAndSort> primaryFilters;
    private final EducationTilesStorage storage;
    private final EducationTilesConfigurations educationTilesConfigs;
    /**
     * Identifiers marked consumed during this instance's life. The set only grows, and it is
     * locked on itself both when a tile is added and when the storage callback reads it.
     */
    private final Set<String> consumedTileIdentifiers = new HashSet<>();

    public EducationTilesState(List<? extends EducationTilesListFilterAndSort> primaryFilters, EducationTilesStorage storage, EducationTilesConfigurations educationTilesConfigs) {
        Intrinsics.checkParameterIsNotNull(primaryFilters, "primaryFilters");
        Intrinsics.checkParameterIsNotNull(storage, "storage");
        Intrinsics.checkParameterIsNotNull(educationTilesConfigs, "educationTilesConfigs");
        this.primaryFilters = (List<EducationTilesListFilterAndSort>) primaryFilters;
        this.storage = storage;
        this.educationTilesConfigs = educationTilesConfigs;
    }

    @Override
    public Observable<List<EducationTile>> getTiles(List<? extends EducationTilesListFilterAndSort> additionalFiltersAndSorting) {
        Intrinsics.checkParameterIsNotNull(additionalFiltersAndSorting, "additionalFiltersAndSorting");
        // Deferred so that getAllTiles is read at each subscription rather than once here, so a
        // later subscriber sees the tiles configured at that time.
        Observable filteredAndSortedTilesObservable = Observable.defer(new Func0() {
            @Override
            public final Observable<List<EducationTile>> call() {
                return Observable.just(educationTilesConfigs.getAllTiles());
            }
        });

        // Primary filters run first, in list order, so additional filters only ever see tiles that
        // passed them. For example, a primary filter that drops tiles followed by an additional
        // filter that groups them yields grouped survivors.
        for (EducationTilesListFilterAndSort sort : primaryFilters) {
            filteredAndSortedTilesObservable = sort.filterAndSort(filteredAndSortedTilesObservable);
            Intrinsics.checkExpressionValueIsNotNull(filteredAndSortedTilesObservable, "filteredAndSortedTilesObservable");
        }

        // An empty list here returns the stream as shaped by the primary filters alone.
        for (EducationTilesListFilterAndSort sort : additionalFiltersAndSorting) {
            filteredAndSortedTilesObservable = sort.filterAndSort(filteredAndSortedTilesObservable);
            Intrinsics.checkExpressionValueIsNotNull(filteredAndSortedTilesObservable, "filteredAndSortedTilesObservable");
        }

        return filteredAndSortedTilesObservable;
    }

    @Override
    public EducationTile getTile(String identifier) throws Throwable {
        // Linear scan that returns the first tile whose identifier equals the argument; the loop
        // leaves tile null when the list runs out.
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");
        Iterator iterator = ((Iterable) educationTilesConfigs.getAllTiles()).iterator();

        EducationTile tile;
        do {
            if (!iterator.hasNext()) {
                tile = null;
                break;
            }

            tile = (EducationTile) iterator.next();
        } while (!Intrinsics.areEqual((Object) tile.getIdentifier(), (Object) identifier));

        EducationTile foundTile = tile;
        // A missing identifier is reported as a NullPointerException carrying the identifier
        // rather than as a null return, so callers must handle it for unknown identifiers.
        if (tile == null) {
            throw (Throwable) (new NullPointerException("Trying to load inexisting tile with identifier: " + identifier));
        } else {
            return foundTile;
        }
    }

    @Override
    public void setTileConsumed(final EducationTile tile) {
        Intrinsics.checkParameterIsNotNull(tile, "tile");
        // Tiles that are not consumable are ignored entirely: nothing is recorded in memory or
        // written to storage.
        if (tile.getConsumable()) {
            synchronized (consumedTileIdentifiers) {
                // Recorded in memory first, so this identifier and any earlier ones are all part
                // of the merge below.
                consumedTileIdentifiers.add(tile.getIdentifier());
            }
            // Reads the stored list once and merges in the callback. The write is skipped when
            // storage already holds this tile's identifier, even if other in-memory identifiers
            // are missing from it.
            this.storage.loadConsumedEducationTiles().take(1).compose(RxUtils.subscribeIoObserveIo()).subscribe((Action1<List<String>>) new Action1<List<String>>() {
                public final void call(List<String> storedTiles) {
                    synchronized (consumedTileIdentifiers) {
                        if (!storedTiles.contains(tile.getIdentifier())) {
                            EducationTilesStorage storage2 = EducationTilesState.this.storage;
                            Intrinsics.checkExpressionValueIsNotNull(storedTiles, "consumedTiles");
                            // The merge keeps the stored order and appends in-memory identifiers
                            // that are not yet present. For example, stored [a] with the set {a,
                            // b, c} writes [a] followed by b and c in the set's iteration order.
                            List consumedTiles = CollectionsKt.toMutableList(storedTiles);
                            for (String identifier : consumedTileIdentifiers) {
                                if (!consumedTiles.contains(identifier)) {
                                    consumedTiles.add(identifier);
                                }
                            }
                            storage2.storeConsumedEducationTiles(consumedTiles);
                        }
                    }
                }
            });
        }

    }
}
