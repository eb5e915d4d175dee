// Stand-in for the customer-service server's chat-session endpoints: inquiry forms (POST /webapi/sdk/inquiry/form and /webapi/sdk/inquiry/form/submit) and the app's custom emoji (POST /webapi/sdk/emoji/mapping).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the forms (per app key and form id) and custom emoji (per app key) it is given, and the
 * answers it is sent. A known form answers {"code":200,"result":form}, an unknown one
 * {"code":404}; a submit to a known form is kept and answers {"code":200}. The emoji mapping
 * answers the app key's list (empty when it has none). Point the SDK at it with NetworkSettings
 * (scheme 1, host "127.0.0.1:" + port). Start it with {@code main} (port 8085) or from a test with
 * port 0.
 */
public class QiyuSessionStandIn {
    private final HttpServer server;
    private final Map<String, JSONObject> forms = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> emoji = new ConcurrentHashMap<>();
    private final List<JSONObject> submissions = Collections.synchronizedList(new ArrayList<>());

    public QiyuSessionStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webapi/sdk/inquiry/form", exchange -> answer(exchange, this::form));
        server.createContext("/webapi/sdk/inquiry/form/submit", exchange -> answer(exchange, this::submit));
        server.createContext("/webapi/sdk/emoji/mapping", exchange -> answer(exchange, this::emojiMapping));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        QiyuSessionStandIn standIn = new QiyuSessionStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Session stand-in at 127.0.0.1:" + standIn.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The form must hold its "id". */
    public void putForm(String appKey, JSONObject form) throws JSONException {
        forms.put(appKey + "/" + form.getLong("id"), form);
    }

    public void putEmoji(String appKey, String tag, String url) throws JSONException {
        emoji.computeIfAbsent(appKey, k -> new JSONArray()).put(new JSONObject().put("tag", tag).put("url", url));
    }

    /** The submit requests taken, as sent. */
    public List<JSONObject> submissions() {
        return new ArrayList<>(submissions);
    }

    private interface Handler {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    private JSONObject form(JSONObject request) throws JSONException {
        JSONObject form = forms.get(request.optString("appKey") + "/" + request.optLong("formId"));
        return form == null ? new JSONObject().put("code", 404) : new JSONObject().put("code", 200).put("result", form);
    }

    private JSONObject submit(JSONObject request) throws JSONException {
        if (!forms.containsKey(request.optString("appKey") + "/" + request.optLong("formId"))) {
            return new JSONObject().put("code", 404);
        }
        submissions.add(request);
        return new JSONObject().put("code", 200);
    }

    private JSONObject emojiMapping(JSONObject request) throws JSONException {
        JSONArray list = emoji.get(request.optString("appKey"));
        return new JSONObject().put("code", 200).put("result", list == null ? new JSONArray() : list);
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        String answer;
        try {
            answer = handler.handle(new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8))).toString();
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
