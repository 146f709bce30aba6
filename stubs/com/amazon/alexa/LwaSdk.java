/*
 * Stand-in for the Login with Amazon SDK's entry points (shrunk into com.amazon.alexa; the SDK and
 * Amazon's sign-in service behind it are not served by any registry). Caller:
 * com.amazon.alexa.auth.LwaClient (authenticate, sendRequest, getToken).
 *
 * Plain sign-in, kept in this process only; nothing is sent anywhere and no token is fixed in the code:
 * - sendRequest (authorize): grants the code flow asked for. It makes a new authorization code (a
 *   random UUID) for the request's scope and reports it to the authorizer's listener as a success.
 *   With forceRefresh an access token already issued for the scope is dropped.
 * - getToken: answers the first request from what this stand-in issued itself: the scope's access token
 *   if one was issued, else a new access token (a random UUID) in exchange for the scope's pending
 *   code, which is used up. With neither it reports an error.
 * - authenticate (used as sign-out): forgets every code and token, then reports success.
 * Callbacks run on the caller's thread before the method returns.
 */
package com.amazon.alexa;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LwaSdk {
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> accessTokens = new HashMap<>();

    private LwaSdk() {
    }

    public static void sendRequest(TokenRequestBuilder request) {
        LwaAuthorizeListener listener = request.authorizer == null ? null : request.authorizer.getListener();
        if (request.tokenRequest == null) {
            if (listener != null) {
                listener.onError(new AuthError("No scope asked for"));
            }
            return;
        }
        String code = UUID.randomUUID().toString();
        synchronized (LwaSdk.class) {
            codes.put(request.tokenRequest.scope, code);
            if (request.forceRefresh) {
                accessTokens.remove(request.tokenRequest.scope);
            }
        }
        if (listener != null) {
            listener.onSuccess(new AuthSuccessResult(code));
        }
    }

    public static void getToken(Context context, TokenRequest[] requests,
                                AuthCallback<AuthSuccessResult, AuthError> callback) {
        TokenRequest request = requests == null || requests.length == 0 ? null : requests[0];
        if (request == null) {
            callback.onError(new AuthError("No scope asked for"));
            return;
        }
        String token;
        synchronized (LwaSdk.class) {
            token = accessTokens.get(request.scope);
            if (token == null && codes.remove(request.scope) != null) {
                token = UUID.randomUUID().toString();
                accessTokens.put(request.scope, token);
            }
        }
        if (token == null) {
            callback.onError(new AuthError("Nothing granted for scope " + request.scope));
        } else {
            callback.onSuccess(new AuthSuccessResult(token));
        }
    }

    public static void authenticate(Context context, AuthCallback<Void, AuthError> callback) {
        synchronized (LwaSdk.class) {
            codes.clear();
            accessTokens.clear();
        }
        callback.onSuccess(null);
    }
}
