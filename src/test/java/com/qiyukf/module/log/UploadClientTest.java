package com.qiyukf.module.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.qiyukf.nimlib.net.NetworkSettings;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.QiyuStandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadClientTest {
    private Context context;
    private QiyuStandIn standIn;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        standIn = new QiyuStandIn(0);
        SDKOptions options = new SDKOptions();
        options.appKey = "app-key";
        options.serverConfig = new ServerAddresses();
        options.serverConfig.nosUpload = standIn.url();
        NIMClient.init(context, "visitor", options);
        NetworkSettings.setSchemeType(1);
        // NetworkSettings is static, so these values would outlive the test if tearDown did not
        // put them back.
        NetworkSettings.setServerHost(standIn.url().substring("http://".length()));
    }

    @After
    public void tearDown() {
        NetworkSettings.setSchemeType(0);
        NetworkSettings.setServerHost("qiyukf.com");
        standIn.stop();
    }

    /** Runs the main looper, where the SDK answers, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // that answers posted there are delivered. The final assert fails the test on a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theLogZipIsUploadedAndReportedFinishedWithItsUrl() throws Exception {
        File zip = new File(context.getCacheDir(), "5f0c.zip");
        // Eleven bytes, while the size passed below is 3: the report carries the size it was
        // given, not the file's length.
        byte[] bytes = "zipped logs".getBytes("UTF-8");
        Files.write(zip.toPath(), bytes);
        final String[] outcome = new String[1];
        UploadClient.uploadLogs(context, "task-9", zip, 3L, "uuid-9", new UploadClient.UploadCallback() {
            @Override public void onSuccess() { outcome[0] = "success"; }
            @Override public void onFail(int code) { outcome[0] = "fail " + code; }
            @Override public void onException(Throwable throwable) { outcome[0] = "exception " + throwable; }
        });
        await(() -> outcome[0] != null);
        assertEquals("success", outcome[0]);

        List<JSONObject> reports = standIn.logReports();
        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals("finish", report.getString("status"));
        assertEquals("task-9", report.getString("taskId"));
        assertEquals("uuid-9", report.getString("uuid"));
        assertEquals(3L, report.getLong("size"));
        assertEquals("app-key", report.getString("appKey"));
        assertTrue(report.getString("url").endsWith("/5f0c.zip"));
        assertArrayEquals(bytes, standIn.file(report.getString("url")));
    }

    @Test
    public void aFailedUploadIsReportedWithItsStatusAndNoFile() throws Exception {
        // No file is sent here, so the report has an empty URL and a size of 0.
        UploadClient.uploadPulseError(context, "task-10", "upload_error", "uuid-10", "no file");
        await(() -> !standIn.logReports().isEmpty());
        JSONObject report = standIn.logReports().get(0);
        assertEquals("upload_error", report.getString("status"));
        assertEquals("no file", report.getString("msg"));
        assertEquals("", report.getString("url"));
        assertEquals(0L, report.getLong("size"));
    }
}
