// Stand-in for the app's content server (category lists, settings, images and addon downloads),
// which cannot be reached: serves files from a local folder by request path, whatever the host.
// Clients reach it as an HTTP proxy (see useAsProxy), so requests arrive in absolute form and only
// the URI's path is used; the query string is ignored.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path root;

    private ContentServer(HttpServer server, ExecutorService executor, Path root) {
        this.server = server;
        this.executor = executor;
        this.root = root;
    }

    /** Serves root on 127.0.0.1 at a free port. */
    public static ContentServer start(File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        ContentServer contentServer =
                new ContentServer(server, executor, root.getCanonicalFile().toPath().normalize());
        server.createContext("/", contentServer::handle);
        server.setExecutor(executor);
        server.start();
        return contentServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Routes the JVM's plain-http requests (HttpURLConnection) through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            boolean head = "HEAD".equalsIgnoreCase(method);
            if (!head && !"GET".equalsIgnoreCase(method)) {
                send(exchange, 405, "text/plain", "Method not allowed".getBytes("UTF-8"), false);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Path file = path == null ? null : root.resolve(path.replaceFirst("^/+", "")).normalize();
            if (file == null || !file.startsWith(root) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"), head);
                return;
            }
            send(exchange, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file), head);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, boolean head)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The server writes Content-Length from this length; -1 means no body (length 0), while 0
        // would mean chunked.
        boolean noBody = head || body.length == 0;
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".json") || lower.endsWith(".php")) {
            return "application/json; charset=utf-8";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
