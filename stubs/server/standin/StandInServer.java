// Stand-in for the SDK's ad server (http://127.0.0.1:18089): serves banners from stubs/inventory.json,
// the consent location answer, and counts click and tracking hits. Plain JDK HTTP server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    private static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();
    private static boolean started;
    private static HttpServer running;

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            running = server;
        } catch (BindException e) {
            // Another instance already listens on this port.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    // Takes the server down, so that callers meet an unreachable server.
    public static synchronized void stop() {
        if (running != null) {
            running.stop(0);
            running = null;
        }
        started = false;
    }

    public static int hits(String path) {
        try {
            URL url = new URL("http://127.0.0.1:" + port() + "/hits?path=" + URLEncoder.encode(path, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                return Integer.parseInt(in.readLine().trim());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int port() {
        return Integer.parseInt(System.getProperty("standin.port", "18089"));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int code = 200;
        String type = "text/plain; charset=utf-8";
        String body;
        try {
            if (path.equals("/banners")) {
                type = "application/json; charset=utf-8";
                body = banners(query.get("type"));
            } else if (path.equals("/location")) {
                type = "application/json; charset=utf-8";
                boolean eea = !"false".equals(System.getProperty("standin.eea"));
                body = new JSONObject().put("is_request_in_eea_or_unknown", eea).toString();
            } else if (path.startsWith("/click/") || path.startsWith("/track/")) {
                HITS.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
                body = "ok";
            } else if (path.equals("/hits")) {
                AtomicInteger count = HITS.get(query.get("path"));
                body = String.valueOf(count == null ? 0 : count.get());
            } else {
                code = 404;
                body = "not found";
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The inventory's banners of the asked type, all its decorators and its configVersion.
    private static String banners(String bannerType) throws Exception {
        String file = System.getProperty("standin.inventory", "stubs/inventory.json");
        JSONObject inventory = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        JSONArray all = inventory.optJSONArray("banners");
        JSONArray matching = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject banner = all.optJSONObject(i);
            if (banner != null && banner.optString("bannerType").equals(bannerType)) {
                matching.put(banner);
            }
        }
        JSONArray decorators = inventory.optJSONArray("decorators");
        return new JSONObject()
                .put("banners", matching)
                .put("decorators", decorators == null ? new JSONArray() : decorators)
                .put("configVersion", inventory.optLong("configVersion"))
                .toString();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
