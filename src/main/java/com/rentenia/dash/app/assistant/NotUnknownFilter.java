/*
 * Predicate on assistant sign-in states that rejects only UNKNOWN; every other value, including
 * null, passes because the check is a reference comparison.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.app.alexa.AlexaController;

import rx.functions.Func1;

final class NotUnknownFilter<T, R> implements Func1 {
    public static final NotUnknownFilter INSTANCE = new NotUnknownFilter();

    @SuppressWarnings("unchecked")
    @Override
    public R call(Object signInState) {
        return (R) (Boolean) isKnownState((AlexaController.SignInState) signInState);
    }

    public final boolean isKnownState(AlexaController.SignInState signInState) {
        return signInState != AlexaController.SignInState.UNKNOWN;
    }
}
