/*
 * Shows the web page from the "webUrl" extra in the layout's own WebView, with the "webTitle"
 * extra as the header title. initView must run before loadContent, which loads the stored address.
 * The back key and both header buttons close the screen, and onDestroy disposes any subscription
 * that is still live.
 */
package cn.telneno.angus999.view.wallet

import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.orhanobut.logger.Logger

/**
 * 资金记录网页
 */
class CashLogActivity : BaseWebViewActivity() {
    private lateinit var binding: AbstractHeadWebBinding
    private var pageTitle: String? = null
    private var webUrl: String? = null
    override fun getWebView(): WebView =
        binding.webView

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        pageTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(pageTitle, 0, 0)
        // This throws when the extra is absent, so loadContent can unwrap the url without a null
        // check.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@CashLogActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // This records that at least one page has finished loading.
            pageFlag = true
            if (!(url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl()))) {
                return
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Returns early when there is no subscription or it is already disposed, so dispose runs
        // on a live one only.
        if (subscription == null || subscription!!.isDisposed) {
            return
        }
        subscription!!.dispose()
    }
}
