/*
 * Shows a web page from the "webUrl" extra, with the "webTitle" extra as header title, in a
 * WebView created in code and placed into the head layout's content area. initView reads the
 * extras and builds the WebView, and loadContent then attaches and loads it, so initView must run
 * first. When a page on the app's own hosts finishes loading, the client turns trading detail,
 * hall and buyer order addresses into native screens. onResume reloads the starting address once
 * the WebView has moved to another page.
 */
package cn.telneno.angus999.view.wallet

import android.util.Log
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

/**
 * 寄售大厅子页面
 */
class BeefTradingSubActivity : BaseWebViewActivity() {
    private lateinit var binding: HeadLayoutBaseBinding
    private var pageTitle: String? = null
    private var webUrl: String? = null
    private var reloadPending = false
    private lateinit var mWebView: WebView
    override fun getWebView(): WebView =
        mWebView

    override fun loadContent() {
        // A second call would throw IllegalStateException, because mWebView would already have a
        // parent.
        binding.contentLayout.addView(mWebView)
        webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        pageTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(pageTitle, 0, 0)
        // This throws when the extra is missing, so every caller must pass a url; loadContent and
        // onResume rely on it.
        webUrl = intent.getStringExtra("webUrl")!!

        mWebView = WebView(context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        mWebView.layoutParams = lp

        // The client field is already set at this point, because property initializers run when
        // the activity is constructed, before initView.
        webView.webViewClient = webViewClient

    }

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@BeefTradingSubActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (reloadPending) {
                reloadPending = false
                view.loadUrl(webUrl!!)
                return
            }
            // Only pages whose url starts with one of the two app prefixes are routed; a url from
            // any other host stops here.
            if (!(url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl()))) {
                return
            }
            // These checks are separate ifs, not else-ifs, so a url that matches several patterns
            // triggers every matching action.
            if (url.contains("beef_trading/detail")) {
                //跳转交易详情
                ActivityNavigator.openBeefTradingDetail(context, url, "交易详情")
            }
            // The hall opens as a new screen and this one closes, so a link back to the hall
            // replaces this page instead of stacking on top of it.
            if (url.contains("beef_trading/index")) {
                //跳转寄售大厅
                ActivityNavigator.openBeefTrading(context, url, "寄售大厅")
                finish()
            }
            if (url.contains("beef_trading/buyer_order_detail")) {
                //跳转买家订单
                ActivityNavigator.openBeefTradingDetail(context, url, "交易详情")
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }
            // A failed decode is only logged, and the parent receives the url exactly as given.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (subscription == null || subscription!!.isDisposed) {
            return
        }
        subscription!!.dispose()
    }

    override fun onResume() {
        super.onResume()
        // pageFlag is set only after a page finishes, so a resume before that does not load twice.
        // For example, if an in-page link has moved the WebView to another address, returning to
        // this screen loads webUrl again.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
