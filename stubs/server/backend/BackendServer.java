/*
 * Backend replacement: the app's server cannot be had, so this small program on the JDK's HTTP
 * server answers the endpoints the app's services call, from the stored data in stubs/data and
 * from each request. Bound to 127.0.0.1 only. Tests start it in-process on a free port; the start
 * command starts it first. Each area of the API registers its routes from its own class.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {

    /** One endpoint: returns the reply's data, or throws ApiError for an error reply. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error reply: {"code": code, "message": message}. */
    public static final class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The query and form parameters of a request, the token it carries and the host it was sent to. */
    public static final class Request {
        public final Map<String, String> params;
        public final String token;
        public final String host;

        Request(Map<String, String> params, String token, String host) {
            this.params = params;
            this.token = token;
            this.host = host;
        }

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** Files of stubs/data served as they are (not wrapped in a reply). */
    private static final String ASSETS = "/assets/";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Path dataDir;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    private BackendServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        WeatherApi.register(this);
        ConfigApi.register(this);
        UserApi.register(this);
        AdApi.register(this);
        TaskApi.register(this);
        FeedApi.register(this);
        HeartApi.register(this);
        WidgetApi.register(this);
        VideoApi.register(this);
    }

    /** Starts on the given port (0 = a free one), reading stubs/data (or -Dbackend.data). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, Paths.get(System.getProperty("backend.data", "stubs/data")));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend on " + server.getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** How many requests a path has had. */
    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A JSON file of stubs/data, parsed anew on each call. */
    JsonElement data(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        if (path.startsWith(ASSETS)) {
            serveAsset(exchange, path.substring(ASSETS.length()));
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseParams(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseParams(body, params);
        }
        Handler handler = routes.get(path);
        JsonObject reply = new JsonObject();
        int status = 200;
        if (handler == null) {
            status = 404;
            reply.addProperty("code", 404);
            reply.addProperty("message", "no such endpoint: " + path);
        } else {
            try {
                Object data = handler.handle(new Request(params, exchange.getRequestHeaders().getFirst("token"),
                        exchange.getRequestHeaders().getFirst("Host")));
                reply.addProperty("code", 0);
                reply.addProperty("message", "ok");
                reply.add("data", GSON.toJsonTree(data));
            } catch (ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("message", e.getMessage());
            } catch (Exception e) {
                status = 500;
                reply.addProperty("code", 500);
                reply.addProperty("message", String.valueOf(e));
            }
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file of stubs/data as it is (a Lottie animation the app loads by address). */
    private void serveAsset(HttpExchange exchange, String name) throws IOException {
        Path file = dataDir.resolve(name).normalize();
        boolean found = file.startsWith(dataDir) && Files.isRegularFile(file);
        byte[] bytes = found ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
