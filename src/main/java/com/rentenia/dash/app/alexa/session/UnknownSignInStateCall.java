/*
 * Factory for Observable.defer that builds, on every call, a fresh Observable that emits the
 * single value UNKNOWN and then completes. The static INSTANCE is the copy EmptyAssistantClient
 * uses for observeSignInState.
 */
package com.rentenia.dash.app.alexa.session;

import com.rentenia.dash.app.alexa.AlexaController;

import rx.Observable;
import rx.functions.Func0;

final class UnknownSignInStateCall<R> implements Func0<Observable<? extends AlexaController.SignInState>> {
	public static final UnknownSignInStateCall INSTANCE;

	@Override
	public Observable<? extends AlexaController.SignInState> call() {
		return getUnknownSignInState();
	}

	public final Observable<? extends AlexaController.SignInState> getUnknownSignInState() {
		return Observable.just(AlexaController.SignInState.UNKNOWN);
	}

	static
	{
		INSTANCE = new UnknownSignInStateCall();
	}
}
