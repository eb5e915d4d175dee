/*
 * Checks that LogHelper writes each line to logcat at once and passes the same lines in batches to
 * a printer set with setPrinter. The printer here adds level, tag and message to a blocking queue.
 * next waits up to 5 s for each entry and returns null on timeout. A batch is printed after flush,
 * after a delay on the main looper, or at once when it holds a hundred entries. The printer is
 * reset to null after each test.
 */
package com.meizu.cloud.pushsdk.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.meizu.cloud.pushsdk.common.logging.LogHelper.LogPrinter.LogLevel2;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {
    private final BlockingQueue<String> printed = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        LogHelper.setPrinter((level, tag, message) -> printed.add(level + " " + tag + ": " + message));
    }

    @After
    public void tearDown() {
        LogHelper.setPrinter(null);
    }

    private String next() throws InterruptedException {
        return printed.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void writesEachLineAndPrintsTheBatchOnFlush() throws Exception {
        LogHelper.info("Push", "arrived");
        LogHelper.error("Push", "failed");

        List<ShadowLog.LogItem> logcat = ShadowLog.getLogsForTag("Push");
        assertEquals(Log.INFO, logcat.get(0).type);
        assertEquals("failed", logcat.get(1).msg);
        // Nothing reaches the printer before a flush.
        assertTrue(printed.isEmpty());

        LogHelper.flush();
        shadowOf(Looper.getMainLooper()).idle();
        // The printed message carries a timestamp as MM-dd HH:mm:ss and two dash-joined numbers
        // before the tag.
        assertTrue(next().matches("INFO \\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\d+-\\d+ Push: arrived"));
        // Levels print as LogLevel2 constants, ERROR here.
        assertTrue(next().startsWith(LogLevel2.ERROR + " "));
    }

    @Test
    public void batchWaitsForTheDelayUnlessItHoldsAHundredEntries() throws Exception {
        LogHelper.debug("Push", "first");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(printed.isEmpty());
        // Moving the looper clock two minutes ahead lets the delayed batch print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(next().endsWith("Push: first"));

        for (int i = 1; i <= 100; i++) {
            LogHelper.debug("Push", "n" + i);
        }
        // The hundredth entry makes the batch print without waiting, and the lines keep their
        // order.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 1; i <= 100; i++) {
            assertTrue(next().endsWith("Push: n" + i));
        }
    }
}
