/*
 * Checks, under Robolectric, which native screen each page of the app's site opens from a given
 * host screen. Each test opens a host screen through ActivityNavigator, or for two screens through
 * a plain Intent. play() then loads every route's page into that host and reads the first screen
 * it starts. It compares that name with the expected one plus "Activity", and drains any further
 * starts so they cannot be mistaken for the next route's result. Mismatches are collected as text
 * rows and compared with an empty list, so one failure report lists every misrouted page.
 */
package cn.telneno.angus999.view.main;

import static cn.telneno.angus999.Screens.finished;
import static cn.telneno.angus999.Screens.navigate;
import static cn.telneno.angus999.Screens.next;
import static cn.telneno.angus999.Screens.nextScreen;
import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static cn.telneno.angus999.Screens.start;
import static cn.telneno.angus999.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.leancloud.AVUser;
import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.Screens;
import cn.telneno.angus999.view.spell.SpellCattleAllActivity;
import cn.telneno.angus999.view.wallet.ExchangeListActivity;

/**
 * Pages of the app's own site open the native screens the code names (each row: a page and the
 * screen it opens).
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /** The pages the game hub (GameActivity and the main screen's GameWebFragment) routes. */
    private static final String HUB = "home/limitactivities=History board=WebView signin=SignIn share/index=Share"
            + " problem=WebView game/book=Media share/circle=Share game/calculate=EarTag home/news=News"
            + " togetherpasture=WebView ranking_list/index=Ranking product/detail/1=ProductDetail"
            + " product/new_user_product=ProductDetail product/payment=Payment"
            + " product/detail_beefdetail/1=ProductDetail"
            + " milk_cow/index=ProductDetail media/index=Media coupon/index=MyCoupon activity/1=WebView"
            + " user/login=Login"
            + " beef_trading/index=BeefTrading beefhouse/index=BeefHouse shop/index=ShopMarket shop/milk=ShopMarket"
            + " shop/beef=ShopMarket user/my=Mine home/index=Home home/index_sensitive=Home shop/detail=MarketDetail"
            + " news/index=Information news/video=InformationVideo shop/ice_cream=ShopMarket"
            + " game/question=Questoinnaire"
            + " user/referee=Referee https://example.org/a=Detail https://example.org/moulive=MouLive";

    @After
    public void closeTheScreens() {
        // Runs after every test, passed or failed, so the next test's hosts and started-screen
        // checks do not meet screens left over from this one.
        Screens.closeAll();
    }

    /** Plays every "page=Screen" of the routes on the screen and returns the rows that went wrong. */
    private static List<String> play(Activity screen, String routes) {
        // Wrong rows are gathered rather than asserted one at a time, so a run reports every
        // misrouted page, not only the first.
        List<String> wrong = new ArrayList<>();
        // trim() drops the leading space that theWebScreensRouteTheirOwnPages leaves when it
        // passes a substring, and " +" treats a run of spaces as one separator, so no empty route
        // is produced.
        for (String route : routes.trim().split(" +")) {
            // Element 0 is the page and element 1 the expected screen without its "Activity"
            // suffix; e.g. "product/detail/1=ProductDetail" gives the page "product/detail/1" and
            // expects ProductDetailActivity.
            String[] pageAndScreen = route.split("=");
            // A page ending in "!" is matched exactly by the screen; the others get a query.
            String url = pageAndScreen[0].contains("://") ? pageAndScreen[0] : pageAndScreen[0].endsWith("!")
                    ? page(pageAndScreen[0].replace("!", "")) : page(pageAndScreen[0] + "?id=1");
            // A route runs when the page has finished loading, or when the page follows the link.
            finished(screen, url);
            // A null name is taken to mean the load started nothing, which triggers the
            // link-following attempt below.
            String name = nextScreen(screen);
            // navigate is tried only when the load itself opened nothing, and only a true result
            // leads to a second read; a false leaves the name null, which the check below records
            // as wrong.
            if (name == null && navigate(screen, url)) {
                name = nextScreen(screen);
            }
            // The expected name gets "Activity" appended, so "user/login=Login" passes only when
            // the name read is "LoginActivity"; a null name never matches.
            if (!(pageAndScreen[1] + "Activity").equals(name)) {
                // Each row names the host's simple class name and the whole route, e.g. "<host>:
                // signin=SignIn opened null".
                wrong.add(screen.getClass().getSimpleName() + ": " + route + " opened " + name);
            }
            // Further screens the page started are taken off until next returns null; left in
            // place, nextScreen would read them as the result of the following route.
            while (next(screen) != null) {
                // screens a page opens besides the first
            }
        }
        return wrong;
    }

    @Test
    public void theGameHubRoutesItsPages() {
        // The game hub is whatever ActivityNavigator.openGame starts; open hands the lambda a host
        // activity to launch it from and returns the opened screen.
        Activity game = open(host -> ActivityNavigator.openGame(host, "游戏"));
        // Comparing with an empty list makes JUnit print every wrong row in the failure message.
        assertEquals(new ArrayList<>(), play(game, HUB));
        // Loaded without the "?id=1" query that play adds, this page must start a screen whose
        // Intent carries the expected webTitle extra; next returns that started Intent.
        finished(game, page("home/index_sensitive"));
        assertEquals("牛牛大厅", next(game).getStringExtra("webTitle"));

        // The main screen's pager shows the hub as a fragment; it routes once its page has loaded.
        Activity main = start(new Intent(game, MainActivity.class));
        WebView hub = webView(main);
        // The fragment loads game/index on its own, so its last loaded URL is checked before any
        // route is played.
        assertEquals(page("game/index"), shadowOf(hub).getLastLoadedUrl());
        // Reporting 100% progress through the shadow's WebChromeClient simulates the page
        // finishing its load; only after that does the fragment route.
        shadowOf(hub).getWebChromeClient().onProgressChanged(hub, 100);
        // The main screen is checked for the same table as the game hub plus auction/index, which
        // is checked on the main screen only.
        assertEquals(new ArrayList<>(), play(main, HUB + " auction/index=Auction"));
        // The same webTitle check as for the game hub, now run on the main screen's hub.
        finished(main, page("home/index_sensitive"));
        assertEquals("牛牛大厅", next(main).getStringExtra("webTitle"));
    }

    @Test
    public void homeMineAndTheShopRouteTheirPages() {
        Activity home = open(host -> ActivityNavigator.openHome(host, "认养大厅"));
        // Home, Mine and the shop each get their own route table; the wrong rows of all three are
        // pooled and asserted once at the end.
        List<String> wrong = play(home, "home/limitactivities=History board=WebView signin=SignIn share/index=Share"
                + " problem=WebView togetherpasture=WebView ranking_list/index=Ranking product/detail/1=ProductDetail"
                + " product/new_user_product=ProductDetail product/payment=Payment"
                + " product/detail_beefdetail/1=ProductDetail"
                + " milk_cow/index=ProductDetail withdraw/withdraw_log=WebView"
                + " withdraw/withdraw_choose=WithdrawChoose"
                + " wallet/repurchase_list=WebView media/index=Media coupon/index=MyCoupon activity/1=WebView"
                + " user/login=Login beef_trading/index=BeefTrading beef_trading/contract=BeefTradingAgreement"
                + " shop/index=ShopMarket shop/detail=MarketDetail https://example.org/a=Detail"
                + " https://example.org/moulive=MouLive");
        Activity mine = open(host -> ActivityNavigator.openMine(host, "牛人"));
        wrong.addAll(play(mine, "wallet/yestergoldlog=YesterdayGold wallet/goldlog_v2=GoldLog wallet/cashlog_v2=CashLog"
                + " wallet/profitlog_v2=ProfitLog wallet/rebatelog_v2=RebateLog user/mymembers=Member"
                + " user/login=Login"
                + " user/mydetail=MyDetail user/message=Message shop/order=Order product/order=OrderList"
                + " beefhouse/index=BeefHouse wallet/mymallgold=MallGold coupon/index=MyCoupon"
                + " user/niu_token=MyCowMoney"
                + " user/point=SuperPoint withdraw/withdraw_log=WebView share/index=Share about/index=About"
                + " settings=Setting user/paycode=PayCode user/contract=Contract shop/cattleorder=ShopCattleOrder"
                + " cowmerge/mycowmerge=MySpellCattle beef_vouchers/index=BeefVouchers"
                + " withdraw/withdraw_purse=WithdrawPurse"
                + " withdraw/withdraw_choose=WithdrawChoose problem=WebView user/mymilkcow=MyCow"
                + " https://example.org/a=WebView"));
        // This launcher also takes the page to load, here shop/index, besides the title.
        Activity shop = open(host -> ActivityNavigator.openShopMarket(host, page("shop/index"), "商城"));
        wrong.addAll(play(shop, "shop/detail=MarketDetail user/ice_member=IceMember shop/goods_list=GoodsList"
                + " shop/mamashow=Detail shop/cattledetail=CattleDetail toplist=TopList"
                + " https://example.org/a=WebView"));
        assertEquals(new ArrayList<>(), wrong);
    }

    @Test
    public void theWebScreensRouteTheirOwnPages() throws Exception {
        // Each row starts with a launcher name: either a public ActivityNavigator method such as
        // "openMedia", or the class stem "SpellCattleAll" or "ExchangeList" for screens started by
        // Intent. The rest of the row is that screen's routes. A page ending in "!", such as
        // "game/index!=Game", is sent without the "?id=1" query.
        String[] screens = {
            "openActivationCard login=Login QR=Scan beefpurchaseinfo=GiftPurchaseInfo"
                    + " giftpurchaseinfo=GiftPurchaseInfo cowcardpayment=GiftPurchaseInfo"
                    + " rechargesuccess=GiftPaySuccess beef_card_recharge_success=GiftPaySuccess",
            "openBankPay product/pay_success=PaySuccess product/payment_question=PaymentQuestion"
                    + " product/purchase_pay=PurchasePay",
            "openBindChildCard user/my=Mine",
            "openEarTag eartaginfo=WebView milk_cow/index=ProductDetail",
            "openGiftPaySuccess product/order=OrderList home/index=Home",
            "openGiftPurchaseInfo beefpurchasepay=GiftPurchasePay giftpurchasepay=GiftPurchasePay"
                    + " address/index=Address rechargesuccess=GiftPaySuccess"
                    + " beef_card_recharge_success=GiftPaySuccess",
            "openGiftPurchasePay paysuccess=GiftPaySuccess",
            "openHuifuPayInfo product/pay_success=PaySuccess paysuccess=PaySuccess",
            "openInformation news/video=Media",
            "openLianlianPay https://example.org/help=Detail product/pay_success=PaySuccess"
                    + " product/payment_question=PaymentQuestion product/purchase_pay=PurchasePay",
            "openMedia media/videolist=VideoList",
            "openMemberOrderSuccess shop/ice_cream=ShopMarket",
            "openNews media/index=Media shop/detail=MarketDetail",
            "openOrderList product/pay_success=PaySuccess product/purchase_pay=PurchasePay product/payment=Payment",
            "openPayCode shop/detail=WebView shoppaysuccess=PaySuccess shop/success=PaySuccess",
            "openPayMoney http://success.html=PaySuccess",
            "openPaySuccess shop/order=Order product/order=OrderList coupon/index=MyCoupon home=Home",
            "openPayment product/purchase_pay=PurchasePay",
            "openProductDetail files/policy.pdf=Insurance eartag=EarTag pasturedetail/=WebView"
                    + " projectdetail=WebView product/payment=Payment user/contractinfo=WebView",
            "openPurchasePay product/bankpay=BankPay product/pay_success=PaySuccess coupon/index=MyCoupon"
                    + " https://www.99bill.com/pay=PayMoney https://sandcash.mixienet.com.cn/pay/h5/1=PayMoney"
                    + " bankpay=BankPay huifupayinfo=HuifuPayInfo",
            "openQuestionnaire share/share=BannerShare game/index=Game",
            "openRankingHistory projectdetail=WebView files/POLICY.PDF=Insurance",
            "openBanner https://example.org/a=WebView",
            "openBannerShare game/index!=Game",
            "openReferee game/index!=Game https://example.org/a=WebView",
            "openShare game/book=Media",
            "openSignIn shop/detail=MarketDetail shop/index!=ShopMarket user/ice_member!=IceMember",
            "openAddress shop/payment=ShopPayment shop/index!=Main",
            "openGoodsList shop/detail=MarketDetail",
            "openMarketDetail shop/partcomment=WebView shop/payment=ShopPayment",
            "openShopCar shop/payment=ShopPayment shop/detail=MarketDetail shop/index!=ShopMarket",
            "openShopPayment shop/partcomment=WebView shop/success=WebView shop/index!=Main",
            "openTopList shop/detail=MarketDetail",
            "openBeefHouse beefhouse/payment=ShopPayment beefcard/gen_beef_pick_up_card=BeefPickUpCardGenerate"
                    + " beef_trading/index=BeefTrading beef_trading/contract=BeefTradingAgreement",
            "openBeefPickUpCardLog media/image=MediaImage",
            "openBeefVouchers beef_vouchers/paysuccess=BeefVouchersLog beef_vouchers/payment=BeefVouchersPayment"
                    + " beef_vouchers/exchange=BeefVouchersExchange beef_vouchers/log=BeefVouchersLog"
                    + " beef_trading/index=BeefTrading beef_trading/sub=BeefTrading",
            "openBeefVouchersPayment beef_vouchers/paysuccess=WebView",
            "openCommentSuccess shop/comment/=OrderComment shopdetail=MarketDetail",
            "openContract user/contractinfo=WebView",
            "openIceMember coupon/index=MyCoupon",
            "openMember coupon/index=MyCoupon",
            "openMessage user/messagelist=MessageList",
            "openMyCowMoney beefcard/card_recharge=CowMoneyRecharge shop/detail=MarketDetail"
                    + " user/ice_member!=IceMember shop/index!=ShopMarket",
            "openMyDetail user/changepassword=ChangePassword user/myAvatar=Avatar",
            "openOrder shop/comment/=OrderComment express=OrderDetail",
            "openOrderComment shop/commentsuccess=CommentSuccess",
            "openPrivacy https://example.org/help=Detail",
            "openSuperPoint shop/gift_detail=GiftDetail",
            "openMySpellCattle cowmerge/detail=SpellCattleDetail cowmerge/cowmergecontaine=SpellCattleContain",
            "SpellCattleAll cowmerge/mycowmerge=MySpellCattle cowmerge/detail=SpellCattleDetail login=Login",
            "openSpellCattleContain beef_vouchers/index=BeefVouchers",
            "openSpellCattleDetail cowmerge/cowmergeusers=WebView problem=WebView login=Login",
            "openSpellCattleHuifuPayInfo cowmergesuccess=SpellCattleSuccess",
            "openSpellCattlePurchaseInfo cowmergepurchasepay=SpellCattlePurchasePay",
            "openSpellCattlePurchasePay cowmergesuccess=SpellCattleSuccess coupon/index=MyCoupon"
                    + " huifupayinfo=SpellCattleHuifuPayInfo bankpay=SpellCattleBankPay",
            "openAuction auction/live=AuctionLive",
            "openBeefTrading beef_trading/contract_detail=WebView beef_trading/detail=BeefTradingDetail"
                    + " shop/detail=MarketDetail beef_trading/sub=BeefTradingSub"
                    + " beef_trading/my_bought=BeefTradingMyBought beef_trading/my_sell=BeefTradingMySell"
                    + " beef_trading/my_license=BeefTradingMyLicense"
                    + " beef_trading/choose_license_type=BeefTradingChooseLicenseType"
                    + " beef_trading/consignment=BeefTradingConsignment upload/business_license=UploadLicense"
                    + " upload/food_license=UploadLicense beef_trading/buyer_order_detail=BeefTradingDetail",
            "openBeefTradingAgreement beef_trading/index=BeefTrading beef_trading/contract_detail=WebView",
            "openBeefTradingChooseLicenseType beef_trading/consignment=BeefTradingConsignment",
            "openBeefTradingConsignSuccess beef_trading/consignment=BeefTradingConsignment"
                    + " beef_trading/index=BeefTrading",
            "openBeefTradingConsignment beef_trading/consign_success=BeefTradingConsignSuccess"
                    + " beef_trading/informed_letter=WebView",
            "openBeefTradingDetail beef_trading/consignment=BeefTradingConsignment"
                    + " beef_trading/queue=BeefTradingMyQueue address/index=Address",
            "openBeefTradingMyBought beef_trading/detail=BeefTradingDetail beef_trading/index=BeefTrading"
                    + " beef_trading/consignment=BeefTradingConsignment upload/business_license=UploadLicense"
                    + " upload/food_license=UploadLicense beef_trading/buyer_order_detail=BeefTradingDetail",
            "openBeefTradingMyLicense upload/business_license=UploadLicense upload/food_license=UploadLicense",
            "openBeefTradingMyQueue beef_trading/detail=BeefTradingDetail"
                    + " beef_trading/consignment=BeefTradingConsignment upload/business_license=UploadLicense"
                    + " upload/food_license=UploadLicense beef_trading/buyer_order_detail=BeefTradingDetail"
                    + " beef_trading/choose_license_type=BeefTradingChooseLicenseType",
            "openBeefTradingMySell beef_trading/detail=BeefTradingDetail"
                    + " beef_trading/consignment=BeefTradingConsignment upload/business_license=UploadLicense"
                    + " upload/food_license=UploadLicense beef_trading/buyer_order_detail=BeefTradingDetail"
                    + " beef_trading/choose_license_type=BeefTradingChooseLicenseType",
            "openBeefTradingSub beef_trading/detail=BeefTradingDetail beef_trading/index=BeefTrading"
                    + " beef_trading/buyer_order_detail=BeefTradingDetail",
            "openExchangeDetail currency_exchange/exchangeend=ExchangeEnd",
            "ExchangeList currency_exchange/exchangedetail=ExchangeDetail"
                    + " currency_exchange/sellshoporder=SellShopOrder currency_exchange/selldetail=SellDetail",
            "openPurseBill home=Home",
            "openSellDetail currency_exchange/exchangeend=ExchangeEnd",
            "openWithdraw withdraw/withdraw_log=WebView withdraw/apply_submit=WithdrawDetail user/mymembers=Member",
            "openWithdrawChoose withdraw/withdraw_detail=WithdrawNumber",
            "openWithdrawDetail withdraw/withdraw_log=WebView user/mymembers=Member user/member_index=Withdraw",
            "openWithdrawNumber withdraw/withdraw_cow=Withdraw withdraw/withdraw_log=WebView"
                    + " wallet/add_bankcard=AddBankcard",
            "openWithdrawPurse wallet/add_bankcard=AddBankcard pursebills=PurseBill"
        };
        // The vouchers screen asks for the signed-in user's open orders when it shows.
        AVUser user = new AVUser();
        // The user only needs a session token; changeCurrentUser then makes it the current user
        // for every screen opened in the loop.
        user.internalChangeSessionToken("session-1");
        AVUser.changeCurrentUser(user, false);
        // One list for all rows, so a single assertion reports every screen's wrong routes
        // together.
        List<String> wrong = new ArrayList<>();
        for (String row : screens) {
            // Everything before the first space is the launcher name; e.g. "openMedia
            // media/videolist=VideoList" gives "openMedia".
            String launcher = row.substring(0, row.indexOf(' '));
            // Each row opens its own screen through launch.
            Activity screen = open(host -> launch(host, launcher));
            // The substring from the first space keeps a leading space, which play's trim removes.
            wrong.addAll(play(screen, row.substring(row.indexOf(' '))));
        }
        // Signs the user out again so the current user set above does not carry over into other
        // tests.
        AVUser.logOut();
        // Runs only after all rows, so one failure shows the wrong routes of every screen.
        assertEquals(new ArrayList<>(), wrong);
    }

    /** Runs the named launcher; the two screens no launcher opens are started by their class. */
    private static void launch(Activity host, String launcher) {
        // Every launcher that takes a URL is handed this same page, and so are the two screens
        // started by Intent.
        String url = page("start?id=7");
        try {
            // Only the two rows without an "open" prefix take this branch; the ternary sends every
            // such name other than "SpellCattleAll" to ExchangeListActivity.
            if (!launcher.startsWith("open")) {
                Class<?> screen =
                        launcher.equals("SpellCattleAll") ? SpellCattleAllActivity.class : ExchangeListActivity.class;
                // The page goes in the "webUrl" extra and the launcher text in "webTitle", the
                // same keys the other tests read back from started Intents.
                host.startActivity(new Intent(host, screen).putExtra("webUrl", url).putExtra("webTitle", launcher));
                // Returns at once so the reflective lookup below never runs for these names.
                return;
            }
            // getMethods lists every public method, including inherited ones, and each one whose
            // name matches the launcher is invoked.
            for (Method method : ActivityNavigator.class.getMethods()) {
                if (method.getName().equals(launcher)) {
                    // The parameter count decides the call shape: 2 is (host, title), 3 is (host,
                    // url, title), and any other count gets (host, url, title, "42"). In each case
                    // the launcher name serves as the title.
                    int count = method.getParameterCount();
                    if (count == 2) {
                        // The receiver is null because the launchers are invoked as static
                        // methods.
                        method.invoke(null, host, launcher);
                    } else if (count == 3) {
                        method.invoke(null, host, url, launcher);
                    } else {
                        method.invoke(null, host, url, launcher, "42");
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including an exception thrown inside a launcher and wrapped in
            // InvocationTargetException, become an AssertionError that keeps the cause, failing
            // the test.
            throw new AssertionError(e);
        }
    }
}
