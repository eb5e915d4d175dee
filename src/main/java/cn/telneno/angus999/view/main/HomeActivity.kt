/*
 * Hosts the home web page in a WebView and turns page links, menu taps and QR scan results into
 * native screens. initView builds the toolbar, a popup menu created on first use and the web
 * client, and loadContent then opens the home URL. When the user comes back, onResume reloads the
 * home URL if the page has moved and re-posts the cart count for the current user. Links are
 * routed by substring matches, tel: links pass a camera-style permission flow before dialing, and
 * scan results are dispatched by their content. Two flags tie these paths together: unreadFlag,
 * set by an EventBus event and shown in the menu, and the inherited pageFlag, which gates the
 * onResume reload.
 */
package cn.telneno.angus999.view.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.leancloud.AVUser
import cn.leancloud.AVObject
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.ActivityHomeBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import cn.telneno.angus999.view.wideget.TopMenuPopupWindow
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

class HomeActivity : BaseWebViewActivity() {

    /**
     * Assigned in initView; getWebView reads it, so the web view cannot be used before
     * setContentView has run.
     */
    private lateinit var mBinding: ActivityHomeBinding
    /**
     * Title passed in through the launching intent's "webTitle" extra; may be null, which leaves
     * the toolbar title empty.
     */
    private var webTitle: String? = null
    /**
     * Built on the first menu tap and reused afterwards, so its listener is attached exactly once.
     */
    private var menuPopup: TopMenuPopupWindow? = null
    /**
     * Set when a StatusMessage with code 22 arrives and cleared when the user opens messages or
     * the member code page; it is pushed to the popup each time the menu is shown.
     */
    private var unreadFlag = false
    /**
     * Set in initView and dereferenced with !! in loadContent and onResume, so initView must run
     * before either.
     */
    private var homeUrl: String? = null

    //扫描二维码返回结果的请求码
    private val scanRequestCode = 111

    override fun getWebView(): WebView =
        mBinding.webView

    /**
     * Registration comes before the binding exists; because the subscriber is sticky, an already
     * posted StatusMessage is delivered right away, and that is harmless since onMessageEvent only
     * touches flags.
     */
    override fun initView() {
        //注册订阅者
        EventBus.getDefault().register(this)

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        webTitle = intent.getStringExtra("webTitle")
        mBinding.toolbar.title.text = webTitle

        mBinding.toolbar.menuButton.visibility = View.VISIBLE
        mBinding.toolbar.title.visibility = View.VISIBLE
        mBinding.toolbar.title.text = webTitle
        mBinding.toolbar.backButton.setOnClickListener { finish() }
        mBinding.toolbar.closeButton.setOnClickListener { finish() }
        // The popup is created lazily on the first tap; later taps only show it again and refresh
        // its unread marker.
        mBinding.toolbar.menuButton.setOnClickListener {
            if (menuPopup == null) {
                menuPopup = TopMenuPopupWindow(this).apply {
                    setMenuListener(object : TopMenuPopupWindow.TopMenuListener {
                        //消息
                        override fun onNews() {
                            // Each handler dismisses the popup first so the menu does not stay
                            // open behind the next screen.
                            menuPopup!!.dismiss()
                            unreadFlag = false
                            // Not logged in sends the user to the login page instead of the
                            // message list; the same split is used for the pay code.
                            if (isLoggedIn()) {
                                val url = WebUrlHolder.getIndexUrl() + "user/message"
                                ActivityNavigator.openMessage(this@HomeActivity.context, url, "我的消息")
                            } else {
                                val url = WebUrlHolder.getIndexUrl() + "user/login"
                                ActivityNavigator.openLogin(this@HomeActivity.context, url, "登录")
                            }

                        }

                        //扫一扫
                        override fun onScan() {
                            menuPopup!!.dismiss()

                            //先检查允不允许拍照
                            val value = SpUtils.getBoolean2("camera", true, "stay")
                            // Once a denial has stored false under "camera", and the permission is
                            // not currently granted, the scan action stops here with a toast and
                            // never asks the system again.
                            if (!value && !rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                                ToastUtils.showShortFormat(this@HomeActivity.context, "已拒绝相机权限")
                                return
                            }
                            //版本判断，决定是否需要动态申请权限
                            if (VersionUtils.isAtLeastMarshmallow()) {
                                // The returned subscription is kept in the inherited field; each
                                // grant starts the scanner, each denial stores false so the check
                                // above blocks the next attempt.
                                subscription =
                                    rxPermissions.request(Manifest.permission.CAMERA).subscribe {
                                        if (it) {
                                            //用户同意使用权限
                                            startScan()
                                        } else {
                                            // Both denial branches store the same flag; they
                                            // differ only in the toast, pointing the user to
                                            // system settings when the dialog can no longer be
                                            // shown.
                                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                                SpUtils.putBoolean2("camera", false, "stay")
                                                ToastUtils.showShortFormat(this@HomeActivity.context, "已拒绝相机权限")
                                            } else {
                                                SpUtils.putBoolean2("camera", false, "stay")
                                                ToastUtils.showShortFormat(
                                                    this@HomeActivity.context, "获取相机权限失败，需去系统设置中打开"
                                                )
                                            }
                                        }
                                    }
                            } else {
                                // Before Marshmallow permissions are granted at install time, so
                                // the scanner starts without a runtime request.
                                startScan()
                            }

                        }

                        //会员码
                        override fun onMemberCode() {
                            menuPopup!!.dismiss()
                            // Opening the member code page also clears the unread marker, like the
                            // message entry does.
                            unreadFlag = false

                            val url = WebUrlHolder.getIndexUrl() + "user/exchange_member"
                            ActivityNavigator.openValidMemberCode(
                                this@HomeActivity.context,
                                url,
                                "兑换会员"
                            )
                        }

                        //付款码
                        override fun onPayCode() {
                            menuPopup!!.dismiss()
                            if (isLoggedIn()) {
                                val url = WebUrlHolder.getIndexUrl() + "user/paycode"
                                ActivityNavigator.openPayCode(this@HomeActivity.context, url, "我的付款码")
                            } else {
                                val url = WebUrlHolder.getIndexUrl() + "user/login"
                                ActivityNavigator.openLogin(this@HomeActivity.context, url, "登录")
                            }
                        }

                    })
                }
            }
            menuPopup!!.showAt(mBinding.toolbar.menuButton)
            // Called after showAt so the marker matches the current unreadFlag every time the menu
            // opens.
            menuPopup!!.setHasMessage(unreadFlag)
        }

