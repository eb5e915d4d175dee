package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class RetrofitClientTest {
    interface Pages {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    private HttpServer server;
    private final List<String> cookiesSeen = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            cookiesSeen.add(exchange.getRequestHeaders().getFirst("Cookie"));
            if (exchange.getRequestURI().getPath().equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
            }
            byte[] body = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void callsGoThroughTheClientAndKeepCookiesPerHost() throws Exception {
        Pages pages = RetrofitClient.getInstance().create(Pages.class);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        assertEquals("/login", pages.get(base + "/login").execute().body().string());
        assertEquals("/me", pages.get(base + "/me").execute().body().string());
        // A fresh client keeps its own cookie store.
        new RetrofitClient().create(Pages.class).get(base + "/other").execute().body().close();

        assertNull(cookiesSeen.get(0));
        assertEquals("sid=abc", cookiesSeen.get(1));
        assertNull(cookiesSeen.get(2));
    }
}
