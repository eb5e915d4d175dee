// Stand-in for the customer-service server's UI theme endpoint (POST /webapi/sdk/ui/config).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one theme per app key and template, given with {@link #putTheme}. A request names
 * appKey and templateId; a known pair answers {"code":200,"result":{"status":..,"color":..}},
 * an unknown one {"code":404}. Point the SDK at it with NetworkSettings (scheme 1, host
 * "127.0.0.1:" + port). Start it with {@code main} (port 8084) or from a test with port 0.
 */
public class QiyuUiConfigStandIn {
    private final HttpServer server;
    private final Map<String, JSONObject> themes = new ConcurrentHashMap<>();

    public QiyuUiConfigStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webapi/sdk/ui/config", this::config);
        server.start();
    }

    public static void main(String[] args) throws IOException, JSONException {
        QiyuUiConfigStandIn standIn = new QiyuUiConfigStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8084);
        System.out.println("UI config stand-in at 127.0.0.1:" + standIn.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void putTheme(String appKey, long templateId, int status, String color) throws JSONException {
        themes.put(appKey + "/" + templateId, new JSONObject().put("status", status).put("color", color));
    }

    private void config(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            JSONObject theme = themes.get(request.optString("appKey") + "/" + request.optLong("templateId"));
            answer = theme == null ? "{\"code\":404}" : new JSONObject().put("code", 200).put("result", theme).toString();
        } catch (JSONException e) {
            answer = "{\"code\":414}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
