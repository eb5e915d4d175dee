/*
 * Shows a web page from the intent's "webUrl" in the WebView of the activity_webview layout, and
 * opens native screens for some of the pages it reaches. initView reads the extras, sets the
 * header title and attaches webClient. loadContent then loads webUrl, so it depends on initView
 * having run first. When a page finishes loading, webClient sets pageFlag and, for pages of the
 * app's own sites, opens a native screen chosen by URL substring. onResume brings the WebView back
 * to webUrl once it has moved elsewhere.
 */
package cn.telneno.angus999.view.wallet

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

class BeefTradingDetailActivity : BaseWebViewActivity() {
    private lateinit var binding: AbstractHeadWebBinding
    private var webTitle: String? = null
    private var webUrl: String? = null
    /**
     * Each substring check below is a separate if rather than an else-if, so a URL matching
     * several of them opens several screens, and the page stays loaded behind them.
     */
    private val webClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Once any page has finished loading, pageFlag stays true, which lets onResume reload
            // later.
            pageFlag = true
            if (needsReload) {
                needsReload = false
                this@BeefTradingDetailActivity.getWebView().loadUrl(webUrl!!)
                return
            }
            // Only pages of the app's own sites open native screens
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(
                    WebUrlHolder.getIndexUrl()
                )
            ) {
                return
            }
            // Example: a URL that starts with WebUrlHolder.getUrl() and contains
            // "beef_trading/queue" opens the queue screen. The same path under any other prefix
            // has already returned at the check above.
            if (url.contains("beef_trading/consignment")) {
                ActivityNavigator.openBeefTradingConsignment(this@BeefTradingDetailActivity.context, url, "修改寄售单")
            }
            if (url.contains("beef_trading/queue")) {
                ActivityNavigator.openBeefTradingMyQueue(this@BeefTradingDetailActivity.context, url, "排队大厅")
            }
            if (url.contains("address/index")) {
                ActivityNavigator.openAddress(this@BeefTradingDetailActivity.context, url, "管理收货地址")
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
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        // With !!, a missing "webUrl" extra fails here at startup instead of later in loadContent
        // or onPageFinished.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webClient
    }

    protected override fun onDestroy() {
        // This is posted as sticky and before super.onDestroy, so a subscriber that registers
        // later still receives the status.
        EventBus.getDefault().postSticky(StatusMessage(35))
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back finishes the activity at once instead of stepping back through the WebView's
        // history.
        finish()
    }

    private var needsReload = false

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // originalUrl is the URL that started the current page. The WebView reloads only if it
            // has left webUrl; while it still shows webUrl, nothing is reloaded.
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }
}
