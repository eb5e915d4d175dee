/*
 * Tests BuoyServiceApiClient under Robolectric against a local host service bound for ACTION. The
 * first test shows a buoy in an activity, then checks that a red-dot request, the big buoy dialog
 * and a sub-account switch each go through the bound host and reach the right callback, preference
 * and listener. The second makes the action unbindable and checks that init starts the transfer
 * activity, reports status 10 after a timer-driven retry, and that the retry's timer thread ends.
 * Each test starts and ends with the client unbound.
 */
package app.buoy.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.buoy.crypto.CipherUtil;
import app.dortatro.handler.BuoyServiceImpl;
import app.dortatro.handler.FloatWindowManager;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.api.SwitchGameAccountListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameBuoyStandIn;

@RunWith(RobolectricTestRunner.class)
public class BuoyServiceApiClientTest {
    private static final String ACTION = "com.huawei.gamebox.GAME_BUOY_SERVICE";
    private Application app;

    @Before
    public void freshClient() {
        app = RuntimeEnvironment.getApplication();
        // The client is a single shared instance, so unbinding first drops any connection an
        // earlier test left.
        BuoyServiceApiClient.getInstance().unbind();
    }

    @After
    public void remove() {
        // The big buoy dialog closed.
        FloatWindowManager.getInstance().setBigBuoyClosed(true);
        // Idling the main looper after removeBuoy runs whatever the removal posted there before
        // the client is unbound.
        BuoyServiceImpl.getInstance().removeBuoy();
        shadowOf(Looper.getMainLooper()).idle();
        BuoyServiceApiClient.getInstance().unbind();
    }

    private GameBuoyStandIn host() {
        GameBuoyStandIn host = Robolectric.setupService(GameBuoyStandIn.class);
        // Binds ACTION in the host's package to this host's binder, so the client's bindService
        // reaches it with no real service installed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage("com.huawei.appmarket"),
                new ComponentName("com.huawei.appmarket", "GameBuoyService"), host.onBind(null));
        return host;
    }

    @Test
    public void bindsHostAndRoutesAnswersToTheirCallbacks() throws Exception {
        GameBuoyStandIn host = host();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo appInfo = new AppInfo("100", "cp1", game.getPackageName(), "70301300");
        final AtomicInteger switched = new AtomicInteger();
        BuoyServiceImpl.getInstance().setSwitchAccountListener(new SwitchGameAccountListener() {
            @Override
            public void notifySwitchGameAccount() {
                switched.incrementAndGet();
            }
        });
        BuoyServiceImpl.getInstance().showBuoy(game, appInfo);
        // Idling runs any work showBuoy posted to the main looper, so the buoy is up before the
        // host is used.
        shadowOf(Looper.getMainLooper()).idle();

        // Red-dot info: a notice posted at the host makes it ask for the red dot (isNeedRed 0).
        host.postNotice("100");
        final AtomicReference<String> red = new AtomicReference<>();
        RemoteBuoyApi.getInstance().requestRedInfo(game, new TaskQueue.TaskCallback() {
            @Override
            public void onFinish(int resultCode, String jsonBody) {
                red.set(resultCode + ":" + jsonBody);
            }
        }, "100", "cp1", game.getPackageName());
        shadowOf(Looper.getMainLooper()).idle();
        // The code and the JSON body are joined into one string so one assertion checks both: code
        // 0 and isNeedRed 0.
        assertEquals("0:{\"isNeedRed\":0}", red.get());

        // Big buoy dialog: opened at the host, the small buoy steps aside.
        FloatWindowManager.getInstance().showGameboxBuoy(game, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isDialogOpen(game.getPackageName()));
        assertTrue(FloatWindowManager.getInstance().isBigBuoyOpen());

        // Sub-account switched in the host's dialog: the player id is stored encrypted.
        host.switchSubAccount("player-7");
        String stored = game.getSharedPreferences("hms.game.login.info", Context.MODE_PRIVATE)
                .getString("hms.game.sp.playerId", "");
        // Checking both the raw value and its decryption proves the id is stored, and not as plain
        // text.
        assertNotEquals("player-7", stored);
        assertEquals("player-7", new String(CipherUtil.decrypt(stored), "UTF-8"));
        // The switch also reaches the listener set earlier, exactly once.
        assertEquals(1, switched.get());
    }

    @Test
    public void refusedBindTriesTransferActivityOnceThenFails() throws Exception {
        shadowOf(app).declareActionUnbindable(ACTION);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger(-1);
        // Counting Timer- threads before init lets the end of the test tell the retry's own timer
        // from any already running.
        int timers = timerThreads();
        BuoyServiceApiClient.getInstance().init(game, true, new BuoyServiceApiClient.ResponseCallback() {
            @Override
            public void onResult(int status, String msg) {
                code.set(status);
                done.countDown();
            }
        });
        assertEquals("com.huawei.gamebox.transferactivity", shadowOf(game).getNextStartedActivity().getAction());
        // The rebind is posted to the main thread once the retry's timer has run.
        long deadline = System.currentTimeMillis() + 5000;
        // The main looper is idled again and again because the rebind is only posted once the
        // timer has fired; the 5 second deadline stops a hang.
        while (done.getCount() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Status 10 is what the callback gets when the retried bind fails as well.
        assertEquals(10, code.get());
        // The retry's timer thread ends once it has run.
        long until = System.currentTimeMillis() + 2000;
        while (timerThreads() > timers && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals(timers, timerThreads());
    }

    /**
     * Counts live threads whose names start with Timer-, the default name prefix of
     * java.util.Timer threads.
     */
    private static int timerThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().startsWith("Timer-")) {
                count++;
            }
        }
        return count;
    }
}
