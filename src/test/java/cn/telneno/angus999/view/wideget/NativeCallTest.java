/*
 * Opens web screens through ActivityNavigator and feeds them bridge URLs with navigate, whose true
 * result means the screen took the URL. Each test then checks whether the screen finished, which
 * intent it started, or which dialog or toast appeared. Other apps are faked in Robolectric's
 * package manager. Map and Douyin packages are installed by name only. WeChat gets a certificate
 * taken from its SDK and a content provider that records what the SDK asks it. The WeChatHelper
 * singleton is cleared before each test and every screen is closed after it.
 */
package cn.telneno.angus999.view.wideget;

import static cn.telneno.angus999.Screens.find;
import static cn.telneno.angus999.Screens.navigate;
import static cn.telneno.angus999.Screens.next;
import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static cn.telneno.angus999.Screens.start;
import static cn.telneno.angus999.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.R;
import cn.telneno.angus999.Screens;
import cn.telneno.angus999.common.util.WeChatHelper;
import cn.telneno.angus999.view.login.LoginActivity;
import cn.telneno.angus999.view.main.MainActivity;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The page-to-app bridge (native-call:#iOS#method#iOS#params) and the pages' JS dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeCallTest {

    @Before
    public void forgetWeChatHelper() throws ReflectiveOperationException {
        // WeChatHelper keeps the Context of its first use for the process; each test starts afresh.
        Field instance = WeChatHelper.class.getDeclaredField("instance");
        // The field is private, and set(null, ...) targets it as a static field.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void closeTheScreens() {
        Screens.closeAll();
    }

    /**
     * The generic web screen on the address page, which most bridge tests use.
     */
    private static Activity webScreen() {
        return open(host -> ActivityNavigator.openWebView(host, page("address/index"), "地址"));
    }

    /**
     * Registers a package, with any signatures given, so the app's checks for installed apps find
     * it.
     */
    private static void install(String packageName, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = signatures;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void backAddAddressAndCancelCloseTheScreen() {
        // Each method gets a new screen, since each call is expected to finish the screen it runs
        // on.
        for (String method : List.of("back", "addAddress", "cancel")) {
            Activity screen = webScreen();
            assertTrue(navigate(screen, "native-call:#iOS#" + method + "#iOS#"));
            // The method name is the assertion message, so a failure says which call left its
            // screen open.
            assertTrue(method, screen.isFinishing());
        }
    }

    @Test
    public void navigationOffersTheInstalledMapApps() {
        // With two map apps installed the navigation sheet lists exactly these two, Gaode first.
        install("com.autonavi.minimap");
        install("com.tencent.map");
        Activity screen = webScreen();
        navigate(screen, "native-call:#iOS#navigation#iOS#");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView maps = find(sheet.getWindow().getDecorView(), ListView.class);
        assertEquals(2, maps.getAdapter().getCount());
        assertEquals("高德地图", maps.getAdapter().getItem(0));

        // Position 1 is the Tencent map, so its route-planning URI is started and the sheet
        // closes.
        maps.performItemClick(null, 1, 1);
        assertTrue(next(screen).getDataString().startsWith("qqmap://map/routeplan?type=drive"));
        assertFalse(sheet.isShowing());
    }

    /** WeChat as its SDK sees it: the package signed with WeChat's certificate, and its request provider. */
    private static List<String[]> installWeChat() throws IOException {
        // ISO-8859-1 maps each byte to one char, so the hex text inside the class file survives
        // for the regex.
        String sdk = new String(WXAPIFactory.class.getResourceAsStream(
                "/com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1);
        // Takes the first run of lowercase hex digits starting with this prefix as the
        // certificate.
        Matcher certificate = Pattern.compile("308202eb[0-9a-f]+").matcher(sdk);
        assertTrue(certificate.find());
        install("com.tencent.mm", new Signature(certificate.group()));
        List<String[]> requests = new ArrayList<>();
        // The fake provider keeps each query's selection arguments and returns no cursor.
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                requests.add(args);
                return null;
            }

            @Override
            public boolean onCreate() {
                // The other overrides do nothing; only query is used.
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return requests;
    }

    @Test
    public void wechatMiniLaunchesTheMiniProgramInWeChat() throws IOException {
        // The list fills as the SDK queries the provider, one entry per launch.
        List<String[]> requests = installWeChat();
        Activity screen = webScreen();
        // The parameter is a full wxminiprogram link; only the part after the scheme reaches
        // WeChat.
        assertTrue(navigate(screen, "native-call:#iOS#wechatMini#iOS#wxminiprogram://pages/goods?id=3"));
        // The shop's mini-program links go the same way.
        Activity shop = open(host -> ActivityNavigator.openShopMarket(host, page("shop/index"), "商城"));
        // On the shop screen a plain wxminiprogram link, without the bridge prefix, is enough.
        assertTrue(navigate(shop, "wxminiprogram://pages/index"));

        assertEquals(2, requests.size());
        // The first three arguments are the app id, the mini program id and the path with the
        // scheme removed.
        assertEquals(List.of("YOUR_WECHAT_APP_ID", "YOUR_MINI_PROGRAM_ID", "pages/goods?id=3"),
                List.of(requests.get(0)).subList(0, 3));
        assertEquals("pages/index", requests.get(1)[2]);
    }

    @Test
    public void helpOpensCustomerService() {
        Activity screen = webScreen();
        navigate(screen, "native-call:#iOS#help#iOS#");
        // start launches the intent the help call made, and its title shows that the customer
        // service screen opened.
        assertEquals("示例商城客服", start(next(screen)).getTitle().toString());
    }

    @Test
    public void exitEndsTheApp() {
        Activity screen = webScreen();
        // The current manager is saved for the finally block. The replacement turns System.exit
        // into a SecurityException that records the exit code, and its empty checkPermission lets
        // every other check through.
        SecurityManager system = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            navigate(screen, "native-call:#iOS#exit#iOS#");
            // Reached only if the exit call never came.
            fail("the app kept running");
        } catch (SecurityException expected) {
            assertEquals(0, status[0]);
        } finally {
            // Restored whatever happens, so later tests run with the original manager.
            System.setSecurityManager(system);
        }
    }

    @Test
    public void theGameHubJumpsToLoginDouyinAndWeChat() {
        Activity game = open(host -> ActivityNavigator.openGame(host, "游戏"));
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        WebView hub = webView(main);
        // The main screen's hub page is reported fully loaded before any bridge call reaches it.
        shadowOf(hub).getWebChromeClient().onProgressChanged(hub, 100);
        for (Activity screen : List.of(game, main)) {
            // The jump kind comes first in the parameters; logout opens the login screen.
            assertTrue(navigate(screen, "native-call:#iOS#jump#iOS#logout@now"));
            assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());

            // With Douyin not installed nothing is started and a toast says so; WeChat, also not
            // installed here, is handled the same way.
            navigate(screen, "native-call:#iOS#jump#iOS#douyin@store7");
            assertNull(next(screen));
            assertEquals("未安装抖音", ShadowToast.getTextOfLatestToast());

            navigate(screen, "native-call:#iOS#jump#iOS#wechat@kf01");
            assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        }
        // Once Douyin is installed, one parameter opens the store's profile and a second opens a
        // live room: store7@room9 becomes room_id=room9.
        install("com.ss.android.ugc.aweme");
        for (Activity screen : List.of(game, main)) {
            navigate(screen, "native-call:#iOS#jump#iOS#douyin@store7");
            assertEquals("snssdk1128://user/profile/store7", next(screen).getDataString());
            navigate(screen, "native-call:#iOS#jump#iOS#douyin@store7@room9");
            assertEquals("snssdk1128://live?room_id=room9", next(screen).getDataString());
        }
    }

    @Test
    public void aCallWithAnEmptyParameterPartIsTakenWithoutACrash() {
        Activity web = webScreen();
        // Share and image share with no parameters are accepted without a crash.
        assertTrue(navigate(web, "native-call:#iOS#share#iOS#"));
        assertTrue(navigate(web, "native-call:#iOS#imageshare#iOS#"));
        // The latest dialog, whatever it was, is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity game = open(host -> ActivityNavigator.openGame(host, "游戏"));
        // Help ignores its empty parameters and still starts a screen.
        assertTrue(navigate(game, "native-call:#iOS#help#iOS#"));
        assertNotNull(next(game));
        for (Activity pay : List.of(
                open(host -> ActivityNavigator.openShopPayment(host, page("shop/payment?id=1"), "填写信息")),
                open(host -> ActivityNavigator.openPurchasePay(host, page("product/purchase_pay?id=77"), "确认订单")))) {
            // An empty pay call is accepted but starts nothing.
            assertTrue(navigate(pay, "native-call:#iOS#pay#iOS#"));
            assertNull(next(pay));
        }
    }

    @Test
    public void pageAlertsAndConfirmsShowDialogs() {
        Activity screen = webScreen();
        WebView page = webView(screen);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();

        // The receiver does nothing; getResult reports whether the dialog confirmed or cancelled.
        JsResult alert = new JsResult(result -> { });
        assertTrue(chrome.onJsAlert(page, page("address/index"), "地址已保存", alert));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("地址已保存", dialog.<TextView>findViewById(R.id.confirm_message).getText().toString());
        // The title is fixed, whatever the message.
        assertEquals("示例商城", dialog.<TextView>findViewById(R.id.confirm_title).getText().toString());
        dialog.findViewById(R.id.confirm_ok).performClick();
        // OK confirms the result and closes the dialog.
        assertTrue(alert.getResult());
        assertFalse(dialog.isShowing());

        JsResult confirm = new JsResult(result -> { });
        assertTrue(chrome.onJsConfirm(page, page("address/index"), "删除这个地址？", confirm));
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除这个地址？", shadowOf(question).getMessage().toString());
        // The negative button cancels, so the result is false.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(confirm.getResult());

        // The page's own status alerts are answered without a dialog.
        JsResult status = new JsResult(result -> { });
        chrome.onJsAlert(page, page("address/index"), "undefined", status);
        assertFalse(status.getResult());
        // The confirm dialog is still the latest, so the "undefined" alert opened no dialog and
        // was cancelled.
        assertEquals(question, ShadowDialog.getLatestDialog());
    }
}
