/*
 * Tests resuming an update download and the threading of the background downloader. The first test
 * writes part of a file, saves the progress record under a suffix, loads it back and continues
 * writing from the saved offset into the same file. The second wraps a report callback in
 * BackgroundDownloader. It checks that the callback runs on a worker thread while the listener
 * calls it makes reach the main looper in the order they were made.
 */
package app.update.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import report.listener.ReportCallback;
import report.listener.ReportEvent;
import report.listener.ReportListener;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    @Test
    public void anInterruptedDownloadResumesFromItsRecordIntoTheSameFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] whole = "0123456789".getBytes(StandardCharsets.US_ASCII);
        File file = new File(Files.createTempDirectory("upd").toFile(), "app.apk");

        DownloadRecord record = new DownloadRecord();
        // canResume below fails when the h1 value differs from the one given here.
        record.initialize("https://example.invalid/app.apk", 10, "h1");
        // The stream is opened with the total length 10, and only the first 4 bytes are written
        // before progress 4 is saved, as if the download stopped there.
        SeekableFileOutputStream out = new SeekableFileOutputStream(file, 10);
        out.write(whole, 0, 4);
        record.saveProgress(context, 4, "_test");
        out.close();

        DownloadRecord loaded = new DownloadRecord();
        loaded.load(context, "_test");
        // Matching url, size and h1 allow a resume; h2, or a record never initialised or loaded,
        // does not.
        assertTrue(loaded.canResume("https://example.invalid/app.apk", 10, "h1"));
        assertFalse(loaded.canResume("https://example.invalid/app.apk", 10, "h2"));
        assertFalse(new DownloadRecord().canResume("https://example.invalid/app.apk", 10, "h1"));
        out = new SeekableFileOutputStream(file, loaded.getSize());
        // Seeking to the received count, 4, and writing bytes 4 to 9 completes the file; the full
        // comparison shows the first part was kept.
        out.seek(loaded.getReceived());
        for (int i = loaded.getReceived(); i < whole.length; i++) {
            out.write(whole[i]);
        }
        out.close();
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theTaskRunsInTheBackgroundAndItsCallbacksReachTheMainThread() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        List<String> heard = new ArrayList<>();
        // One-element arrays let the anonymous callback record the thread and the cancel call,
        // since locals it captures must be effectively final.
        Thread[] worker = new Thread[1];
        boolean[] cancelled = new boolean[1];
        ReportEvent event = new ReportEvent("update", 1, "{}", 2, "hms");
        File apk = new File("app.apk");
        BackgroundDownloader downloader = new BackgroundDownloader(new ReportCallback() {
            @Override
            public void onReport(ReportListener listener, ReportEvent data) {
                worker[0] = Thread.currentThread();
                // These calls are made on the worker thread, and the listener's assertSame checks
                // that they arrive on the main thread.
                listener.onFileReady(1, 2, 3, apk);
                listener.onEventReady(4, data);
                ran.countDown();
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        });
        downloader.onReport(new ReportListener() {
            @Override
            public void onFileReady(int type, int index, int total, File file) {
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                heard.add("file " + type + index + total + " " + file.getName());
            }

            @Override
            public void onEventReady(int type, ReportEvent e) {
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                heard.add("event " + type + " " + (e == event));
            }
        }, event);
        // The latch shows that the callback ran, and the next line checks that it did not run on
        // the main thread.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertFalse(worker[0] == Looper.getMainLooper().getThread());
        // Idling the main looper runs the posted listener calls, after which both are heard in the
        // order the callback made them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        assertEquals("file 123 app.apk", heard.get(0));
        assertEquals("event 4 true", heard.get(1));
        // cancel is passed through to the wrapped callback.
        downloader.cancel();
        assertTrue(cancelled[0]);
    }
}
