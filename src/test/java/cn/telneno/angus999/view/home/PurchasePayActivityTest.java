/*
 * Opens the order-confirmation screen and drives its web view with pay addresses for several
 * channels, then checks the toast, dialog or next screen that follows. A cashier server is started
 * once for the class and its address passed in through the SAND_CASHIER_URL system property. After
 * each test all screens are closed and PayActivity's paid flag is reset. Results of started
 * screens are fed back through answer, and work on other threads is awaited by polling the main
 * looper.
 */
package cn.telneno.angus999.view.home;

import static cn.telneno.angus999.Screens.navigate;
import static cn.telneno.angus999.Screens.next;
import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static cn.telneno.angus999.Screens.start;
import static cn.telneno.angus999.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.R;
import cn.telneno.angus999.Screens;

import com.pay.paytypelibrary.activity.UrlWebActivity;
import com.unionpay.uppay.PayActivity;

import standin.SandCashierStandIn;

/**
 * Paying an order from the order screen ("确认订单"): the page asks through
 * native-call:#iOS#pay#iOS#<channel>@<order> and the screen acts on the payment's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasePayActivityTest {

    /** The success page; WebUrlHolder knows the site only once the test's Application has started. */
    private static String paid() {
        return page("product/pay_success?id=77");
    }

    private static SandCashierStandIn cashier;

    @BeforeClass
    public static void startTheCashier() throws Exception {
        cashier = new SandCashierStandIn(0);
        // Only key k1 is registered, which the Sand test relies on to have k2 refused.
        cashier.addMerchant("k1");
        // Cleared again in stopTheCashier so the address does not outlast this class.
        System.setProperty("SAND_CASHIER_URL", cashier.url());
    }

    @AfterClass
    public static void stopTheCashier() {
        cashier.stop();
        System.clearProperty("SAND_CASHIER_URL");
    }

    @After
    public void closeTheScreens() {
        Screens.closeAll();
        // The paid flag is static, so without this reset a later UnionPay test would start out
        // paid.
        PayActivity.setPaid(false);
    }

    private static Activity orderScreen() {
        return open(host -> ActivityNavigator.openPurchasePay(host, page("product/purchase_pay?id=77"), "确认订单"));
    }

    /** Runs what background work hands to the main thread until the toast shows (at most 20 s). */
    private static void awaitToast(String text) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit; the loop exits as soon as the latest toast
        // matches, and on timeout the assertion reports the last toast seen.
        for (int i = 0; i < 400 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The result the screen gets back from the screen it started for one. */
    private static void answer(Activity screen, Intent request, Activity answered) {
        // Hands the answering screen's result code and data back to the asking screen as if that
        // screen had just finished.
        shadowOf(screen).receiveResult(request, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    @Test
    public void alipayAnswersUnpaidAsTheSdkAnswersAndAPaidAnswerOpensTheSuccessPage() throws Exception {
        // The text after the @ is the order; the part before it picks the channel, as the UnionPay
        // test's tn shows.
        String order = "alipay@app_id=2021000000000000&method=alipay.trade.app.pay&biz_content=%7B%22out_trade_no%22%3A%2277%22%7D&sign=c2ln==";
        // Without the Alipay app the SDK's own answer is not 9000 (here: 4000). The clock is moved on
        // first: a request within the SDK's repeat window from boot is answered 5000 untried.
        Activity screen = orderScreen();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        assertTrue(navigate(screen, "native-call:#iOS#pay#iOS#" + order));
        awaitToast("支付失败");
        // An unpaid answer must not start any screen, least of all the success page.
        assertNull(next(screen));
        // The page-to-app bridge of the other screens asks the SDK the same way.
        Activity web = open(host -> ActivityNavigator.openWebView(host, page("shop/order"), "订单"));
        // Reset so this wait cannot be met by the toast the first screen already showed.
        ShadowToast.reset();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        navigate(web, "native-call:#iOS#pay#iOS#" + order);
        awaitToast("支付失败");

        // A paid answer, handed to the screen's own handler of the SDK's answer.
        Object client = Screens.client(screen);
        // handlePayResult is reached by reflection under its exact name and Object parameter, so
        // renaming either breaks this test.
        Method handle = client.getClass().getDeclaredMethod("handlePayResult", Object.class);
        handle.setAccessible(true);
        // A resultStatus of 9000 is the paid answer; it must open the success page and finish the
        // order screen.
        handle.invoke(client, Map.of("resultStatus", "9000", "result", "{}"));
        assertEquals(paid(), next(screen).getStringExtra("webUrl"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unionPayAnswersThroughTheScreensResult() {
        Activity screen = orderScreen();
        assertTrue(navigate(screen, "native-call:#iOS#pay#iOS#UPPay@201912300001"));
        // The first started intent carries the order number from after the @ as tn.
        Intent request = next(screen);
        assertEquals("201912300001", request.getStringExtra("tn"));
        // The paid flag is still false here, so the answer is the cancel toast and the screen
        // stays open.
        answer(screen, request, start(request));
        assertEquals(" 你已取消了本次订单的支付! ", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // With the flag set, the next started PayActivity answers paid, so the same order now ends
        // on the success page.
        PayActivity.setPaid(true);
        navigate(screen, "native-call:#iOS#pay#iOS#UPPay@201912300001");
        request = next(screen);
        answer(screen, request, start(request));
        assertEquals(paid(), next(screen).getStringExtra("webUrl"));
        assertTrue(screen.isFinishing());
    }

    /** A Sand order as the page sends it, of the merchant whose key is given. */
    private static String sandOrder(String merKey) {
        // Only mer_key varies between calls; the rest is a fixed, already encoded argument list.
        return "native-call:#iOS#pay#iOS#sandFast@product_code=05030001&jump_scheme=sandcash%3A%2F%2Fscpay"
                + "&mer_key=" + merKey + "&notify_url=https%3A%2F%2Fshop.example%2Fn&return_url=https%3A%2F%2Fshop.example%2Fr"
                + "&goods_name=%E7%89%9B&pay_extra=%7B%7D&sign=s1";
    }

    @Test
    public void aSandOrderOpensTheCashiersPageWhoseAnswerReachesTheScreenAndARefusedOneShowsItsError() throws Exception {
        Activity screen = orderScreen();
        // k2 is not a registered merchant, so the cashier refuses and its error text shows as a
        // toast.
        navigate(screen, sandOrder("k2"));
        awaitToast("商户不存在");

        navigate(screen, sandOrder("k1"));
        Intent request = null;
        // Polls like awaitToast until a screen is started; request stays null on timeout and the
        // checks below fail.
        for (int i = 0; i < 400 && (request = next(screen)) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 1 because the refused k2 order was the cashier's first request.
        assertEquals("k1", cashier.received().get(1).getString("mer_key"));
        assertEquals(UrlWebActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(request.getStringExtra("url").startsWith(cashier.url() + "/h5/quick?token_id="));
        // The user pays on the cashier's page.
        Activity page = start(request);
        // The success address is where the cashier's page lands after payment; answer then passes
        // that page's result back.
        assertTrue(navigate(page, "sandh5payres://success"));
        answer(screen, request, page);
        assertEquals(paid(), next(screen).getStringExtra("webUrl"));
    }

    @Test
    public void theBankCardPageOpensWarnsOfARepeatedPaymentAndEndsOnTheSuccessPage() {
        Activity screen = orderScreen();
        // The bank-card gateway address opens its own screen, with the order id taken from the id
        // parameter, here 77.
        assertTrue(navigate(screen, "https://www.99bill.com/mobilegateway/recvMerchantInfoAction.htm?id=77"));
        Intent bill = next(screen);
        assertEquals("77", bill.getStringExtra("orderId"));
        Activity bankCard = start(bill);
        // The gateway's undefined address is treated as a repeated payment and raises the warning
        // dialog.
        assertTrue(navigate(bankCard, "https://www.99bill.com/mobilegateway/undefined"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请勿重复支付订单，请重新下单", dialog.<TextView>findViewById(R.id.confirm_message).getText().toString());
        dialog.findViewById(R.id.confirm_ok).performClick();
        assertFalse(dialog.isShowing());
        // A finished load of the success address is what sends the bank-card screen to the success
        // page.
        Screens.finished(bankCard, "http://success.html");
        assertEquals(paid(), next(bankCard).getStringExtra("webUrl"));

        // The bank-transfer page.
        assertTrue(navigate(screen, page("product/bankpay?id=77")));
        Activity transfer = start(next(screen));
        // The transfer screen must load the exact address that was navigated to.
        assertEquals(page("product/bankpay?id=77"), shadowOf(webView(transfer)).getLastLoadedUrl());
    }

    @Test
    public void huifuOpensItsPageAndItsFailedTradeDialogCallsCustomerService() {
        // Granted first so confirming the dialog can start the call without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity screen = orderScreen();
        assertTrue(navigate(screen, page("product/huifupayinfo?id=77")));
        Activity huifu = start(next(screen));
        WebView page = webView(huifu);
        // The alert carries the failed-trade text; its JsResult ignores the outcome, since only
        // the dialog shown is checked.
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), "交易失败", new JsResult(result -> { }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("十分抱歉，此次交易失败。如您对此订单状态有任何疑问，请联系客服",
                dialog.<TextView>findViewById(R.id.confirm_message).getText().toString());
        dialog.findViewById(R.id.confirm_ok).performClick();
        // Confirming starts a dial intent on the customer-service number.
        assertEquals("tel:400-000-0000", next(huifu).getDataString());
    }
}
