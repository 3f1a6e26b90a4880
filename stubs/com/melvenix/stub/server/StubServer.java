/*
 * Stand-in for the app's backend (the ecLite server, the light-app server and the attendance
 * server), which can't be had. A plain HTTP server on loopback (JDK com.sun.net.httpserver, any free
 * port) that answers the actions the app sends, in the wire form the app's Request/Response classes
 * and check-in packets write and read: {"success", "error", "errorCode", "data"}. Its data lives in
 * memory (StubData), seeded from stubs/server/seed.json; every answer is computed from the request
 * and that data. The app reaches it only through its server-address setting.
 */
package com.melvenix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class StubServer {

    /** System property naming another seed file; the default is stubs/server/seed.json under the working directory. */
    public static final String SEED_PROPERTY = "stub.server.seed";

    private static HttpServer server;
    private static StubData data;

    private StubServer() {
    }

    /**
     * Starts the server on a free loopback port with fresh data from the seed file and returns its
     * base URL (no trailing slash), e.g. "http://127.0.0.1:40123". A running server is returned as is.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                data = StubData.load(new File(System.getProperty(SEED_PROPERTY, "stubs/server/seed.json")));
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StubServer::handle);
            server.start();
        }
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            data = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        StubData.Reply reply;
        try {
            // Clients join base URL and action with or without a slash, so "//" counts as "/".
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            JsonObject params = readParams(exchange);
            StubData current = data;
            synchronized (current) {
                reply = current.answer(path, params);
            }
        } catch (RuntimeException e) {
            reply = StubData.Reply.refused(400, e.getMessage() == null ? e.toString() : e.getMessage());
        }
        byte[] body = reply.file != null ? reply.file : reply.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.file != null ? "application/octet-stream" : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Query string and body merged into one object. A body that is a JSON object (the requests in
     * pure-JSON mode) gives its members as they are; a form body (Pair lists, check-in packets)
     * gives string values.
     */
    private static JsonObject readParams(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            readMultipart(readAll(exchange.getRequestBody()), contentType, params);
            return params;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (String key : json.keySet()) {
                params.add(key, json.get(key));
            }
        } else {
            readForm(body, params);
        }
        return params;
    }

    private static void readForm(String form, JsonObject params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            JsonElement element = new JsonPrimitive(value);
            params.add(key, element);
        }
    }

    /**
     * A multipart body (file uploads): a text part gives its string value, a file part an object
     * {fileName, contentType, length, content (the bytes in base64)} under its part name.
     */
    private static void readMultipart(byte[] body, String contentType, JsonObject params) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length())
                .replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so lengths and offsets stay those of the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(head, "name");
            if (name == null) {
                continue;
            }
            String fileName = headerValue(head, "filename");
            if (fileName == null) {
                params.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                JsonObject file = new JsonObject();
                file.addProperty("fileName", new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(head);
                file.addProperty("contentType", type.find() ? type.group(1).trim() : "application/octet-stream");
                file.addProperty("length", content.length());
                file.addProperty("content", java.util.Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
                params.add(name, file);
            }
        }
    }

    private static String headerValue(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
