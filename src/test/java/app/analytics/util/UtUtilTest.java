/*
 * Exercises three helpers under Robolectric. LogRecordBuilder joins a record into one line with
 * one "||"-separated field per LogField in enum order, "-" for missing values, and defaults filled
 * from preferences and the device id. PushClient makes two different device ids once and keeps
 * them in the "UTCommon" preferences. ProcessLock's file lock shuts out a second try in this JVM
 * and a lock held by another JVM.
 */
package app.analytics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import app.config.AppContext;

import com.alibaba.mtl.log.model.LogField;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtUtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    @Test
    public void aLogLineHasItsFieldsInOrderWithTheDefaultFieldsFilledIn() {
        // The stored user nick is Base64 of its UTF-8 bytes; the builder must decode it into
        // LL_USERNICK, while USERNICK, given nothing, stays "-".
        app.getSharedPreferences("UTCommon", 0).edit()
                .putString("_lun", Base64.encodeToString("nick".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)).commit();
        Map<String, String> args = new HashMap<>();
        args.put("k", "v");
        // An args entry named after a LogField, here OS, does not end up in ARGS, which holds only
        // "k=v".
        args.put(LogField.OS.toString(), "y");
        String line = LogRecordBuilder.buildRecord("Home", "2001", "click", null, null, args, null, null);

        // The -1 limit keeps trailing empty fields, so the count equals the number of LogField
        // values.
        String[] fields = line.split("\\|\\|", -1);
        assertEquals(LogField.values().length, fields.length);
        assertEquals("Home", fields[LogField.PAGE.ordinal()]);
        assertEquals("2001", fields[LogField.EVENTID.ordinal()]);
        assertEquals("click", fields[LogField.ARG1.ordinal()]);
        assertEquals("-", fields[LogField.ARG2.ordinal()]);
        assertEquals("nick", fields[LogField.LL_USERNICK.ordinal()]);
        assertEquals("-", fields[LogField.USERNICK.ordinal()]);
        assertTrue(Long.parseLong(fields[LogField.RECORD_TIMESTAMP.ordinal()]) > 0);
        assertTrue(Long.parseLong(fields[LogField.START_SESSION_TIMESTAMP.ordinal()]) > 0);
        assertEquals("_ap=1,_did=" + PushClient.getDeviceId(app), fields[LogField.RESERVES.ordinal()]);
        assertEquals("k=v", fields[LogField.ARGS.ordinal()]);
    }

    @Test
    public void theDeviceIdsAreMadeOnceAndKeptInThePreferences() {
        String id = PushClient.getDeviceId(app);
        // The id is 24 characters and stored Base64-encoded under "_ie"; a second call gives back
        // the same value.
        assertEquals(24, id.length());
        assertEquals(id, PushClient.getDeviceId(app));
        SharedPreferences prefs = app.getSharedPreferences("UTCommon", 0);
        assertEquals(id, new String(Base64.decode(prefs.getString("_ie", ""), Base64.NO_WRAP), StandardCharsets.UTF_8));

        String secondary = PushClient.getSecondaryDeviceId(app);
        assertNotEquals(id, secondary);
        assertEquals(secondary, PushClient.getSecondaryDeviceId(app));
    }

    @Test
    public void theFileLockExcludesAnotherProcessUntilReleased() throws Exception {
        // Releasing first clears any lock an earlier test left; a second tryLock while held fails
        // even in the same process.
        ProcessLock.release();
        assertTrue(ProcessLock.tryLock(app));
        assertFalse(ProcessLock.tryLock(app));
        ProcessLock.release();

        // Another JVM takes the same file's lock and holds it until its input closes.
        File holder = new File(app.getCacheDir(), "HoldLock.java");
        // The other JVM runs a single-file Java source that locks the given path, prints "locked"
        // and then blocks reading stdin; reading that line makes sure the lock is held before this
        // process tries.
        try (FileWriter out = new FileWriter(holder)) {
            out.write("public class HoldLock { public static void main(String[] a) throws Exception {"
                    + " try (var c = new java.io.RandomAccessFile(a[0], \"rw\").getChannel(); var l = c.lock()) {"
                    + " System.out.println(\"locked\"); System.out.flush(); System.in.read(); } } }");
        }
        // The test relies on ProcessLock locking this same ap.Lock file in the files directory, so
        // the two JVMs contend for it.
        File lockFile = new File(app.getFilesDir(), "ap.Lock");
        Process other = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", holder.getPath(), lockFile.getPath())
                .redirectErrorStream(true).start();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
            assertEquals("locked", reader.readLine());
            assertFalse(ProcessLock.tryLock(app));
        } finally {
            // Closing the child's stdin ends its read so it exits and drops the lock; waitFor
            // makes sure of that before the last tryLock.
            other.getOutputStream().close();
            other.waitFor();
        }
        assertTrue(ProcessLock.tryLock(app));
        ProcessLock.release();
    }
}
