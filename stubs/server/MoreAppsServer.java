// Stand-in for the more-apps server behind app.data.ApiEndpoints: a small HTTP server on this
// machine that answers every request with the status and body it was last given.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class MoreAppsServer implements Closeable {
    private final HttpServer server;
    private volatile int status = 200;
    private volatile String body = "{\"data\":[]}";

    /** Listens on 127.0.0.1 at port (ApiEndpoints' default is 8089). */
    public MoreAppsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** What the next requests get, e.g. 200 and {"data":[{"App_Name":…,"Status":"Active",…}]}. */
    public void answer(int status, String body) {
        this.status = status;
        this.body = body;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
