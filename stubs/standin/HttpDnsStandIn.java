// Stand-in for the customer-service SDK's HTTPDNS server (GET /httpdns/resolve?host=H) and a plain web endpoint (/echo) to send requests to.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Answers HTTPDNS queries from the host records given with {@link #putRecord}: {"host": H,
 * "ips": [ip]}, or "ips": [] for a host it has no record of. /echo answers "METHOD Host-header
 * User-Agent", and /missing answers 404. Point the SDK at it with NetworkSettings (scheme 1, host
 * "127.0.0.1:" + port). Start it with {@code main} (port 8083) or from a test with port 0.
 */
public class HttpDnsStandIn {
    private final HttpServer server;
    private final Map<String, String> records = new ConcurrentHashMap<>();
    private final AtomicInteger queries = new AtomicInteger();

    public HttpDnsStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/httpdns/resolve", this::resolve);
        server.createContext("/echo", this::echo);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        HttpDnsStandIn standIn = new HttpDnsStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8083);
        standIn.putRecord("qiyukf.com", "127.0.0.1");
        System.out.println("HTTPDNS stand-in at " + standIn.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void putRecord(String host, String ip) {
        records.put(host, ip);
    }

    /** How many HTTPDNS queries came in. */
    public int queries() {
        return queries.get();
    }

    private void resolve(HttpExchange exchange) throws IOException {
        queries.incrementAndGet();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null || !query.startsWith("host=")) {
            send(exchange, 400, "{}");
            return;
        }
        String host = URLDecoder.decode(query.substring(5), "UTF-8");
        String ip = records.get(host);
        send(exchange, 200, "{\"host\":" + JSONObject.quote(host) + ",\"ips\":["
                + (ip == null ? "" : JSONObject.quote(ip)) + "]}");
    }

    private void echo(HttpExchange exchange) throws IOException {
        send(exchange, 200, exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
