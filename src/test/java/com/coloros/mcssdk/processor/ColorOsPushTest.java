/*
 * Sends a notification, a push and a subscribe-result message through each of three processors and
 * records which listener callback fires. Every message goes to every processor. A list of exactly
 * three calls therefore shows that each message reaches the listener only once, through the
 * callback for its own type. The expected list also shows that message order is kept and that the
 * subscribe result's task id and response code pass through unchanged.
 */
package com.coloros.mcssdk.processor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.coloros.mcssdk.listener.MessageCallback;
import com.coloros.mcssdk.message.BaseMessage;
import com.coloros.mcssdk.message.NotificationMessage;
import com.coloros.mcssdk.message.PushMessage;
import com.coloros.mcssdk.message.SubscribeResultMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorOsPushTest {

    @Test
    public void eachProcessorHandsOnlyItsOwnMessageTypeToTheListener() {
        NotificationMessage notification = new NotificationMessage();
        notification.setTaskId("n1");
        notification.setTitle("Sale");
        PushMessage push = new PushMessage();
        push.setTaskId("p1");
        push.setContent("{\"k\":1}");
        SubscribeResultMessage result = new SubscribeResultMessage();
        result.setTaskId("r1");
        result.setResponseCode(0);

        List<String> calls = new ArrayList<>();
        // Each callback appends a line naming its type and task id, and the subscribe-result line
        // also adds the response code.
        MessageCallback listener = new MessageCallback() {
            @Override public void onPushMessage(Context c, PushMessage m) { calls.add("push " + m.getTaskId()); }
            @Override public void onNotificationMessage(Context c, NotificationMessage m) {
                calls.add("notification " + m.getTaskId());
            }
            @Override public void onSubscribeResult(Context c, SubscribeResultMessage m) {
                calls.add("result " + m.getTaskId() + " " + m.getResponseCode());
            }
        };
        MessageProcessor[] processors = {
            new AppMessageProcessor(), new CommandMessageProcessor(), new SubscribeResultProcessor()
        };
        Context context = RuntimeEnvironment.getApplication();
        for (BaseMessage message : new BaseMessage[] {notification, push, result}) {
            for (MessageProcessor processor : processors) {
                processor.process(context, message, listener);
            }
        }
        assertEquals(Arrays.asList("notification n1", "push p1", "result r1 0"), calls);
    }
}
