// Stand-in for the UT upload server that the UT log upload (StatsTicker) posts to, run on this machine (127.0.0.1): it reads the posted JSON array of {"eventId", "content"} records, keeps every record that has content, and answers {"success":"success"}; a body that is not such an array, or holds no record with content, is answered {"success":"fail"} and nothing is kept.
package ut.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UtCollector {
    private HttpServer server;
    private final List<String[]> records = new CopyOnWriteArrayList<String[]>();

    /**
     * Listens on 127.0.0.1 at the given port (0 for a free one).
     */
    public UtCollector start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer = ("{\"success\":\"" + (accept(read(exchange.getRequestBody())) ? "success" : "fail")
                        + "\"}").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    /**
     * The address to set as UT_UPLOAD_URL.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    /**
     * Every record kept so far, in arrival order, as {eventId, content}.
     */
    public List<String[]> getRecords() {
        return records;
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private boolean accept(String body) {
        List<String[]> got = new ArrayList<String[]>();
        try {
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                JSONObject record = array.getJSONObject(i);
                String content = record.optString("content");
                if (content.length() > 0) {
                    got.add(new String[]{record.isNull("eventId") ? null : record.optString("eventId"), content});
                }
            }
        } catch (Exception e) {
            return false;
        }
        records.addAll(got);
        return !got.isEmpty();
    }
}
