/*
 * Gathers the app's screen launches in one place. Each function builds an explicit Intent for one
 * Activity class, attaches extras (mostly the string pair "webUrl" and "webTitle") and passes the
 * Intent to startActivity on the caller's Context. The object holds no state, so every call stands
 * alone, and each function returns Unit, which leaves the caller no way to tell whether a screen
 * opened. The extra keys are bare string literals that each target must read back under exactly
 * the same name and type. Five functions add launch flags that decide whether an existing instance
 * is reused instead of a new one being stacked.
 */
package cn.telneno.angus999

import android.content.Context
import android.content.Intent

import cn.telneno.angus999.view.home.ActivationCardActivity
import cn.telneno.angus999.view.home.BankPayActivity
import cn.telneno.angus999.view.home.BannerActivity
import cn.telneno.angus999.view.home.BindChildCardActivity
import cn.telneno.angus999.view.home.EarTagActivity
import cn.telneno.angus999.view.home.GiftPaySuccessActivity
import cn.telneno.angus999.view.home.GiftPurchaseInfoActivity
import cn.telneno.angus999.view.home.GiftPurchasePayActivity
import cn.telneno.angus999.view.home.HistoryActivity
import cn.telneno.angus999.view.home.HuifuPayInfoActivity
import cn.telneno.angus999.view.home.InformationActivity
import cn.telneno.angus999.view.home.InformationVideoActivity
import cn.telneno.angus999.view.home.InsuranceActivity
import cn.telneno.angus999.view.home.LianlianPayActivity
import cn.telneno.angus999.view.home.MediaActivity
import cn.telneno.angus999.view.home.MemberOrderSuccessActivity
import cn.telneno.angus999.view.home.MouLiveActivity
import cn.telneno.angus999.view.home.NewsActivity
import cn.telneno.angus999.view.home.OrderListActivity
import cn.telneno.angus999.view.home.PayCodeActivity
import cn.telneno.angus999.view.home.PayMoneyActivity
import cn.telneno.angus999.view.home.PaySuccessActivity
import cn.telneno.angus999.view.home.PaymentActivity
import cn.telneno.angus999.view.home.PaymentQuestionActivity
import cn.telneno.angus999.view.home.ProductDetailActivity
import cn.telneno.angus999.view.home.PurchasePayActivity
import cn.telneno.angus999.view.home.QuestoinnaireActivity
import cn.telneno.angus999.view.home.RankingActivity
import cn.telneno.angus999.view.home.RankingHistoryActivity
import cn.telneno.angus999.view.home.RefereeActivity
import cn.telneno.angus999.view.home.ScanActivity
import cn.telneno.angus999.view.home.SignInActivity
import cn.telneno.angus999.view.home.VideoInfoActivity
import cn.telneno.angus999.view.home.VideoListActivity
import cn.telneno.angus999.view.home.VideoPlayActivity
import cn.telneno.angus999.view.login.LoginActivity
import cn.telneno.angus999.view.main.DetailActivity
import cn.telneno.angus999.view.main.GameActivity
import cn.telneno.angus999.view.main.HomeActivity
import cn.telneno.angus999.view.main.MainActivity
import cn.telneno.angus999.view.main.MineActivity
import cn.telneno.angus999.view.main.ShopMarketActivity
import cn.telneno.angus999.view.main.WebViewActivity
import cn.telneno.angus999.view.market.AddressActivity
import cn.telneno.angus999.view.market.CattleDetailActivity
import cn.telneno.angus999.view.market.GiftDetailActivity
import cn.telneno.angus999.view.market.GoodsListActivity
import cn.telneno.angus999.view.market.MarketDetailActivity
import cn.telneno.angus999.view.market.ShopCarActivity
import cn.telneno.angus999.view.market.ShopPaymentActivity
import cn.telneno.angus999.view.market.TopListActivity
import cn.telneno.angus999.view.mine.AboutActivity
import cn.telneno.angus999.view.mine.AvatarActivity
import cn.telneno.angus999.view.mine.BannerShareActivity
import cn.telneno.angus999.view.mine.BeefHouseActivity
import cn.telneno.angus999.view.mine.BeefPickUpCardGenerateActivity
import cn.telneno.angus999.view.mine.BeefPickUpCardLogActivity
import cn.telneno.angus999.view.mine.BeefVouchersActivity
import cn.telneno.angus999.view.mine.BeefVouchersExchangeActivity
import cn.telneno.angus999.view.mine.BeefVouchersLogActivity
import cn.telneno.angus999.view.mine.BeefVouchersPaymentActivity
import cn.telneno.angus999.view.mine.ChangePasswordActivity
import cn.telneno.angus999.view.mine.CommentSuccessActivity
import cn.telneno.angus999.view.mine.ContractActivity
import cn.telneno.angus999.view.mine.CowMoneyRechargeActivity
import cn.telneno.angus999.view.mine.IceMemberActivity
import cn.telneno.angus999.view.mine.LicenseActivity
import cn.telneno.angus999.view.mine.MallGoldActivity
import cn.telneno.angus999.view.mine.MediaImageActivity
import cn.telneno.angus999.view.mine.MemberActivity
import cn.telneno.angus999.view.mine.MessageActivity
import cn.telneno.angus999.view.mine.MessageListActivity
import cn.telneno.angus999.view.mine.MyCouponActivity
import cn.telneno.angus999.view.mine.MyCowActivity
import cn.telneno.angus999.view.mine.MyCowMoneyActivity
import cn.telneno.angus999.view.mine.MyDetailActivity
import cn.telneno.angus999.view.mine.OrderActivity
import cn.telneno.angus999.view.mine.OrderCommentActivity
import cn.telneno.angus999.view.mine.OrderDetailActivity
import cn.telneno.angus999.view.mine.PrivacyActivity
import cn.telneno.angus999.view.mine.ProtectProtocolActivity
import cn.telneno.angus999.view.mine.SettingActivity
import cn.telneno.angus999.view.mine.ShareActivity
import cn.telneno.angus999.view.mine.ShopCattleOrderActivity
import cn.telneno.angus999.view.mine.SuperPointActivity
import cn.telneno.angus999.view.mine.ValidMemberCodeActivity
import cn.telneno.angus999.view.mine.VipActivity
import cn.telneno.angus999.view.spell.MySpellCattleActivity
import cn.telneno.angus999.view.spell.SpellCattleBankPayActivity
import cn.telneno.angus999.view.spell.SpellCattleContainActivity
import cn.telneno.angus999.view.spell.SpellCattleDetailActivity
import cn.telneno.angus999.view.spell.SpellCattleHuifuPayInfoActivity
import cn.telneno.angus999.view.spell.SpellCattlePayMoneyActivity
import cn.telneno.angus999.view.spell.SpellCattlePurchaseInfoActivity
import cn.telneno.angus999.view.spell.SpellCattlePurchasePayActivity
import cn.telneno.angus999.view.spell.SpellCattleSuccessActivity
import cn.telneno.angus999.view.start.FingerPrintActivity
import cn.telneno.angus999.view.wallet.AddBankcardActivity
import cn.telneno.angus999.view.wallet.AuctionActivity
import cn.telneno.angus999.view.wallet.AuctionLiveActivity
import cn.telneno.angus999.view.wallet.BeefTradingActivity
import cn.telneno.angus999.view.wallet.BeefTradingAgreementActivity
import cn.telneno.angus999.view.wallet.BeefTradingChooseLicenseTypeActivity
import cn.telneno.angus999.view.wallet.BeefTradingConsignSuccessActivity
import cn.telneno.angus999.view.wallet.BeefTradingConsignmentActivity
import cn.telneno.angus999.view.wallet.BeefTradingDetailActivity
import cn.telneno.angus999.view.wallet.BeefTradingMyBoughtActivity
import cn.telneno.angus999.view.wallet.BeefTradingMyLicenseActivity
import cn.telneno.angus999.view.wallet.BeefTradingMyQueueActivity
import cn.telneno.angus999.view.wallet.BeefTradingMySellActivity
import cn.telneno.angus999.view.wallet.BeefTradingSubActivity
import cn.telneno.angus999.view.wallet.CashLogActivity
import cn.telneno.angus999.view.wallet.ExchangeDetailActivity
import cn.telneno.angus999.view.wallet.ExchangeEndActivity
import cn.telneno.angus999.view.wallet.GoldLogActivity
import cn.telneno.angus999.view.wallet.ProfitLogActivity
import cn.telneno.angus999.view.wallet.PurseBillActivity
import cn.telneno.angus999.view.wallet.RebateLogActivity
import cn.telneno.angus999.view.wallet.SellDetailActivity
import cn.telneno.angus999.view.wallet.SellShopOrderActivity
import cn.telneno.angus999.view.wallet.UploadLicenseActivity
import cn.telneno.angus999.view.wallet.UploadLicenseSuccessActivity
import cn.telneno.angus999.view.wallet.WithdrawActivity
import cn.telneno.angus999.view.wallet.WithdrawChooseActivity
import cn.telneno.angus999.view.wallet.WithdrawDetailActivity
import cn.telneno.angus999.view.wallet.WithdrawNumberActivity
import cn.telneno.angus999.view.wallet.WithdrawPurseActivity
import cn.telneno.angus999.view.wallet.YesterdayGoldActivity

