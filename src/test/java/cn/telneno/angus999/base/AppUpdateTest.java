/*
 * Tests the update check that runs when the game screen opens, using the version answer put on the
 * base class's leanCloud server. A local HttpServer serves 256 KiB of seeded random bytes. It
 * sends the first half, waits 1.5 seconds and then sends the rest, so the download notification
 * can be seen part way. The IO scheduler is left real here, so the tests poll with waitFor, which
 * also idles the main thread, until each expected state shows. The tests cover a required update
 * from dialog to installer, the dialog surviving a recreate, and a failed download that starts
 * nothing.
 */
package cn.telneno.angus999.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.R;
import cn.telneno.angus999.Screens;
import cn.telneno.angus999.StandInTest;
import cn.telneno.angus999.common.util.SharedIntHolder;
import cn.telneno.angus999.view.main.GameActivity;
import cn.telneno.angus999.view.UpgradeDialogFragment;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app-update check: the back end's checkVersion answer (the LeanCloud stand-in) brings up the
 * update dialog; accepting downloads the APK from this machine with its progress in a notification
 * and asks to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends StandInTest {
    /**
     * 256 * 1024 = 262144 bytes, so the first half is 131072.
     */
    private final byte[] apk = new byte[256 * 1024];
    private HttpServer downloads;

    @Before
    public void serveTheApk() throws Exception {
        // The download runs on its own thread, as on a phone, so its progress can be seen.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // The fixed seed gives the same bytes each run, and the saved file is compared with them
        // byte for byte.
        new java.util.Random(5).nextBytes(apk);
        // Port 0 picks a free port, which the tests read back to build the download url.
        downloads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        downloads.createContext("/app.apk", exchange -> {
            // The full length is announced up front so the client can count percentages, and the
            // pause after the first half holds progress near 50.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk, 0, apk.length / 2);
                body.flush();
                Thread.sleep(1500);
                body.write(apk, apk.length / 2, apk.length - apk.length / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        downloads.start();
    }

    @After
    public void stopServing() {
        Screens.closeAll();
        // Stops at once, without waiting for exchanges still open.
        downloads.stop(0);
    }

    /** Lets the background work and the main thread run until the value shows up. */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // 500 rounds of about 20 ms give roughly ten seconds before it times out, and each round
        // idles the main thread so handed-over work runs.
        for (int i = 0; i < 500; i++) {
            idle();
            T found = value.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static Notification download() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification is read by id 10000, and the result is null while none has
        // been posted.
        return shadowOf(manager).getNotification(10000);
    }

    private static String text(Notification notification) {
        // String.valueOf gives "null" for missing text, so the comparisons below fail instead of
        // throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aRequiredUpdateIsDownloadedWithProgressAndInstalled() throws Exception {
        String url = "http://127.0.0.1:" + downloads.getAddress().getPort() + "/app.apk";
        // The test expects this answer, with minVersion equal to version, to bring up a required
        // update.
        leanCloud.putVersion("official", Map.of("version", "2.0.0", "minVersion", "2.0.0",
                "downloadUrl", url, "alert", "新版本：修复了已知问题"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A FragmentActivity is needed to look up the dialog fragment by its "upgrade" tag.
        FragmentActivity game = (FragmentActivity) Screens.open(host -> ActivityNavigator.openGame(host, "游戏"));
        UpgradeDialogFragment upgrade = waitFor(() ->
                (UpgradeDialogFragment) game.getSupportFragmentManager().findFragmentByTag("upgrade"));
        View dialog = upgrade.getView();
        TextView content = dialog.findViewById(R.id.upgrade_content);
        assertEquals("新版本：修复了已知问题", content.getText().toString());
        // A required update cannot be closed.
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());

        dialog.findViewById(R.id.upgrade).performClick();
        Notification progress = waitFor(() -> {
            Notification shown = download();
            // A missing notification counts as 0, and only a value strictly between 0 and 100 is
            // accepted, which the server's pause makes possible to catch.
            int percent = shown == null ? 0 : shown.extras.getInt(Notification.EXTRA_PROGRESS);
            return percent > 0 && percent < 100 ? shown : null;
        });
        assertEquals("正在下载", text(progress));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        // Done: the app asks for leave to install apps, then hands the APK to the installer.
        waitFor(() -> "下载完成".equals(text(download())) ? true : null);
        ShadowActivity.IntentForResult leave = waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
            // Request code 1001 picks out the request for leave to install.
            return started != null && started.requestCode == 1001 ? started : null;
        });
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, leave.intent.getAction());
        // The APK is saved as mou.apk under the app's external Downloads directory.
        File saved = new File(game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "mou.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        // Answering OK plays the user granting leave, after which the app starts the installer.
        shadowOf(game).receiveResult(leave.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://cn.telneno.angus999.provider/external_files/Download/mou.apk", install.getDataString());
        // The installer can read the content URI only with the read grant flag, so the bit is
        // checked.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theUpdateDialogComesBackWithItsTextWhenTheScreenIsRecreated() throws Exception {
        leanCloud.putVersion("official", Map.of("version", "2.0.0", "minVersion", "2.0.0",
                "downloadUrl", "", "alert", "新版本"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set as Screens.start does, because this screen is built directly.
        SharedIntHolder.getInstance().setValue(1);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("webTitle", "游戏")).setup();
        waitFor(() -> game.get().getSupportFragmentManager().findFragmentByTag("upgrade"));

        // Recreation destroys the activity and builds it again, and the fragment manager must
        // bring back the same tagged dialog with its text and hidden close button.
        game.recreate();
        View dialog = game.get().getSupportFragmentManager().findFragmentByTag("upgrade").getView();
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.upgrade_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        // This controller is not in Screens' list, so the test destroys it itself.
        game.pause().stop().destroy();
    }

    @Test
    public void aFailedDownloadSaysSoAndInstallsNothing() throws Exception {
        // The server has no context for this path, so the download gets a 404.
        String url = "http://127.0.0.1:" + downloads.getAddress().getPort() + "/gone.apk";
        leanCloud.putVersion("official", Map.of("version", "2.0.0", "minVersion", "2.0.0",
                "downloadUrl", url, "alert", "新版本"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        FragmentActivity game = (FragmentActivity) Screens.open(host -> ActivityNavigator.openGame(host, "游戏"));
        waitFor(() -> (UpgradeDialogFragment) game.getSupportFragmentManager().findFragmentByTag("upgrade"))
                .getView().findViewById(R.id.upgrade).performClick();
        waitFor(() -> "下载失败".equals(text(download())) ? true : null);
        // No settings or installer screen was started from the game screen.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
