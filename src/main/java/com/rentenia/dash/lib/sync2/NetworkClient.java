/*
 * Holds one shared OkHttp client that runs requests as RxJava Observables, and tracks whether a
 * network and a Wi-Fi-like link are up. executeRequest wraps a blocking call on the IO scheduler
 * and ties it to the subscription. updateNetworkState reads the active network from
 * ConnectivityManager and writes two ResettableValue flags, each only when its value changes.
 * Their queries are exposed as ValueQuery fields, and isNetworkConnected reads the first flag.
 */
package com.rentenia.dash.lib.sync2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public final class NetworkClient {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    private static final ResettableValue<Boolean> networkStatus = new ResettableValue<>();
    private static final ResettableValue<Boolean> wifiStatus = new ResettableValue<>();

    public static final ValueQuery<Boolean> networkConnectedObservable = networkStatus.query();
    public static final ValueQuery<Boolean> wifiConnectedObservable = wifiStatus.query();

    public static Observable<Response> executeRequest(Request request) {
         // Each subscription builds and runs its own Call, so subscribing twice sends the request
         // twice.
         return Observable.<Response>create(subscriber -> {
                    Call call = null;
                    try {
                        call = HTTP_CLIENT.newCall(request);
                        // cancel the HTTP call when the subscriber unsubscribes
                        subscriber.add(Subscriptions.create(CallCanceler.forCall(call)));
                        if (!subscriber.isUnsubscribed()) {
                            // execute blocks until the response arrives, which is why the
                            // Observable subscribes on the IO scheduler.
                            subscriber.onNext(call.execute());
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    } catch (Throwable t) {
                        // Errors, including a cancellation caused by unsubscribing, are dropped
                        // once the subscriber has gone.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(t);
                        }
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io());
    }


    public static boolean isNetworkConnected() {
        // Returns false both when the stored flag is false and when no state has been stored yet.
        return (networkStatus.get() == Boolean.TRUE);
    }

    public static void updateNetworkState(Context context) {
        final NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        applyNetworkInfo(info);
    }

    private static void applyNetworkInfo(NetworkInfo info) {
        if (info != null) {
            applyNetworkState(info.isConnected(), info.getType());
        }
        else {
            // With no active network, the state is disconnected, and type -1 makes the Wi-Fi flag
            // false.
            applyNetworkState(false, -1);
        }

    }

    private static void applyNetworkState(boolean state, int networkType) {
        if(networkStatus.get() != Boolean.valueOf(state)) {
            timber.log.Timber.d("Networking enabled: %s", state);
            networkStatus.set(state);
        }
        // Ethernet also counts as Wi-Fi here. A mobile connection gives false.
        Boolean wifi = networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_ETHERNET;

        if (wifiStatus.get() != wifi) {
            timber.log.Timber.d("WiFi enabled: %s", wifi);
            wifiStatus.set(wifi);
        }
    }
}
