/*
 * Checks the download task lock registry and the content-length check. The registry refuses a
 * second task that reuses a held task id or the same target file, even when the directory is
 * spelled differently. A refused lock must not hold anything. The validator compares a file's
 * length with the response's Content-Length header.
 */
package app.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import app.download.core.model.DownloadTask;
import app.download.task.TaskLockRegistry;
import app.download.validate.ContentLengthValidator;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Response;

public class DownloadTaskLockTest {

    @Test
    public void aTaskIdOrTargetFileIsHeldByOneRunUntilUnlocked() throws Exception {
        String dir = Files.createTempDirectory("dl").toFile().getPath();
        DownloadTask first = new DownloadTask("t1", "a.zip", dir);
        TaskLockRegistry.INSTANCE.lock(first);
        try {
            // The same file under another spelling of its directory.
            TaskLockRegistry.INSTANCE.lock(new DownloadTask("t2", "a.zip", dir + "/./"));
            // Reaching fail means the second lock was granted; the expected refusal is an
            // IllegalStateException whose message starts with File [.
            fail("the file is occupied");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("File ["));
        }
        try {
            // This is the same id, t1, with another file, so it is refused by id and the message
            // names the id.
            TaskLockRegistry.INSTANCE.lock(new DownloadTask("t1", "b.zip", dir));
            fail("the task exists");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("t1"));
        }
        // The rejected tasks left nothing behind.
        DownloadTask other = new DownloadTask("t3", "b.zip", dir);
        TaskLockRegistry.INSTANCE.lock(other);
        // Unlocking both tasks frees the id and the file, so t1 with a.zip can be locked again.
        TaskLockRegistry.INSTANCE.unlock(first);
        TaskLockRegistry.INSTANCE.unlock(other);
        TaskLockRegistry.INSTANCE.lock(new DownloadTask("t1", "a.zip", dir));
        TaskLockRegistry.INSTANCE.unlock(new DownloadTask("t1", "a.zip", dir));
    }

    @Test
    public void aDownloadIsCompleteWhenItsLengthMatchesTheContentLength() throws Exception {
        File file = File.createTempFile("dlfile", ".bin");
        // A 5-byte file passes against Content-Length 5 and fails against 6; the response body is
        // empty, so only the header and the file length count.
        Files.write(file.toPath(), new byte[5]);
        ResponseBody body = ResponseBody.create(MediaType.get("application/octet-stream"), new byte[0]);
        assertTrue(ContentLengthValidator.INSTANCE.validate(file, Response.success(body, Headers.of("Content-Length", "5"))));
        assertFalse(ContentLengthValidator.INSTANCE.validate(file, Response.success(body, Headers.of("Content-Length", "6"))));
    }
}
