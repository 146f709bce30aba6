/*
 * Common source of raw feature document JSON, emitted as strings.
 */
package com.rentenia.dash.app.state.features.document;

import rx.Observable;

public interface FeatureDocumentProvider {
    Observable<String> getFeatureDocumentJsonObservable();
}
