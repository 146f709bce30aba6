/*
 * Stand-in for the Login with Amazon SDK's result callback (shrunk into com.amazon.alexa; the SDK is
 * not served by any registry). Callers: com.amazon.alexa.auth.LwaClient and AuthorizationManager, through
 * LwaSdk.authenticate/getToken.
 */
package com.amazon.alexa;

public interface AuthCallback<S, E> {
    void onSuccess(S result);

    void onError(E error);
}
