/*
 * Tests the monitor end to end through MonitorBinder. Measure sets are registered; stats,
 * counters, alarms and transactions are committed. The aggregated records are then drained as JSON
 * from the StatRepo singleton, or flushed into the log store. Sampling rules are changed partway
 * through with SampleRuleManager.updateConfig to show which commits are kept. Every test starts
 * from cleared statistics and clears its samples before the monitor is destroyed.
 */
package com.alibaba.mtl.appmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.appmonitor.sample.SampleRuleManager;
import com.alibaba.mtl.log.model.LogRecord;

import app.log.store.LogStoreMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMonitorTest {
    /**
     * A new binder for each test, set up in init and torn down in destroy.
     */
    private MonitorBinder monitor;

    @Before
    public void init() throws Exception {
        monitor = new MonitorBinder(RuntimeEnvironment.getApplication());
        monitor.init();
        // Removes stats left over from earlier tests so each drain sees only this test's commits.
        monitor.clearStatistics();
    }

    @After
    public void destroy() throws Exception {
        monitor.clearSamples();
        monitor.destroy();
    }

    /**
     * Single-dimension and single-measure helpers that keep the commits short.
     */
    private static DimensionValueSet dims(String name, String value) {
        return DimensionValueSet.obtain().setValue(name, value);
    }

    private static MeasureValueSet values(String name, double value) {
        return MeasureValueSet.create().putValue(name, value);
    }

    /** The pending stats of one kind as JSON, drained from the repository. */
    private static List<JSONObject> drain(EventType type) throws Exception {
        // Every key's EVENTID dimension must equal the requested id; each stat reaches org.json
        // through its string form.
        List<JSONObject> json = new ArrayList<>();
        for (Map.Entry<UTDimensionValueSet, List<BaseStat>> entry : StatRepo.getInstance().drainStats(type.getId()).entrySet()) {
            assertEquals(String.valueOf(type.getId()), entry.getKey().getValue("EVENTID"));
            for (BaseStat stat : entry.getValue()) {
                json.add(new JSONObject(stat.toJson().toString()));
            }
        }
        return json;
    }

    @Test
    public void statValuesOfARegisteredMeasureSetAreSampledAndAggregatedPerDimensions() throws Exception {
        // The measure's last bound, 1000, is what the 5000 commit below exceeds.
        monitor.registerMeasureSet("page", "load", MeasureSet.create().addMeasure(new Measure("cost", 0.0, 0.0, 1000.0)));
        monitor.commitStatistics("page", "load", dims("net", "wifi"), values("cost", 120), null);
        monitor.commitStatistics("page", "load", dims("net", "wifi"), values("cost", 80), null);
        // Out of range: counted as noise, and its group still shows in the JSON.
        monitor.commitStatistics("page", "load", dims("net", "4g"), values("cost", 5000), null);
        // With STAT sampling at 0, every later stat commit is dropped, so the cost of 1 below is
        // never counted.
        SampleRuleManager.getInstance().updateConfig("{\"STAT\":{\"sampling\":0}}");
        assertEquals(false, monitor.hasAlarm("page", "load"));
        monitor.commitStatistics("page", "load", dims("net", "wifi"), values("cost", 1), null);

        List<JSONObject> stats = drain(EventType.STAT);
        // Both groups come from one page and monitor point, so they share a single record.
        assertEquals(1, stats.size());
        JSONObject stat = stats.get(0);
        assertEquals("page", stat.getString("page"));
        assertEquals("load", stat.getString("monitorPoint"));
        JSONArray groups = stat.getJSONArray("values");
        assertEquals(2, groups.length());
        for (int i = 0; i < 2; i++) {
            JSONObject group = groups.getJSONObject(i);
            if ("wifi".equals(group.getJSONObject("dimensions").getString("net"))) {
                // Wifi keeps its two sampled commits: count 2 and cost 120 + 80 = 200.
                assertEquals(2, group.getInt("count"));
                assertEquals(200.0, group.getJSONArray("measures").getJSONObject(0).getJSONObject("cost").getDouble("value"), 0);
            } else {
                // The 4g group has no counted value, only its one noise hit, and no measures.
                assertEquals(0, group.getInt("count"));
                assertEquals(1, group.getInt("noise"));
                assertEquals(0, group.getJSONArray("measures").length());
            }
        }
    }

    @Test
    public void countersSumAndAlarmsCountSuccessesAndFailuresAsSamplingKeepsThem() throws Exception {
        // Counter commits add up: 2.5 + 1.5 = 4.0 over a count of 2.
        monitor.commitCounter("net", "bytes", 2.5);
        monitor.commitCounter("net", "bytes", 1.5);
        JSONObject counter = drain(EventType.COUNTER).get(0);
        assertEquals(2, counter.getInt("count"));
        assertEquals(4.0, counter.getDouble("value"), 0);

        // Successes are sampled out, failures kept; a module rule overrides both for one point.
        SampleRuleManager.getInstance().updateConfig("{\"ALARM\":{\"sampling\":10000,\"successSampling\":0,"
                + "\"metrics\":[{\"module\":\"pay\",\"monitorPoints\":[{\"monitorPoint\":\"refund\",\"sampling\":0}]}]}}");
        // Under this rule the success is dropped, the timeout alarm and the card event are kept,
        // and the module rule drops the pay refund alarm.
        monitor.commitStatus("shop", "order", null);
        monitor.commitAlarm("shop", "order", "E1", "timeout", null);
        monitor.commitEvent("shop", "order", "card", "E1", "declined", null);
        monitor.commitAlarm("pay", "refund", "E2", "gone", null);
        // The module rule switches the refund point off entirely.
        assertEquals(false, monitor.isEventEnabled("pay", "refund"));
        // Without successSampling, successes are kept again, so this status counts as one success
        // and this alarm as a second E1 failure.
        SampleRuleManager.getInstance().updateConfig("{\"ALARM\":{\"sampling\":10000}}");
        monitor.commitStatus("shop", "order", null);
        monitor.commitAlarm("shop", "order", "E1", null, null);

        List<JSONObject> alarms = drain(EventType.ALARM);
        // Two records come out, the shop order point with and without the card argument; nothing
        // comes from pay.
        assertEquals(2, alarms.size());
        for (JSONObject alarm : alarms) {
            assertEquals("shop", alarm.getString("page"));
            JSONObject error = alarm.getJSONArray("errors").getJSONObject(0);
            assertEquals("E1", error.getString("errorCode"));
            if (alarm.has("arg")) {
                assertEquals("card", alarm.getString("arg"));
                assertEquals(0, alarm.getInt("successCount"));
                assertEquals(1, alarm.getInt("failCount"));
                assertEquals("declined", error.getString("errorMsg"));
            } else {
                assertEquals(1, alarm.getInt("successCount"));
                assertEquals(2, alarm.getInt("failCount"));
                // Both E1 failures share one error entry, whose message stays timeout because the
                // second commit had none.
                assertEquals(2, error.getInt("errorCount"));
                assertEquals("timeout", error.getString("errorMsg"));
            }
        }
    }

    @Test
    public void aTransactionCommitsItsDurationsOnceEveryMeasureHasEnded() throws Exception {
        // Two measures are begun on one transaction; the record is committed only when the last of
        // them ends.
        monitor.registerMeasureSet("video", "play", MeasureSet.create()
                .addMeasure(new Measure("open", 0.0, 0.0, null)).addMeasure(new Measure("firstFrame", 0.0, 0.0, null)));
        Transaction transaction = new Transaction();
        transaction.eventId = EventType.STAT.getId();
        transaction.module = "video";
        transaction.monitorPoint = "play";
        transaction.transactionName = "tx-1";
        transaction.dimensions = dims("codec", "h264");

        monitor.beginTransaction(transaction, "open");
        monitor.beginTransaction(transaction, "firstFrame");
        Thread.sleep(30);
        monitor.endTransaction(transaction, "open");
        // Ending one measure of the two commits nothing yet.
        assertTrue(drain(EventType.STAT).isEmpty());
        Thread.sleep(20);
        monitor.endTransaction(transaction, "firstFrame");

        JSONObject group = drain(EventType.STAT).get(0).getJSONArray("values").getJSONObject(0);
        assertEquals("h264", group.getJSONObject("dimensions").getString("codec"));
        assertEquals(1, group.getInt("count"));
        JSONObject measures = group.getJSONArray("measures").getJSONObject(0);
        double open = measures.getJSONObject("open").getDouble("value");
        double firstFrame = measures.getJSONObject("firstFrame").getDouble("value");
        // Each duration is at least its sleeps: open at least 30 ms, firstFrame at least 30 + 20 =
        // 50 ms.
        assertTrue(open >= 30 && firstFrame >= 50 && firstFrame >= open);
    }

    @Test
    public void aFlushHandsTheAggregatedJsonToTheUtLog() throws Exception {
        // Starts from an empty log store so the first record found is this counter's.
        LogStoreMgr.getInstance().clearLogs();
        monitor.commitCounter("net", "upload", 3);
        // Flushing hands the counter's aggregated JSON over to the log store.
        StatRepo.getInstance().flush(EventType.COUNTER.getId());

        LogRecord record = null;
        // The handoff is not immediate: up to 500 polls 10 ms apart, about 5 seconds, each
        // flushing the store before reading up to ten records.
        for (int i = 0; i < 500 && record == null; i++) {
            Thread.sleep(10);
            LogStoreMgr.getInstance().flush();
            List<LogRecord> logs = LogStoreMgr.getInstance().queryLogs(null, 10);
            record = logs.isEmpty() ? null : logs.get(0);
        }
        assertEquals("65502", record.eventId);
        // The JSON follows the counter= marker in the record's content.
        String json = record.content.substring(record.content.indexOf("counter=") + "counter=".length());
        JSONObject data = new JSONObject(json).getJSONArray("data").getJSONObject(0);
        assertEquals("upload", data.getString("monitorPoint"));
        assertEquals(3.0, data.getDouble("value"), 0);
        // Leaves the store empty for later tests.
        LogStoreMgr.getInstance().clearLogs();
    }
}
