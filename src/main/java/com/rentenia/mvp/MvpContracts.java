/*
 * Declares a marker view type and a presenter contract that is started with a view and then
 * stopped.
 */
package com.rentenia.mvp;

public interface MvpContracts {

    interface Presenter<VIEW extends View> {

        void onStart(final VIEW view);

        void onStop();
    }

    interface View {
    }
}
