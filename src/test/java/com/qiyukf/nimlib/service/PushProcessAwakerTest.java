/*
 * Checks when PushProcessAwaker wakes the UI process on a push, by a broadcast to ResponseReceiver
 * and a start of ResponseService, and when it kills its own process instead. Wakes are limited to
 * one per two seconds and are stopped by disableAwake. The kill needs the server grant and pushes
 * whose value does not drop across more than five minutes.
 */
package com.qiyukf.nimlib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.qiyukf.nimlib.grant.GrantState;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.SDKOptions;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

/** The awaker's package is instrumented so that its clock is Robolectric's, which the test moves. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.qiyukf.nimlib.service")
public class PushProcessAwakerTest {
    private Application app;
    private SDKOptions options;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        options = new SDKOptions();
        NIMClient.init(app, "visitor", options);
        // Killed processes are recorded statically, so clearing them makes wasKilled reflect this
        // test only.
        ShadowProcess.clearKilledProcesses();
    }

    @After
    public void tearDown() {
        // GrantState is a shared singleton, so the grant is withdrawn before the next test.
        GrantState.getInstance().setServerGranted(false);
    }

    /** Broadcasts to ResponseReceiver and starts of ResponseService since the last call. */
    private String awakes() {
        ShadowApplication shadow = shadowOf(app);
        int receivers = 0;
        for (Intent intent : shadow.getBroadcastIntents()) {
            if (ResponseReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                receivers++;
            }
        }
        // Clearing here, and draining the started services below, makes each call count only what
        // happened since the previous one.
        shadow.clearBroadcastIntents();
        int services = 0;
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            assertEquals(ResponseService.class.getName(), intent.getComponent().getClassName());
            services++;
        }
        return receivers + "/" + services;
    }

    private static void later(int seconds) {
        // Moves Robolectric's clock, which the instrumented awaker reads, and runs the tasks that
        // fall due meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aPushWakesTheUiProcessAtMostOnceInTwoSeconds() {
        PushProcessAwaker awaker = new PushProcessAwaker();
        awaker.awakeUiForPush(app, 1);
        // This push comes at the same instant as the first, within two seconds, so it sends no
        // wake.
        awaker.awakeUiForPush(app, 2);
        assertEquals("1/1", awakes());
        later(2);
        awaker.awakeUiForPush(app, 3);
        assertEquals("1/1", awakes());

        options.disableAwake = true;
        later(2);
        awaker.awakeUiForPush(app, 4);
        assertEquals("0/0", awakes());
    }

    @Test
    public void thePushProcessEndsItselfWhenTheUiStaysAsleepForFiveMinutesAndTheServerAllows() {
        GrantState.getInstance().setServerGranted(true);
        PushProcessAwaker awaker = new PushProcessAwaker();
        // Each push comes 11 s after the last, past the two-second limit. The first push is at 0 s
        // and the thirtieth at 319 s, past five minutes; the test expects 29 wakes and the process
        // killed.
        for (int i = 1; i <= 30; i++) {
            awaker.awakeUiForPush(app, i);
            later(11);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("29/29", awakes());
    }

    @Test
    public void itKeepsWakingWhenAValueDropsOrTheServerHasNotAllowed() {
        GrantState.getInstance().setServerGranted(true);
        PushProcessAwaker awaker = new PushProcessAwaker();
        for (int i = 1; i <= 30; i++) {
            // The fifteenth push carries 0, lower than the 14 sent before it.
            awaker.awakeUiForPush(app, i == 15 ? 0 : i);
            later(11);
        }
        GrantState.getInstance().setServerGranted(false);
        // Called between the runs. With the grant withdrawn, the second run must not kill even
        // after more than five minutes.
        awaker.reset();
        for (int i = 1; i <= 30; i++) {
            awaker.awakeUiForPush(app, i);
            later(11);
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // All 60 pushes woke the UI.
        assertEquals("60/60", awakes());
    }
}
