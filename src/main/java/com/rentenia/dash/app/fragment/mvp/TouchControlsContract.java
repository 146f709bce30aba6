/*
 * Declares what the touch controls screen must render, namely two music macro rows with active and
 * disabled states, a header and enabling by connection state, plus the two tap callbacks its
 * presenter handles.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface TouchControlsContract {
	interface View extends MvpContracts.View {
		void setPauseThenOpenAtActive(boolean active);

		void setPlayThenCloseAtActive(boolean active);

		void setPlayThenCloseAtDisabled();

		void setPauseThenOpenAtDisabled();

		void showMusicTitle();

		void showPauseThenOpenAtRow();

		void showPlayThenCloseAtRow();

		/**
		 * True only when bonded, as decided by the presenter.
		 */
		void enableViewsOnConnectionStateChange(boolean isBonded);
	}

	interface Presenter extends MvpContracts.Presenter<View> {
			void onPauseOpenAtTapped();

			void onPlayCloseAtTapped();
	}

}
