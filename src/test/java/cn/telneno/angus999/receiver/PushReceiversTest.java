/*
 * Drives the app's push receivers from outside. One test broadcasts a custom push and checks the
 * notification posted and where its tap leads. Another opens NotificationReceiverActivity with tap
 * data and follows it through MainActivity to WebViewActivity, or to a browser for a file. The
 * last broadcasts a pass-through message and reads what the receiver prints. Broadcasts only reach
 * receivers once the main looper is idled.
 */
package cn.telneno.angus999.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.telneno.angus999.common.util.SharedIntHolder;
import cn.telneno.angus999.view.main.MainActivity;
import cn.telneno.angus999.view.main.WebViewActivity;

/**
 * What the push hosts send reaches the app's receivers: LeanCloud's custom push and notification
 * tap, and a Huawei pass-through message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLeanCloudCustomPushPostsANotificationWhoseTapOpensMain() throws Exception {
        // setPackage limits the broadcast to this app's receivers; the data extra is JSON whose
        // alert becomes the notification's text.
        app.sendBroadcast(new Intent("com.avos.UPDATE_STATUS").setPackage(app.getPackageName())
                .putExtra("com.avos.avoscloud.Data", "{\"alert\":\"新订单\"}"));
        // The broadcast is queued on the main looper; until it is idled no receiver has run and no
        // notification exists.
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is looked up under id 10086, so the receiver must post under that id
        // for this to find anything.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10086);
        assertEquals("新订单", shadowOf(notification).getContentText());
        // Sending the tap's PendingIntent records the started activity on the application's
        // shadow, read on the next line.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNotificationTapOpensItsPageThroughMainOrItsFileInABrowser() {
        SharedIntHolder.getInstance().setValue(1);
        Intent tap = new Intent(app, NotificationReceiverActivity.class).putExtra("com.parse.Data",
                "{\"alert\":\"新活动\",\"go_page\":\"http://127.0.0.1/activity/9\",\"go_page_title\":\"双十一\"}");
        ActivityController<NotificationReceiverActivity> receiver =
                Robolectric.buildActivity(NotificationReceiverActivity.class, tap).setup();
        // The receiver screen finishes during setup after starting MainActivity, which in turn
        // starts WebViewActivity with go_page as webUrl and go_page_title as webTitle.
        assertTrue(receiver.get().isFinishing());
        Intent main = shadowOf(receiver.get()).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/activity/9", page.getStringExtra("webUrl"));
        assertEquals("双十一", page.getStringExtra("webTitle"));

        // A second tap reaching the same screen is read from the new intent.
        receiver.newIntent(new Intent(app, NotificationReceiverActivity.class)
                .putExtra("com.parse.Data", "{\"file_url\":\"http://127.0.0.1/app.apk\"}"));
        // With only file_url in the data, the receiver itself starts a VIEW intent on that
        // address.
        Intent browser = shadowOf(receiver.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/app.apk"), browser.getData());
    }

    @Test
    public void aHuaweiPassThroughMessageReachesMyHuaweiReceiver() throws Exception {
        // System.out is swapped for a buffer because the check reads the line the receiver prints;
        // UTF-8 on both ends keeps the Chinese text intact for contains.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // The message travels as UTF-8 bytes in msg_data, so the receiver must decode them
            // back to the same text for the match.
            app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName())
                    .putExtra("msg_data", "牧场上新".getBytes(StandardCharsets.UTF_8)));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally so a failed broadcast does not leave later tests printing into
            // the buffer.
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("TAG:--- 收到推送消息：--- 牧场上新"));
    }
}