object ActivityNavigator {

    /**
     * Sets the pattern most functions below follow. For openBanner(ctx, "u", "t") the target
     * receives webUrl = "u" and webTitle = "t", both readable with getStringExtra. If the Context
     * is not an Activity, Android expects FLAG_ACTIVITY_NEW_TASK, and that flag is not added here.
     * A target class missing from the manifest makes startActivity throw
     * ActivityNotFoundException. Neither case is caught, so either exception reaches the caller.
     */
    @JvmStatic
    fun openBanner(context: Context?, webUrl:String, webTitle:String) {
        // The safe call skips evaluating its argument, so when context is null no Intent is even
        // constructed. apply returns the same Intent after the putExtra calls, so startActivity
        // receives the fully configured object.
        context?.startActivity(Intent(context, BannerActivity::class.java).apply {
            // These key literals must match what BannerActivity reads. A typo on either side still
            // compiles, and the receiving getStringExtra then returns null instead of the value.
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * webUrl and webTitle are both positional Strings. Swapping the arguments at a call site
     * compiles cleanly and only shows up as wrong content in AboutActivity.
     */
    @JvmStatic
    fun openAbout(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, AboutActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * This function and openBindChildCard are the two that combine the standard string pair with
     * FLAG_ACTIVITY_REORDER_TO_FRONT. The extras themselves are set as in the plain launchers.
     */
    @JvmStatic
    fun openActivationCard(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ActivationCardActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
            // If an ActivationCardActivity already exists in the task, it is moved to the top and
            // no second copy is created. Example: a stack of A → ActivationCard → B becomes A → B
            // → ActivationCard, using the old instance. That instance does not run onCreate again,
            // so the new webUrl and webTitle only take effect if the screen handles the new
            // intent.
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        })
    }

    /**
     * No flags are added. Under the default standard launch mode, each call therefore pushes a
     * fresh AddBankcardActivity: two quick taps give two stacked copies, and Back walks through
     * both. This holds unless the manifest gives the class another launch mode.
     */
    @JvmStatic
    fun openAddBankcard(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, AddBankcardActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Launches AddressActivity from the market package. The launch uses startActivity rather than
     * a result-returning call, so nothing chosen on that screen comes back through this function.
     */
    @JvmStatic
    fun openAddress(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, AddressActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * openAuction just below has an identical parameter list. Picking the wrong one compiles and
     * opens the other screen, AuctionActivity instead of AuctionLiveActivity.
     */
    @JvmStatic
    fun openAuctionLive(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, AuctionLiveActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Both this function and openAuctionLive target classes in the wallet package and pass only
     * the two strings, with no flags.
     */
    @JvmStatic
    fun openAuction(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, AuctionActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * webUrl and webTitle are passed even to AvatarActivity. Whether they are used depends on that
     * class, and extras the target never reads are simply ignored.
     */
    @JvmStatic
    fun openAvatar(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, AvatarActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Targets BankPayActivity in the home package. openSpellCattleBankPay further down opens a
     * different class in the spell package with the same two extras.
     */
    @JvmStatic
    fun openBankPay(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BankPayActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Not the same as openBanner or openShare. All three take the same parameters, so only the
     * function name decides which class opens; here it is BannerShareActivity in the mine package.
     */
    @JvmStatic
    fun openBannerShare(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BannerShareActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Plain two-extra launch of BeefHouseActivity. Each call stacks a new instance because no
     * flags are set.
     */
    @JvmStatic
    fun openBeefHouse(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefHouseActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Paired with openBeefPickUpCardLog. Neither passes a card identifier, so the only per-call
     * inputs these screens get from the Intent are webUrl and webTitle.
     */
    @JvmStatic
    fun openBeefPickUpCardGenerate(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefPickUpCardGenerateActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * This function and the BeefTrading* launchers after it (Agreement, ChooseLicenseType,
     * Consignment, ConsignSuccess, Detail, Sub, MyLicense, MyBought, MyQueue, MySell) share one
     * shape: two string extras and no flags. All their targets live in the wallet package.
     */
    @JvmStatic
    fun openBeefTrading(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Sits among the BeefTrading launchers but opens BeefPickUpCardLogActivity from the mine
     * package.
     */
    @JvmStatic
    fun openBeefPickUpCardLog(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefPickUpCardLogActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens the agreement screen with no result path. Any acceptance the user gives there is not
     * reported back through this call.
     */
    @JvmStatic
    fun openBeefTradingAgreement(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingAgreementActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The chosen licence type cannot come back through this launcher, because it uses
     * startActivity and not a result-returning call.
     */
    @JvmStatic
    fun openBeefTradingChooseLicenseType(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingChooseLicenseTypeActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Consignment and openBeefTradingConsignSuccess below are separate launches. This object does
     * not chain them, so moving from one screen to the other is up to the calling code.
     */
    @JvmStatic
    fun openBeefTradingConsignment(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingConsignmentActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * No SINGLE_TOP or CLEAR_TOP is added here, unlike openPaySuccess and openMain. A success
     * screen opened twice is stacked twice.
     */
    @JvmStatic
    fun openBeefTradingConsignSuccess(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingConsignSuccessActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * No item identifier is passed. A detail screen opened here therefore gets its per-call input
     * only from webUrl and webTitle, or from state outside this Intent.
     */
    @JvmStatic
    fun openBeefTradingDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Launches BeefTradingSubActivity with the two standard extras.
     */
    @JvmStatic
    fun openBeefTradingSub(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingSubActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The MyLicense, MyBought, MyQueue and MySell launchers that follow differ only in target
     * class. Their parameter lists are identical, so a wrong function name still compiles.
     */
    @JvmStatic
    fun openBeefTradingMyLicense(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingMyLicenseActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens BeefTradingMyBoughtActivity with the two standard extras and no flags.
     */
    @JvmStatic
    fun openBeefTradingMyBought(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingMyBoughtActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens BeefTradingMyQueueActivity with the two standard extras and no flags.
     */
    @JvmStatic
    fun openBeefTradingMyQueue(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingMyQueueActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The last of the BeefTrading group.
     */
    @JvmStatic
    fun openBeefTradingMySell(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefTradingMySellActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * This function and openBeefVouchers, openBeefVouchersLog and openBeefVouchersPayment form one
     * group. They all pass just the two strings and no flags, and their targets are in the mine
     * package.
     */
    @JvmStatic
    fun openBeefVouchersExchange(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefVouchersExchangeActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Entry screen of the vouchers group. Nothing about a specific voucher travels in the Intent.
     */
    @JvmStatic
    fun openBeefVouchers(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefVouchersActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Log screen of the vouchers group. Like the wallet log launchers, it carries only the two
     * strings.
     */
    @JvmStatic
    fun openBeefVouchersLog(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefVouchersLogActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Like openActivationCard, this function reuses an existing BindChildCardActivity through
     * FLAG_ACTIVITY_REORDER_TO_FRONT instead of creating another one.
     */
    @JvmStatic
    fun openBindChildCard(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BindChildCardActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
            // Example: if the stack is BindChildCard → C, this call yields C → BindChildCard, with
            // the same instance brought forward and no new instance created.
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        })
    }

    /**
     * Payment screen of the vouchers group. No order identifier is passed, unlike openPayMoney and
     * the Huifu launchers.
     */
    @JvmStatic
    fun openBeefVouchersPayment(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, BeefVouchersPaymentActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * This function and the GoldLog, ProfitLog and RebateLog launchers all target wallet-package
     * classes with identical parameters, so only the function name picks the screen.
     */
    @JvmStatic
    fun openCashLog(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, CashLogActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens CattleDetailActivity from the market package. No cattle identifier is passed as a
     * separate extra.
     */
    @JvmStatic
    fun openCattleDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, CattleDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens GiftDetailActivity from the market package. openGiftPurchaseInfo and
     * openGiftPurchasePay go to home-package classes instead.
     */
    @JvmStatic
    fun openGiftDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, GiftDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The recharge amount is not part of this call. Only webUrl and webTitle reach
     * CowMoneyRechargeActivity.
     */
    @JvmStatic
    fun openCowMoneyRecharge(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, CowMoneyRechargeActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Still requires a webUrl argument. A caller must supply some non-null String even if
     * ChangePasswordActivity never reads it, because the parameter is non-nullable.
     */
    @JvmStatic
    fun openChangePassword(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ChangePasswordActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * A plain success-screen launch with no flags, in contrast to openPaySuccess.
     */
    @JvmStatic
    fun openCommentSuccess(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, CommentSuccessActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens ContractActivity from the mine package with the standard pair of extras.
     */
    @JvmStatic
    fun openContract(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ContractActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Targets DetailActivity in the main package, not any of the more specific *DetailActivity
     * classes. openMyDetail, openOrderDetail and openMarketDetail each open a different class.
     */
    @JvmStatic
    fun openDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, DetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens EarTagActivity in the home package. Each call stacks a new instance.
     */
    @JvmStatic
    fun openEarTag(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, EarTagActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * openExchangeDetail just below opens a separate class. Both are wallet-package screens with
     * identical parameters.
     */
    @JvmStatic
    fun openExchangeEnd(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ExchangeEndActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens ExchangeDetailActivity with the standard two extras.
     */
    @JvmStatic
    fun openExchangeDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ExchangeDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * This function, openLicense, openMain and openScan attach no extras at all. A
     * getStringExtra("webUrl") in FingerPrintActivity would return null.
     */
    @JvmStatic
    fun openFingerPrint(context: Context?) {
        context?.startActivity(Intent(context, FingerPrintActivity::class.java))
    }

    /**
     * Passes only webTitle; openHome, openMine and openRankingHistory have the same title-only
     * shape. GameActivity reading "webUrl" would get null.
     */
    @JvmStatic
    fun openGame(context: Context?, webTitle:String) {
        context?.startActivity(Intent(context, GameActivity::class.java).apply {
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Part of the wallet log group introduced at openCashLog.
     */
    @JvmStatic
    fun openGoldLog(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, GoldLogActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * This function, openGiftPaySuccess and openGiftPurchasePay all open home-package classes with
     * the two strings. None of them carries a gift or order identifier.
     */
    @JvmStatic
    fun openGiftPurchaseInfo(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, GiftPurchaseInfoActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Unlike openPaySuccess, no SINGLE_TOP flag is added here, so repeated calls stack
     * GiftPaySuccessActivity copies.
     */
    @JvmStatic
    fun openGiftPaySuccess(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, GiftPaySuccessActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Compare openPurchasePay and openSpellCattlePurchasePay. All three have identical parameter
     * lists and differ only in target class.
     */
    @JvmStatic
    fun openGiftPurchasePay(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, GiftPurchasePayActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens GoodsListActivity from the market package. Filtering input can only travel inside the
     * two strings.
     */
    @JvmStatic
    fun openGoodsList(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, GoodsListActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Title-only, and no flags. If a HomeActivity already exists, a second one is stacked on top;
     * openMain is the launcher that clears activities above its target.
     */
    @JvmStatic
    fun openHome(context: Context?, webTitle:String) {
        context?.startActivity(Intent(context, HomeActivity::class.java).apply {
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * This function, openSpellCattleHuifuPayInfo, openSpellCattlePayMoney and openPayMoney add a
     * third String extra, orderId. Because all three parameters are Strings, the argument order
     * webUrl, webTitle, orderId is not checked by the compiler.
     */
    @JvmStatic
    fun openHuifuPayInfo(context: Context?, webUrl:String, webTitle:String, orderId:String) {
        context?.startActivity(Intent(context, HuifuPayInfoActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
            // orderId is stored as a String extra. The target must read it with getStringExtra;
            // reading it as an int or a long returns the supplied default value instead.
            putExtra("orderId", orderId)
        })
    }

    /**
     * Opens IceMemberActivity from the mine package. openMember and openVip open different classes
     * with the same parameters.
     */
    @JvmStatic
    fun openIceMember(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, IceMemberActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * openInformationVideo below opens a separate home-package class with the same two extras.
     */
    @JvmStatic
    fun openInformation(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, InformationActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens InformationVideoActivity. No video path is passed, unlike openVideoPlay, which sends
     * videoPath and videoStart.
     */
    @JvmStatic
    fun openInformationVideo(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, InformationVideoActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens InsuranceActivity in the home package with the standard two extras.
     */
    @JvmStatic
    fun openInsurance(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, InsuranceActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The only launcher that sends a "refererUrl" extra, alongside the usual webUrl and webTitle.
     */
    @JvmStatic
    fun openLianlianPay(context: Context?, webUrl:String, webTitle:String, refererUrl:String) {
        context?.startActivity(Intent(context, LianlianPayActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
            // refererUrl is a third positional String after webTitle. Passing it in the wrong slot
            // compiles, and LianlianPayActivity then reads the values under the wrong keys.
            putExtra("refererUrl", refererUrl)
        })
    }

    /**
     * No extras are sent to LicenseActivity. This is a different screen from openUploadLicense,
     * which does pass webUrl and webTitle.
     */
    @JvmStatic
    fun openLicense(context: Context?) {
        context?.startActivity(Intent(context, LicenseActivity::class.java))
    }

    /**
     * No flags are added, so LoginActivity is stacked above whatever called this, and Back returns
     * to that caller.
     */
    @JvmStatic
    fun openLogin(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, LoginActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The only launcher using FLAG_ACTIVITY_CLEAR_TOP, and it sends no extras.
     */
    @JvmStatic
    fun openMain(context: Context?) {
        // addFlags returns the same Intent, so chaining it here works like the apply blocks
        // elsewhere. Example: with Main → A → B in the task, calling this from B finishes A and B.
        // Under the standard launch mode the existing MainActivity is also finished and recreated,
        // because SINGLE_TOP is not added.
        context?.startActivity(Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /**
     * Opens MarketDetailActivity, which is distinct from DetailActivity, CattleDetailActivity and
     * GiftDetailActivity.
     */
    @JvmStatic
    fun openMarketDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MarketDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens MallGoldActivity in the mine package with the two standard extras.
     */
    @JvmStatic
    fun openMallGold(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MallGoldActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Targets MediaActivity in the home package. openMediaImage below targets a class in the mine
     * package despite the similar name.
     */
    @JvmStatic
    fun openMedia(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MediaActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens MediaImageActivity with webUrl and webTitle. No image path is sent as its own extra.
     */
    @JvmStatic
    fun openMediaImage(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MediaImageActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens VideoInfoActivity in the home package. Its webUrl is a String extra, not the videoPath
     * key used by openVideoPlay.
     */
    @JvmStatic
    fun openVideoInfo(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, VideoInfoActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The last of the wallet log launchers that share the openCashLog shape.
     */
    @JvmStatic
    fun openRebateLog(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, RebateLogActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * This function and openProtectProtocol open different mine-package classes with the same
     * parameters.
     */
    @JvmStatic
    fun openPrivacy(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, PrivacyActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The only launcher using FLAG_ACTIVITY_SINGLE_TOP.
     */
    @JvmStatic
    fun openPaySuccess(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, PaySuccessActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
            // Example: with X → PaySuccess on the stack, calling this again keeps X → PaySuccess
            // and hands the new Intent to onNewIntent of the same instance. With PaySuccess → Y,
            // the reuse does not apply and the result is PaySuccess → Y → PaySuccess.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
    }

    /**
     * Opens PaymentActivity; openShopPayment and openBeefVouchersPayment open other classes with
     * the same parameters.
     */
    @JvmStatic
    fun openPayment(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, PaymentActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens PaymentQuestionActivity in the home package with the standard two extras.
     */
    @JvmStatic
    fun openPaymentQuestion(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, PaymentQuestionActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Part of the wallet log group introduced at openCashLog.
     */
    @JvmStatic
    fun openProfitLog(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ProfitLogActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens ProductDetailActivity in the home package. No product identifier is passed beyond the
     * two strings.
     */
    @JvmStatic
    fun openProductDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ProductDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens ProtectProtocolActivity with the standard two extras.
     */
    @JvmStatic
    fun openProtectProtocol(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ProtectProtocolActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Home-package PurchasePayActivity. It gets no orderId, unlike openPayMoney.
     */
    @JvmStatic
    fun openPurchasePay(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, PurchasePayActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens PurseBillActivity in the wallet package with the standard two extras.
     */
    @JvmStatic
    fun openPurseBill(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, PurseBillActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * openRankingHistory below omits webUrl, so the two ranking screens receive different extras.
     */
    @JvmStatic
    fun openRanking(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, RankingActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Title-only launch. RankingHistoryActivity reading "webUrl" would get null.
     */
    @JvmStatic
    fun openRankingHistory(context: Context?, webTitle:String) {
        context?.startActivity(Intent(context, RankingHistoryActivity::class.java).apply {
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens ShopCarActivity in the market package.
     */
    @JvmStatic
    fun openShopCar(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ShopCarActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens the wallet-package SellShopOrderActivity. This is not the same class as
     * ShopCattleOrderActivity in the mine package.
     */
    @JvmStatic
    fun openSellShopOrder(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SellShopOrderActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens RefereeActivity in the home package with the standard two extras.
     */
    @JvmStatic
    fun openReferee(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, RefereeActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens SettingActivity; each call stacks a new instance because no flags are set.
     */
    @JvmStatic
    fun openSetting(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SettingActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens ShopMarketActivity from the main package with the standard two extras.
     */
    @JvmStatic
    fun openShopMarket(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ShopMarketActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens the mine-package ShopCattleOrderActivity with the standard two extras.
     */
    @JvmStatic
    fun openShopCattleOrder(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ShopCattleOrderActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens the market-package ShopPaymentActivity with webUrl and webTitle only.
     */
    @JvmStatic
    fun openShopPayment(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ShopPaymentActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens SignInActivity in the home package with the standard two extras.
     */
    @JvmStatic
    fun openSignIn(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SignInActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The SpellCattle* launchers target classes in the spell package. Contain, BankPay, Detail,
     * PurchasePay, PurchaseInfo and Success take two strings; HuifuPayInfo and PayMoney also take
     * orderId.
     */
    @JvmStatic
    fun openSpellCattleContain(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SpellCattleContainActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Spell-package counterpart of openBankPay, with the same extras and no flags.
     */
    @JvmStatic
    fun openSpellCattleBankPay(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SpellCattleBankPayActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens SpellCattleDetailActivity; no item identifier travels beyond the two strings.
     */
    @JvmStatic
    fun openSpellCattleDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SpellCattleDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The function name and the target class name QuestoinnaireActivity are spelled differently. A
     * text search for one will not find the other.
     */
    @JvmStatic
    fun openQuestionnaire(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, QuestoinnaireActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens SpellCattlePurchasePayActivity with the two standard extras.
     */
    @JvmStatic
    fun openSpellCattlePurchasePay(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SpellCattlePurchasePayActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Same three-string layout as openHuifuPayInfo, but it opens the spell-package class. The
     * orderId key is read separately by each target.
     */
    @JvmStatic
    fun openSpellCattleHuifuPayInfo(context: Context?, webUrl:String, webTitle:String, orderId:String) {
        context?.startActivity(Intent(context, SpellCattleHuifuPayInfoActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
            putExtra("orderId", orderId)
        })
    }

    /**
     * Spell-package counterpart of openPayMoney, with the same three String extras in the same
     * order.
     */
    @JvmStatic
    fun openSpellCattlePayMoney(context: Context?, webUrl:String, webTitle:String, orderId:String) {
        context?.startActivity(Intent(context, SpellCattlePayMoneyActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
            putExtra("orderId", orderId)
        })
    }

    /**
     * Opens SpellCattlePurchaseInfoActivity with the two standard extras.
     */
    @JvmStatic
    fun openSpellCattlePurchaseInfo(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SpellCattlePurchaseInfoActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens the wallet-package SellDetailActivity, which is separate from
     * BeefTradingDetailActivity and ExchangeDetailActivity.
     */
    @JvmStatic
    fun openSellDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SellDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * No SINGLE_TOP flag is added, unlike openPaySuccess, so launching it twice stacks two copies.
     */
    @JvmStatic
    fun openSpellCattleSuccess(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SpellCattleSuccessActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens SuperPointActivity in the mine package.
     */
    @JvmStatic
    fun openSuperPoint(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, SuperPointActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens TopListActivity from the market package.
     */
    @JvmStatic
    fun openTopList(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, TopListActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The only launcher that sets a flag without sending any extras.
     */
    @JvmStatic
    fun openScan(context: Context?) {
        context?.startActivity(Intent(context, ScanActivity::class.java).apply {
            // An existing ScanActivity in the task is moved to the front rather than duplicated.
            // Example: Scan → A becomes A → Scan.
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        })
    }

    /**
     * Unlike openLicense, this launcher passes webUrl and webTitle. The success screen is opened
     * separately by openUploadLicenseSuccess.
     */
    @JvmStatic
    fun openUploadLicense(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, UploadLicenseActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens UploadLicenseSuccessActivity with the standard two extras and no flags.
     */
    @JvmStatic
    fun openUploadLicenseSuccess(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, UploadLicenseSuccessActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * This function and openWithdrawDetail, openWithdrawNumber, openWithdraw and
     * openWithdrawChoose all open wallet-package classes with the two strings and no flags. An
     * amount or account choice is not carried separately.
     */
    @JvmStatic
    fun openWithdrawPurse(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, WithdrawPurseActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens WithdrawDetailActivity; it is one of the withdraw launchers described at
     * openWithdrawPurse.
     */
    @JvmStatic
    fun openWithdrawDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, WithdrawDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens the home-package VideoListActivity. A chosen video is played through openVideoPlay,
     * which uses different keys.
     */
    @JvmStatic
    fun openVideoList(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, VideoListActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens WithdrawNumberActivity; it is one of the withdraw launchers described at
     * openWithdrawPurse.
     */
    @JvmStatic
    fun openWithdrawNumber(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, WithdrawNumberActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens WithdrawActivity; it is one of the withdraw launchers described at openWithdrawPurse.
     */
    @JvmStatic
    fun openWithdraw(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, WithdrawActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens YesterdayGoldActivity in the wallet package with the standard two extras.
     */
    @JvmStatic
    fun openYesterdayGold(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, YesterdayGoldActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens VipActivity; openMember and openIceMember open different classes with the same
     * parameters.
     */
    @JvmStatic
    fun openVip(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, VipActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens ShareActivity from the mine package. Not the same target as openBannerShare.
     */
    @JvmStatic
    fun openShare(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ShareActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Home-package counterpart of openSpellCattlePayMoney. orderId follows webTitle as the third
     * String.
     */
    @JvmStatic
    fun openPayMoney(context: Context?, webUrl:String, webTitle:String, orderId:String) {
        context?.startActivity(Intent(context, PayMoneyActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
            putExtra("orderId", orderId)
        })
    }

    @JvmStatic
    fun openWithdrawChoose(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, WithdrawChooseActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * The only launcher with a non-String extra and without the webUrl/webTitle pair.
     */
    @JvmStatic
    fun openVideoPlay(context: Context?, videoPath:String, videoStart:Long) {
        context?.startActivity(Intent(context, VideoPlayActivity::class.java).apply {
            putExtra("videoPath", videoPath)
            // The Kotlin Long is stored as a primitive long extra. Example: videoStart = 1500L is
            // read back as 1500 only through getLongExtra("videoStart", default); getIntExtra on
            // the same key returns its default.
            putExtra("videoStart", videoStart)
        })
    }

    /**
     * Opens WebViewActivity in the main package. webUrl and webTitle are passed as plain Strings
     * with no checks on their content.
     */
    @JvmStatic
    fun openWebView(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, WebViewActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens HistoryActivity in the home package with the standard two extras.
     */
    @JvmStatic
    fun openHistory(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, HistoryActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens MemberOrderSuccessActivity; no flags, so repeated calls stack copies.
     */
    @JvmStatic
    fun openMemberOrderSuccess(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MemberOrderSuccessActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * openMessageList below opens a separate mine-package class with the same parameters.
     */
    @JvmStatic
    fun openMessage(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MessageActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens MessageListActivity with the standard two extras.
     */
    @JvmStatic
    fun openMessageList(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MessageListActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Title-only launch like openHome; MineActivity reading "webUrl" would get null.
     */
    @JvmStatic
    fun openMine(context: Context?, webTitle:String) {
        context?.startActivity(Intent(context, MineActivity::class.java).apply {
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * openMyCow below has the same parameters but opens MyCowActivity instead of
     * MyCowMoneyActivity.
     */
    @JvmStatic
    fun openMyCowMoney(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MyCowMoneyActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens MyCowActivity with the standard two extras.
     */
    @JvmStatic
    fun openMyCow(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MyCowActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens MouLiveActivity in the home package; it is not the same class as AuctionLiveActivity.
     */
    @JvmStatic
    fun openMouLive(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MouLiveActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens PayCodeActivity in the home package with the standard two extras.
     */
    @JvmStatic
    fun openPayCode(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, PayCodeActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens the mine-package OrderDetailActivity. openOrder, openOrderComment and openOrderList
     * open separate classes; the last lives in the home package.
     */
    @JvmStatic
    fun openOrderDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, OrderDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens OrderActivity with the standard two extras.
     */
    @JvmStatic
    fun openOrder(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, OrderActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens OrderCommentActivity; openCommentSuccess opens the follow-up screen as a separate
     * call.
     */
    @JvmStatic
    fun openOrderComment(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, OrderCommentActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens MemberActivity; openValidMemberCode at the end opens a different mine-package class
     * with the same parameters.
     */
    @JvmStatic
    fun openMember(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MemberActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens MyDetailActivity in the mine package, not the main-package DetailActivity.
     */
    @JvmStatic
    fun openMyDetail(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MyDetailActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens the spell-package MySpellCattleActivity with the standard two extras.
     */
    @JvmStatic
    fun openMySpellCattle(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MySpellCattleActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens NewsActivity in the home package.
     */
    @JvmStatic
    fun openNews(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, NewsActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens MyCouponActivity in the mine package.
     */
    @JvmStatic
    fun openMyCoupon(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, MyCouponActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Home-package OrderListActivity, which is separate from the mine-package OrderActivity.
     */
    @JvmStatic
    fun openOrderList(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, OrderListActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

    /**
     * Opens ValidMemberCodeActivity. Any code entered there does not come back to the caller,
     * since this launcher uses startActivity rather than a result-returning call.
     */
    @JvmStatic
    fun openValidMemberCode(context: Context?, webUrl:String, webTitle:String) {
        context?.startActivity(Intent(context, ValidMemberCodeActivity::class.java).apply {
            putExtra("webUrl", webUrl)
            putExtra("webTitle", webTitle)
        })
    }

}
