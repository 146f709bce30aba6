/*
 * Stand-in for the vendor's two servers the app's own HTTP code talks to: the feature document server
 * (RemoteFeatureDocumentProvider, GET /v1/feature/current) and the firmware update server (state/fw/RemoteProvider,
 * POST /v1/firmware/profile/current). It listens on 127.0.0.1 only, and start() points the app's settings
 * "vendor.api" and "update.server" (system properties) at it. Each answer comes from its own data file, read at
 * each request: the feature document is the file's content (404 when it is missing, as a withdrawn document
 * would be); the firmware profile is the entry of the request's device type (its "sw" and, when given,
 * "swUpdateIndication"), 404 for a device type the file does not list.
 */
package vendor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VendorServer {
    /** The firmware profile requests received (their JSON bodies), in order. */
    public static final List<JsonObject> firmwareQueries = new CopyOnWriteArrayList<>();

    private VendorServer() {
    }

    public static HttpServer start(Path featureDocument, Path firmwareProfiles) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/feature/current", exchange ->
                answer(exchange, Files.isRegularFile(featureDocument) ? Files.readAllBytes(featureDocument) : null));
        server.createContext("/v1/firmware/profile/current", exchange -> {
            final JsonObject query = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            firmwareQueries.add(query);
            System.out.println("(update server stand-in asked for " + query.get("devices") + ")");
            final String deviceType = query.getAsJsonArray("devices").get(0).getAsJsonObject().get("deviceType").getAsString();
            final JsonObject profiles = Files.isRegularFile(firmwareProfiles)
                    ? JsonParser.parseString(Files.readString(firmwareProfiles)).getAsJsonObject() : new JsonObject();
            answer(exchange, profiles.has(deviceType) ? profiles.get(deviceType).toString().getBytes(StandardCharsets.UTF_8) : null);
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("vendor.api", base);
        System.setProperty("update.server", base);
        return server;
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
