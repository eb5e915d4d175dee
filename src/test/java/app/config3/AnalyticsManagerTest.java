/*
 * Checks AnalyticsManager's reporting against a local collector. An event reported while no
 * instance has oper settings is kept and sent ahead of the next event once an instance points at
 * the collector. Sent events are not sent again, and a second instance whose URL can't be reached
 * neither blocks nor doubles delivery to the working one.
 */
package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.settings2.ConfigManager;
import app.settings2.InstData;

import com.hicloud.collector.CollectServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void reportsGoToTheCollectUrlAndWaitThereWhenThereIsNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.init(context);
        CollectServer collector = CollectServer.start();
        AnalyticsConfig config = new AnalyticsConfig.Builder()
                .setCollectUrl("https://metrics1.data.hicloud.com:6447").build();
        // Built with no collect URL; its name is later set directly to an address that refuses
        // connections.
        AnalyticsConfig down = new AnalyticsConfig.Builder().build();
        try {
            // No instance has settings for "oper" yet: the event is kept.
            manager.report("oper", context, "open_app", "{\"page\":\"home\"}");

            // The collect URL setting of the instance points at the stand-in collector.
            config.settings.setName(collector.getUrl());
            InstData inst = new InstData("reporter");
            inst.setOperConfig(config.settings);
            ConfigManager.getInstance().putConfig("reporter", inst);

            manager.report("oper", context, "buy", "{\"sku\":42}");
            // The kept open_app event must arrive first, ahead of buy, each within 10 seconds.
            JSONObject kept = collector.takeEvent(10000);
            assertEquals("open_app", kept.getString("eventId"));
            assertEquals("{\"page\":\"home\"}", kept.getString("content"));
            JSONObject sent = collector.takeEvent(10000);
            assertEquals("buy", sent.getString("eventId"));
            assertEquals("oper", sent.getString("type"));

            // What was sent is not kept: the next report goes out alone.
            manager.report("oper", context, "share", "");
            assertEquals("share", collector.takeEvent(10000).getString("eventId"));
            // A 300 ms wait that gets nothing shows no earlier event was sent again.
            assertNull(collector.takeEvent(300));

            // A second collect URL that is down keeps its own events; the working one gets each once.
            down.settings.setName("http://127.0.0.1:1");
            InstData second = new InstData("down");
            second.setOperConfig(down.settings);
            ConfigManager.getInstance().putConfig("down", second);
            manager.report("oper", context, "like", "");
            assertEquals("like", collector.takeEvent(10000).getString("eventId"));
            manager.report("oper", context, "quit", "");
            assertEquals("quit", collector.takeEvent(10000).getString("eventId"));
            assertNull(collector.takeEvent(300));
        } finally {
            // ConfigManager still holds these instances after the test, so clearing their names
            // keeps later reports from going to these URLs.
            config.settings.setName("");
            down.settings.setName("");
            collector.stop();
        }
    }
}
