// Stand-in for the panel web API that the app talks to (README: "Stand-ins"). A small HTTP server
// on 127.0.0.1 that answers the panel API from panel.json beside it, serves the files in www/,
// and answers a "GETURL" channel's stream URL (geturl/NAME: www/NAME.m3u8) as plain text. In the
// data, {base} stands for this server's panel URL and {now+N} / {now-N} for the GMT+06:00 time N
// minutes from now.
package panel;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PanelServer {
    public static final Path FOLDER = Paths.get("stubs/server/panel");
    private static final Pattern NOW = Pattern.compile("\\{now([+-]\\d+)\\}");

    private final HttpServer server;
    private final JSONObject data;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    public PanelServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(FOLDER.resolve("panel.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/panel/", this::handle);
        server.start();
    }

    /** The base URL that the app's PanelConfig takes, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/panel/";
    }

    /** The data that the server answers from; a change shows in the next answer. */
    public JSONObject data() {
        return data;
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/panel/".length());
        requests.add(new Request(path, exchange.getRequestHeaders()));
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("www/")) {
                Path file = FOLDER.resolve(path).normalize();
                if (!file.startsWith(FOLDER.resolve("www")) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(path), Files.readAllBytes(file));
                }
            } else if (path.startsWith("geturl/")) {
                sendText(exchange, 200, "text/plain", "{base}www/" + path.substring("geturl/".length()) + ".m3u8");
            } else if (path.startsWith("api/")) {
                JSONObject answer = api(path.substring("api/".length()), query);
                sendText(exchange, answer == null ? 404 : 200, "application/json",
                        answer == null ? "{\"status\":\"error\",\"message\":\"not found\"}" : answer.toString());
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            sendText(exchange, 500, "text/plain", e.getMessage());
        }
    }

    private JSONObject api(String call, Map<String, String> query) throws JSONException {
        synchronized (data) {
            String status = data.optString("status", "ok");
            if (!status.equals("ok")) {
                return new JSONObject().put("status", status).put("message", data.optString("message", "panel status " + status));
            }
            JSONArray channels = data.getJSONArray("channels");
            switch (call) {
                case "get_category_index/":
                    return new JSONObject().put("status", "ok").put("settings", data.get("settings"))
                            .put("categories", data.get("categories"));
                case "get_channels/":
                    JSONArray found = new JSONArray();
                    for (int i = 0; i < channels.length(); i++) {
                        if (channels.getJSONObject(i).optString("cid").equals(query.get("cid")))
                            found.put(channels.getJSONObject(i));
                    }
                    return new JSONObject().put("status", "ok").put("channels", found);
                case "get_channel/":
                    for (int i = 0; i < channels.length(); i++) {
                        if (channels.getJSONObject(i).optString("id").equals(query.get("id")))
                            return channels.getJSONObject(i);
                    }
                    return null;
                default:
                    return null;
            }
        }
    }

    /** Sends text with {base} and {now+N} filled in. */
    private void sendText(HttpExchange exchange, int code, String type, String text) throws IOException {
        text = text.replace("{base}", baseUrl());
        Matcher matcher = NOW.matcher(text);
        StringBuffer out = new StringBuffer();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+06:00"));
        while (matcher.find()) {
            long minutes = Long.parseLong(matcher.group(1));
            matcher.appendReplacement(out, format.format(new Date(System.currentTimeMillis() + minutes * 60000)));
        }
        matcher.appendTail(out);
        send(exchange, code, type, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".m3u8"))
            return "application/vnd.apple.mpegurl";
        if (path.endsWith(".png"))
            return "image/png";
        return path.endsWith(".html") ? "text/html" : "application/octet-stream";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** One request as the server saw it: its path below /panel/ and its headers. */
    public static class Request {
        public final String path;
        public final Headers headers;

        Request(String path, Headers headers) {
            this.path = path;
            this.headers = headers;
        }
    }
}
