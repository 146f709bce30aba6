/*
 * Answers every AssistantClient query with a fixed value and ignores every command, so callers can
 * use it in place of a live assistant in any call order. Its streams come from the factory
 * singletons in this package or from Observable.never.
 */
package com.rentenia.dash.app.alexa.session;

import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.message.ExternalAssistantConversationState;
import com.rentenia.message.ExternalAssistantError;
import com.rentenia.dash.app.alexa.AlexaController;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;

/**
 * No-op client. Neither flag is ever assigned, so isEnabled and isActive always return false, as do
 * isAvailable and isSupported.
 * Sign-in is always UNKNOWN and not signed in, no errors or events are ever emitted, and every
 * control call does nothing.
 */
public final class EmptyAssistantClient implements AssistantClient {
	private boolean enabled;
	private boolean signedIn;
	/**
	 * Fixed at UNKNOWN, the same value observeSignInState emits, so the polled and streamed
	 * answers agree.
	 */
	private final AlexaController.SignInState signInState = AlexaController.SignInState.UNKNOWN;

	public EmptyAssistantClient() {
	}

	@Override
	public boolean isEnabled() {
		return signedIn;
	}

	@Override
	public Observable<AlexaController.SignInState> observeSignInState() {
		// defer calls UnknownSignInStateCall once per subscriber, so each subscriber gets its own
		// stream of one UNKNOWN followed by completion.
		Observable<AlexaController.SignInState> observable = Observable.defer(UnknownSignInStateCall.INSTANCE);
		Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.defer { Obser\u2026nt.SignInState.UNKNOWN) }");
		return observable;
	}

	@Override
	public AlexaController.SignInState getSignInState() {
		return signInState;
	}

	@Override
	public Observable<Boolean> observeSignedIn() {
		// Same shape with FalseBooleanCall: each subscriber receives one false, then completion.
		Observable<Boolean> observable = Observable.defer(FalseBooleanCall.INSTANCE);
		Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.defer { Observable.just(false) }");
		return observable;
	}

	@Override
	public boolean isActive() {
		return enabled;
	}

	@Override
	public Observable<ExternalAssistantError> observeAssistantStates() {
		// never emits no item, no error and no completion, so a subscriber stays subscribed until
		// it unsubscribes; anything waiting for completion waits forever.
		Observable<ExternalAssistantError> observable = Observable.never();
		Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.never()");
		return observable;
	}

	@Override
	public Observable<ExternalAssistantConversationState> observeEvents() {
		// Same never stream, for conversation events.
		Observable<ExternalAssistantConversationState> observable = Observable.never();
		Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.never()");
		return observable;
	}

	@Override
	public void setExternalAssistantAction(ExternalAssistantAction externalAssistantAction) {
		// The action is discarded, yet a null argument still throws.
		Intrinsics.checkParameterIsNotNull(externalAssistantAction, "externalAssistantAction");
	}

	@Override
	public void startSession() {
	}

	@Override
	public void endSession() {
	}

	@Override
	public void startRecognition() {
	}

	@Override
	public void stopRecognition() {
	}

	@Override
	public void mute() {
	}

	@Override
	public void unmute() {
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public void onWebLoginSuccess() {
	}

	@Override
	public void onWebLoginCancelled() {
	}
}
