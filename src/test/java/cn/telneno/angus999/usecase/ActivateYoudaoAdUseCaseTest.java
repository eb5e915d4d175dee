/*
 * Sets the device's Android id, starts LauncherActivity and expects exactly one activation at api,
 * carrying that id and an empty imei.
 */
package cn.telneno.angus999.usecase;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telneno.angus999.StandInTest;
import cn.telneno.angus999.view.start.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivateYoudaoAdUseCaseTest extends StandInTest {

    @Test
    public void theAppsStartReportsTheDevicesActivation() {
        // Written before the launcher starts so the id is in place when the activation is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Lets the work the launcher started finish before the activations are read.
        idle();

        assertEquals(1, api.activations().size());
        assertEquals("a1b2c3d4", api.activations().get(0).get("android_id"));
        // The imei is expected as an empty string, not absent.
        assertEquals("", api.activations().get(0).get("imei"));
    }
}
