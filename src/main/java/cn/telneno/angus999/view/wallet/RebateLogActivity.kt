/*
 * Shows a web page in a WebView under a title bar, taking its title and address from the
 * "webTitle" and "webUrl" intent extras. initView inflates the layout, wires both back buttons,
 * reads the extras and installs the page client. loadContent then loads the stored address, so it
 * relies on initView having run first. Every back action finishes the screen.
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

class RebateLogActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding //视图

    private var webTitle: String? = null //标题
    private var webUrl: String? = null //网址

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        // webUrl is set only in initView; if this runs before that, the !! throws a
        // NullPointerException.
        mBinding.webView.loadUrl(webUrl!!)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@RebateLogActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Raised after every completed load, including redirects and in-page navigations.
            pageFlag = true

            val homeUrl = WebUrlHolder.getUrl()
            if (url.startsWith(homeUrl) || url.startsWith(WebUrlHolder.getIndexUrl())) {
            }
        }
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this@RebateLogActivity, R.layout.activity_webview)
        mBinding.titleBar.setLeftImageBtnListener { view -> onBackClicked(view) }
        mBinding.titleBar.setLeftTextBtnListener { view -> onTextBackClicked(view) }

        // A missing "webTitle" extra leaves this null, and null is passed on to the title bar
        // unchanged.
        webTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(webTitle, 0, 0)

        // The !! makes a missing "webUrl" extra fail here, as the screen is built, rather than
        // later in loadContent.
        webUrl = intent.getStringExtra("webUrl")!!

        getWebView().webViewClient = webViewClient
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onTextBackClicked(view: View) {
        finish()
    }

    /**
     * Finishes without calling super, so any back handling in the base class is skipped and the
     * WebView never steps back through its own history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the inherited subscription only when one exists and is still active, so its
        // work stops once the screen is gone.
        if (null != subscription) {
            if (!subscription!!.isDisposed()) {
                subscription!!.dispose()
            }
        }
    }
}
