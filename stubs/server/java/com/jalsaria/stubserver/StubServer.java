// Backend replacement (stubs/server): the app's backend, a small HTTP server for tests and tries.
package com.jalsaria.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers http://host/api/[mobile/|v2/|weini/]Module.method[/] with the JSON envelope: success
 * {"error":0,"code":0,"result":...}, failure {"error":N,"message":"..."}. A signed request
 * (BAPI-HASH) must carry the HMAC-SHA256, keyed by BAPI-NONCE, of udid + token + path?query + the
 * POST body, as the app's libSecret makes it. Other paths (uploads, files) are plain handlers.
 *
 * Run: java -cp <test class path> com.jalsaria.stubserver.StubServer [port]  (README).
 */
public class StubServer {
    /** Handles one "Module.method": returns the envelope's result, a Raw reply, or throws ApiError. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A reply sent as it is, without the envelope. */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final Gson GSON = new Gson();
    public final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public StubServer(Store store, int port) throws IOException {
        this.store = store;
        for (Module module : Modules.ALL) {
            module.register(this);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(Store.fromSeed(), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on 127.0.0.1:" + s.port());
    }

    /** Registers the handler of an API name ("Mobile.config") or of a plain path ("/upload"). */
    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String path = exchange.getRequestURI().getRawPath();
            Request req = new Request(store, exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            String name = path.startsWith("/api/") ? path.replaceAll("/+$", "").replaceAll(".*/", "") : path;
            Handler handler = handlers.containsKey(name) ? handlers.get(name) : handlers.get(path.replaceAll("/[^/]*$", "/"));
            if (handler == null) {
                status = 404;
                reply = failure(404, "no such api: " + name);
            } else {
                synchronized (store) {
                    checkSignature(req);
                    reply = handler.handle(req);
                }
                if (!(reply instanceof Raw)) {
                    JsonObject envelope = new JsonObject();
                    envelope.addProperty("error", 0);
                    envelope.addProperty("code", 0);
                    envelope.add("result", GSON.toJsonTree(reply));
                    reply = envelope;
                }
            }
        } catch (ApiError e) {
            reply = failure(e.code, e.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = failure(500, String.valueOf(e));
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw("application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private static JsonObject failure(int error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    private static void checkSignature(Request req) throws Exception {
        String hash = req.header("BAPI-HASH");
        if (hash == null) {
            return;
        }
        String signed = req.header("udid") + req.token() + req.rawPath + (req.rawQuery == null ? "" : "?" + req.rawQuery);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(signed.getBytes(StandardCharsets.UTF_8));
        if ("POST".equals(req.method)) {
            bytes.write(req.raw);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(String.valueOf(req.header("BAPI-NONCE")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(bytes.toByteArray())) {
            hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equals(hash)) {
            throw new ApiError(ApiError.FORBIDDEN, "签名错误");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
