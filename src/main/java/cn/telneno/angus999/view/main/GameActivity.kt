/*
 * Hosts the game page in a web view and turns its page loads and link taps into native screens.
 * initView registers for events, binds the layout, builds the game URL from WebUrlHolder's index
 * URL and attaches the custom client. onResume reloads that URL whenever the web view has moved to
 * a different original URL, and runs the version check once per instance. The client's
 * onPageFinished routes finished site URLs to ActivityNavigator screens, while
 * shouldOverrideUrlLoading handles http links, native-call commands, tel: links and a few site
 * paths. The inherited pageFlag is set when a page finishes and cleared by sticky StatusMessage
 * events.
 */
package cn.telneno.angus999.view.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.ActivityGameBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameActivity : BaseWebViewActivity() {

    /**
     * Assigned in initView; getWebView, loadContent and onResume read it, so calling them before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityGameBinding
    private var gameUrl: String? = null
    /**
     * Limits checkAppVersion in onResume to the first resume of this instance.
     */
    private var initialized: Boolean = false

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        mBinding.webView.loadUrl(gameUrl!!)
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; because the subscriber is sticky, the last
        // StatusMessage posted before this call is delivered as soon as it registers.
        EventBus.getDefault().register(this)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_game)
        val webTitle = intent.getStringExtra("webTitle")
        gameUrl = "${WebUrlHolder.getIndexUrl()}game/index"
        // The webViewClient property is initialized during construction, so it is already built
        // when this runs.
        getWebView().webViewClient = webViewClient
        // callPhone reads rxPermissions, so it must be set before any tel: link is handled.
        rxPermissions = RxPermissions(this)

    }

    /**
     * Extends NativeCallWebViewClient and defers to it for anything not matched below, so its
     * default behaviour still applies to unrouted URLs.
     */
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@GameActivity) {

        // The checks run one after another with no early exit except the two home branches, so a
        // URL matching several substrings opens several screens; ".../activity/signin" would open
        // both the sign-in screen and a plain web view.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Marks the page as finished; the chrome client sets the same flag at 100% progress,
            // and events 101 and 102 clear it.
            this@GameActivity.pageFlag = true
            // Only URLs under one of the two site base URLs are routed; any other URL simply stays
            // loaded in this web view.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("home/limitactivities")) {
                    ActivityNavigator.openHistory(this@GameActivity.context, url, "历史活动")
                }
                if (url.contains("board")) {
                    ActivityNavigator.openWebView(this@GameActivity.context, url, "牧场公告")
                }
                if (url.contains("signin")) {
                    ActivityNavigator.openSignIn(this@GameActivity.context, url, "签到有礼")
                }
                if (url.contains("share/index")) {
                    ActivityNavigator.openShare(this@GameActivity.context, url, "邀请好友享返现")
                }
                if (url.contains("problem")) {
                    ActivityNavigator.openWebView(this@GameActivity.context, url, "常见问题")
                }
                if (url.contains("game/book")) {
                    ActivityNavigator.openMedia(this@GameActivity.context, url, "新手必读")
                }
                if (url.contains("share/circle")) {
                    ActivityNavigator.openShare(this@GameActivity.context, url, "牛友圈")
                }
                if (url.contains("game/calculate")) {
                    ActivityNavigator.openEarTag(this@GameActivity.context, url, "收益计算器")
                }
                if (url.contains("home/news")) {
                    ActivityNavigator.openNews(this@GameActivity.context, url, "会员活动")
                }
                if (url.contains("togetherpasture")) {
                    ActivityNavigator.openWebView(this@GameActivity.context, url, "合作牧场")
                }
                if (url.contains("ranking_list/index")) {
                    ActivityNavigator.openRanking(this@GameActivity.context, url, "养牛排行榜")
                }
                if (url.contains("product/detail/")) {
                    ActivityNavigator.openProductDetail(this@GameActivity.context, url, "认领")
                }
                if (url.contains("product/new_user_product")) {
                    ActivityNavigator.openProductDetail(this@GameActivity.context, url, "认领")
                }
                if (url.contains("product/payment")) {
                    ActivityNavigator.openPayment(this@GameActivity.context, url, "认领")
                }
                if (url.contains("product/detail_beefdetail/")) {
                    //牛肉领养
                    ActivityNavigator.openProductDetail(this@GameActivity.context, url, "认领")
                }
                if (url.contains("milk_cow/index")) {
                    //鲜奶领养
                    ActivityNavigator.openProductDetail(this@GameActivity.context, url, "认领")
                }
                if (url.contains("media/index")) {
                    //关于我们
                    ActivityNavigator.openMedia(this@GameActivity.context, url, "了解我们")
                }
                if (url.contains("coupon/index")) {
                    //券包
                    ActivityNavigator.openMyCoupon(this@GameActivity.context, url, "我的牛肉串")
                }
                if (url.contains("activity/")) {
                    //专题活动
                    ActivityNavigator.openWebView(this@GameActivity.context, url, "")
                }
                if (url.contains("user/login")) {
                    //登录
                    ActivityNavigator.openLogin(this@GameActivity.context, url, "登录")
                }
                if (url.contains("beef_trading/index")) {
                    //寄售中心
                    ActivityNavigator.openBeefTrading(this@GameActivity.context, url, "寄售中心")
                }
                if (url.contains("beefhouse/index")) {
                    //牛肉仓库
                    ActivityNavigator.openBeefHouse(this@GameActivity.context, url, "牛肉仓库")
                }
                if (url.contains("shop/index")) {
                    //商城
                    ActivityNavigator.openShopMarket(this@GameActivity.context, url, "商城")
                }
                if (url.contains("shop/milk")) {
                    //低价好奶
                    ActivityNavigator.openShopMarket(this@GameActivity.context, url, "低价好奶")
                }
                if (url.contains("shop/beef")) {
                    //严选好肉
                    ActivityNavigator.openShopMarket(this@GameActivity.context, url, "严选好肉")
                }
                if (url.contains("user/my")) {
                    //我的
                    ActivityNavigator.openMine(this@GameActivity.context, "牛人")
                }
                // The negative check is needed because "home/index_sensitive" also contains
                // "home/index"; the return skips every check below, so home URLs never reach the
                // shop, news or question branches.
                if (url.contains("home/index") && !url.contains("home/index_sensitive")) {
                    ActivityNavigator.openHome(this@GameActivity.context, "认养大厅")
                    return
                }
                if (url.contains("home/index_sensitive")) {
                    ActivityNavigator.openHome(this@GameActivity.context, "牛牛大厅")
                    return
                }
                if (url.contains("shop/detail")) {
                    //商品详情
                    ActivityNavigator.openMarketDetail(this@GameActivity.context, url, "商品详情")
                }
                if (url.contains("news/index")) {
                    //新闻资讯
                    ActivityNavigator.openInformation(this@GameActivity.context, url, "新闻资讯")
                }
                if (url.contains("news/video")) {
                    //新闻资讯
                    ActivityNavigator.openInformationVideo(this@GameActivity.context, url, "新闻资讯")
                }
                if (url.contains("shop/ice_cream")) {
                    //雪糕
                    ActivityNavigator.openShopMarket(this@GameActivity.context, url, "雪糕商城")
                }
                if (url.contains("game/question")) {
                    ActivityNavigator.openQuestionnaire(this@GameActivity.context, url, "牛牛问答")
                }
                if (url.contains("user/referee")) {
                    ActivityNavigator.openReferee(this@GameActivity.context, url, "填写邀请码")
                }
            }
        }

        // Returning true tells the web view not to load the URL itself; url!! throws if the web
        // view passes null.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Every URL starting with "http" is consumed here, so the site-path checks further
            // down only see URLs that reach them without this prefix.
            if (url!!.startsWith("http")) {
                if (url.contains("moulive")) {
                    ActivityNavigator.openMouLive(this@GameActivity.context, url, "牧场直播")
                } else {
                    ActivityNavigator.openDetail(this@GameActivity.context, url, "详情")
                }
                return true
            } else if (url.startsWith("native-call:")) {
                // Format: native-call:#iOS#<method>#iOS#<param>@<param>...
                val native_args = url.split("#iOS#".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                val native_method = native_args.getOrNull(1)
                val native_params = native_args.getOrNull(2) ?: ""
                val native_paramsArgs = url.split("#iOS#".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                val param = native_paramsArgs.getOrNull(2)
                var jsParam: Array<String>? = null
                // With an empty params part jsParam stays null, so a jump command does nothing but
                // is still consumed by the return below.
                if (native_params.isNotEmpty()) {
                    jsParam = native_params.split("@".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                }
                // Native-call methods other than "jump" fall through to the tel: check and then to
                // the site-path or super handling.
                if (native_method == "jump") {
                    //跳转请加jump方法
                    if (jsParam != null && jsParam.size >= 2) {
                        if (jsParam[0] == "wechat") {
                            // The second part is treated as the customer-service id and appended
                            // to the kfid path.
                            val cu_url = "https://work.weixin.qq.com/kfid/${jsParam[1]}"
                            val msgApi: IWXAPI = WXAPIFactory.createWXAPI(this@GameActivity.context, "YOUR_WECHAT_APP_ID")
                            // If the installed app reports a supported API level below this fixed
                            // minimum, only a toast is shown and the link is consumed.
                            if (msgApi.wxAppSupportAPI < 671090490) {
                                ToastUtils.showLongFormat(
                                    this@GameActivity.context, "未安装微信"
                                )
                                return true
                            }
                            ToastUtils.showLongFormat(
                                this@GameActivity.context, "正在跳转微信"
                            )
                            // 跳转企业微信
                            val req = WXOpenCustomerServiceChat.Req()
                            req.corpId = "YOUR_WECHAT_CORP_ID"
                            req.url = cu_url
                            msgApi.sendReq(req)
                        } else if (jsParam[0] == "logout") {
                            //退出登录
                            ActivityNavigator.openLogin(this@GameActivity.context, "user/login", "登录")
                        } else if (jsParam[0] == "douyin") {
                            //跳转抖音
                            val douyinStoreId = jsParam[1]
                            // The optional third part is a room id; with it a live-room URI is
                            // built, otherwise a profile URI from the store id in the second part.
                            val douyinRoomId = if (jsParam.size >= 3) {
                                jsParam[2]
                            } else {
                                ""
                            }
                            val uri: String
                            if (douyinRoomId !="") {
                                // The lite package is checked first, so its scheme wins when both
                                // packages are installed; with neither, a toast is shown and the
                                // link is consumed.
                                uri = if (this@GameActivity.isPackageInstalled(
                                        this@GameActivity.context,
                                        "com.ss.android.ugc.aweme.lite"
                                    )
                                ) {
                                    "snssdk2329://live?room_id=$douyinRoomId"
                                } else if (this@GameActivity.isPackageInstalled(
                                        this@GameActivity.context,
                                        "com.ss.android.ugc.aweme"
                                    )
                                ) {
                                    "snssdk1128://live?room_id=$douyinRoomId"
                                } else {
                                    ToastUtils.showLongFormat(
                                        this@GameActivity.context,
                                         "未安装抖音"
                                    )
                                    return true
                                }
                            } else {
                                uri = if (this@GameActivity.isPackageInstalled(
                                        this@GameActivity.context,
                                        "com.ss.android.ugc.aweme.lite"
                                    )
                                ) {
                                    "snssdk2329://user/profile/$douyinStoreId"
                                } else if (this@GameActivity.isPackageInstalled(
                                        this@GameActivity.context,
                                        "com.ss.android.ugc.aweme"
                                    )
                                ) {
                                    "snssdk1128://user/profile/$douyinStoreId"
                                } else {
                                    ToastUtils.showLongFormat(
                                        this@GameActivity.context,
                                        "未安装抖音"
                                    )
                                    return true
                                }
                            }
                            ToastUtils.showLongFormat(
                                this@GameActivity.context,
                                "正在跳转抖音"
                            )
                            val intent = Intent()
                            intent.data = Uri.parse(uri)
                            // The intent names no component, so the system resolves it by URI
                            // scheme; if no app handles the scheme, startActivity throws
                            // ActivityNotFoundException.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                    // Every jump command returns true here, whether or not a sub-command matched.
                    return true
                }
            }
            // Matched case-insensitively, so "TEL:" links are also handed to callPhone.
            if (url.startsWith("tel:", ignoreCase = true)) {
                callPhone(url)
                return true
            }
            // A site URL matching one of these paths opens a native screen and returns at the
            // first match; the rest go to the parent client's handling.
            return if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {

                if (url.contains("board")) {
                    ActivityNavigator.openWebView(this@GameActivity.context, url, "牧场公告")
                    return true
                }
                if (url.contains("togetherpasture")) {
                    ActivityNavigator.openWebView(this@GameActivity.context, url, "合作牧场")
                    return true
                }
                if (url.contains("signin")) {
                    ActivityNavigator.openSignIn(this@GameActivity.context, url, "签到有礼")
                    return true
                }
                if (url.contains("projectdetail")) {
                    ActivityNavigator.openWebView(this@GameActivity.context, url, "项目详情")
                    return true
                }
                if (url.contains("login/my")) {
                    //登录
                    ActivityNavigator.openLogin(this@GameActivity.context, url, "登录")
                    return true
                }
                super.shouldOverrideUrlLoading(view, url)
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }

    }

    /**
     * The "call_phone" flag in the "stay" store defaults to true and becomes false after a denial;
     * once it is false and the permission is still not granted, only a toast is shown and no new
     * request is made.
     */
    fun callPhone(url: String) {
        val api = SpUtils.getBoolean2( "call_phone", true, "stay")
        if (!api && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
        } else {
            if (VersionUtils.isAtLeastMarshmallow()) {
                // The inherited subscription field keeps the RxPermissions result subscription;
                // the request emits true only when CALL_PHONE is granted.
                subscription =
                    rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe { aBoolean ->
                        if (aBoolean) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_CALL, Uri.parse(
                                        url
                                    )
                                )
                            )
                        } else {
                            // The rationale check returns true after a plain denial and false
                            // after a permanent one, so the second message sends the user to
                            // system settings instead.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                                SpUtils.putBoolean2( "call_phone", false, "stay")
                                ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                            } else {
                                SpUtils.putBoolean2( "call_phone", false, "stay")
                                ToastUtils.showShortFormat(context, "获取打电话权限失败，需去系统设置中打开")
                            }
                        }
                    }
            } else {
                // Before Marshmallow, permissions are granted at install time, so the call starts
                // without a runtime request.
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse(url)))
            }
        }
    }

    /**
     * Sends the whole task to the background instead of finishing, so the activity and its web
     * view state stay alive.
     */
    override fun onBackPressed() {
        this.moveTaskToBack(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, including the sticky last event at registration; codes 101 and
     * 102 both clear pageFlag and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: StatusMessage) {
        when (event.code) {
            101 -> {
                pageFlag = false
            }
            102 -> {
                pageFlag = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // originalUrl is null before the first load, so the first resume loads the game page;
        // later, navigating elsewhere inside the web view makes the next resume bring the game
        // page back.
        if (mBinding.webView.originalUrl != gameUrl)  {
           mBinding.webView.loadUrl(gameUrl!!)
        }
        if (initialized == false) {
            checkAppVersion()
            initialized = true
        }
    }

    init {
        // The chrome client is built here but never attached to the web view
        object : AppWebChromeClient() {

            /**
             * The flag is stored before the value is checked, so later progress callbacks skip the
             * probe while it stays set; evaluateJavascript returns the result JSON-encoded, so a
             * caught error gives "null" and leaves the stored login state unchanged.
             */
            private fun applyOpenRewrite(value: String) {
                SpUtils.putBoolean3( "openRewrite", true)
                if (value == "0") {
                    //未登录
                    SpUtils.putBoolean2( "login", false,"account")
                } else if (value == "1") {
                    //已登录
                    SpUtils.putBoolean2("login", true,"account")
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Everything below runs only when the page reports full progress.
                if (newProgress == 100) {
                    this@GameActivity.pageFlag = true
                    // Code 10 is not one of the codes this activity's subscriber acts on, so the
                    // post does not change pageFlag here.
                    EventBus.getDefault().post(StatusMessage(10))
                    val openRewrite = SpUtils.getBoolean3( "openRewrite", false)
                    if (openRewrite == false) {
                        mBinding.webView.evaluateJavascript(
                            "javascript:try{if(AV.User.current()){1}else{0}}catch(e){}"
                        ) { it: String -> applyOpenRewrite(it) }
                    }
                    // Calling onResume directly re-runs the URL comparison, so the game page is
                    // reloaded if the web view has moved to a different original URL.
                    onResume()
                }
            }

        }
    }
}
