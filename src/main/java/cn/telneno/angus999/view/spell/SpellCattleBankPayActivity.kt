/*
 * Shows a web page named by the launching intent under a header bar. initView binds the layout,
 * points both header back buttons at finish and installs a NativeCallWebViewClient subclass, and
 * loadContent then opens webUrl. onResume returns the WebView to webUrl after it has moved to
 * another page.
 */
package cn.telneno.angus999.view.spell

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class SpellCattleBankPayActivity : BaseWebViewActivity() {

    private var webUrl: String? = null
    private var title: String? = null
    /**
     * lateinit, so getWebView and loadContent fail if they run before initView assigns it.
     */
    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView = mBinding.webView

    override fun loadContent() {
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.headView.setLeftImageBtnListener { finish() }
        mBinding.headView.setLeftTextBtnListener { finish() }
        title = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(title, 0, 0)
        // The "webUrl" extra is required: if it is missing, this line throws rather than
        // loadContent later.
        webUrl = intent.getStringExtra("webUrl")!!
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
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when pageFlag is true and the WebView's original URL no longer equals
        // webUrl, so a page that has not changed is not loaded again.
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
