/*
 * Declares the activity-recording screen's two sides: the View methods that show an activity's
 * state, live values, visibility and warnings, and the Presenter callbacks for screen visibility
 * and the start, pause/resume and finish clicks. Most View methods take an int activity type, and
 * several take a flag for whether controls are shown.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.app.state.features.model.ActivityFeature;
import com.rentenia.dash.app.ui.ValueType;
import com.rentenia.mvp.MvpContracts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ActivityEssenceContract {

	interface View extends MvpContracts.View {
		void setActivityVisibility(int activityType, boolean showControls,
		                           @ActivityVisibility int visibility);

		void setSupportedActivityTypes(ActivityFeature activityFeature);

		void updateActivityLiveValue(int activityType, ValueType valueType, Number value);

		void showActivityNotStarted(int activityType, boolean showControls);

		void showActivityActive(int activityType, boolean showControls);

		void showActivityPaused(int activityType, boolean showControls);

		void showActivityFinished(int activityType, boolean showControls);

		void showWaitingForLiveValues(int activityType);

		void stopWaitingForLiveValues(int activityType);

		void showLeftDashOutMessage();

		void showDeviceDisconnectedMessage();

		void showCyclingGpsError(int errorMessage);

		void showContextEngineInfo();

		void hideContextEngineInfo();
	}

	interface Presenter extends MvpContracts.Presenter<View> {
		void onViewShown();
		void onViewHidden();

		void onStartActivityClick();
		void onPauseResumeActivityClick();
		void onFinishActivityClick();
	}

	/**
	 * These three values are the visibility argument of setActivityVisibility, which
	 * ActivityVisibility marks. With SOURCE retention that annotation is dropped at compile time,
	 * so nothing checks the value at run time.
	 */
	int VISIBILITY_NORMAL = 0;
	int VISIBILITY_DISABLED = 1;
	int VISIBILITY_GONE = 2;
	@Retention(RetentionPolicy.SOURCE)
	@interface ActivityVisibility {
	}
}
