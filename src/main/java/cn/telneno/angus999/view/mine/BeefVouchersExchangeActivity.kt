/*
 * Shows a web page in a WebView under a native header whose back buttons close the screen.
 * initView takes the address and title from the launching intent and attaches a client that sets
 * the inherited pageFlag once a page finishes. After that, resuming reloads the starting address
 * if the WebView has moved off it, and reaching an index page under a WebUrlHolder base address
 * closes the activity.
 */
package cn.telneno.angus999.view.mine

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

class BeefVouchersExchangeActivity : BaseWebViewActivity() {
    private var webUrl: String? = null
    private var webTitle: String? = null
    private lateinit var binding: AbstractHeadWebBinding
    private var needReload: Boolean = false
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@BeefVouchersExchangeActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url);
            Logger.d("url=" + url)
            pageFlag = true
            if (needReload) {
                needReload = false
                view.loadUrl(webUrl!!)
                return
            }
            // Both checks must hold: a URL under WebUrlHolder.getUrl() containing
            // beef_vouchers/index closes the screen, while the same path under another host does
            // not.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("beef_vouchers/index")) {
                    finish()
                }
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
        binding.header.setLeftImageBtnListener { finish() }
        binding.header.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.header.setTitleText(webTitle, 0, 0)

        // The non-null assertion makes a launch without webUrl fail here, before loadContent or
        // onResume can use it.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().setWebViewClient(webViewClient)
    }

    /**
     * Closes the screen directly rather than stepping back through the WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        // Sticky posts stay on the bus, so a subscriber that registers after this screen is gone
        // still receives both statuses.
        EventBus.getDefault().postSticky(StatusMessage(30))
        EventBus.getDefault().postSticky(StatusMessage(34))
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // pageFlag stays false until a page finishes loading, so resuming before then starts no
        // extra load.
        if (pageFlag && getWebView().getOriginalUrl() != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=" + webUrl)
        }
    }

}
