/*
 * Shows a product web page and routes the links and pages it reaches to dedicated native screens.
 * initView inflates the binding and reads webUrl and webTitle from intent extras. It also builds
 * the RxPermissions that callPhone uses, adds a right title-bar button for the ranking list and
 * attaches the WebViewClient. Clicked links are matched in a fixed order against PDF, ear-tag,
 * pasture, project, http and then tel patterns. Pages that finish loading under the WebUrlHolder
 * roots may open the product, payment or contract screens. onResume reloads the start URL once a
 * page has finished, and onDestroy disposes the permission request subscription.
 */
package cn.telneno.angus999.view.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils

class ProductDetailActivity : BaseWebViewActivity() {

    /**
     * 网页链接
     */
    private var webUrl: String? = null

    private lateinit var binding: AbstractHeadWebBinding

    /**
     * 网页标题
     */
    private var webTitle: String? = null

    /**
     * 处理页面加载完成与链接跳转
     */
    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        // Checks run in order and the first match returns true. So a URL containing both "eartag"
        // and ".pdf" opens the insurance screen, not the ear-tag one. A null url throws at url!!.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            // Only the exact forms ".PDF" and ".pdf" match. A mixed case such as ".Pdf" falls
            // through to the later checks.
            if (url!!.contains(".PDF") || url.contains(".pdf")) {
                ActivityNavigator.openInsurance(
                    context,
                    url,
                    "养牛保险"
                )
                return true
            }
            if (url.contains("eartag")) {
                ActivityNavigator.openEarTag(context, url, "耳标查询")
                return true
            }
            // "pasturedetail/" must include the trailing slash, unlike "projectdetail" below.
            if (url.contains("pasturedetail/")) {
                ActivityNavigator.openWebView(context, url, "牧场介绍")
                return true
            }
            if (url.contains("projectdetail")) {
                ActivityNavigator.openWebView(context, url, "项目介绍")
                return true
            }
            // Any http or https link left over opens a generic detail screen titled "详情".
            if (url.startsWith("http")) {
                ActivityNavigator.openDetail(
                    context,
                    url,
                    "详情"
                )
                return true
            }
            // Only non-http URLs reach this point. Only those that start with "tel:" go to the
            // dialer.
            if (url.startsWith("tel:")) {
                callPhone(url)
                return true
            }
            // Only links that are neither http nor start with "tel:" reach the default handling.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // The first finished page sets pageFlag, which turns on the reload check in onResume.
            pageFlag = true
            val homeUrl = WebUrlHolder.getUrl()
            // Only pages under the web roots from WebUrlHolder are routed. The three checks are
            // separate ifs, so a URL containing more than one pattern opens every matching screen.
            if (url.startsWith(homeUrl) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                //产品档案页面
                if (url.contains("product/new_user_product_detail")) {
                    // The product archive opens only when the incoming title contains "认领". A null
                    // title gives null, which is not true, so nothing opens.
                    if (webTitle?.contains("认领") == true) {
                        ActivityNavigator.openProductDetail(
                            context,
                            url, "产品档案"
                        )
                    }
                }
                //产品档案支付认领页面
                if (url.contains("product/payment")) {
                    ActivityNavigator.openPayment(context, url, "认领")
                }
                if (url.contains("user/contractinfo")) {
                    ActivityNavigator.openWebView(context, url, "认领协议")
                }

            }
        }
    }

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.titleBar.setLeftImageBtnListener { finish() }
        binding.titleBar.setLeftTextBtnListener { finish() }
        // This is the only place rxPermissions is built here, and callPhone reads it without
        // creating it, so callPhone needs initView to have run first.
        rxPermissions = RxPermissions(this)
        webTitle = intent.getStringExtra("webTitle")
        binding.titleBar.setTitleText(webTitle, 0, 0)
        // The ranking list URL is the index root from WebUrlHolder with "ranking_list/index"
        // appended.
        binding.titleBar.setRightTextBtn(R.string.topbar_ranklist, 0, 0
        ) {
            ActivityNavigator.openRanking(
                context,
                WebUrlHolder.getIndexUrl() + "ranking_list/index",
                "养牛排行榜"
            )
        }
        // Throws if the launching intent has no "webUrl" extra.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    fun callPhone(url: String) {
        // Reads the same "call_phone" flag in "stay" that PaymentQuestionActivity writes, so a
        // denial recorded on either screen also stops the request on the other until the
        // permission is granted.
        val statePermission = SpUtils.getBoolean2("call_phone", true, "stay")
        if (!statePermission && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) { // 已拒绝打电话权限
            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
        } else {
            // On Android 6.0 and later the permission is requested at runtime, and the result
            // grants the call, records a plain denial, or records a "don't ask again" denial with
            // a settings hint. Earlier versions dial straight away.
            if (VersionUtils.isAtLeastMarshmallow()) {
                subscription = rxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe { isGranted -> // Observer onNext
                        if (isGranted) { // 已获取到调用电话功能权限
                            val callIntent = Intent(Intent.ACTION_CALL, Uri.parse(url))
                            startActivity(callIntent)
                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) { // 拒绝调用电话功能权限
                            SpUtils.putBoolean2("call_phone", false, "stay")
                            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                        } else { // 拒绝权限并勾选"不再提醒"
                            SpUtils.putBoolean2("call_phone", false, "stay")
                            ToastUtils.showShortFormat(context, "获取打电话权限失败，需去系统设置中打开")
                        }
                    }
            } else {
                val callIntent = Intent(Intent.ACTION_CALL, Uri.parse(url))
                startActivity(callIntent)
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Disposing a pending request keeps its callback from starting a call or showing a toast after
     * this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null) {
            if (!subscription!!.isDisposed()) {
                subscription!!.dispose()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The start URL is reloaded only after a page has finished loading and the WebView's
        // originalUrl no longer equals webUrl.
        if (pageFlag) {
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }
}
