/*
 * Checks where the launcher sends the user: straight to the main screen, or to the fingerprint
 * screen once that option is switched on.
 */
package cn.telneno.angus999.view.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.telneno.angus999.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Builds a new launcher each time, asserts that it finished itself, and returns the intent it
     * started.
     */
    private Intent nextAfterLauncher() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theLauncherOpensMainOrTheFingerprintGate() {
        assertEquals(MainActivity.class.getName(), nextAfterLauncher().getComponent().getClassName());

        // The first call ran with the flag unset; from here on the stored flag sends the launcher
        // elsewhere.
        SpUtils.putBoolean3("openFingerprint", true);
        assertEquals(FingerPrintActivity.class.getName(), nextAfterLauncher().getComponent().getClassName());
    }
}
