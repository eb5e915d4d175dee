/*
 * Shows the web page named by the intent's "webUrl" extra, under a header titled from "webTitle";
 * initView has to run before loadContent or onResume can use pageUrl. On each finished load under
 * WebUrlHolder's base or index URL, the client opens a native screen for the matching path.
 * "withdraw/withdraw_cow" opens the withdraw screen, "withdraw/withdraw_log" opens a web screen,
 * and "wallet/add_bankcard" opens the add-bankcard screen. Unlike the detail screen, this one
 * stays open underneath. The client does not override link handling, so that behaviour is entirely
 * inherited.
 */
package cn.telneno.angus999.view.wallet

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

class WithdrawNumberActivity : BaseWebViewActivity() {

    private var pageTitle: String? = null
    private var pageUrl: String? = null

    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        mBinding.webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.head.setLeftImageBtnListener { finish() }
        mBinding.head.setLeftTextBtnListener { finish() }
        pageTitle = intent.getStringExtra("webTitle")
        mBinding.head.setTitleText(pageTitle, 0, 0)
        // The !! makes a missing "webUrl" extra throw here.
        pageUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true

            //只处理首页地址下的页面
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {

                // The checks are independent ifs, so a URL containing more than one fragment opens
                // every matching screen.
                if (url.contains("withdraw/withdraw_cow")) {
                    ActivityNavigator.openWithdraw(context, url, "卖牛详情")
                }

                if (url.contains("withdraw/withdraw_log")) {
                    ActivityNavigator.openWebView(context, url, "卖牛记录")
                }

                if (url.contains("wallet/add_bankcard")) {
                    ActivityNavigator.openAddBankcard(context, url, "添加银行卡")
                }
            }
        }
    }

    /**
     * Back closes the screen instead of stepping back through the web view's history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // After a finished load, coming back reloads pageUrl if the web view's original URL
        // differs from it.
        if (pageFlag && webView.originalUrl != pageUrl) {
            webView.loadUrl(pageUrl!!)
            Logger.d("url=" + pageUrl)
        }
    }
}
