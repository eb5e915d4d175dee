package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HiLogTest {

    @Test
    public void linesArePrintedThroughTheDispatcherOnceLoggingIsOn() {
        HiLog.info("Report", "before");
        assertTrue(ShadowLog.getLogsForTag("Report").isEmpty());

        HiLog.init(Log.INFO, "HiAnalyticsSDK");
        HiLog.debug("Report", "below the level");
        HiLog.info("Report", "sent 3 events");
        HiLog.warnFormat("Report", "%d kept", 2);

        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("Report");
        assertEquals(1, lines.size());
        assertEquals(Log.INFO, lines.get(0).type);
        assertTrue(lines.get(0).msg, lines.get(0).msg.contains(" I/HiAnalyticsSDK/Report "));
        assertTrue(lines.get(0).msg, lines.get(0).msg.endsWith("] sent 3 events"));
        List<ShadowLog.LogItem> warnings = ShadowLog.getLogsForTag("HiAnalytics_Report");
        assertEquals(Log.WARN, warnings.get(0).type);
        assertTrue(warnings.get(0).msg, warnings.get(0).msg.endsWith("] 2 kept"));
    }
}
