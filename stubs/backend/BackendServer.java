/*
 * Stand-in for the app's backend (the ASP.NET handlers under miaapi/sw/, the device calls and the image-analysis
 * call vision/v2.0/analyze), which can't be had: a JDK HttpServer on 127.0.0.1 that reads the JSON bodies and
 * multipart uploads, serves uploaded and firmware files under /files/ and hands every call to the Dispatcher.
 * With the system property backend.offline=true it closes every connection unanswered (a phone without network).
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\";]*)");
    private final Store store = new Store();
    private final Dispatcher dispatcher = new Dispatcher(store);
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server with empty storage; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The API base URL, e.g. http://127.0.0.1:8080/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in running at " + s.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (Boolean.getBoolean("backend.offline")) {
                return;
            }
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/")) {
                byte[] file;
                synchronized (dispatcher) {
                    file = store.files.get(path.substring(6));
                }
                send(ex, file == null ? 404 : 200, contentType(path), file == null ? new byte[0] : file);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = new HashMap<>();
            JsonObject body = new JsonObject();
            JsonObject out;
            try {
                if (type != null && type.startsWith("multipart/")) {
                    parts = multipart(in, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
                    for (Map.Entry<String, byte[]> e : parts.entrySet()) {
                        if (!e.getKey().equals("file")) {
                            body.addProperty(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
                        }
                    }
                } else if (in.length > 0) {
                    body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                out = dispatcher.dispatch(path, query(ex.getRequestURI().getRawQuery()), body, parts, base);
            } catch (RuntimeException e) {
                out = Dispatcher.result(Dispatcher.FAIL, "bad request: " + e.getMessage());
            }
            if (out == null) {
                out = Dispatcher.result(404, "no such handler: " + path);
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static String contentType(String path) {
        return path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** Parts of a multipart/form-data body by their name (the name up to the first quote or semicolon). */
    private static Map<String, byte[]> multipart(byte[] in, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String s = new String(in, StandardCharsets.ISO_8859_1);
        for (String seg : s.split("--" + Pattern.quote(boundary))) {
            int head = seg.indexOf("\r\n\r\n");
            if (seg.startsWith("--") || head < 0) {
                continue;
            }
            Matcher m = PART_NAME.matcher(seg.substring(0, head));
            if (m.find()) {
                String data = seg.substring(head + 4, seg.endsWith("\r\n") ? seg.length() - 2 : seg.length());
                parts.put(m.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
