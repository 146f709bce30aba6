/*
 * Declares the Alexa screen's two sides. The View shows the on, off, logged-out, no-device,
 * no-internet, no-headset, conversation and OS-too-old states, launches the Alexa app, and checks
 * or requests audio-recording permission. The Presenter receives the screen's taps and the
 * permission result.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.MvpContracts;

public interface AlexaContract {

	interface View extends MvpContracts.View {
		void showAlexaOffNoDevice();

		void showLoggedOutNoDevice();

		void showNoInternetConnection();

		void launchAlexaApp();

		void showAlexaOn();

		void showAlexaConversationActive();

		void showAlexaOff();

		void showLoggedOut();

		void showAlexaOffNoMicrophone();

		void showAlexaOffRenteniaOSTooOld();

		void showLoggedOutRenteniaOSTooOld();

		void showNoHeadsetConnection();

		void showPostLoginMicrophonePermission();

		boolean hasRecordAudioPermission();

		void requestRecordAudioPermission();
	}

	interface Presenter extends MvpContracts.Presenter<View> {
		void onAlexaSwitchTapped();

		void onOpenAlexaAppTapped();

		void onSignInTapped();

		void onSignOutTapped();

		void onMicrophonePermissionInfoTapped();

		void onSeeDashControlsTapped();

		void onUseMicrophoneTapped();

		void onRecordPermissionGranted();

		void onRecordPermissionDenied();

		void onSkipPostLoginMicrophonePermissionTapped();
	}
}
