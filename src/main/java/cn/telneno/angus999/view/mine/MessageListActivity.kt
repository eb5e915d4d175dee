/*
 * Shows a web page whose address and toolbar title come from the intent extras "webUrl" and
 * "webTitle". The toolbar's left buttons and the back key all close the screen. initView binds the
 * layout, reads the extras and installs the client. loadContent reads the lateinit webUrl, so it
 * needs initView to have run first. The client watches pages on the app's own hosts, opening
 * native screens for some finished pages and intercepting some link clicks. onResume reloads
 * webUrl once the view has moved to another page.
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

class MessageListActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding

    private var webTitle: String? = null

    private lateinit var webUrl: String

    override fun getWebView(): WebView = mBinding.webView

    override fun loadContent() = getWebView().loadUrl(webUrl)

    override fun initView() {

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)

        mBinding.toolbar.setLeftImageBtnListener { v ->
            this@MessageListActivity.finish()
        }
        mBinding.toolbar.setLeftTextBtnListener { view ->
            this@MessageListActivity.finish()
        }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.toolbar.setTitleText(webTitle, 0, 0)

        // The extra is required: a missing "webUrl" throws here through !! instead of failing
        // later in loadContent.
        webUrl = intent.getStringExtra("webUrl")!!

        getWebView().webViewClient = webViewClient
    }

    /**
     * The anonymous client is created when the activity is constructed, and initView attaches it
     * to the WebView.
     */
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // pageFlag is set after every finished load, on any host, so onResume only compares
            // URLs once at least one page has completed.
            pageFlag = true
            // 只处理本站页面
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // The three checks are separate ifs, so a URL containing more than one of these
                // paths triggers more than one navigator call.
                if ("shop/order" in url)
                    ActivityNavigator.openOrder(
                        this@MessageListActivity.context,
                        url,
                        "\u7ebf\u4e0a\u5546\u57ce\u25bc"
                    )
                if ("coupon/index" in url)
                    ActivityNavigator.openMyCoupon(
                        this@MessageListActivity.context,
                        url,
                        "\u725b\u8089\u4e32"
                    )
                if ("share/index" in url)
                    ActivityNavigator.openWebView(
                        this@MessageListActivity.context,
                        url,
                        "\u9080\u8bf7\u597d\u53cb"
                    )

            }
        }

        // Returning true stops the WebView from loading the URL itself because a native screen
        // takes it over; a null url throws at the !!, and other URLs, including off-site ones, get
        // the superclass's answer.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // when runs only the first matching branch, so a URL containing both
                // "product/order" and "myrefund" goes to the order list alone.
                when {
                    "product/order" in url -> {
                        ActivityNavigator.openOrderList(
                            this@MessageListActivity.context,
                            url,
                            "\u517b\u725b\u8bb0\u5f55"
                        )
                        return true
                    }
                    "myrefund" in url -> {
                        ActivityNavigator.openWebView(
                            this@MessageListActivity.context,
                            url,
                            "0\u5143\u8d2d"
                        )
                        return true
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Closes directly instead of stepping back through the WebView's history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Example: if a page has finished loading and the user then followed a link, originalUrl
        // differs from webUrl and webUrl is loaded again on return; if originalUrl still equals
        // webUrl, nothing is reloaded.
        if (pageFlag)
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl)
                Logger.d("url=$webUrl")
            }
    }
}
