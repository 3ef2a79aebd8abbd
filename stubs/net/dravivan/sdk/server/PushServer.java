// Stand-in for the SDK's push server: keeps the latest device token registered for each package.
package net.dravivan.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::register);
        server.start();
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String pkg = form.getOrDefault("package", "");
        String token = form.getOrDefault("token", "");
        boolean ok = !pkg.isEmpty() && !token.isEmpty();
        if (ok) {
            tokens.put(pkg, token);
        }
        exchange.sendResponseHeaders(ok ? 200 : 400, -1);
        exchange.close();
    }

    public String getToken(String pkg) {
        return tokens.get(pkg);
    }

    public void stop() {
        server.stop(0);
    }
}
