/*
 * Feeds LoginActivity a session token over its web-view bridge and checks what follows. With a
 * valid token and the page answering 1, the user is signed in, given device and channel fields,
 * registered with api and marked logged in, BannerActivity opens and a waiting
 * ActivationCardActivity reloads. A page answering 0 is asked again once and then left alone. An
 * unknown token leaves the app logged out, with an HTTP 400 in the log.
 */
package cn.telneno.angus999.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import cn.leancloud.AVUser;
import cn.telneno.angus999.StandInTest;
import cn.telneno.angus999.TelneNoApplication;
import cn.telneno.angus999.view.home.ActivationCardActivity;
import cn.telneno.angus999.view.home.BannerActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInTest {

    /** The login page hands its session token over the bridge, as its script does. */
    private static LoginActivity handOver(String token) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView page = login.getWebView();
        // Calls the web view client with the isLogin native-call address, the way the page's
        // script passes the token.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "native-call:#iOS#isLogin#iOS#" + token);
        idle();
        return login;
    }

    /** The app on a device with an Android id, which it reads when it starts. */
    public static class OnADevice extends TelneNoApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate so the id is in place when the app reads it at start.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
            super.onCreate();
        }
    }

    @Test
    @Config(application = OnADevice.class)
    public void theTokenSignsInSavesTheUserRegistersTheDeviceAndTellsTheWaitingScreens() {
        String token = leanCloud.addUser(Map.of("username", "13800000000", "mobilePhoneNumber", "13800000000"));
        Intent card = new Intent(RuntimeEnvironment.getApplication(), ActivationCardActivity.class)
                .putExtra("webUrl", "http://127.0.0.1:8080/index.html#/giftcard/1").putExtra("webTitle", "card");
        // Opened before login so it is the screen that must be told; its reload count proves it
        // was.
        ActivationCardActivity waiting = Robolectric.buildActivity(ActivationCardActivity.class, card).setup().get();

        LoginActivity login = handOver(token);
        // The page, asked whether it sees the user, answers yes.
        shadowOf(login.getWebView()).getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        idle();

        JSONObject user = leanCloud.userOf(token);
        String userId = user.getString("objectId");
        assertEquals(userId, AVUser.getCurrentUser().getObjectId());
        assertEquals("a1b2c3d4", user.getString("deviceId"));
        assertEquals("official", user.getString("channel"));
        assertEquals("android offical", user.getString("from"));
        assertEquals("a1b2c3d4", api.registrationOf(userId).get("android_id"));
        assertTrue(SpUtils.getBoolean2("login", false, "account"));
        assertEquals(BannerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Exactly one reload: the waiting screen is told once.
        assertEquals(1, shadowOf(waiting.getWebView()).getReloadInvocations());
    }

    @Test
    public void aPageThatStillSeesNoUserIsRetriedOnceNotForever() {
        String token = leanCloud.addUser(Map.of("username", "13800000001"));
        LoginActivity login = handOver(token);
        shadowOf(login.getWebView()).getLastEvaluatedJavascriptCallback().onReceiveValue("0");
        idle();
        // After a 0 the screen evaluates its check again; this is the retry's callback.
        ValueCallback<String> retried = shadowOf(login.getWebView()).getLastEvaluatedJavascriptCallback();
        retried.onReceiveValue("0");
        idle();

        // Still the same callback after a second 0, so no third check was made and the retry
        // happens only once.
        assertSame(retried, shadowOf(login.getWebView()).getLastEvaluatedJavascriptCallback());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aBadTokenLogsTheErrorAndStaysLoggedOut() {
        LoginActivity login = handOver("no-such-session");

        assertNull(AVUser.getCurrentUser());
        assertFalse(SpUtils.getBoolean2("login", false, "account"));
        assertFalse(login.isFinishing());
        // The bad token's failure surfaces only in the log, through the server's 400 answer.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("HTTP 400")));
    }
}
