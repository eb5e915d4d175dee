/*
 * Tracks chat messages through MessageReporter and checks the receive-time records it posts to a
 * test server. Before each test, setUp starts that server, points the SDK's msgReport address at
 * it and initialises NIMClient for account "visitor"; tearDown stops the server. The test tracks
 * one team message and five peer-to-peer ones, waits until TimeUtil holds a server time offset,
 * then tracks a sixth and inspects what the server received.
 */
package com.qiyukf.nimlib.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.util.TimeUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.QiyuStandIn;

@RunWith(RobolectricTestRunner.class)
public class MessageReporterTest {
    private QiyuStandIn standIn;

    /**
     * Each field derives from id, so message 1 has server id 1, sender "agent1" and time
     * 1_700_000_000_000 + 1 = 1_700_000_000_001, which the record checks below expect.
     */
    private static SessionMessage message(final long id, final SessionTypeEnum type) {
        return new SessionMessage() {
            @Override public String getFromAccount() { return "agent" + id; }
            @Override public long getServerId() { return id; }
            @Override public long getTime() { return 1_700_000_000_000L + id; }
            @Override public String getSessionId() { return "agent" + id; }
            @Override public SessionTypeEnum getSessionType() { return type; }
        };
    }

    @Before
    public void setUp() throws Exception {
        standIn = new QiyuStandIn(0);
        SDKOptions options = new SDKOptions();
        options.appKey = "app-key";
        options.serverConfig = new ServerAddresses();
        // Reports go to this path on the test server, which collects them for receiveTimes().
        options.serverConfig.msgReport = standIn.url() + "/msg/report";
        NIMClient.init(RuntimeEnvironment.getApplication(), "visitor", options);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void p2pReceiveTimesAreReportedInServerTimeOnceTheClockIsSynced() throws Exception {
        // A team message; the six records expected later all come from the P2P loop, so this one
        // is not reported.
        MessageReporter.track(message(100, SessionTypeEnum.Team));
        for (int i = 1; i <= 5; i++) {
            MessageReporter.track(message(i, SessionTypeEnum.P2P));
        }
        // The fifth asked for the server's time instead of reporting.
        assertTrue(standIn.receiveTimes().isEmpty());
        // Polls up to 500 × 10 ms, about 5 s, for the time request started by the fifth message to
        // set a non-zero offset.
        for (int i = 0; i < 500 && TimeUtil.getServerTimeDelta() == 0; i++) {
            Thread.sleep(10);
        }
        long before = System.currentTimeMillis();
        MessageReporter.track(message(6, SessionTypeEnum.P2P));

        List<JSONObject> records = standIn.receiveTimes();
        // Messages 1 to 6 are all peer-to-peer, so six records arrive in tracking order, the first
        // being message 1.
        assertEquals(6, records.size());
        JSONObject first = records.get(0);
        assertEquals(1L, first.getLong("msgId"));
        assertEquals("visitor", first.getString("accid"));
        assertEquals("agent1", first.getString("fromAccid"));
        assertEquals(1_700_000_000_001L, first.getLong("serverTime"));
        assertEquals("app-key", first.getString("appkey"));
        assertEquals("online", first.getString("env"));
        // Receive time is only checked to within 10 s of the local clock, since the server offset
        // shifts it slightly.
        assertTrue(Math.abs(first.getLong("receiveTime") - before) < 10_000);
    }
}
