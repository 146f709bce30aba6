/*
 * Owns the OkHttp clients and the Connection and Dispatcher that use them, and rebuilds all of
 * them when a NetworkResetEvent arrives. refresh builds three clients, a base client and two
 * derived ones, and then gets a new Dispatcher and Connection. shutdown2 stops the Connection and
 * Dispatcher before shutting down the clients' executors and evicting their pooled connections.
 * Until refresh has run once, the getters return null.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.EventChannel;
import com.amazon.alexa.NetworkResetEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;
import javax.inject.Singleton;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

@Singleton
public class HttpClientManager {
    private final EventChannel eventBus;
    private final Provider<Connection> connectionProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final DnsResolver dns;
    private final Provider<Dispatcher> dispatcherProvider;
    private Connection connection;
    private OkHttpClient defaultClient;
    private Dispatcher dispatcherConnection;
    private OkHttpClient longPollClient;
    private OkHttpClient tlsClient;

    HttpClientManager(EventChannel eventBus, Provider<Connection> connectionProvider, Provider<OkHttpClient> clientProvider, DnsResolver dns, Provider<Dispatcher> dispatcherProvider) {
        this.eventBus = eventBus;
        // Registration happens in the constructor, so reset events can be delivered as soon as the
        // object exists, even before refresh has ever run.
        this.eventBus.register(this);
        this.connectionProvider = connectionProvider;
        this.clientProvider = clientProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.dns = dns;
    }

    /**
     * Each rebuild takes a fresh base client from clientProvider. The TLS client allows only TLS
     * 1.2 within MODERN_TLS, adds the DNS resolver as an interceptor and turns off OkHttp's retry
     * on connection failure. The long-poll client copies all of that and raises the read timeout
     * to one hour, so a response can stay idle that long without failing.
     */
    private void buildClients() {
        this.defaultClient = this.clientProvider.get();
        this.tlsClient = this.defaultClient.newBuilder().connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2}).build())).addInterceptor(this.dns).retryOnConnectionFailure(false).build();
        this.longPollClient = this.tlsClient.newBuilder().readTimeout(1L, TimeUnit.HOURS).build();
    }

    /**
     * Each client is checked for null so this can run before the first refresh. In OkHttp, clients
     * made through newBuilder share the dispatcher and connection pool of the client they come
     * from, so these calls can reach the same executor and pool more than once.
     */
    private void closeClients() {
        if (this.defaultClient != null) {
            this.defaultClient.dispatcher().executorService().shutdown();
            this.defaultClient.connectionPool().evictAll();
        }
        if (this.tlsClient != null) {
            this.tlsClient.dispatcher().executorService().shutdown();
            this.tlsClient.connectionPool().evictAll();
        }
        if (this.longPollClient != null) {
            this.longPollClient.dispatcher().executorService().shutdown();
            this.longPollClient.connectionPool().evictAll();
        }
    }

    /**
     * The Connection and Dispatcher are stopped before the clients so they stop using the clients
     * before the clients' executors are shut down.
     */
    public void shutdown2() {
        if (this.connection != null) {
            this.connection.shutdown();
        }
        if (this.dispatcherConnection != null) {
            this.dispatcherConnection.shutdown();
        }
        closeClients();
    }

    public OkHttpClient getTlsClient() {
        return this.tlsClient;
    }

    public OkHttpClient getLongPollClient() {
        return this.longPollClient;
    }

    /**
     * The clients are rebuilt before the Dispatcher and Connection are fetched, so getTlsClient
     * and getLongPollClient already return the new clients while those providers run.
     */
    public void refresh() {
        buildClients();
        this.dispatcherConnection = this.dispatcherProvider.get();
        this.connection = this.connectionProvider.get();
    }

    @Subscribe
    public void on(NetworkResetEvent event) {
        // Shutdown runs if either the Connection or the Dispatcher exists; only when both are
        // null, as before the first refresh, is it skipped and refresh runs alone.
        if (!(this.connection == null && this.dispatcherConnection == null)) {
            shutdown2();
        }
        refresh();
    }
}
