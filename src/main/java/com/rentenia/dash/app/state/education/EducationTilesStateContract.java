/*
 * Contract for reading education tiles as a filtered stream, looking up one tile by identifier,
 * and marking a tile as consumed.
 */
package com.rentenia.dash.app.state.education;

import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;

import rx.Observable;

import java.util.List;

public interface EducationTilesStateContract {
    Observable<List<EducationTile>> getTiles(List<? extends EducationTilesListFilterAndSort> additionalFiltersAndSorting);

    EducationTile getTile(String identifier) throws Throwable;

    void setTileConsumed(EducationTile tile);
}
