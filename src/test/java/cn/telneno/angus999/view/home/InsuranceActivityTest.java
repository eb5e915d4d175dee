/*
 * Serves a PDF from a local HTTP server, opens the product-detail screen, navigates it to the
 * PDF's link and checks that the screen it starts is InsuranceActivity and that this screen
 * requests exactly that path. The server sits in a field so the @After method can stop it along
 * with the screens.
 */
package cn.telneno.angus999.view.home;

import static cn.telneno.angus999.Screens.navigate;
import static cn.telneno.angus999.Screens.next;
import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static cn.telneno.angus999.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.Screens;

/**
 * The insurance PDF a product page links to: the PDF viewer reads it from its web address (pdfium,
 * which draws it, is a native library that cannot run here).
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceActivityTest {
    private HttpServer site;

    @After
    public void stop() {
        Screens.closeAll();
        site.stop(0);
    }

    @Test
    public void theInsurancePdfIsReadFromTheLinkTheProductPageFollows() throws Exception {
        // The server handler adds paths on its own thread while the test reads them, hence a
        // thread-safe list.
        List<String> served = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, read back from getAddress to build the link.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            // A minimal PDF body; only the requested path is checked, not what the viewer does
            // with it.
            byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().add("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        site.start();
        String link = "http://127.0.0.1:" + site.getAddress().getPort() + "/insurance/policy-7.pdf";

        Activity product = open(host -> ActivityNavigator.openProductDetail(host, page("product/detail?id=7"), "产品详情"));
        navigate(product, link);
        // Starts the intent the product screen asked for, which must be the viewer.
        Activity insurance = start(next(product));
        assertEquals(InsuranceActivity.class, insurance.getClass());
        // Up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so work handed
        // back from other threads runs, stopping at the first request.
        for (int i = 0; i < 100 && served.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("/insurance/policy-7.pdf"), served);
    }
}
