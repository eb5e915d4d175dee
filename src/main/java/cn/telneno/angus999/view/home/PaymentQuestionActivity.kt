/*
 * Shows one web page under a title bar, taking its URL and title from the launching intent's
 * "webUrl" and "webTitle" extras. initView must run first, because it inflates the binding, reads
 * both extras and attaches the custom WebViewClient that getWebView and loadContent rely on. The
 * client hands tel links to callPhone. When a page finishes, the client sets the inherited
 * pageFlag, which onResume checks before it reloads the start URL. goBackOrFinish, onBackPressed
 * and both left title-bar buttons all finish the screen instead of stepping back through WebView
 * history.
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

class PaymentQuestionActivity : BaseWebViewActivity() {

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
        // A null url throws at url!!. An http or https link opens a detail screen titled "详情", but
        // that branch does not return, so the result still comes from the super call at the end,
        // as for any link that is not tel.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.startsWith("http")) {
                ActivityNavigator.openDetail(
                    context,
                    url,
                    "详情"
                )
            }
            // Matches any URL starting with "tel", with or without a colon. Returning true keeps
            // the WebView from loading it.
            if (url.startsWith("tel")) {
                callPhone(url)
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        // Until at least one page has finished, pageFlag stays as inherited and onResume reloads
        // nothing.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            val homeUrl = WebUrlHolder.getUrl()
            if (url.startsWith(homeUrl) || url.startsWith(WebUrlHolder.getIndexUrl())) {

            }
        }
    }

    override fun goBackOrFinish() {
        finish()
    }

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        // binding is lateinit, so getWebView and loadContent throw if called before this line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.titleBar.setLeftImageBtnListener { finish() }
        binding.titleBar.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.titleBar.setTitleText(webTitle, 0, 0)
        // A missing "webUrl" extra throws here, while webTitle is passed on even when null.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    fun callPhone(url: String) {
        // A new RxPermissions is built on every call and stored in the inherited field that the
        // checks below read.
        rxPermissions = RxPermissions(this)
        // The "call_phone" flag in "stay" defaults to true and is only ever set to false. After
        // one denial, later taps show a toast and ask no more, unless the permission has since
        // been granted.
        val statePermission = SpUtils.getBoolean2("call_phone", true, "stay")
        if (!statePermission && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) { // 已拒绝打电话权限
            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
        } else {
            // On Android 6.0 and later, CALL_PHONE is asked for at runtime and the emitted result
            // picks one of three branches. Earlier versions grant it at install, so the call
            // starts at once.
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

    override fun onResume() {
        super.onResume()
        // Example: with webUrl "a", if a page has finished and the WebView's originalUrl is now
        // "b", returning to this screen loads "a" again.
        if (pageFlag) {
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }
}
