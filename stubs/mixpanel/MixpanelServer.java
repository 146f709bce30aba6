/*
 * Stand-in for Mixpanel's servers (the track, engage and decide endpoints), which the real Mixpanel client library
 * (com.mixpanel.android, created by MixpanelBackend) posts to. It listens on 127.0.0.1 only. The manifest points the
 * library's endpoints (its MPConfig meta-data) at this machine; start() sets their port to this server's through the
 * library's own MPConfig setters. The library posts a form whose "data" is a base64 JSON array: each event (track)
 * or people update (engage) is kept in the order it came and printed, and answered "1" as Mixpanel does; decide gets an empty
 * answer (nothing to show).
 */
package mixpanel;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MPConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MixpanelServer {
    /** The events received, in order (each has "event" and "properties"). */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** The people updates received, in order (e.g. "$union" of "$android_devices"). */
    public static final List<JSONObject> people = new CopyOnWriteArrayList<>();

    private MixpanelServer() {
    }

    public static HttpServer start(Context context) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/track", exchange -> answer(exchange, events, "1"));
        server.createContext("/engage", exchange -> answer(exchange, people, "1"));
        server.createContext("/decide", exchange -> answer(exchange, null, "{}"));
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        final MPConfig config = MPConfig.getInstance(context);
        config.setEventsEndpoint(base + "/track?ip=1");
        config.setPeopleEndpoint(base + "/engage");
        config.setDecideEndpoint(base + "/decide");
        return server;
    }

    private static void answer(HttpExchange exchange, List<JSONObject> into, String answer) throws IOException {
        final String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            if (into != null && pair.startsWith("data=")) {
                final String data = new String(Base64.getMimeDecoder().decode(URLDecoder.decode(pair.substring(5), "UTF-8")), StandardCharsets.UTF_8);
                try {
                    final JSONArray records = new JSONArray(data);
                    for (int i = 0; i < records.length(); i++) {
                        into.add(records.getJSONObject(i));
                        System.out.println("(Mixpanel stand-in received " + records.getJSONObject(i) + ")");
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        }
        final byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
