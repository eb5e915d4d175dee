/*
 * Shows a message page whose address is fixed at the index URL plus "user/message"; only the title
 * comes from the intent. Finished pages under either WebUrlHolder base that contain
 * "user/messagelist" open the message list screen. On resume, once a page has finished, the
 * current page is reloaded and a pending flag is set. The client sees that flag on the next
 * matching finished page and loads the message page instead of checking for the list.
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

class MessageActivity : BaseWebViewActivity() {

    lateinit private var mBinding: AbstractHeadWebBinding
    // Set on resume so that the next finished page load goes back to the message page
    private var mReloadPending: Boolean = false

    private var mUrl: String? = WebUrlHolder.getIndexUrl() + "user/message"
    private var mTitle: String?= null

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
         webView.loadUrl(mUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.headView.setLeftImageBtnListener { finish() }
        mBinding.headView.setLeftTextBtnListener { finish() }

        mTitle = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(mTitle, 0, 0)
        webView.webViewClient = mWebViewClient

    }

    private var mWebViewClient: WebViewClient = object : NativeCallWebViewClient(this@MessageActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // The flag is cleared only when a finished page matches one of the two bases; a
                // reloaded page outside them leaves it set for the next matching load.
                if (mReloadPending) {
                    mReloadPending = false
                    // Returning here skips the list check for the reloaded page; the load of mUrl
                    // that follows finishes with the flag cleared and goes through the normal
                    // check.
                    this@MessageActivity.webView.loadUrl(mUrl!!)
                    return
                }
                // The start page "…/user/message" does not contain "user/messagelist", so only
                // pages navigated to from it open the list screen.
                if (url.contains("user/messagelist"))
                    ActivityNavigator.openMessageList(context, url, "消息列表")
            }
        }
    }

    /**
     * Closes the screen without calling super, so any back handling in the base class is skipped.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reload and flag go together: reload() refreshes whatever page is showing, and the flag
        // makes the client then return to mUrl.
        if (pageFlag) {
            mReloadPending = true
            webView.reload()
        }
    }
}
