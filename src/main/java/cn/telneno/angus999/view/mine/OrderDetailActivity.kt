/*
 * Shows a web page in a WebView. initView reads the webUrl and webTitle extras, sets the title and
 * installs the page client, and then loadContent loads pageUrl. Both title bar buttons call
 * goBackOrFinish. The page client logs each finished URL and compares it with the home and index
 * base URLs, but takes no action when one matches.
 */
package cn.telneno.angus999.view.mine

import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class OrderDetailActivity : BaseWebViewActivity() {

    private var pageUrl: String? = null
    private val pageClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            val homeUrl = WebUrlHolder.getUrl()
            if (url.startsWith(homeUrl) || url.startsWith(WebUrlHolder.getIndexUrl())) {

            }
        }
    }

    private lateinit var binding: AbstractHeadWebBinding
    override fun getWebView(): WebView =
        binding.webView

    override fun loadContent() {
        webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.titleBar.setLeftImageBtnListener { goBackOrFinish() }
        binding.titleBar.setLeftTextBtnListener { goBackOrFinish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.titleBar.setTitleText(webTitle, 0, 0)
        // The !! throws if the launching intent has no webUrl extra, so the failure happens here
        // rather than when loadContent runs.
        pageUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = pageClient
    }


    private var webTitle: String? = null
}
