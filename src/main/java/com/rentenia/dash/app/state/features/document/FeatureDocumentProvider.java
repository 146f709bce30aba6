package com.rentenia.dash.app.state.features.document;

import d.f_2;

/**
 * A source of raw feature document JSON. An implementation may emit more than once.
 */
public interface FeatureDocumentProvider {
    f_2<String> getFeatureDocumentJsonObservable();
}
