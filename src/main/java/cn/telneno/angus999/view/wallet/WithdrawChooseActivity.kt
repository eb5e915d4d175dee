/*
 * Shows the web page named by the launching intent's "webUrl" extra, under a header titled from
 * "webTitle", and hands some page loads to native screens. initView binds the layout, reads both
 * extras and installs the client, so loadContent and onResume rely on it having run first.
 * Finished loads under WebUrlHolder's base or index URL that contain "withdraw/withdraw_detail"
 * open the withdraw-number screen. Links containing "mallgoldlog" are intercepted and opened in a
 * separate web screen.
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

class WithdrawChooseActivity : BaseWebViewActivity() {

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
        // The !! makes a missing "webUrl" extra throw here rather than later in loadContent.
        pageUrl = intent.getStringExtra("webUrl")!!
        // The webViewClient property is initialized when the activity is constructed, which is
        // before initView runs, so it is never null here.
        webView.webViewClient = webViewClient
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true

            //只处理首页地址下的页面
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // This web view still shows the finished page; the native screen opens on top of
                // it.
                if (url.contains("withdraw/withdraw_detail")) {
                    ActivityNavigator.openWithdrawNumber(context, url, "卖牛详情")
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            // The !! means a null link URL throws instead of reaching the superclass.
            if (s!!.contains("mallgoldlog")) {
                ActivityNavigator.openWebView(context, s, "白条明细")
                // Returning true stops the web view from loading the link itself.
                return true
            }

            return super.shouldOverrideUrlLoading(view, s)
        }
    }

    /**
     * Back closes the screen at once instead of walking back through the web view's history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Once a load has finished, returning to this screen reloads pageUrl whenever the web
        // view's original URL no longer matches it.
        if (pageFlag && webView.originalUrl != pageUrl) {
            webView.loadUrl(pageUrl!!)
            Logger.d("url=" + pageUrl)
        }
    }
}
