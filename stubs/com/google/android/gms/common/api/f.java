/*
 * Stand-in for Google Play services' GoogleApiClient under its shrunk name `f` (with the nested
 * Builder `a_2`, ConnectionCallbacks `b_2` and OnConnectionFailedListener `c_2`). Connecting completes
 * on the main thread: the connection callbacks get onConnected, or, when GoogleApiAvailability reports
 * an error code (setting `gms.status`), the failed listeners get a ConnectionResult with that code.
 * Members as called: a(b_2)/a(c_2) register, a(Api) hasConnectedApi, b() connect, c() disconnect,
 * d() isConnected, e() isConnecting.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class f extends GoogleApiClient {

    /** ConnectionCallbacks: a(Bundle) onConnected, a(int) onConnectionSuspended. */
    public interface b_2 {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    /** OnConnectionFailedListener. */
    public interface c_2 {
        void a(ConnectionResult result);
    }

    /** Builder: a(Api) addApi, a(Scope) addScope, b() build. */
    public static class a_2 {
        private final Context context;
        private final Set<Api> apis = new LinkedHashSet<>();
        private final Set<Scope> scopes = new LinkedHashSet<>();

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(Api api) {
            apis.add(api);
            return this;
        }

        public a_2 a(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public f b() {
            return new f(context, apis, scopes);
        }
    }

    private final Context context;
    private final Set<Api> apis;
    private final Set<Scope> scopes;
    private final List<b_2> callbacks = new ArrayList<>();
    private final List<c_2> failedListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    f(Context context, Set<Api> apis, Set<Scope> scopes) {
        this.context = context;
        this.apis = new LinkedHashSet<>(apis);
        this.scopes = new LinkedHashSet<>(scopes);
    }

    public void a(b_2 callback) {
        callbacks.add(callback);
        // a client that is already connected tells a late listener so
        if (connected) main.post(() -> callback.a((Bundle) null));
    }

    public void a(c_2 listener) {
        failedListeners.add(listener);
    }

    public boolean a(Api api) {
        return connected && apis.contains(api);
    }

    public void b() {
        if (connected || connecting) return;
        connecting = true;
        main.post(() -> {
            if (!connecting) return; // disconnected meanwhile
            connecting = false;
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (status == 0) {
                connected = true;
                for (b_2 callback : new ArrayList<>(callbacks)) callback.a((Bundle) null);
            } else {
                ConnectionResult result = new ConnectionResult(status, null);
                for (c_2 listener : new ArrayList<>(failedListeners)) listener.a(result);
            }
        });
    }

    public void c() {
        connecting = false;
        connected = false;
    }

    public boolean d() {
        return connected;
    }

    public boolean e() {
        return connecting;
    }

    /** The context the client was built with; the stand-in APIs read the calling app from it. */
    public Context context() {
        return context;
    }

    @Override
    public String toString() {
        return "GoogleApiClient{apis=" + apis + ", scopes=" + scopes + ", connected=" + connected + "}";
    }
}
