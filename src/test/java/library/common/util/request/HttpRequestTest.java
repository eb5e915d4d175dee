package library.common.util.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.NetworkErrorException;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] got = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = (exchange.getRequestMethod() + " " + type + "\n" + new String(got, StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/fail", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // As the app's SAND_CASHIER_URL does: requests go to this server, whatever host they name.
        HttpRequest.setServerUrl(base);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the request has answered on it. */
    private Object post(String url) throws InterruptedException {
        Object[] result = new Object[1];
        HttpRequest.post(RuntimeEnvironment.getApplication(), url, "{\"id\":1}", new Callback() {
            @Override
            public void onSuccess(String response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                result[0] = response;
            }

            @Override
            public void onFailure(Exception e) {
                result[0] = e;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void postsJsonAndAnswersOnTheMainThread() throws Exception {
        assertEquals("POST application/json{\"id\":1}", post("https://cashier.example/echo"));
    }

    @Test
    public void aStatusOtherThan200OrNoServerIsAFailure() throws Exception {
        Object failed = post(base + "/fail");
        assertTrue(failed instanceof NetworkErrorException);
        assertEquals("response err code:500", ((Exception) failed).getMessage());

        server.stop(0);
        assertTrue(post(base + "/echo") instanceof IOException);
    }
}
