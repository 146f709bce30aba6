/*
 * Drives the privacy dialog. The agreement checkbox toggles the accept button on the stored view.
 * Accepting records the acknowledgement in the settings store and shows the Bluetooth wizard
 * section. Discarding returns to the get-started section.
 */
package com.rentenia.dash.app.modules.onboarding;

import com.rentenia.dash.app.state.PrivacyStatementAckInformer;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

public final class PrivacyPresenterImpl extends BasePresenter<PrivacyContract.PrivacyView>
        implements PrivacyContract.PrivacyPresenter {

    private final NavigationCallbacks navigationEngine;
    private final PrivacyStatementAckInformer privacyAckInformer;

    /**
     * Assigned in onStart; checkbox callbacks need it set first or they throw
     * NullPointerException.
     */
    private PrivacyContract.PrivacyView view;

    public PrivacyPresenterImpl(
            NavigationCallbacks navigationEngine,
            PrivacyStatementAckInformer privacyAckInformer
    ) {
        this.navigationEngine = navigationEngine;
        this.privacyAckInformer = privacyAckInformer;
    }


    /**
     * BasePresenter Implementation
     */

    @Override
    public void onStart(PrivacyContract.PrivacyView view) {
        attachView((PrivacyContract.PrivacyView) view);
    }

    public void attachView(PrivacyContract.PrivacyView view) {
        this.view = view;
    }

    @Override
    public void onStop() {

    }


    /**
     * PrivacyPresenter Implementation
     */

    @Override
    public void onAgreementChecked() {
        view.enableAcceptButton();
    }

    @Override
    public void onAgreementUnchecked() {
        view.disableAcceptButton();
    }

    @Override
    public void onAcceptClicked() {
        // The acknowledgement is stored first; the wizard screen routers built by the other steps
        // take this same settings object as their informer.
        privacyAckInformer.setPrivacyStatementAcknowledged();
        navigationEngine.onSectionShown("wizard bluetooth");
    }

    @Override
    public void onDiscardClicked() {
        // Discarding stores nothing and shows the same get-started section the insertion step's
        // close icon leads to.
        navigationEngine.onSectionShown("wizard lets get started");
    }
}
