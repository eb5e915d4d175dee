/*
 * Hosts a web page in a WebView, taking its address and header title from the launching intent.
 * initView binds the layout, wires the header back buttons to finish and installs the client, and
 * loadContent opens webUrl. A finished page under a WebUrlHolder prefix whose URL contains
 * "beef_vouchers/index" is handed to a separate vouchers screen, and onResume brings this view
 * back to webUrl afterwards.
 */
package cn.telneno.angus999.view.spell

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

class SpellCattleContainActivity : BaseWebViewActivity() {

    private var webUrl: String? = null
    private var title: String? = null
    private var needReload = false
    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView = mBinding.webView

    override fun loadContent() {
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.headView.setLeftImageBtnListener { finish() }
        mBinding.headView.setLeftTextBtnListener { finish() }
        title = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(title, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    override fun onBackPressed() {
        // Finishes without calling super, so Back always closes the screen, even when the WebView
        // has history.
        finish()
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (needReload) {
                needReload = false
                getWebView().loadUrl(webUrl!!)
                return
            }
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl()))
                return
            // The matched page stays loaded here while the vouchers screen opens. When the user
            // returns, onResume sees that originalUrl differs from webUrl and loads webUrl again.
            if(url.contains("beef_vouchers/index")){
                ActivityNavigator.openBeefVouchers(
                    this@SpellCattleContainActivity.context, url, "我的提货券")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
