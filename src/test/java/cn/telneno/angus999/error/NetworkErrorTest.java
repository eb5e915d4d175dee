/*
 * Signs a user in, stops the server behind api, then opens BeefVouchersActivity on one of its page
 * addresses and expects the latest toast to carry the app's no-connection message.
 */
package cn.telneno.angus999.error;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.telneno.angus999.R;
import cn.telneno.angus999.StandInTest;
import cn.telneno.angus999.view.mine.BeefVouchersActivity;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest extends StandInTest {

    @Test
    public void aScreensCallToAStoppedServerShowsTheNoConnectionMessage() {
        signIn(leanCloud.addUser(Map.of("username", "13800000000")));
        // Stopped only after signIn, so the sign-in still succeeds and only the screen's own call
        // fails.
        api.stop();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeefVouchersActivity.class)
                .putExtra("webUrl", "http://127.0.0.1:8080/index.html#/beef_vouchers/index");
        // The toast is read straight after setup with no idle, so the failing call and its toast
        // must both happen within setup.
        Robolectric.buildActivity(BeefVouchersActivity.class, intent).setup();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exception_message_no_connection),
                ShadowToast.getTextOfLatestToast());
    }
}
