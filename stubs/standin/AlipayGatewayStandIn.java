// Stand-in for Alipay's mobile gateway (mgw.htm) as the app's Alipay SDK pieces call it: the JSON gateway requests of app.envelope.BaseConfig (the cashier statistics log, action statistic/log) and the mobile-RPC calls of report.rpc through the Alipay AAR's RPC client (operationType alipay.security.device.data.report and alipay.security.errorLog.collect).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Keeps what it is sent, in memory. A statistics record is kept when the request names the
 * statistic/log action and carries data; a device data report when it names a bizType; an error
 * log when its packed text (length, gzip, Base64) unpacks to the length it states. Anything else
 * is refused. Start it with {@code main} (port 8083) or from a test with port 0, and point the
 * gateway setting (app.config2.AppConfig.gatewayUrl) or the RPC endpoint at {@link #url()}.
 */
public class AlipayGatewayStandIn {
    private final HttpServer server;
    private final List<String> statistics = new CopyOnWriteArrayList<>();
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final List<String> errorLogs = new CopyOnWriteArrayList<>();

    public AlipayGatewayStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AlipayGatewayStandIn standIn = new AlipayGatewayStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8083);
        System.out.println("Alipay gateway stand-in at " + standIn.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mgw.htm";
    }

    public void stop() {
        server.stop(0);
    }

    /** The statistics records received, in order. */
    public List<String> statistics() {
        return statistics;
    }

    /** The device data reports received (bizType, rpcVersion, os, bizData, deviceData). */
    public List<JSONObject> reports() {
        return reports;
    }

    /** The error logs received, unpacked. */
    public List<String> errorLogs() {
        return errorLogs;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            raw = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "only POST");
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            send(exchange, 200, rpc(form(body)).toJSONString());
        } else {
            gateway(exchange, body);
        }
    }

    private void gateway(HttpExchange exchange, String body) throws IOException {
        JSONObject request;
        try {
            request = JSON.parseObject(body);
        } catch (RuntimeException e) {
            send(exchange, 400, "not JSON");
            return;
        }
        JSONObject action = request == null ? null : request.getJSONObject("action");
        String data = request == null ? null : request.getString("data");
        if (action != null && "statistic".equals(action.getString("type")) && "log".equals(action.getString("method"))
                && data != null && !data.isEmpty()) {
            statistics.add(data);
            JSONObject answer = new JSONObject();
            answer.put("success", true);
            send(exchange, 200, answer.toJSONString());
        } else {
            send(exchange, 400, "unknown action or no data");
        }
    }

    /** Answers an RPC call the way the RPC client reads it: resultStatus 1000 with the result, or a refusal. */
    private JSONObject rpc(Map<String, String> form) {
        String operation = form.get("operationType");
        JSONArray args;
        try {
            args = JSON.parseArray(form.get("requestData"));
        } catch (RuntimeException e) {
            args = null;
        }
        JSONObject answer = new JSONObject();
        if (args == null || args.isEmpty()) {
            answer.put("resultStatus", 3001);
            answer.put("tips", "no request data");
        } else if ("alipay.security.device.data.report".equals(operation)) {
            JSONObject report = args.getJSONObject(0);
            JSONObject result = new JSONObject();
            String bizType = report == null ? null : report.getString("bizType");
            if (bizType == null || bizType.isEmpty()) {
                result.put("success", false);
                result.put("resultCode", "NO_BIZ_TYPE");
            } else {
                reports.add(report);
                result.put("success", true);
                result.put("resultCode", "RECEIVED_" + bizType);
            }
            answer.put("resultStatus", 1000);
            answer.put("result", result);
        } else if ("alipay.security.errorLog.collect".equals(operation)) {
            String text = unpack(args.getString(0));
            if (text != null) {
                errorLogs.add(text);
            }
            JSONObject result = new JSONObject();
            result.put("success", text != null);
            answer.put("resultStatus", 1000);
            answer.put("result", result.toJSONString());
        } else {
            answer.put("resultStatus", 3000);
            answer.put("tips", "unknown operationType " + operation);
        }
        return answer;
    }

    /** Base64 of a 4-byte little-endian length and the gzip of the text; null if it does not add up. */
    private static String unpack(String packed) {
        try {
            byte[] bytes = Base64.getDecoder().decode(packed);
            int length = ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            byte[] text = readAll(new GZIPInputStream(new ByteArrayInputStream(Arrays.copyOfRange(bytes, 4, bytes.length))));
            return text.length == length ? new String(text, StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
