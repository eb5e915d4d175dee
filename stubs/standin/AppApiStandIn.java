// Stand-in for the app's own REST API (api.service.example, subscriber/api/RemoteApi.kt): device activation, the register-in-app notify, log out, the opening voucher-order count of a session token and the live-video query by start time.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps what it is told in memory: the devices activated, the device each user registered, the
 * sessions logged out, the opening voucher orders of each session and the live recordings. A
 * logged-out or missing session token is refused with 401. Start it with {@code main} (port 8082)
 * or from a test with port 0.
 */
public class AppApiStandIn {
    private static final String PREFIX = "/api/v2/services/";
    private final HttpServer server;
    private final List<Map<String, String>> activations = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
    private final Set<String> loggedOut = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> openingVoucherOrders = new ConcurrentHashMap<>();
    private final List<Recording> recordings = new CopyOnWriteArrayList<>();

    private record Recording(String url, long startSeconds, long durationSeconds) {
    }

    public AppApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AppApiStandIn standIn = new AppApiStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("App API stand-in at " + standIn.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The form fields of each device activation received, in order. */
    public List<Map<String, String>> activations() {
        return activations;
    }

    /** The form fields of the last register-in-app notify for the user, or null. */
    public Map<String, String> registrationOf(String userId) {
        return registrations.get(userId);
    }

    public boolean isLoggedOut(String token) {
        return loggedOut.contains(token);
    }

    /** Opens a voucher order for the session, as the shop's order page does. */
    public void openVoucherOrder(String token) {
        openingVoucherOrders.merge(token, 1, Integer::sum);
    }

    /** Keeps a live recording that starts at startSeconds (Unix time) and lasts durationSeconds. */
    public void addRecording(String url, long startSeconds, long durationSeconds) {
        recordings.add(new Recording(url, startSeconds, durationSeconds));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String token = exchange.getRequestHeaders().getFirst("Aobeef-Session-Token");
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "{\"message\":\"method not allowed\"}");
            return;
        }
        switch (path) {
            case "ad/activate_youdao_ad":
                if (isEmpty(form.get("imei")) && isEmpty(form.get("android_id"))) {
                    send(exchange, 400, "{\"message\":\"imei or android_id required\"}");
                } else {
                    activations.add(form);
                    send(exchange, 200, null);
                }
                break;
            case "ad/handle_register_in_app_notify":
                if (isEmpty(form.get("user_id"))) {
                    send(exchange, 400, "{\"message\":\"user_id required\"}");
                } else {
                    registrations.put(form.get("user_id"), form);
                    send(exchange, 200, null);
                }
                break;
            case "user/log_out":
                if (isEmpty(token) || !loggedOut.add(token)) {
                    send(exchange, 401, "{\"message\":\"not logged in\"}");
                } else {
                    send(exchange, 200, null);
                }
                break;
            case "beef_voucher_order/query/opening_beef_voucher_order_num":
                if (isEmpty(token) || loggedOut.contains(token)) {
                    send(exchange, 401, "{\"message\":\"not logged in\"}");
                } else {
                    send(exchange, 200, "{\"openingBeefVoucherOrderNum\":" + openingVoucherOrders.getOrDefault(token, 0) + "}");
                }
                break;
            case "alicloud/live_oss_notify/query":
                queryVideo(exchange, form.get("start_time"));
                break;
            default:
                send(exchange, 404, "{\"message\":\"not found\"}");
        }
    }

    /** Answers the recording that covers the start time and how far into it that time lies. */
    private void queryVideo(HttpExchange exchange, String startTime) throws IOException {
        long time;
        try {
            time = Long.parseLong(startTime);
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"message\":\"start_time must be Unix seconds\"}");
            return;
        }
        for (Recording recording : recordings) {
            long start = recording.startSeconds();
            if (time >= start && time < start + recording.durationSeconds()) {
                send(exchange, 200, "{\"offsetSeconds\":" + (time - start) + ",\"url\":\"" + recording.url() + "\"}");
                return;
            }
        }
        send(exchange, 404, "{\"message\":\"no recording at that time\"}");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
