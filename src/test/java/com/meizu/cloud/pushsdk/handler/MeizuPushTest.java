/*
 * Checks that MessageV3 and MessageV4 push messages survive being sent inside an Intent through a
 * Parcel and reach a handler's notification callback with their fields intact. It also checks how
 * MessageV3.parseFromJson fills fields from JSON. A small BaseMessageHandler subclass recognises
 * the push action, reads the message extra and calls its own onNotificationArrived, which records
 * what arrives; every other callback is empty.
 */
package com.meizu.cloud.pushsdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.meizu.cloud.pushsdk.notification.NotificationEvent;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeizuPushTest {
    private static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";
    /**
     * The parameters map in the extra block holds order, which reaches the callback as the string
     * 7.
     */
    private static final String JSON = "{\"data\":{\"title\":\"Sale\",\"content\":\"Half price\","
            + "\"clickType\":2,\"isDiscard\":true,\"extra\":{\"url\":\"https://m.example/s\","
            + "\"ns\":{\"bs\":1},\"acts\":{\"v\":\"a.mp4\"},\"parameters\":{\"order\":7}}}}";

    /** An app-side handler: accepts the push action and passes the message to its own callback. */
    private static class Handler extends BaseMessageHandler implements IntentChecker {
        final List<String> arrived = new ArrayList<>();
        MessageV3 last;

        @Override public boolean isPushIntent(Intent intent) { return ACTION.equals(intent.getAction()); }
        @Override public boolean isNotificationIntent(Intent intent) { return false; }
        @Override public int getPriority() { return 0; }

        @Override
        public void onIntentReceived(Context context, Intent msg) {
            // The extra is read back as MessageV3, which also covers a MessageV4 instance.
            last = msg.getParcelableExtra("message");
            // The order parameter becomes the callback's last argument.
            onNotificationArrived(context, last.getTitle(), last.getContent(), last.getParamsMap().get("order"));
        }

        @Override public void onNotificationArrived(Context c, String title, String content, String self) {
            arrived.add(title + "|" + content + "|" + self);
        }
        @Override public void onNotificationClicked(Context c, String t, String ct, String s) {}
        @Override public void onNotificationMessageArrived(NotificationEvent e) {}
        @Override public void onPassThroughMessage(Context c, String t, String ct, String s) {}
        @Override public void onRegisterId(Context c, String id) {}
        @Override public void onUnRegisterId(Context c, String id) {}
        @Override public void onRegisterStatus(Context c, RegisterStatus s) {}
        @Override public void onUnRegisterStatus(Context c, UnRegisterStatus s) {}
        @Override public void onPushSwitchStatus(Context c, PushSwitchStatus s) {}
        @Override public void onAliasReceived(Context c, String alias) {}
        @Override public void onSubAliasStatus(Context c, SubAliasStatus s) {}
        @Override public void onSubTagsStatus(Context c, SubTagsStatus s) {}
        @Override public void onAllowNotification(Context c, boolean allow) {}
    }

    /** Sends the intent through a Parcel, as a broadcast from the push service arrives. */
    private static Intent deliver(Intent intent) {
        // Writing and reading through a Parcel makes the messages go through their Parcelable code
        // instead of being handed over as the same objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Sets the class loader used to recreate MessageV3 and MessageV4 when the extras are read.
        received.setExtrasClassLoader(MessageV3.class.getClassLoader());
        return received;
    }

    @Test
    public void pushIntentInV3AndV4FormReachesTheHandlersCallback() {
        MessageV3 v3 = MessageV3.createFromParts("cn.telneno.angus999", "cn.telneno.angus999", "1700000000",
                "dev1", "task1", "seq1", JSON);
        // Built from the V3 message, so both carry the same fields.
        MessageV4 v4 = MessageV4.fromMessageV3(v3);
        Handler handler = new Handler();
        Context context = RuntimeEnvironment.getApplication();

        for (MessageV3 message : new MessageV3[] {v3, v4}) {
            Intent intent = deliver(new Intent(ACTION).putExtra("message", message));
            assertTrue(handler.isPushIntent(intent));
            handler.onIntentReceived(context, intent);
            // The class survives the round trip, so a MessageV4 comes back as a MessageV4, and
            // toString shows the same content.
            assertEquals(message.getClass(), handler.last.getClass());
            assertEquals(message.toString(), handler.last.toString());
        }
        // Both forms give the same callback arguments.
        assertEquals(Arrays.asList("Sale|Half price|7", "Sale|Half price|7"), handler.arrived);
        assertEquals("https://m.example/s", handler.last.getWebUrl());
        assertTrue(handler.last.isDiscard());
        assertEquals(2, handler.last.getClickType());
        // The cast works because the last message handled is the MessageV4.
        assertNotNull(((MessageV4) handler.last).getActVideoSetting());
        assertNotNull(handler.last.getNotificationStyle());
    }

    @Test
    public void extraTaskIdFillsOnlyAnEmptyOneAndAParseErrorKeepsWhatWasRead() {
        String json = "{\"data\":{\"extra\":{\"task_id\":\"fromExtra\"}}}";
        // The task_id inside extra is used only when the given task id is empty.
        assertEquals("fromExtra", MessageV3.parseFromJson("p", "d", "", json).getTaskId());
        assertEquals("given", MessageV3.parseFromJson("p", "d", "given", json).getTaskId());

        // clickType is not a number, so parsing fails at that field.
        String bad = "{\"data\":{\"title\":\"T\",\"clickType\":\"x\",\"extra\":{\"url\":\"u\"}}}";
        MessageV3 broken = MessageV3.parseFromJson("p", "d", "t", bad);
        // The title read before the failure is kept, the click type stays 0, the URL after it is
        // never read, and the raw JSON is still stored as the notification message.
        assertEquals("T", broken.getTitle());
        assertEquals(0, broken.getClickType());
        assertNull(broken.getWebUrl());
        assertEquals(bad, broken.getNotificationMessage());
    }
}
