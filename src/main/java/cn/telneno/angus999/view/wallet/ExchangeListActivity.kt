/*
 * Hosts an exchange-related web page in a WebView under a header bar, taking the title and address
 * from the "webTitle" and "webUrl" intent extras in initView. Whenever a page from one of the two
 * WebUrlHolder prefixes finishes loading, its address is matched against path fragments to open
 * the matching native screen. A wallet index page instead returns to MainActivity and closes this
 * screen. onResume reloads the starting address whenever the WebView has moved off it, so coming
 * back from a native detail screen shows the list again.
 */
package cn.telneno.angus999.view.wallet

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.main.MainActivity
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class ExchangeListActivity : BaseWebViewActivity() {
    private lateinit var mBinding: AbstractHeadWebBinding
    private var webTitle: String? = null
    private var webUrl: String? = null
    /**
     * Each contains check runs on its own, so an address matching several fragments opens several
     * screens in turn.
     */
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@ExchangeListActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Set for every finished page, whatever its address; onResume reloads only once this
            // is true.
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("currency_exchange/exchangedetail")) {
                    ActivityNavigator.openExchangeDetail(this@ExchangeListActivity.context, url, "购买订单")
                }
                if (url.contains("currency_exchange/sellshoporder")) {
                    ActivityNavigator.openSellShopOrder(this@ExchangeListActivity.context, url, "寄售商品详情")
                }
                if (url.contains("currency_exchange/selldetail")) {
                    ActivityNavigator.openSellDetail(this@ExchangeListActivity.context, url, "寄售订单")
                }
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity,
                // and finish() removes this screen as well.
                if (url.contains("wallet/index")) {
                    val intent = Intent(this@ExchangeListActivity.context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    override fun getWebView(): WebView {
        return mBinding!!.webView
    }

    override fun loadContent() {
        mBinding!!.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_webview
        )
        mBinding!!.head.setLeftImageBtnListener(View.OnClickListener { v: View? -> finish() })
        mBinding!!.head.setLeftTextBtnListener(View.OnClickListener { v: View? -> finish() })
        webTitle = intent.getStringExtra("webTitle")
        mBinding!!.head.setTitleText(webTitle, 0, 0)
        // The !! makes a missing "webUrl" extra throw here, so loadContent and onResume can rely
        // on webUrl being set.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    /**
     * Back closes the screen at once instead of stepping back through the WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // For example, if the WebView reached an exchangedetail address and opened its native
        // screen, returning here finds originalUrl different from webUrl and reloads the list.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
