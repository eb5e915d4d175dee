/*
 * Shows a web page named by the "webUrl" and "webTitle" extras, and the toolbar's left buttons or
 * the back key close it. initView binds the layout and installs a client. When an on-site page
 * with a "pasturedetail" or "user/mymilkcowprofit" path finishes loading, the client passes that
 * URL to ActivityNavigator.openWebView. After a load has finished, onResume reloads webUrl
 * whenever the view's original URL differs from it.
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

class MyCowActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding

    private var webTitle: String? = null

    private lateinit var webUrl: String

    override fun getWebView(): WebView = mBinding.webView

    /**
     * Loads through mBinding directly, which is the same view getWebView returns; both it and
     * webUrl are lateinit, so initView must run first.
     */
    override fun loadContent() = mBinding.webView.loadUrl(webUrl)

    override fun initView() {

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)

        mBinding.toolbar.setLeftImageBtnListener { v ->
            this@MyCowActivity.finish()
        }
        mBinding.toolbar.setLeftTextBtnListener { view ->
            this@MyCowActivity.finish()
        }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.toolbar.setTitleText(webTitle, 0, 0)

        // A missing "webUrl" extra throws here through !!.
        webUrl = intent.getStringExtra("webUrl")!!

        getWebView().webViewClient = webViewClient
    }

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Set after every finished load, on any host, which enables the URL check in onResume.
            pageFlag = true
            // 只处理本站页面
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // These are separate ifs, so a URL containing both paths calls openWebView twice.
                if ("pasturedetail" in url)
                    ActivityNavigator.openWebView(
                        this@MyCowActivity.context,
                        url,
                        "\u7267\u573a\u8be6\u60c5"
                    )
                if ("user/mymilkcowprofit" in url)
                    ActivityNavigator.openWebView(
                        this@MyCowActivity.context,
                        url,
                        "\u5976\u6b3e\u8be6\u60c5"
                    )
            }
        }
    }


    /**
     * Closes directly instead of stepping back through the WebView's history.
     */
    override fun onBackPressed() {
        finish()

    }

    override fun onResume() {
        super.onResume()
        // Example: after a finished load, if the view's originalUrl is some other page, webUrl is
        // loaded again on return; if it still equals webUrl, nothing happens.
        if (pageFlag)
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl)
                Logger.d("url=$webUrl")
            }
    }
}
