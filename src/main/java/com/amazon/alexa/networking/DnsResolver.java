package com.amazon.alexa.networking;

import android.util.Log;

import com.amazon.alexa.auth.TokenProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every request of the voice-service clients with the signed-in account's access token
 * (Authorization: Bearer). With no token the request goes out unsigned and the service refuses it.
 */
public class DnsResolver implements Interceptor {
    private static final String TAG = "DnsResolver";
    private final TokenProvider tokenProvider;

    DnsResolver(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = null;
        try {
            token = this.tokenProvider.getToken();
        } catch (TokenProvider.TokenException e) {
            Log.e(TAG, "No access token", e);
        }
        if (token != null) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
