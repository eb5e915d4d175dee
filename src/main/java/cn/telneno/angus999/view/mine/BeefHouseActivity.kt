/*
 * Shows a web page in a WebView under a title bar and turns certain page loads into native
 * screens. initView reads the title and the required URL from the intent, wires the title bar
 * buttons and installs the custom client, and loadContent then loads that URL. When a finished
 * page on the app's own hosts matches one of four path fragments, the matching screen opens. Each
 * finished page also sets pageFlag, which lets onResume reload the starting URL when the user
 * comes back.
 */
package cn.telneno.angus999.view.mine

import android.view.View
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

/**
 * Web Activity
 */
class BeefHouseActivity : BaseWebViewActivity() {
    private var pageTitle: String? = null
    private var pageUrl: String? = null
    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    /**
     * Requires initView to have run first, because mBinding is lateinit and pageUrl is only set
     * there, so an earlier call throws.
     */
    override fun loadContent() {
        mBinding.webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.titleBar.setLeftImageBtnListener(View.OnClickListener { finish() })
        mBinding.titleBar.setLeftTextBtnListener(View.OnClickListener { finish() })
        mBinding.titleBar.setRightTextBtn(R.string.pickup_record,0, 0, View.OnClickListener {
            ActivityNavigator.openWebView(context, WebUrlHolder.getIndexUrl()+"beefhouse/log", "额度记录")
        })
        pageTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(pageTitle, 0, 0)
        // The webUrl extra is mandatory and the double-bang throws if it is absent, while a
        // missing title simply leaves the bar text null.
        pageUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true

            // Only pages of the app's own site are handled
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) return
            // These are separate ifs rather than else-if, so a URL containing two of the fragments
            // would open both screens.
            if (url.contains("beefhouse/payment")) {
                ActivityNavigator.openShopPayment(this@BeefHouseActivity.context, url, "收货信息")
            }

            if (url.contains("beefcard/gen_beef_pick_up_card")) {
                ActivityNavigator.openBeefPickUpCardGenerate(this@BeefHouseActivity.context, url, "分享提货卡")
            }

            if (url.contains("beef_trading/index")) {
                ActivityNavigator.openBeefTrading(this@BeefHouseActivity.context, url, "寄售大厅")
            }

            if (url.contains("beef_trading/contract")) {
                ActivityNavigator.openBeefTradingAgreement(this@BeefHouseActivity.context, url, "开通寄售")
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (pageFlag) {
            // Example: starting at pageUrl, a redirect to a beefhouse/payment page opens the
            // payment screen. On return the WebView's originalUrl is that payment URL, not
            // pageUrl, so the start page loads again.
            if (getWebView().originalUrl != pageUrl) {
                getWebView().loadUrl(pageUrl!!)
                Logger.d("url=$pageUrl")
            }
        }
    }
}
