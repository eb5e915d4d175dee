/*
 * Drives the share screen's bridge with native-call URLs and reads back the request the WeChat SDK
 * started. A friend share carries the title, description and link from the @-separated parameters.
 * An image share makes the screen fetch two images from a local HTTP server before the timeline
 * request goes out, so sentToWeChat polls until that intent appears. The WeChatHelper instance is
 * cleared before each test, and the screens and the server are stopped after it.
 */
package cn.telneno.angus999.view.mine;

import static cn.telneno.angus999.Screens.navigate;
import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.Screens;
import cn.telneno.angus999.common.util.WeChatHelper;

/**
 * The page's share and image share (the bridge's share/imageshare) hand WeChat, through its SDK,
 * the request built from what the page gives.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
    /**
     * Created only for the image part, so stop() checks it for null.
     */
    private HttpServer images;

    @Before
    public void forgetWeChatHelper() throws ReflectiveOperationException {
        // WeChatHelper keeps the Context of its first use for the process; each test starts afresh.
        Field instance = WeChatHelper.class.getDeclaredField("instance");
        // The field is private, and set(null, ...) targets it as a static field.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stop() {
        Screens.closeAll();
        if (images != null) {
            images.stop(0);
        }
    }

    @Test
    public void aPageAndAnImageGoToWeChatAsThePageGivesThem() throws Exception {
        Activity share = open(host -> ActivityNavigator.openShare(host, page("share/index"), "邀请好友享返现"));
        // After the method name come the scene keyword, the title, the description and the link,
        // separated by @.
        navigate(share, "native-call:#iOS#share#iOS#weixinfriend@全民养牛送你最牛牛肉串@一起来认养一头牛@"
                + "https://app.ranch.example/share/index?from=7");
        SendMessageToWX.Req webpage = sentToWeChat();
        // The weixinfriend keyword sends the share to a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneSession, webpage.scene);
        assertEquals("全民养牛送你最牛牛肉串", webpage.message.title);
        assertEquals("一起来认养一头牛", webpage.message.description);
        assertEquals("https://app.ranch.example/share/index?from=7",
                ((WXWebpageObject) webpage.message.mediaObject).webpageUrl);

        // An image: the picture and its thumbnail are downloaded, then sent to the timeline.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The image content does not matter; the checks only need image bytes that are not empty.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        List<String> served = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's own thread, hence the copy-on-write list for the paths
        // it records.
        images.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        String site = "http://127.0.0.1:" + images.getAddress().getPort();
        // The parameters are the scene keyword, the thumbnail URL, then the poster URL.
        navigate(share, "native-call:#iOS#imageshare#iOS#weixin@" + site + "/thumb.png@" + site + "/poster.png");
        SendMessageToWX.Req image = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, image.scene);
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
        // The poster is fetched before the thumbnail, the reverse of their order in the call.
        assertEquals(List.of("/poster.png", "/thumb.png"), served);
    }

    /** The request the SDK handed to WeChat's entry screen. */
    private static SendMessageToWX.Req sentToWeChat() throws InterruptedException {
        // Up to 100 rounds of idling the main looper and polling, with 50 ms sleeps between them,
        // give work on other threads such as the downloads about 5 seconds to finish.
        Intent sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (sent == null) {
                Thread.sleep(50);
            }
        }
        // If nothing was started, sent is still null here and the test fails.
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
        // The request's fields travel in the intent's extras, so the Bundle constructor rebuilds
        // it.
        return new SendMessageToWX.Req(sent.getExtras());
    }
}
