/*
 * Shows a web page given by the "webUrl" and "webTitle" extras and closes itself once the page
 * reaches the exchange list. Page finishes on the app's base or index URL are checked for that
 * path, and other hosts are ignored. On resume after any load, the WebView is sent back to the
 * starting address if it has moved away. initView has to precede loadContent, because it stores
 * the address and installs the client.
 */
package cn.telneno.angus999.view.wallet

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class SellShopOrderActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding //视图

    private var webTitle: String? = null //标题
    private var webUrl: String? = null //网址

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        // Throws through !! if initView has not stored webUrl yet.
        mBinding.webView.loadUrl(webUrl!!)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@SellShopOrderActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true

            val homeUrl = WebUrlHolder.getUrl()
            // Pages outside the app's base and index URLs are left alone, so leaving this screen
            // only happens for the app's own exchange list page.
            if (url.startsWith(homeUrl) || url.startsWith(WebUrlHolder.getIndexUrl())) {

                if (url.contains("currency_exchange/exchangelist")) {
                    finish()
                }

                return
            }
            return
        }
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this@SellShopOrderActivity, R.layout.activity_webview)
        mBinding.titleBar.setLeftImageBtnListener { view -> onBackClicked(view) }
        mBinding.titleBar.setLeftTextBtnListener { view -> onTextBackClicked(view) }

        webTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(webTitle, 0, 0)

        // A missing "webUrl" extra throws here through !!.
        webUrl = intent.getStringExtra("webUrl")!!

        getWebView().webViewClient = webViewClient
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onTextBackClicked(view: View) {
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // Compares the address first requested for the current page with the starting one, so
            // redirects alone never cause a reload; any navigation to another page does, once
            // pageFlag is set.
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }
}
