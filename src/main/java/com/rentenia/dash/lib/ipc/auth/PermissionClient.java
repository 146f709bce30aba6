/*
 * Asks the server which permission level an app id has and reports back through a callback taking
 * two ints: an OperationStatus code and a Level value. fetchPermissions first checks connectivity,
 * then the app id, then the API key, and answers at once on the first failure. Otherwise it builds
 * a request to the permissions URL with the encrypted app id in the "secret" header and enqueues
 * it on the shared OkHttp client. ResponseCallback sends OkHttp's result back into the Fetcher:
 * transport failures become NETWORK_ERROR, and handleResponse maps HTTP status codes, with 200
 * carrying a level parsed from the JSON body.
 */
package com.rentenia.dash.lib.ipc.auth;

import java.io.IOException;

import org.json.JSONObject;

import com.rentenia.dash.lib.sync2.NetworkClient;
import com.rentenia.dash.sdk.status.Level;
import com.rentenia.dash.sdk.status.OperationStatus;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class PermissionClient {

    public static final Fetcher Instance = new Fetcher(null);

    public static final class Fetcher {
        private Fetcher() {
        }

        public Fetcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The order of the checks decides which status wins. For example, when offline with a null
         * app id, the caller gets NETWORK_ERROR. Null and empty strings are treated the same.
         */
        public final void fetchPermissions(String app_id, String api_key, Function2<? super Integer, ? super Integer, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            if (!NetworkClient.isNetworkConnected()) {
                callback.invoke(OperationStatus.NETWORK_ERROR.toInt(), Level.NoLevel.INSTANCE.getLevel());
            } else if (app_id == null) {
                callback.invoke(OperationStatus.APP_ID_NOT_FOUND.toInt(), Level.NoLevel.INSTANCE.getLevel());
            } else if (app_id.length() == 0) {
                callback.invoke(OperationStatus.APP_ID_NOT_FOUND.toInt(), Level.NoLevel.INSTANCE.getLevel());
            } else if (api_key == null) {
                callback.invoke(OperationStatus.UNAUTHORIZED.toInt(), Level.NoLevel.INSTANCE.getLevel());
            } else if (api_key.length() == 0) {
                callback.invoke(OperationStatus.UNAUTHORIZED.toInt(), Level.NoLevel.INSTANCE.getLevel());
            } else {
                // This is the only branch that goes to the network. An exception from the
                // encryption step is thrown here, before any callback is made.
                enqueueRequest(buildRequest(app_id, api_key), callback);
            }
        }

        private Request buildRequest(String app_id, String api_key) {
            // The app id is put into the URL path as is, with no escaping.
            return new Request.Builder().url(permissionsUrl(app_id)).header("secret", ApiKeyEncryptor.Instance.encryptAppId(app_id, api_key)).build();
        }

        private void enqueueRequest(Request request, Function2<? super Integer, ? super Integer, Unit> callback) {
            timber.log.Timber.d("starting api key request");
            // enqueue returns at once, and OkHttp calls ResponseCallback later on one of its own
            // worker threads, so the callback may not run on the caller's thread.
            NetworkClient.HTTP_CLIENT.newCall(request).enqueue(new ResponseCallback(callback));
        }

        private void reportNetworkError(Function2<? super Integer, ? super Integer, Unit> callback) {
            timber.log.Timber.w("callback failure");
            callback.invoke(OperationStatus.NETWORK_ERROR.toInt(), Level.NoLevel.INSTANCE.getLevel());
        }

        private void handleResponse(Response response, Function2<? super Integer, ? super Integer, Unit> callback) {
            timber.log.Timber.d("callback response");
            // Non-2xx responses also arrive here rather than in onFailure. Any code besides these
            // three, for example 403 or 500, is logged and reported as UNKNOWN with NoLevel.
            switch (response.code()) {
                case 200:
                    // The body is parsed before invoke. If the body is not JSON or has no numeric
                    // permissionLevel, the exception is thrown out of onResponse and this code
                    // never calls the callback.
                    callback.invoke(OperationStatus.SUCCESS.toInt(), Level.Companion.create(parsePermissionLevel(response)).getLevel());
                    return;
                case 401:
                    callback.invoke(OperationStatus.UNAUTHORIZED.toInt(), Level.NoLevel.INSTANCE.getLevel());
                    return;
                case 404:
                    callback.invoke(OperationStatus.APP_ID_NOT_FOUND.toInt(), Level.NoLevel.INSTANCE.getLevel());
                    return;
                default:
                    timber.log.Timber.e("Unexpected response http status code: " + response.code());
                    callback.invoke(OperationStatus.UNKNOWN.toInt(), Level.NoLevel.INSTANCE.getLevel());
                    return;
            }
        }

        /** The server's base URL is the setting "devapi" (a system property), so a run can point it at a stand-in. */
        private String permissionsUrl(String app_id) {
            // With the property unset and app id "abc", this gives the default base followed by
            // /v1/apps/mobile/abc/permissions.
            return System.getProperty("devapi", "https://devapi.earbuds.example") + "/v1/apps/mobile/" + app_id + "/permissions";
        }

        private int parsePermissionLevel(Response response) {
            try {
                ResponseBody body = response.body();
                Intrinsics.checkExpressionValueIsNotNull(body, "body");
                // string() reads the whole body into memory, and a body can be read only once.
                String responseString = body.string();
                body.close();
                JSONObject responseJson = new JSONObject(responseString);
                // getInt throws JSONException when the key is missing or its value is not a
                // number.
                return responseJson.getInt("permissionLevel");
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Each enqueued request gets its own instance, so each response goes to the callback of
         * the call that made it.
         */
        public static final class ResponseCallback implements Callback {
            final Function2 callback;

            ResponseCallback(Function2 callback) {
                this.callback = callback;
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // OkHttp uses this path for transport problems such as timeouts or refused
                // connections. The IOException is dropped, and only NETWORK_ERROR reaches the
                // callback.
                PermissionClient.Instance.reportNetworkError(this.callback);
            }

            @Override
            public void onResponse(Response response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                PermissionClient.Instance.handleResponse(response, this.callback);
            }
        }

    }
}
