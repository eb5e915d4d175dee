/*
 * Runs the SDK's install, wake-up, APK and event-reporting jobs end to end against a local
 * AttributionServer reached over HTTPS. Before each test, newProcess resets the SDK singletons,
 * the server starts, HostConfig and the default HTTPS socket factory are pointed at it, and
 * SdkSession is initialised. tearDown restores the factory and hosts and stops the server.
 * Callbacks arrive asynchronously, so each test waits with await, which idles the main looper
 * between polls. The tests then check both the callback results and the request parameters the
 * server recorded.
 */
package io.openinstall.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import com.fm.openinstall.Configuration;

import io.openinstall.server.AttributionServer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SDK's jobs against the attribution stand-in, one fresh process (singletons) per test.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private AttributionServer server;
    /**
     * Saved in setUp and put back in tearDown, because setDefaultSSLSocketFactory changes the
     * factory for the whole process.
     */
    private SSLSocketFactory defaultFactory;
    private Application app;

    /**
     * Sets the static instance field of each listed class to null by reflection, so the next
     * getInstance builds a new object; ClipboardTest calls it too.
     */
    static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {InstallManager.class, ApiClient.class, DeviceInfo.class,
                PersistentStore.class, ActivityTracker.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        newProcess();
        server = AttributionServer.start();
        // Both configured hosts point at the local server, which is how the tests can read back
        // what was sent.
        HostConfig.setHosts(server.host(), server.host());
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Installs the server's client socket factory as the default, so HttpsURLConnection
        // connections can complete the TLS handshake with the local server.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        app = RuntimeEnvironment.getApplication();
        SdkSession.getInstance().init(app, "k1", new Configuration.Builder().build());
        // These tests start with setPbEnabled(true); queuesEventsAndUploadsThemInBatches sets it
        // back to false.
        SdkSession.getInstance().setPbEnabled(true);
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        HostConfig.setHosts(null, null);
        server.stop();
    }

    /** Runs the main looper until the value shows up (10 s at most). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Polling stops at the first non-null value, so callers signal that a job is not finished
        // by returning null, as the lambdas of the form size() == n ? true : null do.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Init, then the install parameters: [data, error]. */
    private String[] initAndGetInstallData(Activity activity) throws InterruptedException {
        // Three slots (data, error and a done marker), because data and error may both be null and
        // so cannot signal completion themselves.
        String[] result = new String[3];
        InstallManager.getInstance().submitWakeUpCheck(new WeakReference<>(activity), 0);
        InstallManager.getInstance().getInstallData(false, 10, (data, error) -> {
            result[0] = data;
            result[1] = error;
            result[2] = "done";
        });
        await(() -> result[2]);
        return result;
    }

    @Test
    public void initReportsTheInstallAndGetsTheInstallParameters() throws Exception {
        File apk = new File(dir.getRoot(), "channelled.apk");
        // The app's own APK gets the channel store in its signing block, while the clipboard below
        // carries the channel web.
        ApkChannelWriter.writeApkWithChannel("channel=store".getBytes(StandardCharsets.UTF_8),
                ApkChannelWriterTest.makeApk(dir.newFile("app.apk"), true), apk);
        // Redirecting sourceDir makes the SDK read the channelled APK as the installed one.
        app.getApplicationInfo().sourceDir = apk.getPath();
        String link = "oi:install oi:t=" + (System.currentTimeMillis() + 3_600_000) + "-channel=web&uid=7";
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", link));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String[] result = initAndGetInstallData(activity);

        assertNull(result[1]);
        JSONObject params = new JSONObject(result[0]);
        // The parameters carry the clipboard's values, channel web and uid 7, rather than the
        // APK's store.
        assertEquals("web", params.getString("channel"));
        assertEquals("7", params.getString("uid"));
        Map<String, String> sent = server.requests("init").get(0);
        // The init request sends the clipboard text as pbT and the APK's channel as URL-safe,
        // unwrapped Base64 under aI.
        assertEquals(link, sent.get("pbT"));
        assertEquals(Base64.encodeToString("channel=store".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP), sent.get("aI"));
        assertEquals(Build.MODEL, sent.get("md"));
        assertEquals(app.getPackageName(), sent.get("Pk"));
        assertEquals("2.7.0", sent.get("apV"));
        // Handed out once.
        result = new String[3];
        // again points at the fresh array because result has been reassigned and so cannot be
        // captured by the lambda.
        String[] again = result;
        InstallManager.getInstance().getInstallData(false, 10, (data, error) -> {
            again[0] = data;
            again[2] = "done";
        });
        await(() -> again[2]);
        assertNull(again[0]);
    }

    @Test
    public void handsBackTheAppsOwnApkWithoutTheChannel() throws Exception {
        File plain = ApkChannelWriterTest.makeApk(dir.newFile("app.apk"), true);
        File channelled = new File(dir.getRoot(), "channelled.apk");
        ApkChannelWriter.writeApkWithChannel("channel=web".getBytes(StandardCharsets.UTF_8), plain, channelled);
        app.getApplicationInfo().sourceDir = channelled.getPath();

        File[] copy = new File[1];
        // Given the channelled sourceDir, the callback receives a copy in the files directory
        // named after the package with an .apk suffix.
        InstallManager.getInstance().getOriginalApk(file -> copy[0] = file);
        await(() -> copy[0]);

        assertEquals(new File(app.getFilesDir(), app.getPackageName() + ".apk"), copy[0]);
        // Byte equality with the APK written before any channel shows that the channel was taken
        // out exactly.
        assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(copy[0].toPath()));
    }

    @Test
    public void decodesAWakeUpLinkThroughTheServerAndReportsIt() throws Exception {
        String link = "https://example.com/open?page=sale&id=42";
        String[] result = new String[3];
        // An ACTION_VIEW intent carrying the link is sent to the server's stats/wakeup endpoint as
        // u, and the callback receives the link's query parameters as JSON.
        InstallManager.getInstance().decodeWakeUpIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)),
                (data, error) -> {
                    result[0] = data;
                    result[1] = error;
                    result[2] = "done";
                });
        await(() -> result[2]);

        assertNull(result[1]);
        JSONObject data = new JSONObject(result[0]);
        assertEquals("sale", data.getString("page"));
        assertEquals("42", data.getString("id"));
        assertEquals(link, server.requests("stats/wakeup").get(0).get("u"));

        // Without a link the server has nothing to decode, and nothing is reported.
        String[] none = new String[3];
        InstallManager.getInstance().fetchWakeUp((data2, error) -> {
            none[0] = data2;
            none[1] = error;
            none[2] = "done";
        });
        await(() -> none[2]);
        assertNull(none[0]);
        assertEquals("no wake-up link", none[1]);
        // The stats/wakeup request count stays at 1, which shows that the call without a link made
        // no request.
        assertEquals(1, server.requests("stats/wakeup").size());
    }

    @Test
    public void queuesEventsAndUploadsThemInBatches() throws Exception {
        // A one-hour report interval keeps the timer from uploading during the test, so uploads
        // here are set off by the register events.
        server.setReportInterval(3600);
        SdkSession.getInstance().setPbEnabled(false);
        InstallManager manager = InstallManager.getInstance();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertNull(initAndGetInstallData(activity.get())[1]);

        // A register event is uploaded at once.
        manager.reportRegister();
        // Returns true only once the server holds one event; null keeps await polling.
        await(() -> server.events().size() == 1 ? true : null);
        // Later events wait for the interval...
        manager.reportEffectPoint("buy", 5, Collections.singletonMap("sku", "a1"));
        // After about three seconds the activity is paused, which queues one more event; it is the
        // third record, matched below as digits followed by ,3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // ...or for the next register event, which takes them along in one batch.
        manager.reportRegister();
        // Four events in all: the first register, then buy, then the event queued on pause, then
        // the second register.
        await(() -> server.events().size() == 4 ? true : null);

        List<String> events = server.events();
        assertTrue(events.get(0), events.get(0).matches("\\$register,\\d+,1"));
        // Records are comma-separated: the name, an unchecked field, the value 5, and the extra
        // map encoded so that StringCrypto.decodePrimary turns it back into JSON.
        String[] buy = events.get(1).split(",");
        assertEquals("buy", buy[0]);
        assertEquals("5", buy[2]);
        assertEquals("{\"sku\":\"a1\"}", StringCrypto.decodePrimary(buy[3]));
        assertTrue(events.get(2), events.get(2).matches("\\d+,3"));
        assertTrue(events.get(3), events.get(3).matches("\\$register,\\d+,1"));
        // Two stats/events requests: the first register alone, then the three later events in one
        // batch.
        assertEquals(2, server.requests("stats/events").size());
    }
}
