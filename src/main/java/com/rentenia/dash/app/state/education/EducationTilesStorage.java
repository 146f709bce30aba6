/*
 * Persistence for education progress: when education started and which tile identifiers have been
 * consumed.
 */
package com.rentenia.dash.app.state.education;

import rx.Observable;

import java.util.List;

public interface EducationTilesStorage {
    void setEducationStarted();

    Observable<Long> loadEducationStartTimestamp();

    Observable<List<String>> loadConsumedEducationTiles();

    void storeConsumedEducationTiles(List<String> consumedTiles);
}
