/*
 * Plays WeChat's side of a payment. A screen sends a wxpay bridge call, then weChatAnswers
 * delivers a PayResp through the SDK's message channel to the app's pay entry activity, which must
 * finish at once. The member and cattle screens react only to a success that arrives after their
 * own pay call; a cancel or an answer nobody asked for leaves them open with nothing started.
 */
package cn.telneno.angus999.wxapi;

import static cn.telneno.angus999.Screens.navigate;
import static cn.telneno.angus999.Screens.next;
import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static cn.telneno.angus999.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.Screens;
import cn.telneno.angus999.common.util.WeChatHelper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Before
    public void forgetWeChatHelper() throws ReflectiveOperationException {
        // WeChatHelper keeps the Context of its first use for the process; each test starts afresh.
        Field instance = WeChatHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // setAccessible opens the private field, and because it is static, set takes null as its
        // object.
        instance.set(null, null);
    }

    @After
    public void closeTheScreens() {
        Screens.closeAll();
    }

    /** WeChat hands the payment's answer to the app the way its SDK delivers a response. */
    private static void weChatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The same prepay id that the pay calls below send.
        resp.prepayId = "wx201410272009395522657a690389285100";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // WeChat delivers payment results to this class in the app's wxapi package.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // send starts the entry activity, start runs it, and it must finish right after passing
        // the answer on.
        assertTrue(MMessageActV2.send(app, args));
        assertTrue(start(shadowOf(app).getNextStartedActivity()).isFinishing());
    }

    @Test
    public void aPaidAnswerReachesTheWaitingMemberScreen() {
        Activity screen = open(host -> ActivityNavigator.openIceMember(host, page("user/member"), "冰淇淋会员"));
        // The @-separated fields after wxpay make up the payment order; from here on the screen
        // waits for WeChat's answer.
        assertTrue(navigate(screen, "native-call:#iOS#pay#iOS#wxpay@5@1900000109"
                + "@wx201410272009395522657a690389285100@5K8264ILTKCH16CQ@1412000000@Sign=WXPay@C380BEC2BFD727A4"));

        // A cancel leaves the screen where it was.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertNull(next(screen));
        assertFalse(screen.isFinishing());

        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // Success opens the member order page, with an empty id here, and closes the screen.
        assertEquals(page("user/member_order_success?id="), next(screen).getStringExtra("webUrl"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCattleScreenActsOnlyOnTheAnswerItWaitsFor() {
        Activity screen = open(host -> ActivityNavigator.openCattleDetail(host, page("shop/cattledetail?id=7"), "宝宝牛"));
        // This success comes before any pay call, so the screen ignores it.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertNull(next(screen));
        assertFalse(screen.isFinishing());

        assertTrue(navigate(screen, "native-call:#iOS#pay#iOS#wxpay@5@1900000109"
                + "@wx201410272009395522657a690389285100@5K8264ILTKCH16CQ@1412000000@Sign=WXPay@C380BEC2BFD727A4"));
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // Only the answer to its own call opens the cattle order page.
        assertEquals(page("shop/cattleorder"), next(screen).getStringExtra("webUrl"));
        assertTrue(screen.isFinishing());
    }
}
