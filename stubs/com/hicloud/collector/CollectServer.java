// Stands in for the HiAnalytics collect server (an https host on *.hicloud.com): takes the JSON array of events an app POSTs, keeps each event and answers with how many it took.
package com.hicloud.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class CollectServer {
    private final HttpServer server;
    private final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();

    private CollectServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static CollectServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        CollectServer collector = new CollectServer(server);
        server.createContext("/", collector::handle);
        server.start();
        return collector;
    }

    /** The collect URL to give the app: http://127.0.0.1:port */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next event received, in arrival order, or null if none comes within the time. */
    public JSONObject takeEvent(long timeoutMillis) throws InterruptedException {
        return events.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String reply;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            reply = "{\"error\":\"POST only\"}";
        } else {
            try {
                JSONArray batch = new JSONArray(read(exchange.getRequestBody()));
                for (int i = 0; i < batch.length(); i++) {
                    events.add(batch.getJSONObject(i));
                }
                code = 200;
                reply = "{\"received\":" + batch.length() + "}";
            } catch (JSONException e) {
                code = 400;
                reply = "{\"error\":\"the body is not a JSON array of events\"}";
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
