/*
 * Displays a web page in a WebView with a header bar, using the "webTitle" and "webUrl" intent
 * extras read during initView. Closing is the only action offered: both header buttons and Back
 * call finish(). Each page that finishes loading is logged and sets pageFlag. Its address starts
 * no native screen. onDestroy disposes the inherited subscription when one exists and has not been
 * disposed yet.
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

class ProfitLogActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding
    private var webTitle:String? = null
    private var webUrl:String? = null

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@ProfitLogActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Set for every finished page, independent of the prefix test below.
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
            }
        }
    }

    override fun getWebView(): WebView {
        return mBinding!!.webView
    }

    override fun loadContent() {
        mBinding!!.webView.loadUrl(webUrl!!)
    }

   override fun initView() {
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_webview
        )
        mBinding!!.head.setLeftImageBtnListener { v: View? -> finish() }
        mBinding!!.head.setLeftTextBtnListener { v: View? -> finish() }
        webTitle = intent.getStringExtra("webTitle")
        mBinding!!.head.setTitleText(webTitle, 0, 0)
        // A missing "webUrl" extra throws here rather than later in loadContent.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient

    }

    /**
     * Finishing on Back skips the WebView's own page history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null and isDisposed checks let the subscription be disposed at most once when the
        // activity is destroyed.
        if (subscription != null) {
            if (!subscription!!.isDisposed) {
                subscription!!.dispose()
            }
        }
    }


}
