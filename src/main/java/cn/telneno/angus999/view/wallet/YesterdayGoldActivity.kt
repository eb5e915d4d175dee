/*
 * Shows a web page in a WebView under a top bar, taking the title and URL from the intent extras.
 * A right-hand button opens the goldlog page in a separate web view screen. initView sets webUrl
 * and the client, so it must run before loadContent, which loads that URL. The client only logs
 * each finished URL and sets the inherited pageFlag. onDestroy disposes the inherited subscription
 * if it is still active.
 */
package cn.telneno.angus999.view.wallet

import android.view.View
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

class YesterdayGoldActivity : BaseWebViewActivity() {

    private var title: String? = null
    private var webUrl: String? = null


    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        // The !! throws unless initView has already stored webUrl.
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.topBar.setLeftImageBtnListener(View.OnClickListener{ onBackClick() })
        mBinding.topBar.setLeftTextBtnListener(View.OnClickListener { onCloseClick() })
        title = intent.getStringExtra("webTitle")
        mBinding.topBar.setTitleText(title, 0, 0)
        mBinding.topBar.setRightTextBtn(R.string.cumulative_gold, 0, 0, View.OnClickListener{onCumulativeGoldClick()})
        // A missing "webUrl" extra fails here, when the view is set up.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }


     /**
      * Adds no URL routing of its own; navigation decisions stay with NativeCallWebViewClient.
      */
     private val webViewClient:WebViewClient =  object:NativeCallWebViewClient(this){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) return
        }
    }

    private fun onCumulativeGoldClick() {
        // "wallet/goldlog" is appended straight to the index URL, and the page opens in a new web
        // view activity rather than in this one.
        ActivityNavigator.openWebView(context, "${WebUrlHolder.getIndexUrl()}wallet/goldlog", "累计收益")
    }

    private fun onBackClick() {
        finish()
    }

    private fun onCloseClick() {
        finish()
    }

    override fun onBackPressed() {
        // No super call, so back finishes the activity without walking the WebView history.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing here assigns subscription; it is disposed only when it exists and is not already
        // disposed.
        if (subscription != null && !(subscription!!.isDisposed)) {
            subscription!!.dispose()
        }
    }

}
