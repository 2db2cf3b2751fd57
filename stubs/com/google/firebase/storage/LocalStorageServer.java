package com.google.firebase.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the Firebase Storage server, which does not exist here: a tiny HTTP file server on
 * 127.0.0.1 for the sample data and the tests. It serves the files under the folder named by the
 * system property {@code storage.root} (default {@code stubs/data}) on the port named by
 * {@code storage.port} (default 8765): GET /audio/x.ogg answers that file with its Content-Length,
 * ignoring the query (such as alt=media); a "Range: bytes=N-" or "bytes=N-M" header gets 206 with
 * that part. Start it from main() or with start()/stop().
 */
public final class LocalStorageServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final Path root;
    private final int port;
    private HttpServer server;

    public LocalStorageServer() {
        this.root = Paths.get(System.getProperty("storage.root", "stubs/data")).toAbsolutePath().normalize();
        this.port = Integer.parseInt(System.getProperty("storage.port", "8765"));
    }

    public static void main(String[] args) throws IOException {
        LocalStorageServer server = new LocalStorageServer();
        server.start();
        System.out.println("Serving " + server.root + " on http://127.0.0.1:" + server.port + "/");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(root) || !file.toFile().isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            try (RandomAccessFile data = new RandomAccessFile(file.toFile(), "r")) {
                long size = data.length();
                long first = 0;
                long last = size - 1;
                int status = 200;
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (range != null) {
                    Matcher matcher = RANGE.matcher(range.trim());
                    if (matcher.matches()) {
                        first = Long.parseLong(matcher.group(1));
                        if (!matcher.group(2).isEmpty()) {
                            last = Math.min(last, Long.parseLong(matcher.group(2)));
                        }
                    }
                    if (!matcher.matches() || first >= size || last < first) {
                        exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                        exchange.sendResponseHeaders(416, -1);
                        return;
                    }
                    status = 206;
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + size);
                }
                long length = last - first + 1;
                exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
                // A length of 0 would tell HttpServer to send chunks with no Content-Length.
                exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
                data.seek(first);
                byte[] buffer = new byte[8192];
                try (OutputStream out = exchange.getResponseBody()) {
                    while (length > 0) {
                        int read = data.read(buffer, 0, (int) Math.min(buffer.length, length));
                        if (read < 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        length -= read;
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }
}
