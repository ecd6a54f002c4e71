// Backend replacement (stubs/server): one parsed request.
package com.jalsaria.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * A request's method, path, headers and parameters: the query, a form body, the members of a JSON
 * body and the fields of a multipart body, in that order of lookup. A gzip body is unpacked
 * whether or not it says Content-Encoding (the track batches don't).
 */
public class Request {
    public final Store store;
    public final String method, rawPath, rawQuery;
    public final Headers headers;
    /** the body as sent, and unpacked when it was gzip */
    public final byte[] raw, body;
    public final Map<String, String> params = new HashMap<>();
    /** multipart file parts by field name */
    public final Map<String, Upload> files = new HashMap<>();
    /** the JSON body, or null */
    public JsonElement json;

    public static class Upload {
        public final String fileName;
        public final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    Request(Store store, String method, String rawPath, String rawQuery, Headers headers, byte[] body) throws IOException {
        this.store = store;
        this.method = method;
        this.rawPath = rawPath;
        this.rawQuery = rawQuery;
        this.headers = headers;
        this.raw = body;
        this.body = body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b ? gunzip(body) : body;
        parseForm(rawQuery);
        String type = headers.getFirst("Content-Type") == null ? "" : headers.getFirst("Content-Type");
        if (type.startsWith("multipart/")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(this.body, StandardCharsets.UTF_8));
        } else if (this.body.length > 0 && type.contains("json")) {
            json = JsonParser.parseString(new String(this.body, StandardCharsets.UTF_8));
        }
    }

    /** A parameter from the query, the form or multipart fields, or the JSON body's members. */
    public String param(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)) {
            JsonElement e = json.getAsJsonObject().get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The session token the request carries, or "". */
    public String token() {
        String token = header("BAPI-USER-TOKEN");
        return token == null ? "" : token;
    }

    /** The signed-in user: 2012 when the token has no session, 2102 when the account is frozen. */
    public JsonObject user() throws ApiError {
        String id = store.sessions.get(token());
        JsonObject user = id == null ? null : store.find("users", id);
        if (user == null) {
            throw new ApiError(ApiError.SESSION_EXPIRED, "您的账号已过期，请重新登录");
        }
        if (user.has("frozen") && user.get("frozen").getAsBoolean()) {
            throw new ApiError(ApiError.ACCOUNT_FROZEN, "您的账号已被冻结，操作无法进行");
        }
        return user;
    }

    /** "http://host:port" as the client reached this server, for URLs the server hands out. */
    public String baseUrl() {
        return "http://" + header("Host");
    }

    private void parseForm(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(String boundary) {
        // ISO-8859-1 keeps every byte as one char, so file bytes survive the split
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || part.startsWith("--")) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(head, "name"), fileName = attribute(head, "filename");
            if (fileName != null) {
                files.put(name, new Upload(fileName, data));
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return StubServer.readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }
}
