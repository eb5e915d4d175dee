/*
 * Hosts the game page in a WebView and turns the page's navigations into native screens opened
 * through ActivityNavigator. onCreateView builds the view once and installs two clients: the
 * WebViewClient routes finished pages and intercepts link clicks, and the WebChromeClient sets
 * loadEnabled once a page reaches full progress. Until loadEnabled is set, both URL handlers
 * ignore the page. Sticky StatusMessage events with certain codes clear loadEnabled, mark a reload
 * as pending and reload the page. onResume sends the WebView back to startUrl whenever it has
 * moved away from it.
 */
package cn.telneno.angus999.view.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseActivity
import cn.telneno.angus999.base.BaseWebViewFragment
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractPtrWebBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameWebFragment : BaseWebViewFragment() {

    /**
     * Created in onCreateView from activity2, so callPhone works only after the view has been
     * built.
     */
    private lateinit var rxPermissions: RxPermissions
    private lateinit var binding: AbstractPtrWebBinding
    /**
     * Set in onAttach by casting the context. It serves as the context for every navigation,
     * toast, permission request and WeChat API call in this fragment.
     */
    private lateinit var activity2: BaseActivity
    /**
     * Set by onMessageEvent. The next same-site page that finishes while loadEnabled is true is
     * loaded once more instead of being routed, and this flag is cleared.
     */
    private var reloadPending = false
    /**
     * False until a page reports progress 100. While it is false, shouldOverrideUrlLoading
     * swallows every navigation and onPageFinished skips routing. onMessageEvent resets it to
     * false.
     */
    private var loadEnabled = false
    /**
     * Built once, when the fragment is constructed, from the index URL plus "game/index".
     * fetchData and onResume both load it.
     */
    private var startUrl: String? = WebUrlHolder.getIndexUrl() + "game/index"

    override val webView: WebView
        get() = binding.webView


    /**
     * Loads the start page. It needs binding to be inflated already, which onCreateView does.
     */
    override fun fetchData() {
        val webView = binding.webView
        webView.loadUrl(startUrl!!)
    }

    /**
     * Inflates and wires the view only while contentView is null. Later calls reuse the cached
     * root, so the WebView keeps its page and history across view recreation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (contentView == null) {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_game,
                container,
                false
            )
            // Must be built before any tel: link reaches callPhone.
            rxPermissions = RxPermissions(activity2)
            // Applies the base WebView settings before the custom clients are installed below.
            configureWebView()
            webView.setWebViewClient(
                object : NativeCallWebViewClient(activity2) {

                    // Ends the pull-to-refresh animation of the surrounding refresh layout.
                    private fun completeRefresh() {
                        binding.refreshLayout.refreshComplete()
                    }

                    override fun onPageStarted(
                        view: WebView?,
                        url: String?,
                        bitmap: Bitmap?
                    ) {
                        super.onPageStarted(view, url, bitmap)
                    }

                    // Routes by substring. The checks are independent ifs, so a URL matching
                    // several patterns opens several screens. Only the two home-page branches
                    // return early.
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        Logger.d("url=$url")
                        // The refresh indicator is closed one second after every finished page,
                        // whatever its host.
                        webView.postDelayed({ completeRefresh() }, 1000)
                        // Only pages under one of the two base URLs are routed. Pages on other
                        // hosts simply stay in the WebView.
                        if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(
                                WebUrlHolder.getIndexUrl()
                            )
                        ) {
                            // Pages that finish before the first full load are shown and not
                            // routed, including the start page itself.
                            if (!loadEnabled) {
                                return
                            }
                            // Handles the reload requested by onMessageEvent: the page is fetched
                            // again and the routing below is skipped for this pass.
                            if (reloadPending) {
                                reloadPending = false
                                webView.loadUrl(url)
                                return
                            }
                            //历史活动
                            if (url.contains("home/limitactivities")) {
                                ActivityNavigator.openHistory(
                                    activity2,
                                    url,
                                    "历史活动"
                                )
                            }
                            //牧场公告
                            if (url.contains("board")) {
                                ActivityNavigator.openWebView(activity2, url, "牧场公告")
                            }
                            if (url.contains("signin")) {
                                ActivityNavigator.openSignIn(activity2, url, "签到有礼")
                            }
                            if (url.contains("share/index")) {
                                ActivityNavigator.openShare(activity2, url, "邀请好友享返现")
                            }
                            if (url.contains("problem")) {
                                ActivityNavigator.openWebView(activity2, url, "常见问题")
                            }
                            if (url.contains("game/book")) {
                                ActivityNavigator.openMedia(activity2, url, "新手必读")
                            }
                            if (url.contains("share/circle")) {
                                ActivityNavigator.openShare(activity2, url, "牛友圈")
                            }
                            if (url.contains("game/calculate")) {
                                ActivityNavigator.openEarTag(activity2, url, "收益计算器")
                            }
                            if (url.contains("home/news")) {
                                ActivityNavigator.openNews(
                                    activity2,
                                    url,
                                    "会员活动"
                                )
                            }
                            if (url.contains("togetherpasture")) {
                                ActivityNavigator.openWebView(activity2, url, "合作牧场")
                            }
                            if (url.contains("ranking_list/index")) {
                                ActivityNavigator.openRanking(activity2, url, "养牛排行榜")
                            }
                            if (url.contains("product/detail/")) {
                                ActivityNavigator.openProductDetail(
                                    activity2,
                                    url,
                                    "认领"
                                )
                            }
                            if (url.contains("product/new_user_product")) {
                                ActivityNavigator.openProductDetail(
                                    activity2,
                                    url,
                                    "认领"
                                )
                            }
                            if (url.contains("product/payment")) {
                                ActivityNavigator.openPayment(activity2, url, "认领")
                            }
                            if (url.contains("product/detail_beefdetail/")) {
                                ActivityNavigator.openProductDetail(
                                    activity2,
                                    url,
                                    "认领"
                                )
                            }
                            if (url.contains("milk_cow/index")) {
                                ActivityNavigator.openProductDetail(
                                    activity2,
                                    url,
                                    "认领"
                                )
                            }
                            if (url.contains("media/index")) {
                                ActivityNavigator.openMedia(
                                    activity2,
                                    url,
                                    "了解我们"
                                )
                            }
                            if (url.contains("coupon/index")) {
                                ActivityNavigator.openMyCoupon(activity2, url, "我的牛肉串")
                            }
                            // Any URL containing "activity/" opens a plain web screen with an
                            // empty title.
                            if (url.contains("activity/")) {
                                ActivityNavigator.openWebView(activity2, url, "")
                            }
                            if (url.contains("user/login")) {
                                ActivityNavigator.openLogin(activity2, url, "登录")
                            }
                            if (url.contains("beef_trading/index")) {
                                ActivityNavigator.openBeefTrading(
                                    activity2,
                                    url,
                                    "寄售中心"
                                )
                            }
                            if (url.contains("auction/index")) {
                                ActivityNavigator.openAuction(activity2, url, "活牛拍卖")
                            }
                            if (url.contains("beefhouse/index")) {
                                ActivityNavigator.openBeefHouse(activity2, url, "牛肉仓库")
                            }
                            if (url.contains("shop/index")) {
                                ActivityNavigator.openShopMarket(activity2, url, "商城")
                            }
                            if (url.contains("shop/milk")) {
                                ActivityNavigator.openShopMarket(
                                    activity2,
                                    url,
                                    "低价好奶"
                                )
                            }
                            if (url.contains("shop/beef")) {
                                ActivityNavigator.openShopMarket(
                                    activity2,
                                    url,
                                    "严选好肉"
                                )
                            }
                            // This screen is opened without the URL, only with its title.
                            if (url.contains("user/my")) {
                                ActivityNavigator.openMine(activity2, "牛人")
                            }
                            // "home/index_sensitive" also contains "home/index", so it is excluded
                            // here. Otherwise both home titles would open. The return skips every
                            // check below.
                            if (url.contains("home/index") && !url.contains("home/index_sensitive")) {
                                ActivityNavigator.openHome(activity2, "认养大厅")
                                return
                            }
                            // Also returns, so "shop/detail", the news, "ice_cream", question and
                            // referee checks are never reached for a home URL.
                            if (url.contains("home/index_sensitive")) {
                                ActivityNavigator.openHome(activity2, "牛牛大厅")
                                return
                            }
                            if (url.contains("shop/detail")) {
                                ActivityNavigator.openMarketDetail(
                                    activity2,
                                    url,
                                    "商品详情"
                                )
                            }
                            if (url.contains("news/index")) {
                                ActivityNavigator.openInformation(activity2, url, "新闻资讯")
                            }
                            if (url.contains("news/video")) {
                                ActivityNavigator.openInformationVideo(
                                    activity2,
                                    url,
                                    "新闻资讯"
                                )
                            }
                            if (url.contains("shop/ice_cream")) {
                                ActivityNavigator.openShopMarket(
                                    activity2,
                                    url,
                                    "雪糕商城"
                                )
                            }
                            if (url.contains("game/question")) {
                                ActivityNavigator.openQuestionnaire(
                                    activity2,
                                    url,
                                    "牛牛问答"
                                )
                            }
                            if (url.contains("user/referee")) {
                                ActivityNavigator.openReferee(activity2, url, "填写邀请码")
                            }
                        }
                    }

                    // Returning true stops the WebView from loading the URL. The checks run in
                    // this order: the loadEnabled block, links starting with "http", native-call
                    // commands, tel: links, then a few same-site paths. Anything left goes to the
                    // superclass.
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        if (!loadEnabled) {
                            return true
                        } else {
                            // From here on, url is treated as non-null.
                            url!!
                            //跳转详情
                            if (url.startsWith("http")) {
                                if (url.contains("moulive")) {
                                    ActivityNavigator.openMouLive(activity2, url, "牧场直播")
                                    return true
                                }
                                ActivityNavigator.openDetail(activity2, url, "详情")
                                return true
                            } else {
                                // Call from the page: fields separated by "#iOS#", parameters by "@"
                                if (url.startsWith("native-call:")) {
                                    // Example: "native-call:#iOS#jump#iOS#douyin@12345@678" splits
                                    // into ["native-call:", "jump", "douyin@12345@678"]. That
                                    // gives action "jump" and data "douyin@12345@678". Trailing
                                    // empty pieces are dropped, so a missing data field becomes
                                    // "".
                                    val substring =
                                        url.split("#iOS#".toRegex())
                                            .dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                                    val action = substring[1]
                                    // getOrElse gives an empty data string when the call carries
                                    // no third field.
                                    val data = substring.getOrElse(2) { "" }
                                    val rawData =
                                        url.split("#iOS#".toRegex())
                                            .dropLastWhile { it.isEmpty() }
                                            .toTypedArray().getOrElse(2) { "" }
                                    // params stays null for an empty data field. A jump then does
                                    // nothing but is still consumed.
                                    var params: Array<String>? = null
                                    if (data.isNotEmpty()) {
                                        params = data.split("@".toRegex())
                                            .dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                                    }
                                    // Only "jump" is consumed here. Any other action falls through
                                    // to the tel: check, the same-site checks and finally the
                                    // superclass.
                                    if (action == "jump") {
                                        // params[0] picks the target: "douyin", "logout" (opens
                                        // login with the relative path "user/login") or "wechat".
                                        // Other values, and fewer than two params, do nothing, but
                                        // the call still returns true.
                                        if (params != null && params.size >= 2) {
                                            when (params[0]) {
                                                "douyin" -> {
                                                    // With the earlier example the params are ["douyin",
                                                    // "12345", "678"]. The room id "678" links to a live
                                                    // room. Without a third param, the link goes to the
                                                    // profile named by params[1].
                                                    val roomId =
                                                        if (params.size >= 3) params[2] else ""
                                                    val dataString = if (roomId != "") {
                                                        // The lite package is tried first and the full
                                                        // package second. If neither is installed, a toast
                                                        // is shown and the call is consumed without starting
                                                        // anything.
                                                        if (this@GameWebFragment.isPackageInstalled(activity2, "com.ss.android.ugc.aweme.lite")) {
                                                            "snssdk2329://live?room_id=$roomId"
                                                        } else {
                                                            if (this@GameWebFragment.isPackageInstalled(activity2, "com.ss.android.ugc.aweme")) {
                                                                "snssdk1128://live?room_id=$roomId"
                                                            } else {
                                                                ToastUtils.showShortFormat(
                                                                    activity2,
                                                                    "未安装抖音"
                                                                )
                                                                return true
                                                            }
                                                        }
                                                    } else {
                                                        if (this@GameWebFragment.isPackageInstalled(activity2, "com.ss.android.ugc.aweme.lite")) {
                                                            "snssdk2329://user/profile/" + params[1]
                                                        } else {
                                                            if (this@GameWebFragment.isPackageInstalled(activity2, "com.ss.android.ugc.aweme")) {
                                                                "snssdk1128://user/profile/" + params[1]
                                                            } else {
                                                                ToastUtils.showShortFormat(
                                                                    activity2,
                                                                    "未安装抖音"
                                                                )
                                                                return true
                                                            }
                                                        }
                                                    }
                                                    // The intent carries only the URI, so the system
                                                    // picks the app that handles its scheme. The
                                                    // NEW_TASK flag is set on it.
                                                    ToastUtils.showShortFormat(activity2, "正在跳转抖音")
                                                    val intent = Intent()
                                                    intent.data = Uri.parse(dataString)
                                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                    startActivity(intent)
                                                }

                                                "logout" -> ActivityNavigator.openLogin(
                                                    activity2,
                                                    "user/login",
                                                    "登录"
                                                )

                                                "wechat" -> {
                                                    // params[1] arrives as a bare id and is turned into
                                                    // a full customer-service link here. That link is
                                                    // what req.url sends below.
                                                    params[1] = "https://work.weixin.qq.com/kfid/".plus(params[1])
                                                    // The API object is created on each "wechat" call
                                                    // from activity2 and the configured app id.
                                                    val wxapi = WXAPIFactory.createWXAPI(
                                                        activity2,
                                                        "YOUR_WECHAT_APP_ID"
                                                    )
                                                    // Compares the supported API level of the installed
                                                    // client with a fixed threshold. Below it, a "not
                                                    // installed" toast is shown and no request is sent.
                                                    if (wxapi.wxAppSupportAPI < 671090490) {
                                                        ToastUtils.showShortFormat(
                                                            activity2,
                                                            "未安装微信"
                                                        )
                                                        return true
                                                    }
                                                    ToastUtils.showShortFormat(
                                                        activity2,
                                                        "正在跳转微信"
                                                    )
                                                    // Opens a customer-service chat for the configured
                                                    // corp id at the link built above.
                                                    val req =
                                                        WXOpenCustomerServiceChat.Req()
                                                    req.corpId =
                                                        "YOUR_WECHAT_CORP_ID"  // 企业ID
                                                    req.url = params[1]                // 客户链接
                                                    wxapi.sendReq(req)
                                                }
                                            }
                                        }
                                        // Every "jump" is consumed here, whatever happened in the
                                        // branches above.
                                        return true
                                    }
                                }
                                // The prefix check ignores case. The full "tel:" URL is passed to
                                // callPhone as the call URI.
                                if (url.startsWith("tel:", ignoreCase = true)) {
                                    callPhone(url)
                                    return true
                                }
                                // Same-site paths listed here open native screens. Any other
                                // same-site URL falls through to the superclass.
                                if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(
                                        WebUrlHolder.getIndexUrl()
                                    )
                                ) {
                                    //牧场公告
                                    if (url.contains("board")) {
                                        ActivityNavigator.openWebView(
                                            activity2,
                                            url,
                                            "牧场公告"
                                        )
                                        return true
                                    }
                                    if (url.contains("togetherpasture")) {
                                        ActivityNavigator.openWebView(activity2, url, "合作牧场")
                                        return true
                                    }
                                    if (url.contains("signin")) {
                                        ActivityNavigator.openSignIn(
                                            activity2,
                                            url,
                                            "签到有礼"
                                        )
                                        return true
                                    }
                                    if (url.contains("projectdetail")) {
                                        ActivityNavigator.openWebView(
                                            activity2,
                                            url,
                                            "项目详情"
                                        )
                                        return true
                                    }
                                    if (url.contains("login/my")) {
                                        ActivityNavigator.openLogin(activity2, url, "登录")
                                        return true
                                    }
                                }
                            }
                        }
                        // Reached for unmatched URLs and for native-call actions other than
                        // "jump".
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                })
            webView.setWebChromeClient(
                object : AppWebChromeClient() {
                    // Only the 100% event has any effect. It can fire for each page load, so
                    // everything below can run many times.
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        if (newProgress == 100) {
                            // Turns on routing in onPageFinished and stops
                            // shouldOverrideUrlLoading from swallowing links.
                            loadEnabled = true
                            // Posts StatusMessage(10). onMessageEvent here reacts only to 5, 36,
                            // 101 and 102, so this post does not cause a reload in this fragment.
                            EventBus.getDefault().post(StatusMessage(10))
                            // The check runs only while the "openRewrite" preference is false. The
                            // callback sets it to true whatever the script returns, so the login
                            // state is copied from the page at most once.
                            if (!SpUtils.getBoolean3("openRewrite", false)) {
                                // evaluateJavascript hands back the script result as a JSON
                                // string. The script yields 1 when the page reports a current user
                                // and 0 when it does not. If it throws, the result is neither "0"
                                // nor "1".
                                webView.evaluateJavascript("javascript:try{if(AV.User.current()){1}else{0}}catch(e){}") { s ->
                                    SpUtils.putBoolean3(
                                        "openRewrite",
                                        true
                                    )
                                    // Any result other than "0" or "1" leaves the stored "login"
                                    // flag unchanged, even though "openRewrite" was already set.
                                    if (s == "0") {
                                        SpUtils.putBoolean2("login", false, "account")
                                    } else if (s == "1") {
                                        SpUtils.putBoolean2("login", true, "account")
                                    }
                                }
                            }
                            // Running the onResume check after each full load sends the WebView
                            // back to startUrl if it finished on any other page.
                            onResume()
                        }
                    }
                })
            // Caches the root so later onCreateView calls reuse it.
            contentView = binding.root
        } else {
            // A view can have only one parent. The cached root is detached from its old container
            // before being returned for the new one.
            val parent = contentView!!.parent
            (parent as ViewGroup).removeView(contentView)
        }
        return contentView
    }

    /**
     * Places a call to the given tel: URI. It asks for the CALL_PHONE permission at runtime when
     * the platform requires it.
     */
    fun callPhone(url: String) {
        // Once a denial has stored "call_phone" as false and the permission is still not granted,
        // no new request is made and only a toast is shown.
        if (!SpUtils.getBoolean2("call_phone", true, "stay") && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            ToastUtils.showShort(activity2, "已拒绝打电话权限")
            return
        }
        // From Android M on, CALL_PHONE must be requested at runtime. Below that, it is granted at
        // install time and the call starts directly.
        if (VersionUtils.isAtLeastMarshmallow()) {
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        val intent = Intent(Intent.ACTION_CALL, Uri.parse(url))
                        startActivity(intent)
                    } else {
                        // Both branches store the same flag, and only the message differs. A true
                        // rationale means the user denied the request but may be asked again.
                        // False means the system will not show the dialog again, so the settings
                        // hint is shown.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                            SpUtils.putBoolean2("call_phone", false, "stay")
                            ToastUtils.showShort(activity2, "已拒绝打电话权限")
                        } else {
                            SpUtils.putBoolean2("call_phone", false, "stay")
                            ToastUtils.showShort(activity2, "获取打电话权限失败，需去系统设置中打开")
                        }
                    }
                }

        } else {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse(url))
            startActivity(intent)
        }
    }

    /**
     * The isRegistered guard avoids registering twice, which EventBus rejects with an exception.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that is not a BaseActivity fails here with a ClassCastException.
        activity2 = context as BaseActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Being sticky, a matching message posted before registration is still delivered on register.
     * MAIN delivery keeps the WebView calls on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: StatusMessage) {
        // Only these four codes trigger the reload. Every other code, including the 10 posted by
        // the chrome client, is ignored.
        if (message.code == 5 ||
            message.code == 36 ||
            message.code == 101 ||
            message.code == 102
        ) {
            // Blocks routing and link handling until the reloaded page reaches progress 100 again.
            // reloadPending then makes onPageFinished load that page once more.
            loadEnabled = false
            reloadPending = true
            webView.reload()
        }
    }

    /**
     * Sends the WebView back to startUrl when it has loaded a different page and loading is
     * enabled. A null originalUrl means nothing has loaded yet, so nothing is done.
     */
    override fun onResume() {
        super.onResume()
        if (webView.originalUrl != null && loadEnabled && webView.originalUrl != startUrl)
        {
            webView.loadUrl(startUrl!!)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments. startUrl is computed during construction.
         */
        fun newInstance(): GameWebFragment {
            return GameWebFragment()
        }
    }
}
