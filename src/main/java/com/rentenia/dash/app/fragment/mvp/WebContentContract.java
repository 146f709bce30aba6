/*
 * Defines the contract for a screen that loads a URL, reports load completion, load errors and
 * close taps, and decides whether a URL is external.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface WebContentContract {

    interface View extends MvpContracts.View {
        void loadContentUrl(String url);

        void stopLoadingContent();

        void showNoInternetError();

        void showLoadingCompleted();

        void finishAndOpenMainActivity();
    }

    interface Presenter extends MvpContracts.Presenter<View> {

        void onViewShown();

        void onPageLoadCompleted();

        void onPageLoadError();

        boolean isExternalUrl(String url);

        void onCloseIconTapped();
    }
}
