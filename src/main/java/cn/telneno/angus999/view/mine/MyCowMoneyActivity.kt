/*
 * Shows a web page inside a screen with a header bar and opens native screens when certain pages
 * of the app's own site finish loading. initView builds the binding, reads the title and start url
 * from the intent and attaches the client. After that the base class can call getWebView and
 * loadContent, which both read mBinding. onResume loads the start url again once a page has
 * finished and the web view has moved to a different url.
 */
package cn.telneno.angus999.view.mine

import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class MyCowMoneyActivity : BaseWebViewActivity() {

    private var webTitle: String? = null
    private lateinit var mBinding: AbstractHeadWebBinding
    private var webUrl: String? = null

    private val webViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Stays false until the first page finishes, so onResume does not load the start url
            // while the first load is still running.
            pageFlag = true
            // Only pages of the app's own site open native screens
            if (url.startsWith(WebUrlHolder.getUrl())||url.startsWith(WebUrlHolder.getIndexUrl())) {
                // These are separate ifs, so a url that matches more than one pattern opens more
                // than one screen. The first two checks match a fragment anywhere in the url. The
                // last two need the exact url: getIndexUrl() + "shop/index?x=1" opens nothing.
                if (url.contains("beefcard/card_recharge")) {
                    ActivityNavigator.openCowMoneyRecharge(context, url, "牛肉丸充值")
                }
                if (url.contains("shop/detail")) {
                    ActivityNavigator.openMarketDetail(context, url, "商品详情")
                }
                if (url.equals(WebUrlHolder.getIndexUrl() + "user/ice_member")) {
                    ActivityNavigator.openIceMember(context, url, "雪糕会员")
                }
                if (url.equals(WebUrlHolder.getIndexUrl() + "shop/index")) {
                    ActivityNavigator.openShopMarket(context, url, "商城")
                }
            }
        }
    }

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.headBar.setLeftImageBtnListener { finish() }
        mBinding.headBar.setLeftTextBtnListener { finish() }
        mBinding.headBar.setRightTextBtn(R.string.detail, 0, 0) { ActivityNavigator.openWebView(context, WebUrlHolder.getIndexUrl()+"user/niu_token_log", "我的牛肉丸明细") }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.headBar.setTitleText(webTitle, 0, 0)
        // Throws a NullPointerException when the intent has no "webUrl" extra.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    /**
     * Back closes the screen and does not step back through the web view's history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Example: a page finishes on the start url X and navigates to a shop detail url, which
        // opens a native screen. On return, originalUrl is that detail url, not X, so X loads
        // again.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=" + webUrl)
        }
    }
}
