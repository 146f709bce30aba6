/*
 * Wraps the static LwaSdk calls around one context. The Sync-style methods block their thread on a
 * ConditionVariable until the SDK answers. The Async variants run those blocking methods on a
 * private executor, so their callers return at once. In both branches the caller's callback runs
 * before the wait is released, so a blocking method returns only after the callback has finished.
 */
package com.amazon.alexa.auth;

import android.content.Context;
import android.os.ConditionVariable;

import com.amazon.alexa.AuthCallback;
import com.amazon.alexa.AuthError;
import com.amazon.alexa.AuthSuccessResult;
import com.amazon.alexa.LwaSdk;
import com.amazon.alexa.ThreadPools;
import com.amazon.alexa.TokenRequest;
import com.amazon.alexa.TokenRequestBuilder;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class LwaClient {

    /**
     * Runs the blocking wrappers for authenticateAsync and getTokenAsync.
     */
    private ExecutorService executor;
    private Context context;

    @Inject
    LwaClient(Context context) {
        this.context = context;
        executor = ThreadPools.newSingleThreadCached("lwa_scheduler");
    }

    void authenticate(AuthCallback<Void, AuthError> callback) {
        // Starts closed; the SDK callback opens it after forwarding the result, and block waits
        // with no time limit.
        ConditionVariable done = new ConditionVariable();
        LwaSdk.authenticate(context,
                new AuthCallback<Void, AuthError>() {
                    @Override
                    public void onError(AuthError authError) {
                        callback.onError(authError);
                        done.open();
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        callback.onSuccess(aVoid);
                        done.open();
                    }
                });
        done.block();
    }

    /**
     * Passes the builder straight to the SDK without waiting for any answer.
     */
    void sendRequest(TokenRequestBuilder requestBuilder) {
        LwaSdk.sendRequest(requestBuilder);
    }

    void getTokenSync(TokenRequest[] tokenRequest,
                  AuthCallback<AuthSuccessResult, AuthError> callback) {
        ConditionVariable done = new ConditionVariable();
        LwaSdk.getToken(context, tokenRequest,
                new AuthCallback<AuthSuccessResult, AuthError>() {
                    @Override
                    public void onError(AuthError e) {
                        callback.onError(e);
                        done.open();
                    }

                    @Override
                    public void onSuccess(AuthSuccessResult authSuccessResult) {
                        callback.onSuccess(authSuccessResult);
                        done.open();
                    }
                });
        done.block();
    }

    /**
     * Returns at once; the result reaches callback once authenticate finishes on the executor.
     */
    void authenticateAsync(AuthCallback<Void, AuthError> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                authenticate(callback);
            }
        });
    }

    /**
     * Same pattern as authenticateAsync, for a token fetch through getTokenSync.
     */
    void getTokenAsync(TokenRequest[] tokenRequest,
                         AuthCallback<AuthSuccessResult, AuthError> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                getTokenSync(tokenRequest, callback);
            }
        });
    }
}
