/*
 * Shows one web page given by the launching intent and routes some finished page loads to native
 * screens. It works like a header-plus-WebView screen: initView sets the header, builds the
 * WebView and attaches the client, and loadContent must follow to attach the view and load
 * pageUrl. Routing runs only for URLs that isUnderHome accepts for either home URL, which means
 * the URL sits under that home at a path boundary. onResume restores pageUrl whenever the WebView
 * has moved to a different URL.
 */
package cn.telneno.angus999.view.wallet

import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import java.net.URLDecoder

class BeefTradingMySellActivity : BaseWebViewActivity() {
    private lateinit var binding: HeadLayoutBaseBinding
    private var title: String? = null
    private lateinit var pageUrl: String
    private var reloadPending = false
    private lateinit var webView: WebView

    /**
     * Exposes the WebView built in initView, and it throws if read before initView has set the
     * lateinit field.
     */
    override fun getWebView(): WebView = webView

    override fun loadContent() {
        binding.contentLayout.addView(webView)
        getWebView().loadUrl(pageUrl)
    }

    override fun initView() {
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_order)
        binding.headView.setLeftImageBtnListener { view: View? -> this.closeFromImageButton(view) }
        binding.headView.setLeftTextBtnListener { view: View? -> this.closeFromTextButton(view) }
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        // A missing webUrl extra makes the non-null assertion throw, so callers must always supply
        // it.
        pageUrl = intent.getStringExtra("webUrl")!!

        webView = WebView(context)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        webView.layoutParams = layoutParams

        getWebView().webViewClient = webViewClient
    }

    /**
     * Created at construction time, so initView can assign it to the WebView at once.
     */
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Set after any finished load, and onResume uses it to start comparing the current URL
            // with pageUrl.
            pageFlag = true
            // When a reload is pending it is consumed once, the starting page is loaded again, and
            // no routing happens for this load.
            if (reloadPending) {
                reloadPending = false
                val url = pageUrl
                view.loadUrl(url)
            } else {
                val baseLike = WebUrlHolder.getUrl()
                // Only pages under either home URL are routed. The URL must start with the home URL
                // at a path boundary.
                if (isUnderHome(url, baseLike) || isUnderHome(url, WebUrlHolder.getIndexUrl())) {

                    // Each fragment is tested on its own, so one URL can open more than one screen
                    // if it matches several fragments.
                    if (url.contains("beef_trading/detail")) {
                        ActivityNavigator.openBeefTradingDetail(hostContext, url, "交易详情")
                    }
                    if (url.contains("beef_trading/consignment")) {
                        ActivityNavigator.openBeefTradingConsignment(hostContext, url,"我要寄售")
                    }
                    if (url.contains("upload/business_license")) {
                        ActivityNavigator.openUploadLicense(hostContext, url,"上传营业执照")
                    }
                    if (url.contains("upload/food_license")) {
                        ActivityNavigator.openUploadLicense(hostContext, url,"上传食品经营许可证")
                    }
                    if (url.contains("beef_trading/buyer_order_detail")) {
                        ActivityNavigator.openBeefTradingDetail(hostContext, url, "交易详情")
                    }
                    if (url.contains("beef_trading/choose_license_type")) {
                        ActivityNavigator.openBeefTradingChooseLicenseType(hostContext, url, "选择寄售方式")
                    }
                }
            }
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {

            try {
                val url = URLDecoder.decode(s, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }

            return super.shouldOverrideUrlLoading(webView, s)
        }
    }

    /**
     * Back finishes the activity at once, without going back through the WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Only a subscription that exists and is not yet disposed gets disposed.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
    }

    private val hostContext: Context
        get() = context

    /**
     * Checks that url lies under home at a path boundary, for example home "base/h5" accepts
     * "base/h5/detail" and "base/h5?x=1" but rejects "base/h5x"; an empty home never matches.
     */
    private fun isUnderHome(url: String, home: String): Boolean {
        if (home.isEmpty() || !url.startsWith(home)) return false
        // A home ending in a slash already marks a boundary, and an exact match has no next
        // character to test.
        if (home.endsWith("/") || url.length == home.length) return true
        // The character right after home must start a new path segment, a query or a fragment.
        return url[home.length] in "/?#"
    }

    private fun closeFromImageButton(view: View?) {
        finish()
    }

    private fun closeFromTextButton(view: View?) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            val value = getWebView().originalUrl

            // Returning from a routed native screen leaves the WebView on the routed URL, which
            // differs from pageUrl, so the starting page is loaded again.
            if (value != pageUrl) {
                getWebView().loadUrl(pageUrl)
                Logger.d("url=$pageUrl")
            }
        }
    }


}
