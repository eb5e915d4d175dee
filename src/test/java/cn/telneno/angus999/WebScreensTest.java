/*
 * Checks the app's web screens through the Screens helper, which opens each one from a blank host
 * activity and plays its WebViewClient by hand. The first test finds every static open launcher of
 * ActivityNavigator by reflection and fills in its arguments. It then checks the title, the loaded
 * page and what Back does, and gathers every mismatch before a single assertion. The other tests
 * play tel: links under a granted and a refused call permission, tap the title bar's menu items,
 * and use the filter popups. The menu helper keeps the unread dot in a field for the test to read
 * afterwards. After each test the opened screens are destroyed and the SpUtils stores are cleared.
 */
package cn.telneno.angus999;

import static cn.telneno.angus999.Screens.next;
import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static cn.telneno.angus999.Screens.webView;
import static org.junit.Assert.assertEquals;
import static cn.telneno.angus999.Screens.navigate;
import static cn.telneno.angus999.Screens.start;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.leancloud.AVUser;
import cn.telneno.angus999.common.util.WebUrlHolder;
import cn.telneno.angus999.view.home.BankPayActivity;
import cn.telneno.angus999.view.home.PayCodeActivity;
import cn.telneno.angus999.view.main.MainActivity;

import com.utils.SpUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;

