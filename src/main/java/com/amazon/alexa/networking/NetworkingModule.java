/*
 * Provider methods for the networking layer. They build the HttpClientManager, the MessageAdapter
 * with one payload resolver per message namespace, a Dispatcher, a Connection, the Gson with all
 * custom type adapters, and the base OkHttpClient. The methods are static, so the factories call
 * them directly without a module instance.
 */
package com.amazon.alexa.networking;

import android.content.Context;
import android.net.Uri;

import com.amazon.alexa.AlertTokenAdapter;
import com.amazon.alexa.AlertsPayloadResolver;
import com.amazon.alexa.AvsProperties;
import com.amazon.alexa.DialogManager;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.PlaybackToken;
import com.amazon.alexa.SpeakerDirectiveTypeResolver;
import com.amazon.alexa.SpeechRecognizerPayloadResolver;
import com.amazon.alexa.SpeechSynthesizerPayloadClassResolver;
import com.amazon.alexa.StorageManager;
import com.amazon.alexa.SystemPayloadResolver;
import com.amazon.alexa.TemplateRuntimePayloadResolver;
import com.amazon.alexa.alerts.Alarm;
import com.amazon.alexa.alerts.AlertToken;
import com.amazon.alexa.audioplayer.payload.AudioItemIdentifier;
import com.amazon.alexa.audioplayer.payload.DirectiveTypeResolver;
import com.amazon.alexa.componentstate.ComponentId;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.Namespace;
import com.amazon.alexa.networking.adapters.AlertAdapter;
import com.amazon.alexa.networking.adapters.AutoValueAdapterFactory;
import com.amazon.alexa.networking.adapters.ComponentIdAdapter;
import com.amazon.alexa.networking.adapters.DateAdapter;
import com.amazon.alexa.networking.adapters.MessageAdapter;
import com.amazon.alexa.networking.adapters.MessageHeaderAdapter;
import com.amazon.alexa.networking.adapters.PayloadClassResolver;
import com.amazon.alexa.networking.adapters.PayloadTypeAdapter;
import com.amazon.alexa.networking.adapters.UriAdapter;
import com.amazon.alexa.networking.adapters.ValueAdapter;
import com.amazon.alexa.networking.adapters.ValueAdapter2;
import com.amazon.alexa.system.EndpointUpdater;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.Lazy;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public abstract class NetworkingModule {
    @Singleton
    static HttpClientManager provideHttpClientManager(EventChannel eventBus, Provider<Connection> connectionProvider, Provider<OkHttpClient> clientProvider, DnsResolver dns, Provider<Dispatcher> dispatcherProvider) {
        return new HttpClientManager(eventBus, connectionProvider, clientProvider, dns, dispatcherProvider);
    }

    @Singleton
    static MessageAdapter provideMessageAdapter() {
        // Maps each namespace to the resolver that picks the payload class for its messages; a
        // namespace with no entry here has no resolver in the map. A HashMap keeps one resolver
        // per key, so adding a second entry for the same namespace would replace the first.
        Map<Namespace, PayloadClassResolver> payloadClassResolvers = new HashMap<>();
        payloadClassResolvers.put(AvsApiConstants.System.NAMESPACE, new SystemPayloadResolver());
        payloadClassResolvers.put(AvsApiConstants.SpeechSynthesizer.NAMESPACE, new SpeechSynthesizerPayloadClassResolver());
        payloadClassResolvers.put(AvsApiConstants.SpeechRecognizer.NAMESPACE, new SpeechRecognizerPayloadResolver());
        payloadClassResolvers.put(AvsApiConstants.AudioPlayer.NAMESPACE, new DirectiveTypeResolver());
        payloadClassResolvers.put(AvsApiConstants.Speaker.NAMESPACE, new SpeakerDirectiveTypeResolver());
        payloadClassResolvers.put(AvsApiConstants.Alerts.NAMESPACE, new AlertsPayloadResolver());
        payloadClassResolvers.put(AvsApiConstants.TemplateRuntime.NAMESPACE, new TemplateRuntimePayloadResolver());
        return new MessageAdapter(payloadClassResolvers);
    }

    /**
     * The EndpointUpdater arrives as a Lazy, so building a Dispatcher does not create it.
     */
    static Dispatcher provideDispatcher(AvsProperties avsProperties, HttpClientManager httpClientManager, Gson gson, EventChannel eventBus, StorageManager storageManager, Connectivity connectivity, DialogManager dialogManager, Lazy<EndpointUpdater> endpointUpdater, Scheduler scheduler) {
        return new Dispatcher(avsProperties, httpClientManager, gson, eventBus, storageManager, connectivity, dialogManager, endpointUpdater, scheduler);
    }

    /**
     * The transport provider is passed through, while the codec, event channel and context are
     * single instances.
     */
    static Connection provideConnection(Provider<Transport> transportProvider, Codec codec, EventChannel eventBus, Context context) {
        return new Connection(transportProvider, codec, eventBus, context);
    }

    @Singleton
    static Gson provideGson(MessageAdapter messageAdapter) {
        // registerTypeAdapter matches only the exact class, so Uri, Date and Alarm adapters do not
        // apply to subclasses. registerTypeHierarchyAdapter also covers subtypes, so every
        // AvsMessage implementation goes through the MessageAdapter. The AutoValue adapter factory
        // is registered last and handles types that no adapter above claims.
        return new GsonBuilder().registerTypeAdapter(Uri.class, new UriAdapter()).registerTypeAdapter(Date.class, new DateAdapter()).registerTypeAdapter(Alarm.class, new AlertAdapter()).registerTypeHierarchyAdapter(AvsMessage.class, messageAdapter).registerTypeHierarchyAdapter(MessageHeader.class, new MessageHeaderAdapter()).registerTypeHierarchyAdapter(ComponentId.class, new ComponentIdAdapter()).registerTypeHierarchyAdapter(PlaybackToken.class, new ValueAdapter()).registerTypeHierarchyAdapter(AlertToken.class, new AlertTokenAdapter()).registerTypeHierarchyAdapter(PlaybackToken.class, new ValueAdapter2()).registerTypeHierarchyAdapter(AudioItemIdentifier.class, new PayloadTypeAdapter()).registerTypeAdapterFactory(AutoValueAdapterFactory.create()).create();
    }

    static OkHttpClient provideOkHttpClient() {
        // A pool that keeps 0 idle connections with a keep-alive of one nanosecond lets no
        // connection stay idle for reuse, so each request opens its own connection. The two-second
        // write timeout carries over to every client built from this one with newBuilder.
        return new OkHttpClient.Builder().writeTimeout(2L, TimeUnit.SECONDS).connectionPool(new ConnectionPool(0, 1L, TimeUnit.NANOSECONDS)).build();
    }
}
