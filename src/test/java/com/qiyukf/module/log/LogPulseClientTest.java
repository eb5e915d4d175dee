/*
 * Checks that configLog sets logback up to write INFO and above to a per-process file that rolls
 * into zip archives. It also checks that findLogs gathers a time window's archives and the chat
 * core's non-empty log files into one zip, reporting progress through a callback. The rollover is
 * forced by moving logback's own clock. A window with nothing in it ends in an error status.
 */
package com.qiyukf.module.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.qiyukf.module.log.entry.FindLogCallback;
import com.qiyukf.unicorn.utils.ProcessUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RunWith(RobolectricTestRunner.class)
public class LogPulseClientTest {
    private Context context;

    /** What findLogs reported, in order. */
    private static class Found implements FindLogCallback {
        /**
         * statuses and extras grow together, one pair per onStatusChange call, so index 1 of
         * extras belongs to the second status.
         */
        final List<String> statuses = new ArrayList<>();
        final List<Map<String, String>> extras = new ArrayList<>();
        /**
         * Starts at -1 so that a test can tell onFindFile was never called.
         */
        int count = -1;
        File zip;

        @Override
        public void onStatusChange(String status, Map<String, String> map) {
            statuses.add(status);
            extras.add(map);
        }

        @Override
        public void onFindFile(int count, long sizeKb) {
            this.count = count;
        }

        @Override
        public void onSuccess(File zipFile) {
            zip = zipFile;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test starts from mounted storage; the second test removes it before configuring.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static RollingFileAppender<ILoggingEvent> fileAppender() {
        ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("ROOT");
        // Takes the root logger's first appender, which the cast expects to be the rolling file
        // appender that configLog added.
        return (RollingFileAppender<ILoggingEvent>) root.iteratorForAppenders().next();
    }

    @Test
    public void logsGoToARollingFileWhoseArchivesAndTheCoreLogsAreZippedForAWindow() throws Exception {
        LogPulseClient.configLog(context, false, null);
        Logger log = LoggerFactory.getLogger("PulseTest");
        // With debug off the level is INFO, so this line must not reach the file.
        log.debug("below the level");
        log.info("first minute");
        File active = new File(context.getDir("logs", Context.MODE_PRIVATE),
                "app_log/" + ProcessUtils.getProcessName() + ".applog.txt");
        String text = new String(Files.readAllBytes(active.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("[INFO ]") && text.contains("first minute"));
        assertFalse(text.contains("below the level"));

        // A minute later on logback's clock the next line rolls the file into a zip archive.
        long start = System.currentTimeMillis();
        TimeBasedRollingPolicy<?> policy = (TimeBasedRollingPolicy<?>) fileAppender().getRollingPolicy();
        // Sets the time the triggering policy sees to 61 s ahead, past the current minute, so the
        // next event triggers a rollover.
        policy.getTimeBasedFileNamingAndTriggeringPolicy().setCurrentTime(start + 61_000);
        log.info("next minute");
        File archives = new File(LogPulseClient.getCompressLogsDir(context), "app_log");
        // Compression of the rolled file runs apart from the logging call, so this waits up to 500
        // × 10 ms, about five seconds, for the archive to appear.
        for (int i = 0; i < 500 && (archives.list() == null || archives.list().length == 0); i++) {
            Thread.sleep(10);
        }
        // logback's stop waits for a pending compression to end before the directory is listed.
        policy.stop();
        String[] rolled = archives.list();
        assertEquals(1, rolled.length);
        assertTrue(rolled[0].endsWith("_" + ProcessUtils.getProcessName() + ".applog.zip"));

        // The chat core's own logs are taken too, unless empty.
        File nimDir = new File(LogPulseClient.getNimLogDir(context));
        nimDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(nimDir, "nim_sdk.log"))) {
            out.write("core line\n".getBytes(StandardCharsets.UTF_8));
        }
        // This file is empty and is not counted, so a count of 2 means the one archive plus
        // nim_sdk.log.
        new File(nimDir, "nim_sdk_1.log").createNewFile();

        Found found = new Found();
        // The window runs two minutes either side of the test's start, so it covers the archive
        // rolled above.
        LogPulseClient.findLogs("pulse-1", start - 120_000, start + 120_000, found);
        assertEquals("logs_finding", found.statuses.get(0));
        assertEquals("pulse-1", found.extras.get(0).get("taskId"));
        assertEquals(2, found.count);
        assertNotNull(found.zip);
        // A TreeSet sorts the entry names, so the check below does not depend on the order in
        // which they were written to the zip.
        TreeSet<String> entries = new TreeSet<>();
        try (ZipFile zip = new ZipFile(found.zip)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                entries.add(e.nextElement().getName());
            }
        }
        assertEquals("[" + rolled[0] + ", nim_sdk.log]", entries.toString());
    }

    @Test
    public void debugAlsoLogsToLogcatAndAnEmptyWindowEndsInAFindError() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        LogPulseClient.configLog(context, true, null);
        LoggerFactory.getLogger("PulseTest").debug("debug line");
        // ShadowLog keeps what went to logcat, which is where the debug line is found.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("debug line")));

        Found found = new Found();
        // The window covers only the first minute after the epoch and storage is removed, so no
        // file is found. The status goes to logs_find_error and onFindFile is never called.
        LogPulseClient.findLogs("pulse-2", 0L, 60_000L, found);
        assertEquals("[logs_finding, logs_find_error]", found.statuses.toString());
        assertEquals("find files error: file not exist", found.extras.get(1).get("findLogsError"));
        assertEquals(-1, found.count);

        // A report without a task is dropped.
        LogPulseClient.reportState("logs_finding", "", null, found);
        assertEquals(2, found.statuses.size());
    }
}
