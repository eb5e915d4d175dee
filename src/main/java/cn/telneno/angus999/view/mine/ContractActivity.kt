/*
 * Shows the claim-agreement page named in the intent inside a title-bar web screen. When a page
 * under either WebUrlHolder base finishes and its URL contains "user/contractinfo", that URL is
 * opened in a new web screen titled with the agreement name, and this screen stays open. Once a
 * page has finished, onResume reloads the starting URL if the view shows a different one.
 */
package cn.telneno.angus999.view.mine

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

/**
 * 认领协议
 */
class ContractActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding
    private var pageUrl: String? = null
    private var pageTitle: String? = null

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.titleBar.setLeftImageBtnListener { finish() }
        mBinding.titleBar.setLeftTextBtnListener { finish() }
        pageTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(pageTitle, 0, 0)
        // Throws if the "webUrl" extra is missing, and both loadContent and onResume depend on
        // this value being set.
        pageUrl = intent.getStringExtra("webUrl")!!
        webView.setWebViewClient(webViewClient)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // The matching page stays loaded here as well; this screen only opens another one
                // on top of it.
                if (url.contains("user/contractinfo")) {
                    ActivityNavigator.openWebView(context, url, "认领协议")
                }
            }
        }

    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only after a page has finished and the view's originalUrl differs from pageUrl,
        // for example after the view followed a link away.
        if (pageFlag) {
            if (webView.originalUrl != pageUrl) {
                webView.loadUrl(pageUrl!!)
                Logger.d("url=" + pageUrl)
            }
        }
    }
}
