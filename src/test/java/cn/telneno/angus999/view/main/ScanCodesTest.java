/*
 * Checks what each kind of scanned code opens from the Home and Mine screens, and how the recharge
 * page receives a scanned card number. scan() taps the menu icon and then the scan entry in the
 * popup. answer() takes the scanner request the screen started, runs CaptureActivity with the
 * static codeInView set to the code, and feeds the scanner's result code and Intent back to the
 * screen. The Intent the screen starts next, or null, is what the tests check.
 */
package cn.telneno.angus999.view.main;

import static cn.telneno.angus999.Screens.next;
import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.utils.SpUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.R;
import cn.telneno.angus999.Screens;
import cn.telneno.angus999.common.util.WebUrlHolder;
import cn.telneno.angus999.view.home.BindChildCardActivity;

/**
 * Home's and Mine's scan (top menu → the zxing scanner screen): what each kind of code opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodesTest {

    @After
    public void closeTheScreens() {
        Screens.closeAll();
        // codeInView is static, so it is reset here; otherwise a code set in one test would still
        // be read by a scanner built in the next.
        CaptureActivity.codeInView = null;
        SpUtils.clear3("stay");
    }

    @Test
    public void eachKindOfCodeOpensItsScreen() {
        // The camera permission is granted on the application before any scan is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (Activity screen : List.of(open(host -> ActivityNavigator.openHome(host, "认养大厅")),
                open(host -> ActivityNavigator.openMine(host, "牛人")))) {
            // A "giftCard&&" code opens the gift-card page: the number after "&&", GC1001, is
            // appended to the holder's base URL as "giftcard/GC1001".
            Intent gift = scan(screen, "giftCard&&GC1001");
            assertEquals(WebUrlHolder.getUrl() + "giftcard/GC1001", gift.getStringExtra("webUrl"));
            assertEquals("激活牛人卡", gift.getStringExtra("webTitle"));

            // A "beefCard/" code keeps its path lower-cased as beefcard/cowcard_recharge and
            // passes the number after "#" as the cardNumber query, here BC2002.
            Intent beef = scan(screen, "beefCard/cowcard_recharge#BC2002");
            assertEquals(page("beefcard/cowcard_recharge?cardNumber=BC2002"), beef.getStringExtra("webUrl"));
            assertEquals("激活牛肉卡", beef.getStringExtra("webTitle"));

            // Any other code, a gift card without its number too, is shown as it reads.
            for (String other : List.of("牧场开放日", "giftCard")) {
                // Such codes start no screen, so scan returns null, and the latest toast's text
                // equals the raw code.
                assertNull(scan(screen, other));
                assertEquals(other, ShadowToast.getTextOfLatestToast());
            }

            // A child card: the scan also ends this screen.
            Intent child = scan(screen, "888888000000000001");
            // The 18-digit code starts BindChildCardActivity, with the same number in the
            // cardNumber query of the child_card_bind page.
            assertEquals(BindChildCardActivity.class.getName(), child.getComponent().getClassName());
            assertEquals(page("beefcard/child_card_bind?cardNumber=888888000000000001"), child.getStringExtra("webUrl"));
        }
    }

    @Test
    public void theRechargePageTakesTheScannedCardNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity recharge = open(host -> ActivityNavigator.openCowMoneyRecharge(host,
                page("beefcard/card_recharge?from=mine"), "充值"));
        // The recharge page asks for the scanner through a native-call URL ending in scanQR, not
        // through the menu.
        Screens.navigate(recharge, "native-call:x#iOS#scanQR");
        answer(recharge, "BC3003");
        // The number is added to the page's existing query with "&": "?from=mine" becomes
        // "?from=mine&cardNumber=BC3003", and the WebView loads that URL.
        assertEquals(page("beefcard/card_recharge?from=mine&cardNumber=BC3003"),
                shadowOf(Screens.webView(recharge)).getLastLoadedUrl());
    }

    /** Scans the code from the screen's menu and returns the screen it opens, or null. */
    private static Intent scan(Activity screen, String code) {
        // R.id.iv_menu opens the top menu as a popup window; the latest popup's scan entry is then
        // clicked.
        screen.findViewById(R.id.iv_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.topbar_option_scan).performClick();
        return answer(screen, code);
    }

    /** The scanner the screen started reads the code; returns the screen it opens next, or null. */
    private static Intent answer(Activity screen, String code) {
        // Read first, because its Intent is needed both to build the scanner and to deliver the
        // result.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Takes the scanner's own start off the screen's started list, so the final next reports
        // only what the scan result opened.
        next(screen);
        // Set before the scanner is built, so its setup already sees the code.
        CaptureActivity.codeInView = code;
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        // The scanner's result code and data are delivered as the answer to the screen's original
        // request.
        shadowOf(screen).receiveResult(request.intent, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        return next(screen);
    }
}
