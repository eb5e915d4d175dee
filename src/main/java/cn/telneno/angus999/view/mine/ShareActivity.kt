/*
 * Shows a share page from the "webUrl" and "webTitle" extras under a header whose back buttons
 * finish the screen. When a finished page under either WebUrlHolder base has "game/book" in it,
 * that URL opens in a media screen. The title "邀请好友享返现" adds a header button for the invite record
 * page. As in PrivacyActivity, onResume reloads the entry URL after a page has finished if the
 * WebView has moved off it.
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

/**
 * 分享
 */
class ShareActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding

    private var title: String? = null

    private var url: String? = null

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            Logger.d("url=$url")
            // Lets onResume reload the entry URL once any page has finished.
            pageFlag = true
            // Both conditions must hold. For example, getIndexUrl() + "game/book/1" opens the
            // media screen, but the same path on another host does nothing.
            if ((url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl()))) {
                if (url.contains("game/book")) {
                    ActivityNavigator.openMedia(context, url, "新手必读")
                }
            }
        }
    }

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        mBinding.webView.loadUrl(url!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)

        mBinding.head.setLeftImageBtnListener {
            finish()
        }
        mBinding.head.setLeftTextBtnListener {
            finish()
        }

        title = intent.getStringExtra("webTitle")

        // Exact string match, so only this one title gets the record button. Its link is the index
        // URL with "share/invitelog" appended.
        if (title == "邀请好友享返现") {
            mBinding.head.setRightTextBtn(R.string.recommended_record, 0, 0) {
                ActivityNavigator.openWebView(context, WebUrlHolder.getIndexUrl() + "share/invitelog", "推荐记录")
            }
        }
        mBinding.head.setTitleText(title, 0, 0)

        url = intent.getStringExtra("webUrl")!!

        webView.webViewClient = webViewClient
    }

    /**
     * Back closes the screen without stepping back through WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Reloads only after a page has finished and when the WebView's original URL is no longer
        // the entry URL.
        if (pageFlag && webView.originalUrl != url) {
            webView.loadUrl(url!!)
            Logger.d("url=$url")
        }
    }

}
