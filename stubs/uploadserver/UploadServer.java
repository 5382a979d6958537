/*
 * A stand-in for the app's upload server, written for tests and local runs; it is not the real
 * server. Like the real one it hands out an Azure-style upload address (GET /sas) and takes the
 * picture PUT to that address, which here is an address on this stand-in itself.
 */
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in upload server on 127.0.0.1: GET /sas answers {"sasUrl": address on itself},
 * a PUT to an address it handed out is kept under that address.
 */
public class UploadServer {
    private final HttpServer mServer;
    private final Set<String> mHandedOut = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> mUploads = new ConcurrentHashMap<>();

    /**
     * Binds 127.0.0.1 on the port (0 = a free one) and starts.
     */
    public UploadServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * What was PUT, by the full address it was handed out as.
     */
    public Map<String, byte[]> getUploads() {
        return new HashMap<>(mUploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("GET".equals(method) && "/sas".equals(path)) {
                String url = getUrl() + "upload/" + UUID.randomUUID();
                mHandedOut.add(url);
                String json = "{\"sasUrl\":\"" + url + "\"}";
                byte[] answer = json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } else if ("PUT".equals(method) && mHandedOut.contains(getUrl() + path.substring(1))) {
                mUploads.put(getUrl() + path.substring(1), body);
                exchange.sendResponseHeaders(201, -1);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }
}
