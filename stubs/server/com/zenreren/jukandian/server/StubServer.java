// Stand-in for the app's server (see StubServer): not part of the app.
package com.zenreren.jukandian.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (AppUrl.HOST, http://newsreader.example/jkd/), on loopback.
 * The app reaches it through the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port()),
 * so requests arrive with absolute URIs; only the URI's path is used.
 * <ul>
 * <li>POST minfo/call.action: form fields opttype and jdata, answered by {@link ServerState#call}</li>
 * <li>POST mobile/call.action: form field input, the share settings ({@link ServerState#shareInfo})</li>
 * <li>GET page/..., img/....png, apk/....apk: the pages, pictures and packages it hands out ({@link StubFiles})</li>
 * </ul>
 * State (tourists, comments, likes, collections) lives in memory, loaded from the data file at start;
 * nothing is written back.
 */
public class StubServer {

    /** The data file, relative to the project root */
    public static final String DATA_FILE = "stubs/server/com/zenreren/jukandian/server/data.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final ServerState state;
    private final StubFiles files;
    private final String basePath;

    private StubServer(HttpServer http, ExecutorService pool, ServerState state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
        this.files = new StubFiles(state);
        this.basePath = URI.create(state.host).getPath();
    }

    /**
     * Starts with the data file under the working directory (the project root under Maven).
     * Port 0 takes any free port.
     */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("user.dir"), DATA_FILE));
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        ServerState state = new ServerState(dataFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer server = new StubServer(http, pool, state);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Runs the server alone: port from the first argument, else -Dserver.port, else 18080.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 18080);
        StubServer server = start(port);
        System.out.println("StubServer on 127.0.0.1:" + server.port());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path == null || !path.startsWith(basePath)) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rel = path.substring(basePath.length());
            if ("minfo/call.action".equals(rel) || "mobile/call.action".equals(rel)) {
                Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(method)) {
                    form.putAll(parseForm(readBody(exchange.getRequestBody())));
                }
                JsonObject answer = "minfo/call.action".equals(rel)
                        ? state.call(form.get("opttype"), form.get("jdata"))
                        : state.shareInfo(form.get("input"));
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            StubFiles.Content content = "GET".equals(method) ? files.get(rel, parseForm(exchange.getRequestURI().getRawQuery())) : null;
            if (content == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, content.type, content.bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * application/x-www-form-urlencoded text (a body or a query) to a map; the last value of a name wins
     */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
