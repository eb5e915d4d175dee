/*
 * Shows a web page in a WebView under a header bar, reading the title and address from the
 * "webTitle" and "webUrl" intent extras in initView. Both header buttons and Back close the
 * screen. Each finished page is logged and sets pageFlag, and no page triggers native navigation.
 * On destroy, the inherited subscription is disposed if it is present and still active.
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

class GoldLogActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding
    private var webTitle:String? = null
    private var webUrl:String? = null
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@GoldLogActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // pageFlag is set for every finished page, whatever its address.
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
        // Throws when the "webUrl" extra is absent, so loadContent can use webUrl!! safely
        // afterwards.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    /**
     * Back finishes the activity directly rather than going back in the WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a present, not-yet-disposed subscription is disposed, which stops its pending work
        // from reaching this destroyed activity.
        if (subscription != null) {
            if (!subscription!!.isDisposed) {
                subscription!!.dispose()
            }
        }
    }


}
