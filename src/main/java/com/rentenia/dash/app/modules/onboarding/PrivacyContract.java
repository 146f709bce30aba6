/*
 * Defines the privacy statement dialog: its view only toggles the accept button, and its presenter
 * reacts to the agreement checkbox and to accept and discard.
 */
package com.rentenia.dash.app.modules.onboarding;

import com.rentenia.mvp.MvpContracts;

public interface PrivacyContract {

    interface PrivacyView extends MvpContracts.View {
        void disableAcceptButton();
        void enableAcceptButton();
    }

    interface PrivacyPresenter extends MvpContracts.Presenter<PrivacyView> {
        void onAgreementChecked();
        void onAgreementUnchecked();
        void onAcceptClicked();
        void onDiscardClicked();
    }
}
