/*
 * Stand-in for the Mia 1 hotspot (the device's own web server at http://192.168.10.1 while it is in setup mode):
 * a JDK HttpServer on 127.0.0.1. GET /sys/scan lists the WiFi networks the device sees, POST /sys/network takes
 * the home WiFi settings (SetWifiRequest JSON) and keeps them. Then it does what the bottle does once it is on the
 * home WiFi: it reports its state for its SN (clock time, battery, charging, WiFi name, firmware) to the backend
 * (the system property api.base.url; the backend stand-in's stand-in/Mia1Report).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Mia1Hotspot {

    public static final int BATTERY = 72;
    public static final String FIRMWARE = "2.0.7";
    private final HttpServer server;
    private volatile String serialNumber = "mia-A000001";
    private final List<Object[]> networks = Collections.synchronizedList(new ArrayList<>());
    private volatile JsonObject wifiSettings;

    private Mia1Hotspot(int port) throws IOException {
        networks.add(new Object[]{"HomeWiFi", "a4:2b:b0:11:22:33", 4, 6, -42, -92});
        networks.add(new Object[]{"Neighbour-2G", "c8:3a:35:44:55:66", 4, 11, -71, -90});
        networks.add(new Object[]{"CafeGuest", "f0:9f:c2:77:88:99", 0, 1, -80, -91});
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sys/scan", this::scan);
        server.createContext("/sys/network", this::network);
        server.start();
    }

    /** Starts a hotspot that sees three networks; port 0 picks a free port. */
    public static Mia1Hotspot start(int port) throws IOException {
        return new Mia1Hotspot(port);
    }

    /** The hotspot address for the system property mia1.hotspot.url, e.g. http://127.0.0.1:8090 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The networks /sys/scan reports: {ssid, bssid, security, channel, rssi, nf}; tests may change the list. */
    public List<Object[]> getNetworks() {
        return networks;
    }

    /** The last settings taken by POST /sys/network ({ssid, security, channel, key, ip}), or null. */
    public JsonObject getWifiSettings() {
        return wifiSettings;
    }

    /** The device's SN, which also names its hotspot; tests may change it to act as another bottle. */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Mia1Hotspot h = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        if (args.length > 1) {
            h.setSerialNumber(args[1]);
        }
        System.out.println("Mia 1 hotspot stand-in running at " + h.getBaseUrl() + " (-Dmia1.hotspot.url=" + h.getBaseUrl() + ")");
    }

    private void scan(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestMethod().equals("GET")) {
                send(ex, 405, new JsonObject());
                return;
            }
            JsonArray list = new JsonArray();
            synchronized (networks) {
                for (Object[] n : networks) {
                    JsonArray row = new JsonArray();
                    row.add((String) n[0]);
                    row.add((String) n[1]);
                    for (int i = 2; i < 6; i++) {
                        row.add((Number) n[i]);
                    }
                    list.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.add("networks", list);
            send(ex, 200, out);
        } finally {
            ex.close();
        }
    }

    private void network(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, new JsonObject());
                return;
            }
            JsonObject in;
            try {
                in = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                in = null;
            }
            if (in == null || !in.has("ssid") || !in.has("key")) {
                JsonObject out = new JsonObject();
                out.addProperty("error", "ssid and key are required");
                send(ex, 400, out);
                return;
            }
            wifiSettings = in;
            report(in.get("ssid").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("ssid", in.get("ssid").getAsString());
            out.addProperty("status", "saved");
            send(ex, 200, out);
        } finally {
            ex.close();
        }
    }

    /** Reports the bottle's state to the backend, as the bottle does on the home WiFi (once here; a bottle keeps on). */
    private void report(String wifi) {
        String backend = System.getProperty("api.base.url");
        if (backend == null) {
            return;
        }
        JsonObject state = new JsonObject();
        state.addProperty("DeviceID", serialNumber);
        state.addProperty("DeviceTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        state.addProperty("NowPower", BATTERY);
        state.addProperty("Charge", false);
        state.addProperty("WifiSSID", wifi);
        state.addProperty("hardVer", FIRMWARE);
        try {
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend + "stand-in/Mia1Report"))
                    .POST(HttpRequest.BodyPublishers.ofString(state.toString())).build(), HttpResponse.BodyHandlers.discarding());
        } catch (IOException | InterruptedException e) {
            // a bottle that can't reach the server reports again later; the app's list then has no state for it yet
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
