/*
 * Shows a web page whose address and title come from the starting intent. initView binds the
 * layout, wires the header, stores the "webUrl" extra and installs the page client; loadContent
 * then loads the stored URL, so initView must run before it. The header's right button opens a
 * second web screen on the "mallgoldlog" path. The NativeCallWebViewClient here logs each finished
 * URL and sets pageFlag.
 */
package cn.telneno.angus999.view.mine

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

class MallGoldActivity : BaseWebViewActivity() {

    private var mWebUrl: String? = null
    lateinit private var mBinding: AbstractHeadWebBinding
    private var mTitle: String ?= null

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        mBinding.webView.loadUrl(mWebUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.headView.setLeftImageBtnListener { finish() }
        mBinding.headView.setLeftTextBtnListener { finish() }

        mBinding.headView.setRightTextBtn(R.string.white_bar_detail, 0, 0) {
            ActivityNavigator.openWebView(context, WebUrlHolder.getUrl() + "mallgoldlog", "白条明细")
        }

        mTitle = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(mTitle, 0, 0)

        // The !! throws right away when the "webUrl" extra is missing, so callers must always pass
        // it; loadContent's own !! relies on this line having run.
        mWebUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = mWebViewClient
    }

    /**
     * The property is initialized while the activity is constructed, so the client already exists
     * when initView installs it; this@MallGoldActivity hands it the owning activity.
     */
    private var mWebViewClient: WebViewClient = object : NativeCallWebViewClient(this@MallGoldActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
            }
        }
    }

    /**
     * Closes the screen without calling super, so any back handling in the base class is skipped.
     */
    override fun onBackPressed() {
        finish()
    }
}
