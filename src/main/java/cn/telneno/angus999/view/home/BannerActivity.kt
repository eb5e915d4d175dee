/*
 * Shows one web page whose address comes from the launching intent's "webUrl" extra, using the
 * base activity's getWebView and loadContent hooks. initView binds the layout and installs a
 * NativeCallWebViewClient subclass. That client sets the inherited pageFlag when a page finishes,
 * opens links containing "http" in a separate web screen, and closes this screen when the site's
 * game index page loads. onResume uses pageFlag to bring the WebView back to the starting address.
 */
package cn.telneno.angus999.view.home

import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.BannerBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.orhanobut.logger.Logger

class BannerActivity : BaseWebViewActivity() {
    private lateinit var binding: BannerBinding
    private var webUrl: String? = null
    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_banner)
        intent.getStringExtra("webTitle")
        // The extra is required; a missing "webUrl" throws here.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@BannerActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // pageFlag is set before the own-site check, so finished off-site pages count as well.
            pageFlag = true
            // Only pages of the app's own site are handled here
            if (!(url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl()))) {
                return
            }

            // Only an exact match closes the screen: if getIndexUrl() returns I, then I +
            // "game/index" finishes the activity, but the same address with a query string
            // appended does not.
            if (url == WebUrlHolder.getIndexUrl() + "game/index") {
                finish()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Any URL containing "http" anywhere, https included, opens in a new web screen, and
            // returning true stops this WebView from loading it; other URLs go to the parent
            // client.
            if (url!!.contains("http")) {
                ActivityNavigator.openWebView(this@BannerActivity.context, url, "详情")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // This runs only after some page has finished. If the WebView now shows an address other
        // than webUrl, it loads webUrl again.
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
