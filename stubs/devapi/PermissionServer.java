/*
 * Stand-in for the developer API server that PermissionClient asks for an SDK app's permission level
 * (GET /v1/apps/mobile/{appId}/permissions, the app id encrypted with the caller's API key in the "secret"
 * header). It listens on 127.0.0.1 only; start() makes the app's "devapi" setting point at it. It holds no
 * registered app, so it verifies no secret: every permissions request is refused (401), any other path is 404.
 * The licence check therefore stays in force: no app id and key pass it.
 */
package devapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class PermissionServer {
    private PermissionServer() {
    }

    /** The requests it was asked, each as "METHOD PATH secret:yes|no", oldest first. */
    public static final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static HttpServer start() throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", PermissionServer::answer);
        server.start();
        System.setProperty("devapi", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path + " secret:"
                + (exchange.getRequestHeaders().getFirst("secret") != null ? "yes" : "no"));
        final boolean permissions = path.matches("/v1/apps/mobile/[^/]+/permissions");
        exchange.sendResponseHeaders(permissions ? 401 : 404, -1);
        exchange.close();
    }
}
