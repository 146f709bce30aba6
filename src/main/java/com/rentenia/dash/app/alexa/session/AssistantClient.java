/*
 * Declares what the app needs from a voice assistant client: queries and Rx streams for
 * enablement, sign-in state, errors and conversation state, and a setter for the current action.
 * It also covers session, recognition and mute controls, availability checks and the two web-login
 * outcomes. EmptyAssistantClient implements every method with fixed answers.
 */
package com.rentenia.dash.app.alexa.session;

import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.message.ExternalAssistantConversationState;
import com.rentenia.message.ExternalAssistantError;
import com.rentenia.dash.app.alexa.AlexaController;

import rx.Observable;

public interface AssistantClient {
	boolean isEnabled();
	Observable<AlexaController.SignInState> observeSignInState();
	AlexaController.SignInState getSignInState();
	Observable<Boolean> observeSignedIn();
	boolean isActive();
	Observable<ExternalAssistantError> observeAssistantStates();
	Observable<ExternalAssistantConversationState> observeEvents();
	void setExternalAssistantAction(ExternalAssistantAction externalAssistantAction);

	void startSession();
	void endSession();
	void startRecognition();
	void stopRecognition();
	void mute();
	void unmute();

	boolean isAvailable();
	boolean isSupported();
	void onWebLoginSuccess();
	void onWebLoginCancelled();
}