        homeUrl = WebUrlHolder.getIndexUrl() + "home/index"
        // Assigned after setContentView because webView comes from getWebView, which reads
        // mBinding.
        webView.webViewClient = webViewClient

        //初始化Rx权限框架
        rxPermissions = RxPermissions(this)
    }

    override fun loadContent() {
        // Fails with a null error if initView has not set homeUrl.
        webView.loadUrl(homeUrl!!)
    }

    /**
     * Launches the scanner for a result; scanRequestCode lets onActivityResult tell this result
     * apart from others.
     */
    private fun startScan() {
        val config = ZxingConfig().apply {
            OooOO0o(true)
            OooOOO0(false)
        }

        // The config travels as the "zxingConfig" extra; the two flags set above are passed
        // through unchanged.
        val intent = Intent(context, CaptureActivity::class.java)
        intent.putExtra("zxingConfig", config)
        startActivityForResult(intent, scanRequestCode)
    }

    //打电话
    fun callPhone(url: String) {
        //先检查允不允许拨打电话
        val value = SpUtils.getBoolean2("call_phone", true, "stay")
        // Same gate as the camera: a stored denial plus a missing grant ends the call with a toast
        // and no system prompt.
        if (!value && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
            return
        }
        //版本判断，决定是否需要动态申请权限
        if (VersionUtils.isAtLeastMarshmallow()) {
            // On grant the tel: URL is dialed directly with ACTION_CALL; on denial "call_phone" is
            // set to false so later taps stop at the check above.
            subscription = rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe {
                    if (it) {
                        //用户同意使用权限
                        startActivity(Intent(Intent.ACTION_CALL, Uri.parse(url)))
                    } else {
                        //用户拒绝使用权限
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                            SpUtils.putBoolean2("call_phone", false, "stay")
                            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                        } else {
                            SpUtils.putBoolean2("call_phone", false, "stay")
                            ToastUtils.showShortFormat(context, "获取打电话权限失败，需去系统设置中打开")
                        }
                    }
                }
        } else {
            // Before Marshmallow the call starts directly, since there is no runtime request.
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse(url)))
        }
    }

    //是否全部由数字组成
    private fun String.isNumeric(): Boolean {
        // Only ASCII digits count, so "12a" is false; an empty string is true because all() holds
        // for no characters.
        return all { char -> char in '0'..'9' }
    }

    //是否为牛肉追溯页面地址
    private fun isBeefTraceUrl(content: String): Boolean {
        // The scheme must be http or https, compared case-insensitively, and the host must match
        // the fixed host regardless of case; a string with no scheme, such as plain digits,
        // returns false at once.
        val uri = Uri.parse(content)
        val scheme = uri.scheme ?: return false
        return (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) &&
                "www.beef315.cn".equals(uri.host, ignoreCase = true)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are only passed to the parent; cancelled scans and a null intent are
        // ignored.
        if (requestCode == scanRequestCode) {
            //处理扫描结果
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    // The scanner is expected to always set "codedContent"; a missing extra throws
                    // here.
                    val content = data.getStringExtra("codedContent")!!

                    Logger.d("扫描结果为：$content")

                    // Branches are tried in order and only the first match runs, so a gift card
                    // string that also contains digits is never treated as a numeric code.
                    when {
                        //激活牛人卡
                        content.contains("giftCard") && content.contains("&&") -> {
                            // For "giftCard&&A1" the split gives ["giftCard", "A1"], so cardId is
                            // "A1"; contains("&&") guarantees at least two parts. This branch
                            // builds on getUrl, not getIndexUrl.
                            val split = content.split("&&")
                            val cardId = split[1]
                            Logger.d(cardId)
                            val url = WebUrlHolder.getUrl() + "giftcard/" + cardId
                            ActivityNavigator.openActivationCard(context, url, "激活牛人卡")

                        }
                        //激活牛肉卡
                        content.contains("cdn.pasture.example/beefcard") || content.startsWith("beefCard/cowcard_recharge") -> {
                            var cardId = ""
                            // "#" is checked before "&&"; "x#123" yields "123", only the second
                            // segment is kept, and with neither separator the card number stays
                            // empty.
                            if (content.contains("#")) {
                                cardId = content.split("#")[1]
                            } else if (content.contains("&&")) {
                                val split = content.split("&&")
                                cardId = split[1]
                            }
                            val url = WebUrlHolder.getIndexUrl() + "beefcard/cowcard_recharge?cardNumber=" + cardId
                            ActivityNavigator.openActivationCard(context, url, "激活牛肉卡")
                        }
                        //激活提货卡
                        content.contains("beefcard/pick_up_card_recharge") || content.startsWith("beefcard/pick_up_card_recharge") -> {
                            var cardId: String? = ""
                            // Everything after the first "?" is reused as the query, so
                            // ".../pick_up_card_recharge?cardNumber=9" becomes "cardNumber=9" and
                            // is appended after "?" on the index URL.
                            if (content.contains("?")) {
                                cardId = content.split("?")[1]
                            } else if (content.contains("&&")) {
                                val split = content.split("&&")
                                cardId = split[1]
                            }

                            val url =
                                WebUrlHolder.getIndexUrl() + "beefcard/pick_up_card_recharge?" + cardId
                            ActivityNavigator.openActivationCard(context, url, "激活提货卡")
                        }
                        //牛肉追溯
                        isBeefTraceUrl(content) -> {
                            ActivityNavigator.openWebView(context, content, "牛肉追溯")
                        }
                        //商城商品
                        content.contains("shopdetail") -> {
                            val url = content.substring("*/".length, content.length)
                            ActivityNavigator.openMarketDetail(context, url, "商品详情")
                        }
                        //吃肉省钱
                        content.contains("eatbeef") -> {
                            val url = content.substring("*/".length, content.length)
                            ActivityNavigator.openWebView(context, url, "吃肉省钱")
                        }
                        //雪糕人气榜单
                        content == "app:gotopage:toplist" -> {
                            val url = WebUrlHolder.getIndexUrl() + "toplist"
                            ActivityNavigator.openTopList(context, url, "雪糕人气榜单")
                        }
                        //活动详情
                        content == "http://t.cn/RtMgqIA" -> {
                            ActivityNavigator.openWebView(context, content, "活动详情")
                        }
                        //纯数字编码
                        content.isNumeric() -> {
                            // A 13-digit code opens a product page and an 18-digit code starting
                            // with 888888 opens child card binding; the lengths exclude each
                            // other, so at most one of these opens.
                            if (content.length == 13) {
                                //商品详情
                                val url = WebUrlHolder.getIndexUrl() + "shop/detail?code=" + content
                                ActivityNavigator.openMarketDetail(context, url, "商品详情")
                            }
                            if (content.length==18&&content.startsWith("888888")){
                                //亲子卡绑定
                                val url = WebUrlHolder.getIndexUrl() + "beefcard/child_card_bind?cardNumber=" + content
                                ActivityNavigator.openBindChildCard(context, url, "绑定亲子卡")
                            }

                            // Any all-digit content, including other lengths and the empty string,
                            // is saved under "scanCard" and the activity closes.
                            SpUtils.putString2("scanCard", content)
                            finish()
                        }
                        else -> {
                            // Unrecognised content is only shown to the user as a toast.
                            ToastUtils.showShortFormat(context, content)
                        }
                    }
                }
            }
        }
    }

    /**
     * Back closes the activity instead of stepping back through the web history.
     */
    override fun onBackPressed() = finish()

    override fun onDestroy() {
        super.onDestroy()
        //反注册事件
        EventBus.getDefault().unregister(this)
    }

    //处理EventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: StatusMessage) {

        // Code 22 marks unread messages; codes 101 and 102 clear pageFlag so the next onResume
        // skips the reload and the cart refresh. Other codes are ignored.
        when (event.code) {
            22 -> {
                unreadFlag = true
            }
            101, 102 -> {
                pageFlag = false
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // pageFlag is set true in onPageFinished, so nothing runs here before the first page has
        // loaded.
        if (pageFlag) {
            // originalUrl is compared with homeUrl so returning from a screen opened by a link
            // puts the home page back without reloading when it is already shown.
            if (webView.originalUrl != homeUrl) webView.loadUrl(homeUrl!!)
            Logger.d("back to here")
            val avUser = AVUser.getCurrentUser()
            // With no logged-in user the chain stops at the safe call; otherwise the user is
            // fetched on an IO thread and the result is handled on the main thread.
            avUser?.fetchInBackground()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<AVObject> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(avObject: AVObject) {
                        val mallCartSize = avObject.getJSONObject("mallCart")
                        // Posts the number of entries in "mallCart" under code 21; when the field
                        // is absent, size is null and the text sent is "null". A failed fetch
                        // posts nothing, since onError is empty.
                        EventBus.getDefault().post(StatusMessage(21, mallCartSize?.size.toString()))
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })
        }

    }

    private val webViewClient = object : NativeCallWebViewClient(this) {

        override fun shouldOverrideUrlLoading(
            webView: WebView?,
            s: String?
        ): Boolean {
            // Every http(s) link is opened in a new native screen and true keeps the WebView on
            // the home page; links containing "moulive" get the live screen.
            if (s!!.startsWith("http")) {
                if (s.contains("moulive")){
                    ActivityNavigator.openMouLive(this@HomeActivity.context, s, "牧场直播")
                }else{
                    ActivityNavigator.openDetail(this@HomeActivity.context, s, "详情")
                }
                return true
            } else if (s.startsWith("tel:")) {
                // tel: links go through the permission flow in callPhone rather than being loaded.
                callPhone(s)
                return true
            } else {
                val lastUrlWithoutQuery = WebUrlHolder.getUrl()
                val secondUrlWithoutQuery = WebUrlHolder.getIndexUrl()
                // Other links are routed only when they start with one of the two base URLs; the
                // first matching substring wins, and anything unmatched falls through to the
                // parent client.
                if (s.startsWith(lastUrlWithoutQuery) || s.startsWith(secondUrlWithoutQuery)) {
                    when {
                        s.contains("board") -> {
                            ActivityNavigator.openWebView(this@HomeActivity.context, s, "牧场公告")
                            return true
                        }
                        //合作牧场
                        s.contains("togetherpasture") -> {
                            ActivityNavigator.openWebView(this@HomeActivity.context, s, "合作牧场")
                            return true
                        }
                        s.contains("signin") -> {
                            ActivityNavigator.openSignIn(this@HomeActivity.context, s, "签到有礼")
                            return true
                        }

                        s.contains("projectdetail") -> {
                            ActivityNavigator.openWebView(this@HomeActivity.context, s, "项目详情")
                            return true
                        }
                        s.contains("login/my") -> {
                            ActivityNavigator.openLogin(this@HomeActivity.context, s, "登录")
                            return true
                        }
                    }
                }
            }
            return super.shouldOverrideUrlLoading(webView, s)
        }

        //页面加载完成时调用
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            Logger.d("url=$url")
            // Marks that a page has loaded, which lets onResume reload home and refresh the cart.
            pageFlag = true
            val lastUrlWithoutQuery = WebUrlHolder.getUrl()
            val secondUrlWithoutQuery = WebUrlHolder.getIndexUrl()

            // These checks are independent ifs, not a when, so a URL containing several of the
            // substrings opens every matching screen, one after another.
            if (url.startsWith(lastUrlWithoutQuery) || url.startsWith(secondUrlWithoutQuery)) {
                if (url.contains("home/limitactivities")) {
                    ActivityNavigator.openHistory(this@HomeActivity.context, url, "历史活动")
                }
                if (url.contains("board")) {
                    ActivityNavigator.openWebView(this@HomeActivity.context, url, "牧场公告")
                }
                if (url.contains("signin")) {
                    ActivityNavigator.openSignIn(this@HomeActivity.context, url, "签到有礼")
                }
                if (url.contains("share/index")) {
                    ActivityNavigator.openShare(this@HomeActivity.context, url, "邀请好友享返现")
                }
                if (url.contains("problem")) {
                    ActivityNavigator.openWebView(this@HomeActivity.context, url, "常见问题")
                }
                if (url.contains("togetherpasture")) {
                    ActivityNavigator.openWebView(this@HomeActivity.context, url, "合作牧场")
                }
                if (url.contains("ranking_list/index")) {
                    ActivityNavigator.openRanking(this@HomeActivity.context, url, "养牛排行榜")
                }
                if (url.contains("product/detail/")) {
                    ActivityNavigator.openProductDetail(this@HomeActivity.context, url, "认领")
                }
                if (url.contains("product/new_user_product")) {
                    ActivityNavigator.openProductDetail(this@HomeActivity.context, url, "认领")
                }
                if (url.contains("product/payment")) {
                    ActivityNavigator.openPayment(this@HomeActivity.context, url, "认领")
                }
                if (url.contains("product/detail_beefdetail/")) {
                    ActivityNavigator.openProductDetail(this@HomeActivity.context, url, "认领")
                }
                if (url.contains("milk_cow/index")) {
                    ActivityNavigator.openProductDetail(this@HomeActivity.context, url, "认领")
                }
                if (url.contains("withdraw/withdraw_log")) {
                    ActivityNavigator.openWebView(this@HomeActivity.context, url, "提现记录")
                }
                if (url.contains("withdraw/withdraw_choose")) {
                    ActivityNavigator.openWithdrawChoose(this@HomeActivity.context, url, "我要卖牛")
                }
                if (url.contains("wallet/repurchase_list")) {
                    ActivityNavigator.openWebView(this@HomeActivity.context, url, "预约复购列表")
                }
                if (url.contains("media/index")) {
                    ActivityNavigator.openMedia(this@HomeActivity.context, url, "了解我们")
                }
                if (url.contains("coupon/index")) {
                    ActivityNavigator.openMyCoupon(this@HomeActivity.context, url, "我的牛肉串")
                }
                // Any URL containing "activity/" opens a generic web screen with an empty title.
                if (url.contains("activity/")) {
                    ActivityNavigator.openWebView(this@HomeActivity.context, url, "")
                }
                if (url.contains("user/login")) {
                    ActivityNavigator.openLogin(this@HomeActivity.context, url, "登录")
                }
                if (url.contains("beef_trading/index")) {
                ActivityNavigator.openBeefTrading(this@HomeActivity.context, url, "寄售中心")
                }
                if (url.contains("beef_trading/contract")) {
                    ActivityNavigator.openBeefTradingAgreement(this@HomeActivity.context, url, "寄售中心")
                }
                if (url.contains("shop/index")) {
                    ActivityNavigator.openShopMarket(this@HomeActivity.context, url, "商城")
                }
                if (url.contains("shop/detail")) {
                    ActivityNavigator.openMarketDetail(this@HomeActivity.context, url, "商品详情")
                }
            }
        }
    }
}