/**
 * The web screens: each opens from its launcher with its title and page and closes from its title
 * bar; their tel: links, top menu and filter popups.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /** Screens that show no title bar for the given title (full-page views, the hub, settings' own title). */
    private static final Set<String> UNTITLED = Set.of("openGame", "openBanner", "openBannerShare", "openPayCode",
            "openSetting", "openBankPay", "openLogin");
    /** Native screens: a PDF, the licences, the scanner, the video player, the fingerprint gate. */
    private static final Set<String> NOT_WEB = Set.of("openInsurance", "openLicense", "openScan", "openVideoPlay",
            "openFingerPrint");
    /** Screens that Back does not close: the hub goes to the background, two close only through their flow. */
    private static final Set<String> KEPT_OPEN = Set.of("openGame", "openBankPay", "openLogin");

    @After
    public void closeTheScreensAndForgetThePreferences() {
        // Destroying the screens makes them let go of shared listeners before the next test starts
        // its own.
        Screens.closeAll();
        // SpUtils keeps its preferences for the whole test run: no refusal or sign-in carries over.
        SpUtils.clear3("stay");
        SpUtils.clear3("account");
    }

    @Test
    public void everyLauncherOpensItsScreenWithItsTitleAndPage() throws Exception {
        // Screens that show a page of their own rather than the one they are given.
        Map<String, String> ownPage = Map.of("openGame", page("game/index"), "openMain", page("game/index"),
                "openHome", page("home/index"), "openMine", page("user/my"), "openMessage", page("user/message"),
                "openMyCoupon", page("coupon/index"), "openRankingHistory", page("product/history"),
                "openLogin", page("user/login"), "openVip", WebUrlHolder.getUrl() + "svip");
        // The vouchers screen asks for the signed-in user's open orders when it shows.
        AVUser user = new AVUser();
        // Gives the current user a session token, so screens that ask for the signed-in user's
        // data find one.
        user.internalChangeSessionToken("session-1");
        AVUser.changeCurrentUser(user, false);
        List<String> wrong = new ArrayList<>();
        // Reflection finds private methods too, and in no fixed order, so problems go into wrong
        // and the test reports all of them at once at the end.
        for (Method launcher : ActivityNavigator.class.getDeclaredMethods()) {
            String name = launcher.getName();
            if (!Modifier.isStatic(launcher.getModifiers()) || !name.startsWith("open")) {
                continue;
            }
            String url = page("page/" + name + "?id=7");
            String title = "标题" + name;
            Object[] arguments = new Object[launcher.getParameterCount()];
            Class<?>[] types = launcher.getParameterTypes();
            // A copy is needed because List.of cannot shrink and the loop below removes from it;
            // three parameters ending in long get the url, two parameters get the title, and any
            // other launcher gets url, title and "42" in order.
            List<Object> strings = new ArrayList<>(types.length == 3 && types[2] == long.class
                    ? List.of(url) : types.length == 2 ? List.of(title) : List.of(url, title, "42"));
            for (int i = 1; i < types.length; i++) {
                // For example openAbout(host, url, title) takes the first two strings, and a
                // launcher ending in long gets url and then 1000; slot 0 stays empty until the
                // host exists.
                arguments[i] = types[i] == long.class ? 1000L : strings.remove(0);
            }
            // open runs the launcher from a blank host activity and then starts the intent the
            // launcher produced.
            Activity screen = open(host -> {
                arguments[0] = host;
                try {
                    launcher.invoke(null, arguments);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(name, e);
                }
            });

            // A title is expected only when the launcher really received it, which leaves out the
            // long variant and every name in UNTITLED.
            boolean titled = List.of(arguments).contains(title) && !UNTITLED.contains(name);
            if (titled && !shows(screen.getWindow().getDecorView(), title)) {
                wrong.add(name + ": no title");
            }
            WebView web = webView(screen);
            // A native screen has no WebView, so its loaded page counts as null.
            String loaded = web == null ? null : shadowOf(web).getLastLoadedUrl();
            String expected = NOT_WEB.contains(name) ? null : ownPage.getOrDefault(name, url);
            // String.valueOf turns null into "null", so native screens pass only when nothing was
            // loaded, and web screens must load either their own page or the given url.
            if (!String.valueOf(expected).equals(String.valueOf(loaded))) {
                wrong.add(name + ": loaded " + loaded);
            }
            // The title bar's left button is preferred because some screens handle it differently
            // from Back.
            View left = leftButton(screen.getWindow().getDecorView());
            if (left != null) {
                left.performClick();
            } else {
                screen.onBackPressed();
            }
            // A screen should be finishing exactly when it is not in KEPT_OPEN; either kind of
            // mismatch is recorded.
            if (screen.isFinishing() == KEPT_OPEN.contains(name)) {
                wrong.add(name + (screen.isFinishing() ? ": closed" : ": stays open"));
            }
        }
        // Signs out before the assertion, so a failure does not carry the user into the next test.
        AVUser.logOut();
        // Comparing with an empty list makes a failure print every wrong launcher.
        assertEquals(new ArrayList<>(), wrong);
    }

    @Test
    public void telLinksCallThroughThePermissionFlow() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted first, so every screen below calls straight away.
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        String tel = "tel:4001234567";
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Reports the main screen's page as fully loaded through its chrome client before any link
        // is played.
        shadowOf(webView(main)).getWebChromeClient().onProgressChanged(webView(main), 100);
        List<Activity> screens = List.of(main, open(host -> ActivityNavigator.openGame(host, "游戏")),
                open(host -> ActivityNavigator.openHome(host, "认养大厅")),
                open(host -> ActivityNavigator.openAbout(host, page("about/index"), "联系我们")),
                open(host -> ActivityNavigator.openPayment(host, page("product/payment"), "认领")),
                open(host -> ActivityNavigator.openPaymentQuestion(host, page("product/payment_question"), "问题")),
                open(host -> ActivityNavigator.openProductDetail(host, page("product/detail/1"), "认领")),
                open(host -> ActivityNavigator.openLianlianPay(host, page("lianlian"), "付款", page("purchase"))),
                open(host -> ActivityNavigator.openSpellCattlePurchaseInfo(host, page("cowmerge/info"), "拼牛")),
                open(host -> ActivityNavigator.openBankPay(host, page("product/bankpay"), "对公转账")));
        for (Activity screen : screens) {
            // true means the screen handled the tel: link itself instead of letting the WebView
            // load it.
            assertTrue(navigate(screen, tel));
            Intent call = next(screen);
            // The bank transfer screen only opens the dialer with the number, while every other
            // screen places the call.
            assertEquals(screen instanceof BankPayActivity ? Intent.ACTION_DIAL : Intent.ACTION_CALL, call.getAction());
            assertEquals(tel, call.getDataString());
        }
        // The Huifu pay pages offer the service line when a payment fails.
        for (Activity pay : List.of(
                open(host -> ActivityNavigator.openHuifuPayInfo(host, page("huifu"), "付款", "7")),
                open(host -> ActivityNavigator.openSpellCattleHuifuPayInfo(host, page("huifu"), "付款", "7")))) {
            WebView page = webView(pay);
            // The alert carries the failure text, and the JsResult receiver does nothing because
            // the test reads only the dialog it brings up.
            shadowOf(page).getWebChromeClient().onJsAlert(page, page("huifu"), "交易失败", new JsResult(r -> { }));
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
            // Confirming the dialog calls a fixed service number whatever link the page had.
            assertEquals("tel:400-000-0000", next(pay).getDataString());
        }

        // Refused: no call, and the refusal is kept, so the app does not ask again, until the
        // permission is granted in the system settings.
        app.denyPermissions(Manifest.permission.CALL_PHONE);
        Activity about = open(host -> ActivityNavigator.openAbout(host, page("about/index"), "联系我们"));
        // The first refused attempt shows the toast that points to the system settings.
        assertTrue(navigate(about, tel));
        assertNull(next(about));
        assertEquals("获取打电话权限失败，需去系统设置中打开", ShadowToast.getTextOfLatestToast());
        // The second attempt shows a different toast, which proves the refusal was stored and
        // nothing was asked again.
        assertTrue(navigate(about, tel));
        assertNull(next(about));
        assertEquals("已拒绝打电话权限", ShadowToast.getTextOfLatestToast());
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted again the call goes through, so the stored refusal does
        // not block it.
        assertTrue(navigate(about, tel));
        assertEquals(tel, next(about).getDataString());
    }

    @Test
    public void theTopMenuOpensScanPayCodeMemberCodeAndNews() {
        // With the camera permission granted, the scan item starts the scanner at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (Activity screen : List.of(open(host -> ActivityNavigator.openHome(host, "认养大厅")),
                open(host -> ActivityNavigator.openMine(host, "牛人")))) {
            // Messages and the pay code need a signed-in user.
            SpUtils.putBoolean2("login", false, "account");
            // With login false in the account store, both news and the pay code lead to the login
            // page instead.
            assertEquals(page("user/login"), menu(screen, R.id.topbar_option_news).getStringExtra("webUrl"));
            assertEquals(page("user/login"), menu(screen, R.id.topbar_option_paycode).getStringExtra("webUrl"));
            SpUtils.putBoolean2("login", true, "account");
            Intent payCode = menu(screen, R.id.topbar_option_paycode);
            assertEquals(PayCodeActivity.class.getName(), payCode.getComponent().getClassName());
            assertEquals(page("user/paycode"), payCode.getStringExtra("webUrl"));
            Intent memberCode = menu(screen, R.id.topbar_option_mambercode);
            assertEquals(page("user/exchange_member"), memberCode.getStringExtra("webUrl"));

            // A page reports a new message: the menu shows the dot until the messages are opened.
            navigate(screen, "native-call:#iOS#newmessage#iOS#");
            // After the page reports a new message, the news item opens the messages page.
            assertEquals(page("user/message"), menu(screen, R.id.topbar_option_news).getStringExtra("webUrl"));
            // dot was read from the popup before news was tapped, so it still shows the unread
            // mark.
            assertEquals(View.VISIBLE, dot.getVisibility());
            // The menu is opened again only so that dot is read after the messages were opened.
            menu(screen, R.id.topbar_option_mambercode);
            assertEquals(View.GONE, dot.getVisibility());

            // Scan: the scanner's code opens the product it names.
            menu(screen, R.id.topbar_option_scan);
            // The scanner is started for a result, and the test then hands back a code as if one
            // had been scanned.
            ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
                    new Intent().putExtra("codedContent", "6901234567892"));
            // The scanned code goes into the query of the product page that the screen opens next.
            assertEquals(page("shop/detail?code=6901234567892"), next(screen).getStringExtra("webUrl"));
        }
    }

    private static View popup() {
        // Needs a popup to have been shown already, because it reads the one shown most recently.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The menu's unread-message dot, as the menu last showed it. */
    private View dot;

    /** Opens the title bar's menu, taps an item and returns the screen it starts. */
    private Intent menu(Activity screen, int item) {
        screen.findViewById(R.id.iv_menu).performClick();
        View menu = popup();
        // The dot is captured before the item is tapped, so it shows the menu as it was opened.
        dot = menu.findViewById(R.id.hasmessage_dot);
        menu.findViewById(item).performClick();
        // Returns the intent the item's tap started, or null when the tap started nothing.
        return next(screen);
    }

    @Test
    public void theFilterPopupsReloadTheListsFiltered() {
        Activity bill = open(host -> ActivityNavigator.openPurseBill(host, page("wallet/pursebills"), "钱包明细"));
        // The right title text opens the income and expense filter, which appends 1 for income and
        // 2 for expense to the list page.
        bill.findViewById(R.id.tv_right).performClick();
        popup().findViewById(R.id.topbar_option_in).performClick();
        assertEquals(page("wallet/pursebills/1"), shadowOf(webView(bill)).getLastLoadedUrl());
        bill.findViewById(R.id.tv_right).performClick();
        popup().findViewById(R.id.topbar_option_out).performClick();
        assertEquals(page("wallet/pursebills/2"), shadowOf(webView(bill)).getLastLoadedUrl());

        Activity orders = open(host -> ActivityNavigator.openOrder(host, page("shop/order"), "线上商城▼"));
        // Tapping the title opens the order filter; the store choice adds mall_order_type to the
        // query and renames the title.
        orders.findViewById(R.id.tv_title).performClick();
        popup().findViewById(R.id.order_filter_store).performClick();
        assertEquals(page("shop/order?mall_order_type=offline_activity"), shadowOf(webView(orders)).getLastLoadedUrl());
        assertTrue(shows(orders.getWindow().getDecorView(), "门店消费▼"));
        orders.findViewById(R.id.tv_title).performClick();
        // The all-orders choice loads the plain page again and sets its own title.
        popup().findViewById(R.id.order_filter_all).performClick();
        assertEquals(page("shop/order"), shadowOf(webView(orders)).getLastLoadedUrl());
        assertTrue(shows(orders.getWindow().getDecorView(), "全部订单▼"));
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A hidden match returns false and the search goes on through the remaining siblings,
            // so a visible copy elsewhere is still found.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The title bar's shown left button (image or text), if the screen has one. */
    private static View leftButton(View view) {
        // A matching view that is hidden or has no click listener gives null, and the search goes
        // on without entering it.
        if (view.getId() == R.id.iv_left || view.getId() == R.id.tv_left) {
            return view.isShown() && view.hasOnClickListeners() ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View left = leftButton(((ViewGroup) view).getChildAt(i));
                if (left != null) {
                    return left;
                }
            }
        }
        return null;
    }
}
