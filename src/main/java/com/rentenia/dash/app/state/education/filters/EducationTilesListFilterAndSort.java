/*
 * One stage of the tile pipeline: it takes a stream of tile lists and returns a transformed
 * stream.
 */
package com.rentenia.dash.app.state.education.filters;

import com.rentenia.dash.app.state.education.model.EducationTile;

import rx.Observable;

import java.util.List;

public interface EducationTilesListFilterAndSort {
    Observable<List<EducationTile>> filterAndSort(Observable<List<EducationTile>> tilesObservable);
}
