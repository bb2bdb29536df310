// Stand-in for the shop's server (stubs/server, in memory, for tests and local runs): see ShopServer.
package com.e.shopeo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's server (CommonUrl.baseUrl): the API paths the app posts to (Api), and
 * the files it links to: placeholder pictures under images/, uploaded profile pictures under
 * uploads/ and invoices under invoices/. Runs in-process for tests (start(0)) or alone (main).
 */
public class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        api = new Api(store, baseUrl());
        http.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The server's data, for tests to read. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server running at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String method = ex.getRequestMethod();
            if (method.equals("GET") || method.equals("HEAD")) {
                serveFile(ex, path, method.equals("HEAD"));
                return;
            }
            if (!method.equals("POST")) {
                send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8), false);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject answer = type != null && type.startsWith("multipart/form-data")
                    ? multipart(path, type, body)
                    : api.call(path, json(body));
            if (answer == null) {
                sendJson(ex, 404, Api.fail("No such path: " + path));
            } else {
                sendJson(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Api.fail("Internal server error"));
        } finally {
            ex.close();
        }
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Text parts become the request's fields; the "profile" part is the uploaded picture. */
    private JsonObject multipart(String path, String type, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        JsonObject fields = new JsonObject();
        String fileName = null;
        byte[] file = null;
        if (m.find()) {
            byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length + 2;  // past the delimiter and its CRLF
                int next = indexOf(body, delimiter, start);
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = attribute(headers, "name"), partFile = attribute(headers, "filename");
                if ("profile".equals(name)) {
                    fileName = partFile;
                    file = content;
                } else if (name != null) {
                    fields.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
        return path.equals("api-update-user-profile-picture") ? api.uploadPicture(fields, fileName, file) : api.call(path, fields);
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String path, boolean headOnly) throws IOException {
        byte[] bytes = null;
        if (path.startsWith("images/") && path.endsWith(".png")) {
            bytes = images.computeIfAbsent(path, p -> Png.solid(p.substring(7, p.length() - 4), 96, 96));
        } else if (path.startsWith("uploads/") || path.startsWith("invoices/")) {
            bytes = store.file(path);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), headOnly);
            return;
        }
        String lower = path.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, bytes, headOnly);
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject answer) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), false);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes, boolean headOnly) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, headOnly ? -1 : bytes.length);
        if (!headOnly) ex.getResponseBody().write(bytes);
    }
}
