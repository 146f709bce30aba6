/*
 * Supplies a new one-item Observable of false each time it is called, for use with
 * Observable.defer. The static INSTANCE is the copy EmptyAssistantClient passes to defer.
 */
package com.rentenia.dash.app.alexa.session;

import rx.Observable;
import rx.functions.Func0;

final class FalseBooleanCall<R> implements Func0<Observable<? extends Boolean>> {
	public static final FalseBooleanCall INSTANCE;

	@Override
	public Observable<? extends Boolean> call() {
		return getFalseObservable();
	}

	public final Observable<? extends Boolean> getFalseObservable() {
		return Observable.just(false);
	}

	static
	{
		INSTANCE = new FalseBooleanCall();
	}
}
