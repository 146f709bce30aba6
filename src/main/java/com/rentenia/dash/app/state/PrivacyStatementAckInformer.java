package com.rentenia.dash.app.state;

import rx.Observable;

/**
 * Records that the user acknowledged the privacy statement and reports whether they have.
 */
public interface PrivacyStatementAckInformer {
    void setPrivacyStatementAcknowledged();

    Observable<Boolean> getPrivacyStatementAcknowledgedObservable();
}
