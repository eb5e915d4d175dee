/*
 * Shows a web page from the intent's "webUrl" extra under a head bar titled from "webTitle"; both
 * head-bar buttons and Back close the screen. Its NativeCallWebViewClient sets the inherited
 * pageFlag when a page finishes. For own-site pages it opens native screens: a web screen for
 * addresses containing "eartaginfo" and the product detail screen for addresses containing
 * "milk_cow/index". onResume then returns the WebView to webUrl once it has moved elsewhere.
 */
package cn.telneno.angus999.view.home

import android.view.View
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

class EarTagActivity : BaseWebViewActivity() {
    private lateinit var binding: AbstractHeadWebBinding
    private var webUrl: String? = null
    private var webTitle: String? = null

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.headBar.setLeftImageBtnListener { onLeftImageClick(it) }
        binding.headBar.setLeftTextBtnListener { onLeftTextClick(it) }
        webTitle = intent.getStringExtra("webTitle")
        binding.headBar.setTitleText(webTitle, 0, 0)
        // The extra is required; a missing "webUrl" throws here.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Only pages of the app's own site are handled here
            if (!(url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl()))) {
                return
            }

            // The two checks are independent, so a URL containing both strings opens both screens.
            // This activity is not finished and stays beneath them.
            if (url.contains("eartaginfo")) {
                ActivityNavigator.openWebView(this@EarTagActivity.context, url, "牛只耳标详情")
            }
            if (url.contains("milk_cow/index")) {
                ActivityNavigator.openProductDetail(this@EarTagActivity.context, url, "认领")
            }
        }
    }

    private fun onLeftImageClick(view: View?) {
        finish()
    }

    private fun onLeftTextClick(view: View?) {
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Example: after an "eartaginfo" page finishes, originalUrl is that page rather than
        // webUrl, so coming back here reloads webUrl.
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
