/*
 * Pairs the email registration screen with its host: the view toggles the form and shows valid or
 * invalid feedback, and the host adds nothing to MvpContracts.Presenter.
 */
package com.rentenia.dash.app.modules.wizard.email;

import com.rentenia.mvp.MvpContracts;

public interface EmailRegistrationContract {

    interface EmailRegistrationHost extends MvpContracts.Presenter<EmailRegistrationView> {
    }

    interface EmailRegistrationView extends MvpContracts.View {
        void hideForm();

        void showForm();

        void showInvalidEmail();

        void showValidEmail();
    }
}
