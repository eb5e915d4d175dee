/*
 * Robolectric tests of the settings screen. Each test opens the screen on a local page URL and
 * drives it with clicks and confirm dialogs. The log-out test follows the call from the JavaScript
 * run in the page to the cleared login flag, the sticky status event and the jump to the login
 * screen. The version test compares the version shown on screen with a server record. Account
 * cancellation is tried signed out, then signed in, then again for a session the server has
 * already ended.
 */
package cn.telneno.angus999.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import cn.telneno.angus999.R;
import cn.telneno.angus999.StandInTest;
import cn.telneno.angus999.StatusMessage;
import cn.telneno.angus999.view.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends StandInTest {

    /**
     * Each call builds a new SettingActivity and takes it through setup, so it is created, started
     * and resumed with the webUrl extra before any click.
     */
    private static SettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("webUrl", "http://127.0.0.1:8080/index.html#/user/setting");
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Clicks OK on whichever dialog opened last, so calls must come in the order the dialogs
     * appear.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
    }

    @Test
    public void logOutSignsThePageOutClearsTheAccountAndOpensTheLoginPage() {
        // The login flag is set first so the log-out has a signed-in state to clear.
        SpUtils.putBoolean2("login", true, "account");
        SettingActivity settings = open();
        settings.findViewById(R.id.log_out).performClick();
        confirm();
        ShadowWebView page = shadowOf(settings.getWebView());
        assertTrue(page.getLastEvaluatedJavascript().contains("AV.User.logOut()"));
        // The page's LeanCloud log-out returns nothing; asked again, it sees no user.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        // Only after this second answer does the screen finish the log-out that the assertions
        // below check.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("0");

        assertTrue(page.wasClearCacheCalled());
        assertFalse(SpUtils.getBoolean2("login", false, "account"));
        // The status is posted as a sticky event, so it can still be read here after the fact; 102
        // is the code the log-out posts.
        assertEquals(102, EventBus.getDefault().getStickyEvent(StatusMessage.class).getCode());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void showsTheAppsVersionAndSaysWhenNoNewerOneIsOut() {
        // The server's version 0.0.1 is lower than the app's 1.0.0, so the check finds nothing
        // newer.
        leanCloud.putVersion("official", Map.of("version", "0.0.1", "minVersion", "0.0.1",
                "downloadUrl", "", "alert", ""));
        SettingActivity settings = open();
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.tv_version_code)).getText().toString());
        settings.findViewById(R.id.tv_update).performClick();
        idle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheAccountLogsTheSessionOutOnTheServer() {
        // Without a signed-in user the two confirmations end in a toast asking the user to log in.
        SettingActivity signedOut = open();
        signedOut.findViewById(R.id.tv_logout_account).performClick();
        confirm();
        confirm();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        String token = leanCloud.addUser(Map.of("username", "13800000000"));
        signIn(token);
        SettingActivity settings = open();
        settings.findViewById(R.id.tv_logout_account).performClick();
        confirm();
        confirm();
        idle();

        // The server has recorded this token's session as ended.
        assertTrue(api.isLoggedOut(token));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交成功", shadowOf(done).getTitle().toString());

        // The server refuses a second request for the same session: that is said, not success.
        open().findViewById(R.id.tv_logout_account).performClick();
        confirm();
        confirm();
        idle();
        // The same dialog is still the latest, so no success dialog was shown; the refusal arrives
        // as a toast naming status 401.
        assertSame(done, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
    }
}
