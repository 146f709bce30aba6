/*
 * Stand-in for the YouTube Data API's playlistItems endpoint, which the tutorial videos screen reads through
 * util/youtube/Config.playlistUrl. It listens on 127.0.0.1 only and answers every GET of /playlistItems with the
 * playlist file the run points at (a playlistItems response: "items", each with a snippet); start() makes the
 * app's "youtube.api" setting point at it. A missing file is answered 404, as an unknown playlist would be.
 */
package youtube;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PlaylistServer {
    private PlaylistServer() {
    }

    public static HttpServer start(Path playlistFile) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/playlistItems", exchange -> {
            final boolean found = Files.isRegularFile(playlistFile);
            final byte[] body = found ? Files.readAllBytes(playlistFile) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("youtube.api", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
