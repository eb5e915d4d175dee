/*
 * Hosts the "mine" page of the web app in a WebView and turns its pages, its links and a title-bar
 * popup menu into native screens opened through ActivityNavigator. initView builds the binding and
 * the page URL, after which loadContent and onResume load it; onPageFinished and
 * shouldOverrideUrlLoading send recognised URLs to dedicated activities by substring match. The
 * popup menu can start a camera permission request and then a QR scan, whose text onActivityResult
 * sorts into card activation, product, trace or plain web pages. EventBus events and the pageFlag
 * field together decide whether onResume reloads the page and refreshes the cart count from the
 * current AVUser.
 */
package cn.telneno.angus999.view.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.leancloud.AVObject
import cn.leancloud.AVUser
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.ActivityHomeBaseBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import cn.telneno.angus999.view.wideget.TopMenuPopupWindow
import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineActivity : BaseWebViewActivity() {
    private lateinit var mBinding: ActivityHomeBaseBinding
    private var mineUrl: String? = null
    private var popupWindow: TopMenuPopupWindow? = null
    /**
     * Reads from mBinding, so nothing may ask for the WebView before initView has set the content
     * view.
     */
    override fun getWebView(): WebView {
            return mBinding.webView
        }

    /**
     * mineUrl is only assigned in initView, so this must run after it or the non-null assertion
     * throws.
     */
    override fun loadContent() {
        webView.loadUrl(mineUrl!!)
    }

    /**
     * Holds the message-indicator state handed to the popup's setHasMessage: onMessageEvent sets
     * it for code 22, and opening member code or news clears it.
     */
    private var webTitle:String?=null
    private var refreshOnResume: Boolean = false
    /**
     * Matched in onActivityResult to tell the scan result apart from other returning activities.
     */
    private val scanRequestCode: Int = 111
    /**
     * Registering with EventBus here, paired with unregister in onDestroy, means a sticky
     * StatusMessage already posted is delivered straight away.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        // The binding must exist before any title-bar line below or any use of webView, since
        // getWebView reads it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        webTitle=intent.getStringExtra("webTitle")
        mBinding.titleBar.titleText.text=webTitle
        mBinding.titleBar.moreButton.visibility = View.VISIBLE
        mBinding.titleBar.titleText.visibility = View.VISIBLE
        mBinding.titleBar.titleText.text = webTitle
        mBinding.titleBar.backButton.setOnClickListener {
            finish()
        }
        mBinding.titleBar.closeButton.setOnClickListener {
            finish()
        }
        mBinding.titleBar.moreButton.setOnClickListener {
            showPopupMenu()
        }
        // The WebView client is assigned here because the field is built at construction time,
        // before the view exists.
        mineUrl=WebUrlHolder.getIndexUrl() + "user/my"
        webView.webViewClient = webViewClient
        rxPermissions= RxPermissions(this)

    }

    /**
     * Builds a ZxingConfig with two flags and passes it as an extra to CaptureActivity; the
     * decoded text comes back to onActivityResult under scanRequestCode.
     */
    private fun startScan() {
        val config = ZxingConfig()
        config.OooOO0o(true)
        config.OooOOO0(false)

        val intent = Intent(context, CaptureActivity::class.java)
        intent.putExtra("zxingConfig", config)
        startActivityForResult(intent, scanRequestCode)
    }

    /**
     * Creates the popup and its listener once and reuses them on later taps; each callback
     * dismisses the popup before navigating.
     */
    private fun showPopupMenu() {
        if (popupWindow == null) {
            popupWindow =
                TopMenuPopupWindow(this)
            popupWindow!!.setMenuListener(object :
                TopMenuPopupWindow.TopMenuListener {

                // Clears the message flag, so the next time the menu opens setHasMessage gets
                // false.
                override fun onMemberCode() {
                    popupWindow!!.dismiss()
                    refreshOnResume = false
                    ActivityNavigator.openValidMemberCode(
                        context,
                        WebUrlHolder.getIndexUrl() + "user/exchange_member",
                        "兑换会员"
                    )

                }

                // A stored "camera" flag of false, written after an earlier denial, together with
                // a missing grant skips the request and only shows a toast; otherwise the user is
                // asked again.
                override fun onScan() {
                    popupWindow!!.dismiss()
                    val camera: Boolean = SpUtils.getBoolean2("camera", true, "stay")
                    if (!camera && !rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                        ToastUtils.showShortFormat(context, "已拒绝相机权限")
                    } else {
                        // Runtime permission is only requested from Marshmallow up; on older
                        // versions the manifest grant is enough, so the scan starts at once.
                        if (VersionUtils.isAtLeastMarshmallow()) {
                            subscription = rxPermissions!!.request(Manifest.permission.CAMERA)
                                .subscribe { granted ->
                                    if (granted) {
                                        startScan()
                                    } else {
                                        // Both denial branches store false under "camera" and
                                        // differ only in the toast text, so the next tap skips the
                                        // request either way.
                                        if (this@MineActivity.shouldShowRequestPermissionRationale(
                                                Manifest.permission.CAMERA
                                            )
                                        ) {
                                            SpUtils.putBoolean2("camera", false, "stay")
                                            ToastUtils.showShortFormat(context, "已拒绝相机权限")
                                        } else {
                                            SpUtils.putBoolean2("camera", false, "stay")
                                            ToastUtils.showShortFormat(
                                                context, "获取相机权限失败，需去系统设置中打开"
                                            )
                                        }
                                    }
                                }
                        } else {
                            startScan()
                        }
                    }

                }

                override fun onNews() {
                    popupWindow!!.dismiss()
                    refreshOnResume = false
                    // Signed-in users go to the message page; anyone else is sent to login.
                    if (isLoggedIn()) {
                        ActivityNavigator.openMessage(
                            context,
                            WebUrlHolder.getIndexUrl() + "user/message",
                            "我的消息"
                        )
                    } else {
                        ActivityNavigator.openLogin(
                            context,
                            WebUrlHolder.getIndexUrl() + "user/login",
                            "登录"
                        )
                    }

                }

                override fun onPayCode() {
                    popupWindow!!.dismiss()
                    if (isLoggedIn()) {
                        ActivityNavigator.openPayCode(
                            context,
                            WebUrlHolder.getIndexUrl() + "user/paycode",
                            "我的付款码"
                        )
                    } else {
                        ActivityNavigator.openLogin(
                            context,
                            WebUrlHolder.getIndexUrl() + "user/login",
                            "登录"
                        )
                    }

                }

            })

        }
        // The flag is applied after showAt, so it reflects refreshOnResume at each opening rather
        // than at creation.
        popupWindow!!.showAt(mBinding.titleBar.moreButton)
        popupWindow!!.setHasMessage(refreshOnResume)
    }

    /**
     * Extends NativeCallWebViewClient, so its own behaviour still runs through the super calls.
     */
    private var webViewClient: WebViewClient = object :
        NativeCallWebViewClient(this@MineActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Marks that a page has loaded; onResume only reloads and refreshes the cart count
            // while this is true, and events 101 and 102 clear it.
            pageFlag = true
            // Pages from any other host finish without native routing.
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(
                    WebUrlHolder.getIndexUrl()
                )
            ) {
                return
            }
            // These are independent ifs, not else-ifs, so a URL that matches several substrings
            // opens every matching activity, in this order; for example a URL containing both
            // "user/paycode" and "settings" opens the settings screen and then the pay code
            // screen.
            if (url.contains("wallet/yestergoldlog")) {
                ActivityNavigator.openYesterdayGold(context, url, "昨日收益")
            }
            if (url.contains("wallet/goldlog_v2")) {
                ActivityNavigator.openGoldLog(context, url, "养牛资产")
            }
            if (url.contains("wallet/cashlog_v2")) {
                ActivityNavigator.openCashLog(context, url, "钱包资金")
            }
            if (url.contains("wallet/profitlog_v2")) {
                ActivityNavigator.openProfitLog(context, url, "累计收益")
            }
            if (url.contains("wallet/rebatelog_v2")) {
                ActivityNavigator.openRebateLog(context, url, "推荐返利")
            }
            if (url.contains("user/mymembers")) {
                ActivityNavigator.openMember(context, url, "牛人指数")
            }
            if (url.contains("user/login")) {
                ActivityNavigator.openLogin(context, url, "登录")
            }
            if (url.contains("user/mydetail")) {
                ActivityNavigator.openMyDetail(context, url, "个人信息")
            }
            if (url.contains("user/message")) {
                ActivityNavigator.openMessage(context, url, "我的消息")
            }
            if (url.contains("shop/order")) {
                ActivityNavigator.openOrder(context, url, "线上商城▼")
            }
            if (url.contains("product/order")) {
                ActivityNavigator.openOrderList(context, url, "养牛记录")
            }
            if (url.contains("beefhouse/index")) {
                ActivityNavigator.openBeefHouse(context, url, "牛肉仓库")
            }
            if (url.contains("wallet/mymallgold")) {
                ActivityNavigator.openMallGold(context, url, "我的白条")
            }
            if (url.contains("coupon/index")) {
                ActivityNavigator.openMyCoupon(context, url, "我的牛肉串")
            }
            if (url.contains("user/niu_token")) {
                ActivityNavigator.openMyCowMoney(context, url, "我的牛肉丸")
            }
            if (url.contains("user/point")) {
                ActivityNavigator.openSuperPoint(context, url, "我的积点")
            }
            if (url.contains("withdraw/withdraw_log")) {
                ActivityNavigator.openWebView(context, url, "提现记录")
            }
            if (url.contains("share/index")) {
                ActivityNavigator.openShare(context, url, "邀请好友享返现")
            }
            if (url.contains("about/index")) {
                ActivityNavigator.openAbout(context, url, "联系我们")
            }
            // Unlike the other branches, this ignores the loaded URL and always opens the fixed
            // settings path on getUrl().
            if (url.contains("settings")) {
                ActivityNavigator.openSetting(
                    context,
                    WebUrlHolder.getUrl() + "settings",
                    "设置"
                )
            }
            if (url.contains("user/paycode")) {
                ActivityNavigator.openPayCode(context, url, "二维码")
            }
            if (url.contains("user/contract")) {
                ActivityNavigator.openContract(context, url, "合同")
            }
            if (url.contains("shop/cattleorder")) {
                ActivityNavigator.openShopCattleOrder(context, url, "宝宝牛订单")
            }
            if (url.contains("cowmerge/mycowmerge")) {
                ActivityNavigator.openMySpellCattle(context, url, "我的拼牛")
            }
            if (url.contains("beef_vouchers/index")) {
                ActivityNavigator.openBeefVouchers(context, url, "我的提货券")
            }
            if (url.contains("withdraw/withdraw_purse")) {
                ActivityNavigator.openWithdrawPurse(context, url, "钱包提现")
            }
            if (url.contains("withdraw/withdraw_choose")) {
                ActivityNavigator.openWithdrawChoose(context, url, "我要卖牛")
            }
            if (url.contains("problem")) {
                ActivityNavigator.openWebView(context, url, "常见问题")
            }
            if (url.contains("user/mymilkcow")) {
                ActivityNavigator.openMyCow(context, url, "奶牛牛只")
            }
        }

        // Decides where each link goes: external http(s) links and every link to the app's own
        // hosts are opened in new activities and return true, so this WebView never follows them;
        // only non-http links to other hosts fall through to the parent client.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            // The "http" prefix also matches "https", so both schemes of any other host land here
            // with an empty title.
            if (url!!.startsWith("http") && !url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(
                    WebUrlHolder.getIndexUrl()
                )
            ) {
                ActivityNavigator.openWebView(context, url, "")
                return true
            }
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(
                    WebUrlHolder.getIndexUrl()
                )
            ) {
                return super.shouldOverrideUrlLoading(view, url)
            }
            // Checked in order and the first match returns, so "…/product/order?mycow" opens the
            // order list, not the cow page.
            if (url.contains("product/order")) {
                ActivityNavigator.openOrderList(context, url, "养牛记录")
                return true
            }
            if (url.contains("mycow")) {
                ActivityNavigator.openMyCow(context, url, "我的牛只")
                return true
            }
            if (url.contains("nextmonth")) {
                ActivityNavigator.openWebView(context, url, "下月发放")
                return true
            }
            if (url.contains("repocow")) {
                ActivityNavigator.openWebView(context, url, "牛肉回购")
                return true
            }
            if (url.contains("myrefund")) {
                ActivityNavigator.openWebView(context, url, "0元购")
                return true
            }
            if (url.contains("svip")) {
                ActivityNavigator.openVip(context, url, "会员中心")
                return true
            }
            // Any page on the app's hosts with no match still opens in a new generic web view
            // instead of loading here.
            ActivityNavigator.openWebView(context, url, "")
            return true
        }
    }

    /**
     * True only for an http or https URI, case-insensitively, whose host equals one fixed host; a
     * string with no scheme gives a null scheme, which compares unequal to both.
     */
    private fun isTraceUrl(str: String): Boolean {
        val uri = Uri.parse(str)
        val scheme = uri.scheme
        return (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) &&
            uri.host.equals("www.beef315.cn", ignoreCase = true)
    }

    /**
     * Walks the string from its last character to its first and returns false at the first
     * character outside 0–9.
     */
    private fun isNumeric(str: String): Boolean? {
        var i = str.length
        while (--i >= 0) {
            if (str[i] !in '0'..'9') {
                return false
            }
        }
        return true
    }

    /**
     * Only handles a successful return from the scan; the branches are tried in order and the
     * first match wins.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val result = data.getStringExtra("codedContent")
                Logger.d("扫描结果为：$result")
                //绑定会员卡
                if (result.contains("giftCard") && result.contains("&&")) {
                    // Takes the part after the first "&&", for example "giftCard&&123" gives
                    // "123", which is appended to the giftcard path on getUrl().
                    val str = result.split("&&").toTypedArray()
                    val cardNumber = str[1]
                    Logger.d(cardNumber)
                    ActivityNavigator.openActivationCard(
                        context,
                        WebUrlHolder.getUrl() + "giftcard/" + cardNumber,
                        "激活牛人卡"
                    )
                } else if (result.contains("cdn.cardsite.example/beefcard") || result.startsWith("beefCard/cowcard_recharge")) {
                    var cardNumber = ""
                    // A "#" wins over "&&" when both are present; with neither, the card number
                    // stays empty and the recharge page opens without a number.
                    if (result.contains("#")) {
                        val str = result.split("#").toTypedArray()
                        cardNumber = str[1]
                    } else if (result.contains("&&")) {
                        val str = result.split("&&").toTypedArray()
                        cardNumber = str[1]
                    }
                    ActivityNavigator.openActivationCard(
                        context,
                        WebUrlHolder.getIndexUrl() + "beefcard/cowcard_recharge?cardNumber=" + cardNumber,
                        "激活牛肉卡"
                    )
                } else if (result.contains("beefcard/pick_up_card_recharge")||result.startsWith("beefcard/pick_up_card_recharge")) {
                    var cardNumber = ""
                    // Everything between the first and second "?" is appended as the query, so for
                    // "…pick_up_card_recharge?cardNumber=9" the new URL ends in "?cardNumber=9".
                    if (result.contains("?")) {
                        val str = result.split("?").toTypedArray()
                        cardNumber = str[1]
                    } else if (result.contains("&&")) {
                        val str = result.split("&&").toTypedArray()
                        cardNumber = str[1]
                    }
                    ActivityNavigator.openActivationCard(
                        context,
                        WebUrlHolder.getIndexUrl() + "beefcard/pick_up_card_recharge?" + cardNumber,
                        "激活提货卡"
                    )
                } else if (isTraceUrl(result)) {
                    ActivityNavigator.openWebView(context, result, "牛肉追溯")
                } else if (result.contains("shopdetail")) {
                    // Drops the first two characters and hands the rest to the product detail
                    // screen as-is, for example "xxshopdetail/5" gives "shopdetail/5".
                    val code: String = result.substring(2, result.length)
                    ActivityNavigator.openMarketDetail(context, code, "商品详情")
                } else if (result.contains("eatbeef")) {
                    val url: String = result.substring(2, result.length)
                    ActivityNavigator.openWebView(context, url, "吃肉省钱")
                } else if (result == "app:gotopage:toplist") {
                    ActivityNavigator.openTopList(
                        context,
                        WebUrlHolder.getIndexUrl() + "toplist",
                        "雪糕人气榜单"
                    )
                } else if (result == "http://t.cn/RtMgqIA") {
                    ActivityNavigator.openWebView(context, result, "活动详情")
                } else if (isNumeric(result) == true) {
                    if (result.length == 13) {
                        ActivityNavigator.openMarketDetail(
                            context,
                            WebUrlHolder.getIndexUrl() + "shop/detail?code=" + result,
                            "商品详情"
                        )
                    }
                    if (result.length == 18 && result.startsWith("888888")) {
                        ActivityNavigator.openBindChildCard(
                            context,
                            WebUrlHolder.getIndexUrl() + "beefcard/child_card_bind?cardNumber=" + result,
                            "绑定亲子卡"
                        )

                    }
                    SpUtils.putString2("scanCard", result)
                    finish()
                } else {
                    // Anything unrecognised is just shown back to the user as a toast.
                    ToastUtils.showShortFormat(context, result)
                }
            }
        }

    }


    /**
     * Finishes directly instead of letting the WebView go back through its history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so a StatusMessage posted before this activity registered is still received once it
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: StatusMessage) {
        when (event.code) {
            22 -> {

                refreshOnResume = true
            }

            101, 102 -> {
                // Clearing pageFlag makes onResume skip the reload and the cart refresh until a
                // page finishes loading again.
                pageFlag=false
            }
        }
    }

    /**
     * Turns a fetched user object into a StatusMessage with code 21 that carries the number of
     * entries in its "mallCart" JSON; if that field is missing, the safe call yields null and
     * toString sends the text "null".
     */
    class CartCountObserver : Observer<AVObject> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(avObject: AVObject) {
            val cartJson: JSONObject? = avObject.getJSONObject("mallCart")
            EventBus.getDefault().post(
                StatusMessage(
                    21,
                    cartJson?.size.toString()  //购物车数量
                )
            )
        }

        /**
         * Errors and completion are ignored, so a failed fetch posts nothing.
         */
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Only after a page has finished loading and no 101/102 event has cleared the flag: the
        // page returns to mineUrl if it has moved away, and the cart count is refreshed.
        if (pageFlag) {
            if (webView.originalUrl != mineUrl) {
                webView.loadUrl(mineUrl!!)
            }
                    Logger.d("back to here")
                    // With no signed-in user, the safe-call chain stops at null and no fetch or
                    // cart event happens.
                    val currentUser = AVUser.getCurrentUser()

                    // The fetch runs on the IO scheduler and the result is delivered on the main
                    // thread; the subscription is not kept, which is why CheckResult is
                    // suppressed.
                    currentUser?.fetchInBackground()
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(CartCountObserver())

        }

    }

}
