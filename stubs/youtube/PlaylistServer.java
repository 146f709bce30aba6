/*
 * Stand-in for the YouTube Data API's playlistItems endpoint, which the tutorial videos screen reads through
 * util/youtube/Config.playlistUrl, and for the image host its thumbnails come from. It listens on 127.0.0.1 only
 * and answers every GET of /playlistItems with the playlist file the run points at (a playlistItems response:
 * "items", each with a snippet), its "{server}" standing for the stand-in's own address, and a GET of
 * /thumbnails/NAME with the file NAME of the thumbnails folder beside the playlist file; start() makes the app's
 * "youtube.api" setting point at it. A missing file is answered 404, as an unknown playlist would be.
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PlaylistServer {
    private PlaylistServer() {
    }

    public static HttpServer start(Path playlistFile) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String address = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/playlistItems", exchange -> answer(exchange, Files.isRegularFile(playlistFile)
                ? new String(Files.readAllBytes(playlistFile), StandardCharsets.UTF_8).replace("{server}", address)
                        .getBytes(StandardCharsets.UTF_8) : null, "application/json; charset=UTF-8"));
        server.createContext("/thumbnails/", exchange -> {
            final Path thumbnails = playlistFile.toAbsolutePath().resolveSibling("thumbnails");
            final Path image = thumbnails.resolve(exchange.getRequestURI().getPath().substring("/thumbnails/".length())).normalize();
            answer(exchange, image.startsWith(thumbnails) && Files.isRegularFile(image) ? Files.readAllBytes(image) : null, "image/png");
        });
        server.start();
        System.setProperty("youtube.api", address);
        return server;
    }

    /** Sends the body with its type, or 404 when there is none. */
    private static void answer(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
