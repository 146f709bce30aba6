/*
 * Stand-in for the Login with Amazon SDK's authorize listener (shrunk into com.amazon.alexa). Caller:
 * com.amazon.alexa.auth.AuthorizationManager.authorize, which sets one on its LwaAuthorizer.
 */
package com.amazon.alexa;

public interface LwaAuthorizeListener {
    void onSuccess(AuthSuccessResult result);

    void onError(AuthError error);

    void onCancel(AuthCancelledResult result);
}
