/*
 * Shows a web page under a header bar, with the title and address taken from the "webTitle" and
 * "webUrl" intent extras. The header's left buttons and the back key all close the screen.
 * initView must run before getWebView or loadContent, since both read the lateinit binding and
 * loadContent also reads webUrl.
 */
package cn.telneno.angus999.view.wallet

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

/**
 * Licence upload result page under a header bar.
 */
class UploadLicenseSuccessActivity : BaseWebViewActivity() {
    private lateinit var binding: AbstractHeadWebBinding
    private var webTitle: String? = null
    private var webUrl: String? = null
    /**
     * Logs each finished page and sets pageFlag; everything else is inherited from
     * NativeCallWebViewClient.
     */
    private val webClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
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
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        // Throws if the "webUrl" extra is missing, so callers must supply it.
        webUrl = intent.getStringExtra("webUrl")!!
        // Any page loaded after this call, including the one loadContent loads, reports to
        // webClient.
        getWebView().webViewClient = webClient
    }

    /**
     * Finishes at once, whatever pages the web view has visited.
     */
    override fun onBackPressed() {
        finish()
    }
}
