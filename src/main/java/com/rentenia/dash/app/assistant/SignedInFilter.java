/*
 * Maps a sign-in state to true only for SIGNED_IN; every other state, and null, maps to false, so
 * it serves as a boolean projection after UNKNOWN is filtered out.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.app.alexa.AlexaController;

import rx.functions.Func1;

final class SignedInFilter<T, R> implements Func1<T, R> {
    public static final SignedInFilter INSTANCE = new SignedInFilter();

    @SuppressWarnings("unchecked")
    @Override
    public R call(Object signInState) {
        return (R) (Boolean) isSignedIn((AlexaController.SignInState) signInState);
    }

    public final boolean isSignedIn(AlexaController.SignInState signInState) {
        return signInState == AlexaController.SignInState.SIGNED_IN;
    }
}
