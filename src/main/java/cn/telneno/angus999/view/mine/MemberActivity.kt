/*
 * Shows a web page from the intent's "webUrl" and "webTitle" extras. initView stores the URL and
 * installs the client before loadContent loads it. When a finished page lies under either
 * WebUrlHolder base and its URL contains "coupon/index", the coupon screen is opened with that
 * URL. onResume then puts the start URL back if the WebView has moved away from it, so returning
 * from the coupon screen shows the original page.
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

class MemberActivity : BaseWebViewActivity() {

    private var mWebUrl: String? = null
    lateinit private var mBinding: AbstractHeadWebBinding
    private var mTitle: String?= null

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        webView.loadUrl(mWebUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.headView.setLeftImageBtnListener { finish() }
        mBinding.headView.setLeftTextBtnListener { finish() }

        mTitle = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(mTitle, 0, 0)

        // A missing "webUrl" extra throws here; loadContent and onResume assume it was set.
        mWebUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = mWebViewClient
    }

    private var mWebViewClient: WebViewClient = object : NativeCallWebViewClient(this@MemberActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            // Both the base URL and the index URL are accepted, so the coupon check applies to
            // pages from either origin.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // Example: a finished page "<base>coupon/index?id=1" matches and is handed to the
                // coupon screen; "<base>coupon/list" does not.
                if (url.contains("coupon/index"))
                    ActivityNavigator.openMyCoupon(context, url, "优惠卷")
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
        // Reloads only after a page has finished and only if the WebView no longer shows mWebUrl,
        // which avoids a reload when the start page is still displayed.
        if (pageFlag)
            if (webView.originalUrl != mWebUrl) {
                webView.loadUrl(mWebUrl!!)
                Logger.d("url=" + mWebUrl)
            }
    }
}
