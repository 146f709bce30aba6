/*
 * Stand-in for the Alexa voice service (API v20160207), which the embedded Alexa client (com.amazon.alexa.networking)
 * talks to at the base URL of system.EndpointUpdater. It listens on 127.0.0.1 only, over HTTPS (HTTP/1.1): start()
 * makes a self-signed certificate for 127.0.0.1 with the JDK's keytool, has this JVM trust it (javax.net.ssl.trustStore:
 * the JDK's CA certificates plus this one) and sets the app's "avs.endpoint" setting to https://127.0.0.1:PORT.
 * - GET /v20160207/directives (the downchannel) needs "Authorization: Bearer <token>" (401 without); it is answered
 *   200 multipart/related and kept open; push() writes a directive (and its binary part) to every open downchannel;
 *   push(name, payload) builds the directive, its "cid:" url's attachment a WAV tone.
 * - POST /v20160207/events (the same token) takes multipart/form-data: part "metadata" ({"context":[...],"event":
 *   {"header":{...},"payload":{...}}}) and, for SpeechRecognizer.Recognize, part "audio" (16 kHz 16-bit mono PCM,
 *   streamed). Every event is kept (events) and printed; plain events are answered 204. While Recognize audio
 *   streams in, the stand-in listens for the end of speech (loud 10 ms frames, then 0.6 s of quiet frames, or 8 s
 *   of audio in all) and pushes SpeechRecognizer.StopCapture to the downchannels; when the audio ends it answers 200
 *   multipart/related with a SpeechSynthesizer.Speak whose audio part (Content-ID = its url "cid:...") is a WAV
 *   tone as long as the speech it heard (at most 2 s), preceded by the StopCapture when no downchannel took it.
 * - GET /ping is answered 204.
 */
