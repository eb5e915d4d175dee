/*
 * Shows a web page from the "webUrl" and "webTitle" extras under a header. Any "http" link is
 * opened in a separate web screen titled "新闻", and other schemes go to the base native-call
 * client. Both header buttons call goBackOrFinish.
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
 * 隐私协议
 */
class ProtectProtocolActivity : BaseWebViewActivity() {

    private var title: String? = null

    private lateinit var mBinding: AbstractHeadWebBinding

    private var url: String? = null

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            Logger.d("url=$url")

            if (url.contains(WebUrlHolder.getUrl()) || url.contains(WebUrlHolder.getIndexUrl())) {

            }
        }

        // Returning true keeps http and https links out of this WebView. Other schemes follow the
        // base client's handling.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (url.startsWith("http")) {
                ActivityNavigator.openWebView(context, url, "新闻")

                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        // Depends on url set in initView, so it must run after initView.
        webView.loadUrl(url!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)

        // Unlike the sibling screens, which call finish directly, both header buttons share the
        // inherited goBackOrFinish.
        mBinding.head.setLeftTextBtnListener {
           goBackOrFinish()
        }
        mBinding.head.setLeftImageBtnListener {
            goBackOrFinish()
        }
        title = intent.getStringExtra("webTitle")

        mBinding.head.setTitleText(title, 0, 0)

        // Throws if the extra is missing. The client is attached after the binding exists, because
        // webView resolves through mBinding.
        url = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }
}
