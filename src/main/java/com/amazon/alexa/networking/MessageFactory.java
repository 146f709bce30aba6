package com.amazon.alexa.networking;

import android.net.Uri;
import android.util.Log;

import com.amazon.alexa.DialogManager;
import com.amazon.alexa.DirectiveReadyEvent;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.StorageManager;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Reads the voice service's multipart bodies (an event's reply, the downchannel): each JSON part is
 * a directive, each other part the audio a directive names by its Content-ID ("cid:" URL), kept in
 * the StorageManager. A directive of an earlier dialog turn than the current one is dropped; the
 * others are posted (DirectiveReadyEvent) in the order they came, each once the audio it names has
 * been stored.
 */
public class MessageFactory {
    private static final String TAG = "MessageFactory";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern CONTENT_ID = Pattern.compile("\"cid:([^\"]+)\"");
    private final Gson gson;
    private final StorageManager storageManager;
    private final DialogManager dialogManager;
    private final EventChannel eventBus;

    MessageFactory(Gson gson, StorageManager storageManager, DialogManager dialogManager, EventChannel eventBus) {
        this.gson = gson;
        this.storageManager = storageManager;
        this.dialogManager = dialogManager;
        this.eventBus = eventBus;
    }

    /**
     * A reader of the body's parts, or null when the body is not multipart.
     */
    Reader read(ResponseBody body) {
        MediaType type = body.contentType();
        Matcher matcher = BOUNDARY.matcher(type == null ? "" : type.toString());
        if (!matcher.find()) {
            return null;
        }
        return new Reader(body.source(), matcher.group(1));
    }

    /**
     * Reads every part of a finite body and returns the directives it posted.
     */
    List<AvsMessage> readAll(ResponseBody body) throws IOException {
        List<AvsMessage> messages = new ArrayList<>();
        Reader reader = read(body);
        if (reader == null) {
            return messages;
        }
        while (reader.readPart()) {
            messages.addAll(reader.takeReady());
        }
        reader.flush();
        messages.addAll(reader.takeReady());
        return messages;
    }

    /**
     * Parts of one multipart body, read as they arrive (reading blocks until a whole part is there).
     */
    class Reader {
        private final BufferedSource source;
        private final ByteString firstBoundary;
        private final ByteString delimiter;
        private final Set<String> storedContentIds = new HashSet<>();
        private final LinkedList<Pending> pending = new LinkedList<>();
        private final List<AvsMessage> ready = new ArrayList<>();
        private boolean started;
        private boolean ended;

        Reader(BufferedSource source, String boundary) {
            this.source = source;
            this.firstBoundary = ByteString.encodeUtf8("--" + boundary);
            this.delimiter = ByteString.encodeUtf8("\r\n--" + boundary);
        }

        /**
         * Reads the next part; false at the end of the body.
         */
        boolean readPart() throws IOException {
            if (this.ended) {
                return false;
            }
            if (!this.started) {
                long start = this.source.indexOf(this.firstBoundary);
                if (start < 0) {
                    this.ended = true;
                    return false;
                }
                this.source.skip(start + this.firstBoundary.size());
                this.started = true;
            }
            // After a boundary: "--" closes the body, else the rest of the line, then the headers.
            if (!this.source.request(2) || this.source.rangeEquals(0, ByteString.encodeUtf8("--"))) {
                this.ended = true;
                return false;
            }
            this.source.readUtf8LineStrict();
            String contentType = "";
            String contentId = null;
            String line;
            while (!(line = this.source.readUtf8LineStrict()).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim().toLowerCase(Locale.US);
                String value = line.substring(colon + 1).trim();
                if (name.equals("content-type")) {
                    contentType = value.toLowerCase(Locale.US);
                } else if (name.equals("content-id")) {
                    contentId = value.replaceAll("^<|>$", "");
                }
            }
            long end = this.source.indexOf(this.delimiter);
            if (end < 0) {
                Log.e(TAG, "Multipart body ended inside a part");
                this.ended = true;
                return false;
            }
            Buffer content = new Buffer();
            this.source.readFully(content, end);
            this.source.skip(this.delimiter.size());
            if (contentType.startsWith("application/json")) {
                onJson(content.readUtf8());
            } else if (contentId != null) {
                onAudio(contentId, content);
            } else {
                Log.w(TAG, "Part without Content-ID dropped: " + contentType);
            }
            return true;
        }

        /**
         * Posts the directives still waiting for their audio (at the end of a reply).
         */
        void flush() {
            for (Pending waiting : this.pending) {
                post(waiting.message);
            }
            this.pending.clear();
        }

        /**
         * The directives posted since the last call.
         */
        List<AvsMessage> takeReady() {
            List<AvsMessage> taken = new ArrayList<>(this.ready);
            this.ready.clear();
            return taken;
        }

        private void onJson(String json) {
            AvsMessage message;
            try {
                message = gson.fromJson(json, AvsMessage.class);
            } catch (JsonParseException | IllegalStateException e) {
                Log.e(TAG, "Unreadable directive: " + json, e);
                return;
            }
            MessageHeader header = message.getHeader();
            if (header.hasDialogRequestId() && !dialogManager.isCurrentRequest(header.getDialogRequestId())) {
                Log.i(TAG, "Directive of an earlier dialog dropped: " + header);
                return;
            }
            Set<String> needed = new HashSet<>();
            Matcher matcher = CONTENT_ID.matcher(json);
            while (matcher.find()) {
                needed.add(matcher.group(1));
            }
            needed.removeAll(this.storedContentIds);
            if (needed.isEmpty() && this.pending.isEmpty()) {
                post(message);
            } else {
                this.pending.add(new Pending(message, needed));
            }
        }

        private void onAudio(String contentId, Buffer content) throws IOException {
            storageManager.storeAudio(Uri.parse("cid:" + contentId), content.inputStream());
            this.storedContentIds.add(contentId);
            for (Pending waiting : this.pending) {
                waiting.needed.remove(contentId);
            }
            // Directives keep their order: the first one still waiting holds back the ones after it.
            while (!this.pending.isEmpty() && this.pending.getFirst().needed.isEmpty()) {
                post(this.pending.removeFirst().message);
            }
        }

        private void post(AvsMessage message) {
            Log.d(TAG, "Directive: " + message.getHeader());
            this.ready.add(message);
            eventBus.dispatch(DirectiveReadyEvent.create(message));
        }
    }

    private static final class Pending {
        final AvsMessage message;
        final Set<String> needed;

        Pending(AvsMessage message, Set<String> needed) {
            this.message = message;
            this.needed = needed;
        }
    }
}
