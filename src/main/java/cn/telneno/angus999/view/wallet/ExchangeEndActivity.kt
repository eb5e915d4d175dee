/*
 * Shows the exchange completion web page from the "webUrl" and "webTitle" extras. When a page on
 * the app's hosts finishes, it can end the exchange flow. An exchange list address closes the
 * detail and sell detail screens along with this one, and a wallet address returns to
 * MainActivity. onResume reloads the starting address if the WebView has moved to another page.
 */
package cn.telneno.angus999.view.wallet

import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.R
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.main.MainActivity
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.orhanobut.logger.Logger

/**
 * 兑换完成页面
 */
class ExchangeEndActivity : BaseWebViewActivity() {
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
        // This throws when the extra is absent, so loadContent and onResume can unwrap the url
        // without a check.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@ExchangeEndActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Only urls starting with one of the two app prefixes reach the routing checks below.
            if (!(url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl()))) {
                return
            }
            if (url.contains("currency_exchange/exchangelist")) {
                //返回列表
                TelneNoApplication.getInstance().finishActivity(ExchangeDetailActivity::class.java)
                TelneNoApplication.getInstance().finishActivity(SellDetailActivity::class.java)
                finish()
            }
            if (url.contains("wallet/index")) {
                //跳转钱包
                val intent = Intent(context, MainActivity::class.java)
                // If MainActivity is already in the task, CLEAR_TOP closes the activities above
                // it; finish() closes this screen whether or not that happens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // pageFlag is set only after a page has finished, so this reload happens only when a later
        // in-page navigation has left webUrl.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
