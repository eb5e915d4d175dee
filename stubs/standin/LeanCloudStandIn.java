// Stand-in for the LeanCloud back end (REST API 1.1) as storage-core 6.5.11 calls it: sign-in with a session token (GET /1.1/users/me), fetch and save of the user object and its fields (GET and PUT /1.1/classes/_User/<id>), and the cloud function checkVersion (POST /1.1/functions/checkVersion), which answers from the version data it keeps per channel.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users live in memory with a session token each; a token that names no user is refused the way
 * LeanCloud refuses it (code 211). A user may change only its own object (code 206 otherwise).
 * Start it with {@code main} (port 8081, the manifest's LEANCLOUD_SERVER_URL) or from a test with
 * port 0.
 */
public class LeanCloudStandIn {
    private final HttpServer server;
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> versions = new ConcurrentHashMap<>();

    public LeanCloudStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/1.1/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        LeanCloudStandIn standIn = new LeanCloudStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("LeanCloud stand-in at " + standIn.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Creates a user with the given fields, as the web login page's sign-up does, and returns its
     * session token.
     */
    public String addUser(Map<String, ?> fields) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        String token = UUID.randomUUID().toString().replace("-", "");
        String now = now();
        JSONObject user = new JSONObject();
        user.putAll(fields);
        user.put("objectId", id);
        user.put("createdAt", now);
        user.put("updatedAt", now);
        users.put(id, user);
        sessions.put(token, id);
        return token;
    }

    /** The stored fields of the user that holds the session token, or null. */
    public JSONObject userOf(String token) {
        String id = sessions.get(token);
        return id == null ? null : users.get(id);
    }

    /**
     * Keeps the version data of a channel: "version" (latest), "minVersion" (older ones must
     * update), "downloadUrl" and "alert".
     */
    public void putVersion(String channel, Map<String, ?> data) {
        versions.put(channel, new JSONObject(new HashMap<>(data)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String session = exchange.getRequestHeaders().getFirst("X-LC-Session");
        if (path.equals("/1.1/users/me") && method.equals("GET")) {
            String token = query != null && query.startsWith("session_token=") ? query.substring(14) : session;
            JSONObject user = userOf(token);
            if (user == null) {
                error(exchange, 400, 211, "Could not find user.");
            } else {
                JSONObject answer = new JSONObject(new HashMap<>(user));
                answer.put("sessionToken", token);
                send(exchange, 200, answer);
            }
        } else if (path.startsWith("/1.1/classes/_User/")) {
            JSONObject user = users.get(path.substring("/1.1/classes/_User/".length()));
            if (user == null) {
                error(exchange, 404, 101, "Object not found.");
            } else if (method.equals("GET")) {
                send(exchange, 200, user);
            } else if (method.equals("PUT")) {
                if (userOf(session) != user) {
                    error(exchange, 400, 206, "The user cannot be altered by a client without the session.");
                    return;
                }
                user.putAll(JSON.parseObject(body));
                user.put("updatedAt", now());
                JSONObject answer = new JSONObject();
                answer.put("objectId", user.getString("objectId"));
                answer.put("updatedAt", user.getString("updatedAt"));
                send(exchange, 200, answer);
            } else {
                error(exchange, 405, 1, "Method not allowed.");
            }
        } else if (path.equals("/1.1/functions/checkVersion") && method.equals("POST")) {
            send(exchange, 200, checkVersion(JSON.parseObject(body)));
        } else {
            error(exchange, 404, 1, "Not found: " + method + " " + path);
        }
    }

    /**
     * appUpdate is 1 when the app's version is below the channel's minVersion, appRecommendedUpdate
     * when it is below the channel's latest version.
     */
    private JSONObject checkVersion(JSONObject params) {
        JSONObject data = versions.get(String.valueOf(params.getString("channel")));
        String version = params.getString("version");
        JSONObject result = new JSONObject();
        boolean recommended = data != null && compare(version, data.getString("version")) < 0;
        boolean forced = data != null && compare(version, data.getString("minVersion")) < 0;
        result.put("appUpdate", forced ? 1 : 0);
        result.put("appRecommendedUpdate", recommended ? 1 : 0);
        if (recommended || forced) {
            result.put("appDownloadUrl", data.getString("downloadUrl"));
            result.put("appAlert", data.getString("alert"));
        }
        JSONObject answer = new JSONObject();
        answer.put("result", result);
        return answer;
    }

    /** Compares dotted versions part by part as numbers; a missing version counts as the lowest. */
    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("error", message);
        send(exchange, status, answer);
    }

    private static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
