// Stand-in server (JDK HttpServer) for the two outside servers the app talks to, which cannot be
// had here: the promo-list server and the number-lookup API. It listens on this machine only and
// sets the "standin.url" property that util.LinkCipher builds the app's addresses from.
// Start it alone, on port 8089, with: mvn -B -q compile exec:java -Dexec.mainClass=standin.StandInServer
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandInServer {
    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the server on 127.0.0.1 and points LinkCipher at it. Port 0 picks a free port, or the
     * one LinkCipher already points at, since the app keeps addresses it has built once.
     */
    public static StandInServer start(int port) throws IOException {
        String current = System.getProperty("standin.url");
        if (port == 0 && current != null) {
            port = java.net.URI.create(current).getPort();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.setProperty("standin.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return new StandInServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = path.endsWith("/validate") ? NumberLookup.answer(query) : PromoLists.answer(path);
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(8089);
        System.out.println("Stand-in server at " + System.getProperty("standin.url"));
    }
}