package avs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VoiceServiceServer {
    /** An event received: its metadata part and its audio part (null when it had none). */
    public static final class Event {
        public final JsonObject metadata;
        public final byte[] audio;

        Event(JsonObject metadata, byte[] audio) {
            this.metadata = metadata;
            this.audio = audio;
        }

        /** "Namespace.Name" of the event's header. */
        public String name() {
            final JsonObject header = metadata.getAsJsonObject("event").getAsJsonObject("header");
            return header.get("namespace").getAsString() + "." + header.get("name").getAsString();
        }
    }

    /** The events received, in order. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();
    /** The open downchannels' bodies, each written only under its own lock. */
    private static final List<OutputStream> downchannels = new CopyOnWriteArrayList<>();
    private static final String BOUNDARY = "directives-" + UUID.randomUUID();
    private static final int SAMPLE_RATE = 16000;
    /** 10 ms of 16-bit samples. */
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 100;
    private static final double LOUD_RMS = 1000;
    private static final int QUIET_FRAMES_AFTER_SPEECH = 60;
    private static final int MAX_FRAMES = 800;
    private static final int TONE_RATE = 8000;
    private static final int MAX_TONE_MILLIS = 2000;
    private static final int ATTACHED_TONE_MILLIS = 5000;

    private VoiceServiceServer() {
    }

    public static HttpsServer start() throws Exception {
        final Path dir = Files.createTempDirectory("avs-standin");
        final Path keyStoreFile = dir.resolve("server.p12");
        final char[] password = UUID.randomUUID().toString().toCharArray();
        final Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "avs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.toString(), "-storepass", new String(password), "-keypass", new String(password))
                .redirectErrorStream(true).start();
        final String keytoolOutput = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + keytoolOutput);
        }
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }

        // The JVM's trust store: the JDK's CA certificates and this certificate.
        final KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        final Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
        if (Files.isRegularFile(cacerts)) {
            final KeyStore jdk = KeyStore.getInstance(cacerts.toFile(), (char[]) null);
            for (String alias : java.util.Collections.list(jdk.aliases())) {
                trust.setCertificateEntry(alias, jdk.getCertificate(alias));
            }
        }
        trust.setCertificateEntry("avs-standin", keyStore.getCertificate("avs"));
        final Path trustFile = dir.resolve("trust.p12");
        for (Path file : new Path[] {dir, keyStoreFile, trustFile}) {
            file.toFile().deleteOnExit();
        }
        try (OutputStream out = Files.newOutputStream(trustFile)) {
            trust.store(out, password);
        }

        // The first provider's TLS (Conscrypt under Robolectric, where the JDK's own fails to start).
        final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        final HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            final Thread thread = new Thread(task, "avs-standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/v20160207/directives", VoiceServiceServer::downchannel);
        server.createContext("/v20160207/events", VoiceServiceServer::event);
        server.createContext("/ping", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("javax.net.ssl.trustStore", trustFile.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("avs.endpoint", "https://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /**
     * Writes a directive ({"directive":{"header":{...},"payload":{...}}}) to every open downchannel, followed by
     * the attachment when one is given (its Content-ID, as the directive's "cid:" url names it).
     *
     * @return how many downchannels it was written to
     */
    public static int push(String directiveJson, String contentId, byte[] attachment) {
        final byte[] part = parts(directiveJson, contentId, attachment);
        int written = 0;
        for (OutputStream out : downchannels) {
            try {
                synchronized (out) {
                    out.write(part);
                    out.flush();
                }
                written++;
            } catch (IOException e) {
                downchannels.remove(out);
            }
        }
        return written;
    }

    public static int push(String directiveJson) {
        return push(directiveJson, null, null);
    }

    /**
     * Pushes the directive Namespace.Name with that payload (JSON); a "cid:" url in it gets its attachment, a WAV
     * tone of ATTACHED_TONE_MILLIS, and a "scheduledTime" of "+SECONDS" (or "-SECONDS") becomes the time that many
     * seconds from now (as the service turns "in ten seconds" into a time).
     */
    public static int push(String namespaceAndName, String payloadJson) {
        final String[] name = namespaceAndName.split("\\.");
        final java.util.regex.Matcher time = java.util.regex.Pattern.compile("\"scheduledTime\":\"([+-]\\d+)\"").matcher(payloadJson);
        if (time.find()) {
            final java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US);
            iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            payloadJson = time.replaceFirst("\"scheduledTime\":\"" + iso.format(new java.util.Date(System.currentTimeMillis() + Long.parseLong(time.group(1)) * 1000)) + "\"");
        }
        final java.util.regex.Matcher cid = java.util.regex.Pattern.compile("\"cid:([^\"]+)\"").matcher(payloadJson);
        final boolean attached = cid.find();
        return push(directive(name[0], name[1], null, JsonParser.parseString(payloadJson).getAsJsonObject()),
                attached ? cid.group(1) : null, attached ? tone(ATTACHED_TONE_MILLIS) : null);
    }

    private static boolean authorized(HttpExchange exchange) throws IOException {
        final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ") && authorization.length() > "Bearer ".length()) {
            return true;
        }
        exchange.sendResponseHeaders(401, -1);
        exchange.close();
        return false;
    }

    private static void downchannel(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "multipart/related; boundary=" + BOUNDARY + "; type=\"application/json\"");
        exchange.sendResponseHeaders(200, 0);
        final OutputStream out = exchange.getResponseBody();
        // The first boundary now, each part then ends with the next one, so a part is whole once written.
        out.write(("--" + BOUNDARY).getBytes(StandardCharsets.UTF_8));
        out.flush();
        downchannels.add(out);
    }

    /** A directive part and, when given, its attachment part, each ending with the boundary. */
    private static byte[] parts(String directiveJson, String contentId, byte[] attachment) {
        final ByteArrayOutputStream parts = new ByteArrayOutputStream();
        final byte[] json = directiveJson.getBytes(StandardCharsets.UTF_8);
        parts.writeBytes(("\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        parts.writeBytes(json);
        parts.writeBytes(("\r\n--" + BOUNDARY).getBytes(StandardCharsets.UTF_8));
        if (attachment != null) {
            parts.writeBytes(("\r\nContent-ID: <" + contentId + ">\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            parts.writeBytes(attachment);
            parts.writeBytes(("\r\n--" + BOUNDARY).getBytes(StandardCharsets.UTF_8));
        }
        return parts.toByteArray();
    }

    private static void event(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        final String type = exchange.getRequestHeaders().getFirst("Content-Type");
        final int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        final MultipartReader reader = new MultipartReader(exchange.getRequestBody(), type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim());
        JsonObject metadata = null;
        Speech speech = null;
        String name;
        while ((name = reader.nextPart()) != null) {
            if (name.equals("metadata")) {
                final ByteArrayOutputStream json = new ByteArrayOutputStream();
                reader.readPart(json);
                metadata = JsonParser.parseString(json.toString(StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (name.equals("audio") && metadata != null) {
                final String dialogRequestId = header(metadata, "dialogRequestId");
                speech = new Speech(() -> push(directive("SpeechRecognizer", "StopCapture", dialogRequestId, new JsonObject())) > 0);
                reader.readPart(speech);
            } else {
                reader.readPart(OutputStream.nullOutputStream());
            }
        }
        if (metadata == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        final Event event = new Event(metadata, speech == null ? null : speech.audio.toByteArray());
        events.add(event);
        System.out.println("(voice service stand-in received " + event.name() + ")");
        if (!event.name().equals("SpeechRecognizer.Recognize") || speech == null) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        final String dialogRequestId = header(metadata, "dialogRequestId");
        final String contentId = "speak-" + UUID.randomUUID();
        final JsonObject speak = new JsonObject();
        speak.addProperty("url", "cid:" + contentId);
        speak.addProperty("format", "AUDIO_MPEG");
        speak.addProperty("token", UUID.randomUUID().toString());
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes(("--" + BOUNDARY).getBytes(StandardCharsets.UTF_8));
        if (!speech.stopPushed) {
            body.writeBytes(parts(directive("SpeechRecognizer", "StopCapture", dialogRequestId, new JsonObject()), null, null));
        }
        body.writeBytes(parts(directive("SpeechSynthesizer", "Speak", dialogRequestId, speak), contentId, speech.answer()));
        body.writeBytes("--\r\n".getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", "multipart/related; boundary=" + BOUNDARY + "; type=\"application/json\"");
        exchange.sendResponseHeaders(200, body.size());
        try (OutputStream out = exchange.getResponseBody()) {
            body.writeTo(out);
        }
    }

    private static String header(JsonObject metadata, String key) {
        final JsonObject header = metadata.getAsJsonObject("event").getAsJsonObject("header");
        return header.has(key) ? header.get(key).getAsString() : null;
    }

    private static String directive(String namespace, String name, String dialogRequestId, JsonObject payload) {
        final JsonObject header = new JsonObject();
        header.addProperty("namespace", namespace);
        header.addProperty("name", name);
        header.addProperty("messageId", UUID.randomUUID().toString());
        if (dialogRequestId != null) {
            header.addProperty("dialogRequestId", dialogRequestId);
        }
        final JsonObject directive = new JsonObject();
        directive.add("header", header);
        directive.add("payload", payload);
        final JsonObject message = new JsonObject();
        message.add("directive", directive);
        return message.toString();
    }

    /**
     * The Recognize audio as it arrives: kept whole, and measured in 10 ms frames to hear where the speech ends
     * (after loud frames, QUIET_FRAMES_AFTER_SPEECH quiet ones; or MAX_FRAMES in all), when it asks for StopCapture.
     */
    private static final class Speech extends OutputStream {
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        private final java.util.function.BooleanSupplier stopCapture;
        private int low;
        private long sumOfSquares;
        private int samples;
        private int frames;
        private int firstLoud = -1;
        private int lastLoud = -1;
        private boolean ended;
        boolean stopPushed;

        Speech(java.util.function.BooleanSupplier stopCapture) {
            this.stopCapture = stopCapture;
        }

        @Override
        public void write(int b) {
            audio.write(b);
            if (audio.size() % 2 == 1) {
                low = b & 0xff;
                return;
            }
            final short sample = (short) (low | (b << 8));
            sumOfSquares += sample * sample;
            if (++samples < FRAME_SAMPLES) {
                return;
            }
            if (Math.sqrt(sumOfSquares / (double) samples) >= LOUD_RMS) {
                if (firstLoud < 0) {
                    firstLoud = frames;
                }
                lastLoud = frames;
            }
            frames++;
            samples = 0;
            sumOfSquares = 0;
            if (!ended && (firstLoud >= 0 && frames - 1 - lastLoud >= QUIET_FRAMES_AFTER_SPEECH || frames >= MAX_FRAMES)) {
                ended = true;
                stopPushed = stopCapture.getAsBoolean();
            }
        }

        /** A WAV (8 kHz 16-bit mono) of a 440 Hz tone as long as the speech heard (all the audio if none was loud). */
        byte[] answer() {
            final int speechMillis = firstLoud >= 0 ? (lastLoud - firstLoud + 1) * 10 : audio.size() / 2 * 1000 / SAMPLE_RATE;
            return tone(Math.min(speechMillis, MAX_TONE_MILLIS));
        }
    }

    /** A WAV (8 kHz 16-bit mono) of a 440 Hz tone of that length. */
    private static byte[] tone(int millis) {
        final int count = millis * TONE_RATE / 1000;
        final java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + count * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + count * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(TONE_RATE).putInt(TONE_RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(count * 2);
        for (int i = 0; i < count; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / TONE_RATE)));
        }
        return wav.array();
    }

    /** Reads a multipart body part by part as it arrives (the delimiter found with its KMP failure table). */
    private static final class MultipartReader {
        private final InputStream in;
        private final byte[] delimiter;
        private final int[] failure;
        private boolean done;

        MultipartReader(InputStream in, String boundary) throws IOException {
            this.in = new BufferedInputStream(in);
            this.delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.US_ASCII);
            this.failure = new int[delimiter.length];
            for (int i = 1, k = 0; i < delimiter.length; i++) {
                while (k > 0 && delimiter[i] != delimiter[k]) {
                    k = failure[k - 1];
                }
                if (delimiter[i] == delimiter[k]) {
                    k++;
                }
                failure[i] = k;
            }
            // The body starts with the first boundary, without the CRLF before it: skip the preamble.
            readUntil(OutputStream.nullOutputStream(), 2);
        }

        /** The next part's name (from its Content-Disposition), its headers read; null after the last part. */
        String nextPart() throws IOException {
            if (done) {
                return null;
            }
            final int first = in.read();
            final int second = in.read();
            if (first == '-' && second == '-' || first < 0) {
                done = true;
                return null;
            }
            String name = "";
            String line;
            while (!(line = readLine()).isEmpty()) {
                final int at = line.toLowerCase().startsWith("content-disposition:") ? line.indexOf("name=\"") : -1;
                if (at >= 0) {
                    name = line.substring(at + 6, line.indexOf('"', at + 6));
                }
            }
            return name;
        }

        /** Writes the part's bytes to the sink as they arrive, up to the next boundary. */
        void readPart(OutputStream sink) throws IOException {
            readUntil(sink, 0);
        }

        /** Reads up to the delimiter, matched from its index start on; the bytes before go to the sink. */
        private void readUntil(OutputStream sink, int start) throws IOException {
            int matched = start;
            while (matched < delimiter.length) {
                final int b = in.read();
                if (b < 0) {
                    throw new IOException("multipart body ended inside a part");
                }
                while (matched > 0 && delimiter[matched] != (byte) b) {
                    final int keep = failure[matched - 1];
                    sink.write(delimiter, 0, matched - keep);
                    matched = keep;
                }
                if (delimiter[matched] == (byte) b) {
                    matched++;
                } else {
                    sink.write(b);
                }
            }
        }

        private String readLine() throws IOException {
            final ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0 && b != '\n') {
                if (b != '\r') {
                    line.write(b);
                }
            }
            return line.toString(StandardCharsets.UTF_8);
        }
    }
}
