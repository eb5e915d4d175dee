// Stands in for the OpenInstall attribution server (its API and statistics hosts): HTTPS on 127.0.0.1, answering init, decode-wakeup-url, stats/wakeup and stats/events from what they send.
package io.openinstall.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Requests go to /api/v2_5/android/APPKEY/OP with the device data in the query and the request
 * data in the body. Every reply is {"code","msg","data","config"}; config gives the device its
 * install id ("token": the iI it sent, or a new one) and the report interval that
 * {@link #setReportInterval} sets (60 s until then).
 * <ul>
 * <li>init: data holds the install parameters found in the clipboard text it was sent (pbT, or pbH
 * without its tags): the form-encoded pairs after "oi:t=EXPIRY-", e.g. {"channel":"web"}.</li>
 * <li>decode-wakeup-url: data holds the query pairs of the link "u"; without "u" it refuses (code 1).</li>
 * <li>stats/wakeup and stats/events: recorded; each ';'-ended record of a batch is one event.</li>
 * </ul>
 * Its certificate is made for each run by the JDK's keytool; clients trust it through
 * {@link #clientSocketFactory()}.
 */
public class AttributionServer {
    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final HttpsServer server;
    private final SSLContext clientContext;
    private final List<String> ops = new ArrayList<>();
    private final List<Map<String, String>> params = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private volatile long reportInterval = 60;

    private AttributionServer(HttpsServer server, SSLContext clientContext) {
        this.server = server;
        this.clientContext = clientContext;
    }

    public static AttributionServer start() throws Exception {
        File dir = Files.createTempDirectory("attribution").toFile();
        File keys = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + output);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD);
        }
        keys.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("server", store.getCertificate("server"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        AttributionServer stand = new AttributionServer(https, clientContext);
        https.createContext("/api/", stand::handle);
        https.start();
        return stand;
    }

    /** "127.0.0.1:PORT", for HostConfig.setHosts. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Trusts this server's certificate. */
    public SSLSocketFactory clientSocketFactory() {
        return clientContext.getSocketFactory();
    }

    public void setReportInterval(long seconds) {
        reportInterval = seconds;
    }

    /** The query and body pairs of each request to op ("init", "stats/events", ...), in order. */
    public synchronized List<Map<String, String>> requests(String op) {
        List<Map<String, String>> result = new ArrayList<>();
        for (int i = 0; i < ops.size(); i++) {
            if (ops.get(i).equals(op)) {
                result.add(params.get(i));
            }
        }
        return result;
    }

    /** Every event record received, in order. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    public void stop() {
        server.stop(0);
    }

    /** Repeated keys (loI) are joined with ','. */
    private static void addPairs(Map<String, String> into, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.merge(key, value, (a, b) -> a + "," + b);
        }
    }

    private static JSONObject pairsOf(String form) throws JSONException {
        Map<String, String> pairs = new LinkedHashMap<>();
        addPairs(pairs, form);
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> e : pairs.entrySet()) {
            object.put(e.getKey(), e.getValue());
        }
        return object;
    }

    /** The pairs after "oi:t=EXPIRY-" in the clipboard content, tags removed. */
    private static JSONObject installParams(Map<String, String> request) throws JSONException {
        String clip = request.containsKey("pbT") ? request.get("pbT") : request.get("pbH");
        if (clip == null) {
            return new JSONObject();
        }
        clip = clip.replaceAll("<[^>]*>", "").trim();
        int expiry = clip.indexOf("oi:t=");
        int dash = expiry < 0 ? -1 : clip.indexOf('-', expiry);
        return dash < 0 ? new JSONObject() : pairsOf(clip.substring(dash + 1));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        // /api/v2_5/android/APPKEY/OP
        String[] parts = path.split("/", 6);
        String op = parts.length == 6 ? parts[5] : "";
        Map<String, String> request = new LinkedHashMap<>();
        addPairs(request, exchange.getRequestURI().getRawQuery());
        if (!op.equals("stats/events")) {
            addPairs(request, body);
        }
        JSONObject reply = new JSONObject();
        try {
            int code = 0;
            String msg = "";
            Object data = null;
            synchronized (this) {
                ops.add(op);
                params.add(request);
                if (op.equals("stats/events")) {
                    for (String record : body.split(";")) {
                        if (!record.isEmpty()) {
                            events.add(record);
                        }
                    }
                }
            }
            if (op.equals("init")) {
                data = installParams(request);
            } else if (op.equals("decode-wakeup-url")) {
                String link = request.get("u");
                if (link == null) {
                    code = 1;
                    msg = "no wake-up link";
                } else {
                    data = pairsOf(URI.create(link).getRawQuery());
                }
            } else if (!op.equals("stats/wakeup") && !op.equals("stats/events")) {
                code = 1;
                msg = "unknown request " + op;
            }
            String id = request.get("iI");
            JSONObject config = new JSONObject();
            config.put("token", id == null || id.isEmpty() ? UUID.randomUUID().toString() : id);
            config.put("eventStatsEnabled", true);
            config.put("registerStatsEnabled", true);
            config.put("reportInterval", reportInterval);
            reply.put("code", code);
            reply.put("msg", msg);
            reply.put("data", data == null ? null : data.toString());
            reply.put("config", config);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
