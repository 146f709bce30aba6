/*
 * The entry point is on(EventBuilder), which the event bus calls once the constructor has
 * registered this object. It checks the shutdown flag and the network, builds the multipart
 * request, calls onStart and hands the request to send(). send() enqueues it on the TLS client;
 * failures go back to the Scheduler for another attempt, and replies go through the
 * MessageFactory, which posts directives as it reads them. A callback that got onStart then sees
 * either onFailure, or onMessages (only when there are directives) followed by onSuccess.
 */
package com.amazon.alexa.networking;

import android.util.Log;

import com.amazon.alexa.AttachmentSource;
import com.amazon.alexa.AvsProperties;
import com.amazon.alexa.DialogManager;
import com.amazon.alexa.EventBuilder;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.StorageManager;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.EmptyPayload;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.system.EndpointUpdater;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import dagger.Lazy;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the events posted on the bus (EventBuilder) to the voice service: a multipart POST of the
 * events path on the endpoint's base URL, part "metadata" the JSON of the event and its context,
 * part "audio" the event's attachment streamed as it is recorded. The directives of the reply are
 * posted for the directive sink and handed to the event's callback. An event that got no answer is
 * sent again as the Scheduler allows (not one with audio: its recording is read once).
 */
public class Dispatcher {
    static final String EVENTS_PATH = "/v20160207/events";
    private static final String TAG = "Dispatcher";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final AvsProperties avsProperties;
    private final HttpClientManager httpClientManager;
    private final Gson gson;
    private final StorageManager storageManager;
    private final Connectivity connectivity;
    private final DialogManager dialogManager;
    private final Lazy<EndpointUpdater> endpointUpdater;
    private final Scheduler scheduler;
    private final MessageFactory messageFactory;
    private volatile boolean shutdown;

    Dispatcher(AvsProperties avsProperties, HttpClientManager httpClientManager, Gson gson, EventChannel eventBus, StorageManager storageManager, Connectivity connectivity, DialogManager dialogManager, Lazy<EndpointUpdater> endpointUpdater, Scheduler scheduler) {
        this.avsProperties = avsProperties;
        this.httpClientManager = httpClientManager;
        // A payload without fields is kept as the raw JSON it stands for, and written as such.
        this.gson = gson.newBuilder().registerTypeAdapter(EmptyPayload.class, new RawPayloadAdapter()).create();
        this.storageManager = storageManager;
        this.connectivity = connectivity;
        this.dialogManager = dialogManager;
        this.endpointUpdater = endpointUpdater;
        this.scheduler = scheduler;
        // Directives are read with the Gson as it was passed in; the raw adapter registered above
        // only writes, and it throws on read.
        this.messageFactory = new MessageFactory(gson, storageManager, dialogManager, eventBus);
        eventBus.register(this);
    }

    @Subscribe
    public void on(EventBuilder event) {
        if (this.shutdown) {
            return;
        }
        // A null callback is replaced here so that later calls need no null checks.
        NetworkCallback callback = event.getCallback() != null ? event.getCallback() : NoOpListener.getInstance();
        // Without a network, or without the attachment's stored audio further down, the event
        // fails at once: onFailure is called without onStart and nothing is sent.
        if (!this.connectivity.isConnected()) {
            Log.w(TAG, "No network, event not sent: " + event.getMessage().getHeader());
            callback.onFailure();
            return;
        }
        RequestBody metadata = RequestBody.create(JSON, this.gson.toJson(ComposedMessage.builder()
                .setEvent(event.getMessage())
                .setContext(event.getComponentStates())
                .build()));
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("metadata", null, metadata);
        if (event.getAttachment() != null) {
            AttachmentSource source = this.storageManager.getAttachment(event.getAttachment());
            if (source == null) {
                Log.w(TAG, "Attachment gone, event not sent: " + event.getMessage().getHeader());
                callback.onFailure();
                return;
            }
            MessageHeader header = event.getMessage().getHeader();
            // The audio part is tied to the dialog named in the header, or to the current dialog
            // when the header has no dialog request id.
            body.addFormDataPart("audio", null, new AttachmentRequestBody(this.avsProperties, source,
                    header.hasDialogRequestId() ? this.dialogManager.getDialog(header.getDialogRequestId()) : this.dialogManager.getCurrentDialog()));
        }
        callback.onStart();
        // Only events without an attachment are marked repeatable, and the attempt count starts at
        // 0.
        send(new Request.Builder().url(Transport.url(this.endpointUpdater.get(), EVENTS_PATH)).post(body.build()).build(),
                event.getAttachment() == null, callback, 0);
    }

    private void send(final Request request, final boolean repeatable, final NetworkCallback callback, final int retries) {
        Log.d(TAG, "POST " + request.url());
        this.httpClientManager.getTlsClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "Event not answered: " + e.getMessage());
                // A failed call is resent only if it is repeatable, the dispatcher is not shut
                // down, and the Scheduler accepts the attempt number (1 for the first resend, 2
                // for the next). The same Request object is sent again. When any of these
                // conditions fails, the callback gets onFailure.
                if (repeatable && !shutdown && scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        send(request, true, callback, retries + 1);
                    }
                }, retries + 1)) {
                    return;
                }
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response on every path releases its connection.
                try (Response reply = response) {
                    // An HTTP error status fails the event without a resend, unlike a call that
                    // got no answer at all.
                    if (!reply.isSuccessful()) {
                        Log.e(TAG, "Event refused: " + reply.code());
                        callback.onFailure();
                        return;
                    }
                    // 204 means there is no body. The empty list skips onMessages and goes
                    // straight to onSuccess.
                    List<AvsMessage> messages = reply.code() == 204
                            ? Collections.<AvsMessage>emptyList()
                            : messageFactory.readAll(reply.body());
                    if (!messages.isEmpty()) {
                        callback.onMessages(messages);
                    }
                    callback.onSuccess(messages);
                } catch (IOException e) {
                    Log.e(TAG, "Reply unreadable: " + e.getMessage(), e);
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Events already handed to the client still finish; later ones are not sent.
     */
    public void shutdown() {
        // Only stops new events in on(); resends already scheduled check this flag when their call
        // fails.
        this.shutdown = true;
    }

    /**
     * Writes the stored string verbatim as JSON: an EmptyPayload of {} becomes the object {}, not
     * the quoted string "{}". Reading is refused, so this Gson cannot parse EmptyPayload.
     */
    private static final class RawPayloadAdapter extends TypeAdapter<EmptyPayload> {
        @Override
        public void write(JsonWriter out, EmptyPayload value) throws IOException {
            out.jsonValue(value.toString());
        }

        @Override
        public EmptyPayload read(JsonReader in) {
            throw new UnsupportedOperationException();
        }
    }
}
