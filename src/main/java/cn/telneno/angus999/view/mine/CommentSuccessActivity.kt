/*
 * Shows the order-review result page and sends links from it to other screens. Closing it with
 * either title-bar button or the back key also posts StatusMessage(33) on the default EventBus.
 * After a page finishes under either WebUrlHolder base, review links open the review screen and
 * close this one, while product-detail links open that screen on top. onResume reloads the
 * starting URL if the view is showing another page.
 */
package cn.telneno.angus999.view.mine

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

/**
 * 订单评价成功
 */
class CommentSuccessActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding
    private var pageUrl: String? = null
    private var pageTitle: String? = null

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // Both title-bar buttons, like onBackPressed, finish first and then post a non-sticky
        // StatusMessage(33), so only subscribers registered at that moment receive it.
        mBinding.titleBar.setLeftImageBtnListener {
            finish()
            EventBus.getDefault().post(StatusMessage(33))
        }
        mBinding.titleBar.setLeftTextBtnListener {
            finish()
            EventBus.getDefault().post(StatusMessage(33))
        }
        pageTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(pageTitle, 0, 0)
        pageUrl = intent.getStringExtra("webUrl")!!
        webView.setWebViewClient(webViewClient)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // The two checks are independent, so a URL containing both "shop/comment/" and
                // "shopdetail" opens both screens.
                if (url.contains("shop/comment/")) {
                    ActivityNavigator.openOrderComment(context, url, "订单评价")
                    finish()
                }
                if (url.contains("shopdetail")) {
                    ActivityNavigator.openMarketDetail(context, url, "商品详情")
                }
            }
        }

    }

    override fun onBackPressed() {
        finish()
        EventBus.getDefault().post(StatusMessage(33))
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // This runs only after a page has finished. Comparing originalUrl with pageUrl brings
            // the view back to the starting page if it had followed a link elsewhere.
            if (webView.originalUrl != pageUrl) {
                webView.loadUrl(pageUrl!!)
                Logger.d("url=" + pageUrl)
            }
        }
    }
}
