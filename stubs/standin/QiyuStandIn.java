// Stand-in for the customer-service SDK's servers: the chat core's file server (upload at /nos/upload, download at /nos/file/...), its message receive-time report endpoint (/msg/report) and the customer-service server's log-pulse status report (/webapi/sdk/log/report).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps uploaded files, receive-time records and log status reports in memory. Every answer
 * carries a Date header, which the SDK syncs its server time from. Point the SDK at it with
 * ServerAddresses.nosUpload and msgReport (url() and url() + "/msg/report") and with
 * NetworkSettings (scheme 1, host "127.0.0.1:" + port). Start it with {@code main} (port 8082) or
 * from a test with port 0.
 */
public class QiyuStandIn {
    private final HttpServer server;
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<JSONObject> receiveTimes = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> logReports = Collections.synchronizedList(new ArrayList<>());

    public QiyuStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/nos/upload", this::upload);
        server.createContext("/nos/file/", this::download);
        server.createContext("/msg/report", this::msgReport);
        server.createContext("/webapi/sdk/log/report", this::logReport);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        QiyuStandIn standIn = new QiyuStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Qiyu stand-in at " + standIn.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bytes uploaded under that url, or null. */
    public byte[] file(String url) {
        return files.get(url.substring(url.indexOf("/nos/file/")));
    }

    /** Every receive-time record reported so far, in order. */
    public List<JSONObject> receiveTimes() {
        return new ArrayList<>(receiveTimes);
    }

    /** Every log status report taken so far, in order. */
    public List<JSONObject> logReports() {
        return new ArrayList<>(logReports);
    }

    /** POST /nos/upload?name=N with the file's bytes: keeps them and answers {"url": ...}. */
    private void upload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, null);
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String name = query != null && query.startsWith("name=")
                ? URLDecoder.decode(query.substring(5), "UTF-8") : "file";
        String path = "/nos/file/" + ids.incrementAndGet() + "/" + name;
        files.put(path, exchange.getRequestBody().readAllBytes());
        send(exchange, 200, "{\"url\":" + JSONObject.quote(url() + path) + "}");
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath());
        if (data == null) {
            send(exchange, 404, null);
            return;
        }
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * POST /msg/report with a JSON array of records, each needing msgId and receiveTime; HEAD
     * answers with the time only.
     */
    private void msgReport(HttpExchange exchange) throws IOException {
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        try {
            JSONArray records = new JSONArray(body(exchange));
            List<JSONObject> taken = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (!record.has("msgId") || !record.has("receiveTime")) {
                    send(exchange, 400, "{\"code\":414}");
                    return;
                }
                taken.add(record);
            }
            receiveTimes.addAll(taken);
            send(exchange, 200, "{\"code\":200}");
        } catch (JSONException e) {
            send(exchange, 400, "{\"code\":414}");
        }
    }

    /** POST /webapi/sdk/log/report with a JSON object that needs taskId and status. */
    private void logReport(HttpExchange exchange) throws IOException {
        try {
            JSONObject report = new JSONObject(body(exchange));
            if (report.optString("taskId").isEmpty() || report.optString("status").isEmpty()) {
                send(exchange, 200, "{\"code\":414}");
                return;
            }
            logReports.add(report);
            send(exchange, 200, "{\"code\":200}");
        } catch (JSONException e) {
            send(exchange, 200, "{\"code\":414}");
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
