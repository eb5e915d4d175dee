// Stand-in for the Sand cashier server (https://cashier.example) that the pay-type library in com/pay posts its orders to: the order token (/gateway/api, /gateway/quick) and the calls made with it (/gateway/order/quickPayment, /mixedpay, /linkCodePayment).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes an order of a merchant it was given ({@link #addMerchant}, by mer_key) and answers a token
 * for it; any other order is refused with ret_code 100002. A call with a token it handed out
 * answers what the library hands on: the quick-payment page's address, the mixed-pay data of the
 * order's product (page markup, trade number, QR code) or the link-code QR code. It never answers
 * that an order is paid: that is up to the cashier page the user is shown. Answers have the
 * cashier's form {"ret_code":"000000","data":...}, or a ret_code and ret_msg. Start it with
 * {@code main} (port 8086; org.json on the class path) or from a test with port 0.
 */
public class SandCashierStandIn {
    private final HttpServer server;
    private final Set<String> merchants = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    public SandCashierStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gateway/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SandCashierStandIn standIn = new SandCashierStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        for (int i = 1; i < args.length; i++) {
            standIn.addMerchant(args[i]);
        }
        System.out.println("Sand cashier stand-in at " + standIn.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void addMerchant(String merKey) {
        merchants.add(merKey);
    }

    /** The orders posted for a token, in order, as the library sent them. */
    public List<JSONObject> received() {
        return received;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals("/gateway/api") || path.equals("/gateway/quick")) {
                received.add(body);
                if (!merchants.contains(URLDecoder.decode(body.optString("mer_key"), "UTF-8"))) {
                    answer = refuse("100002", "商户不存在");
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    orders.put(token, body);
                    answer = ok(new JSONObject().put("token_id", token));
                }
            } else {
                String token = body.optString("token_id");
                JSONObject order = orders.get(token);
                if (order == null) {
                    answer = refuse("100003", "订单不存在");
                } else if (path.equals("/gateway/order/quickPayment")) {
                    answer = ok(url() + "/h5/quick?token_id=" + token);
                } else if (path.equals("/gateway/order/mixedpay")) {
                    answer = ok(mixedPayData(order.optString("product_code"), token));
                } else if (path.equals("/gateway/order/linkCodePayment")) {
                    answer = ok(new JSONObject().put("qrCode", linkCode(token)).toString());
                } else {
                    answer = refuse("100404", "未知接口");
                }
            }
        } catch (JSONException e) {
            answer = "{\"ret_code\":\"100001\",\"ret_msg\":\"请求格式错误\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** What the mixed-pay call hands on for the product: page markup, or JSON text. */
    private String mixedPayData(String productCode, String token) throws JSONException {
        switch (productCode) {
            case "06030001":
                return "<html><body><form method=\"post\" action=\"" + url() + "/h5/kj\"><input type=\"hidden\""
                        + " name=\"token_id\" value=\"" + token + "\"/></form></body></html>";
            case "02030001":
                return new JSONObject().put("tradeNo", token).toString();
            case "02040001":
                return new JSONObject().put("qrCode", "sandtn:" + token).toString();
            default:
                return new JSONObject().put("qrCode", url() + "/h5/trade?token_id=" + token).toString();
        }
    }

    private static String linkCode(String token) {
        return "intent://pay?token_id=" + token + "#Intent;scheme=alipays;end";
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("ret_code", "000000").put("data", data).toString();
    }

    private static String refuse(String code, String message) throws JSONException {
        return new JSONObject().put("ret_code", code).put("ret_msg", message).toString();
    }
}
