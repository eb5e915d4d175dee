/*
 * Tests the upload engine against a local UtCollector server. Setup starts the collector, writes
 * its URL into the app's UT_UPLOAD_URL metadata, initialises the app context and clears the shared
 * log store. Teardown stops the engine and the collector and clears the store again. Stored
 * records are sent on an upload tick and cleared once accepted, and they stay stored when the
 * collector refuses them or no URL is set.
 */
package app.upload.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import app.analytics.sdk.core.stats.StatsTicker;
import app.config.AppContext;
import app.log.store.LogStoreMgr;

import com.alibaba.mtl.log.model.LogRecord;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import ut.collector.UtCollector;

@RunWith(RobolectricTestRunner.class)
public class UploadEngineTest {
    private UtCollector collector;
    private LogStoreMgr logs;

    /** Points the app's UT_UPLOAD_URL setting at url (null removes it). */
    private static void setUploadUrl(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package info is edited in place, so later reads of the metadata see the
        // new value.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("UT_UPLOAD_URL", url);
    }

    @Before
    public void startCollector() throws Exception {
        collector = new UtCollector().start(0);
        setUploadUrl(collector.getUrl());
        AppContext.init(RuntimeEnvironment.getApplication());
        logs = LogStoreMgr.getInstance();
        logs.clearLogs();
    }

    @After
    public void stop() {
        UploadEngine.getInstance().stop();
        collector.stop();
        logs.clearLogs();
    }

    @Test
    public void theUploadTickSendsTheStoredRecordsToTheCollectorAndClearsThem() throws Exception {
        logs.add(new LogRecord("2001", "first"));
        logs.add(new LogRecord("2002", "second"));
        logs.flush();
        // third is added but not flushed, yet it still reaches the collector as the last of three
        // records.
        logs.add(new LogRecord("2003", "third"));

        UploadEngine.getInstance().start();
        // Advancing the clock six minutes lets the engine's timed upload fire, and the loop then
        // polls for up to about 5 s.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        for (int i = 0; i < 500 && collector.getRecords().size() < 3; i++) {
            Thread.sleep(10);
        }
        List<String[]> received = collector.getRecords();
        assertEquals(3, received.size());
        assertEquals("2001", received.get(0)[0]);
        assertEquals("first", received.get(0)[1]);
        assertEquals("third", received.get(2)[1]);
        // Once the collector has accepted them, the records are gone from the store.
        assertTrue(logs.queryLogs(null, 10).isEmpty());
    }

    @Test
    public void recordsStayStoredWhenTheCollectorRefusesThemOrNoServerIsSet() throws Exception {
        // A record without content is refused by the collector.
        logs.add(new LogRecord("2001", ""));
        logs.flush();
        // tickFlush runs an upload at once; the empty record is refused, so it stays stored.
        StatsTicker.tickFlush();
        assertTrue(collector.getRecords().isEmpty());
        assertEquals(1, logs.queryLogs(null, 10).size());

        logs.add(new LogRecord("2002", "kept"));
        setUploadUrl(null);
        // With the URL removed the upload task reports itself disabled, so the next tick sends
        // nothing and both records remain.
        assertTrue(UploadTask.isDisabled());
        StatsTicker.tickFlush();
        logs.flush();
        assertEquals(2, logs.queryLogs(null, 10).size());
        assertTrue(collector.getRecords().isEmpty());
    }
}
