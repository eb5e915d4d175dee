/*
 * Shows an order page in a WebView under a header bar, with the URL and title taken from the
 * launching intent. initView binds the layout and installs a page client that opens
 * payment-related screens when matching pages finish loading, and loadContent loads the URL. Back,
 * both header buttons and goBackOrFinish all close the screen. onResume reloads the starting URL
 * if the WebView has moved off it.
 */
package cn.telneno.angus999.view.home

import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class OrderListActivity : BaseWebViewActivity() {


    private lateinit var binding: AbstractHeadWebBinding
    private var webUrl: String? = null
    private var webTitle: String? = null

    /**
     * Closes the screen whatever the WebView history holds.
     */
    override fun goBackOrFinish() {
        finish()
    }

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)

        binding.headView.setLeftImageBtnListener {
            finish()
        }

        binding.headView.setLeftTextBtnListener {
            finish()
        }

        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!

        webView.webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()

    }


    private val webViewClient = object : NativeCallWebViewClient(this@OrderListActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Only URLs under either WebUrlHolder prefix are checked, and each path test is
            // separate, so one URL can open more than one screen.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {

                if (url.contains("product/pay_success")) {
                    ActivityNavigator.openPaySuccess(context, url, "支付成功")
                }
                if (url.contains("product/purchase_pay")) {
                    ActivityNavigator.openPurchasePay(context, url, "确认订单")
                }
                if (url.contains("product/payment")) {
                    ActivityNavigator.openPayment(context, url, "认领")
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // A reload needs both a finished page and an originalUrl that differs from the starting
        // URL.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
