package com.vivo.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.AliasTagManager;
import app.push.PushClientManager;
import app.push.client.model.Notice;
import app.push.client.model.PushMessage;
import cn.leancloud.AVVIVOPushMessageReceiver;
import cn.telneno.angus999.receiver.VivoPushMessageReceiver;

/**
 * Broadcasts of the vivo push service pass through the vivo client (command parsed, task run on the
 * push thread, callback on the main thread) to the app's receivers. Everything runs in one test:
 * the client is a process-wide singleton bound to the first Application it sees.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoPushTest {
    private static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A receiver on the alias/tag-aware base: the interceptor lets every message through. */
    private static class LocalReceiver extends PushMessageReceiver {
        @Override public void onReceiveRegId(Context context, String regId) {}
        @Override public void onNotificationClicked(Context context, PushMessage message) {}
        @Override public boolean shouldIntercept(Context context, PushMessage message) { return false; }
        @Override public void onMessage(Context context, Notice notice) {}
    }

    private Intent command(int code) {
        return new Intent(ACTION).setPackage(app.getPackageName()).putExtra("command", code)
                .putExtra("client_pkgname", app.getPackageName());
    }

    /** The service's answer to the client's own store request ("push_cache_sp"). */
    private Intent result(int code, String... entries) {
        return command(code).putExtra("req_id", "push_cache_sp").putExtra("status_msg_code", 0)
                .putStringArrayListExtra("content", new ArrayList<>(Arrays.asList(entries)));
    }

    /** Runs the main looper until the push thread and the store executor have done their work. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        ThreadPoolExecutor stores = (ThreadPoolExecutor) AliasTagManager.executor;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() && stores.getCompletedTaskCount() == stores.getTaskCount()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the push client did not finish");
    }

    @Test
    public void serviceBroadcastsReachTheReceiversAndTheStores() throws Exception {
        // A notification click reaches the app's receiver (the manifest's VivoPushMessageReceiver,
        // and one of the same base registered here to see what arrives).
        Intent click = command(5).putExtra("notify_id", 7L)
                .putExtra("notification_v1", "{\"type\":4,\"content\":\"news\",\"notify_id\":1}");
        assertTrue(shadowOf(app).getReceiversForIntent(click).get(0) instanceof VivoPushMessageReceiver);
        List<PushMessage> clicked = new CopyOnWriteArrayList<>();
        app.registerReceiver(new AVVIVOPushMessageReceiver() {
            @Override
            public void onPushMessage(Context context, PushMessage message) {
                clicked.add(message);
            }
        }, new IntentFilter(ACTION), Context.RECEIVER_EXPORTED);
        app.sendBroadcast(click);
        await(() -> clicked.size() == 1);
        assertEquals("news", clicked.get(0).getContent());
        assertEquals(4, clicked.get(0).getType());
        assertEquals(7L, clicked.get(0).getNotifyId());

        // Tags and an alias set (code 1), then deleted (code 2), go through the client's stores
        // and the local ones that decide which targeted messages get through.
        LocalReceiver receiver = new LocalReceiver();
        AliasTagManager local = AliasTagManager.getInstance(app);
        SharedPreferences client = PushClientManager.getInstance().getContext()
                .getSharedPreferences("com.vivo.push_preferences.appconfig_v1", Context.MODE_PRIVATE);
        receiver.onReceive(app, result(1, "tag/news", "tag/sport", "ali/bob"));
        await(() -> "bob".equals(client.getString("APP_ALIAS", null)));
        assertEquals(new HashSet<>(Arrays.asList("news", "sport")), keys(client.getString("APP_TAGS", "{}")));
        assertFalse(local.filter(new PushMessage(4, "news"), receiver));
        assertFalse(local.filter(new PushMessage(3, "bob"), receiver));
        assertTrue(local.filter(new PushMessage(4, "movies"), receiver));

        receiver.onReceive(app, result(2, "tag/news", "ali/bob"));
        await(() -> client.getString("APP_ALIAS", null) == null);
        assertEquals(new HashSet<>(Arrays.asList("sport")), keys(client.getString("APP_TAGS", "{}")));
        assertTrue(local.filter(new PushMessage(4, "news"), receiver));
        assertFalse(local.filter(new PushMessage(4, "sport"), receiver));
        assertTrue(local.filter(new PushMessage(3, "bob"), receiver));

        // A message the service takes back (code 20) loses its notification.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.notify(7, new Notification());
        receiver.onReceive(app, command(20).putExtra("notify_id", 7L));
        await(() -> shadowOf(notifications).getNotification(7) == null);
        assertNull(shadowOf(notifications).getNotification(7));
    }

    private static HashSet<String> keys(String json) throws Exception {
        HashSet<String> keys = new HashSet<>();
        JSONObject object = new JSONObject(json);
        object.keys().forEachRemaining(keys::add);
        return keys;
    }
}
