/*
 * Shows a web page whose address and header title come from the launching intent's "webUrl" and
 * "webTitle" extras, inside the shared web layout. initView binds the layout, reads both extras
 * and installs the page client. loadContent then loads the stored address, so initView has to run
 * before loadContent. Pressing back closes the screen rather than stepping back through web
 * history.
 */
package cn.telneno.angus999.view.mine

import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class ValidMemberCodeActivity : BaseWebViewActivity() {
    override fun getWebView(): WebView =
        mBinding.webView
    private var webUrl:String? = null
    private lateinit var mBinding:AbstractHeadWebBinding
    override fun loadContent() {
        // webUrl is set in initView with a non-null assertion, so it holds a value by the time
        // this runs after initView.
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding= DataBindingUtil.setContentView(this, R.layout.activity_webview)
        webTitle = intent.getStringExtra("webTitle")
        mBinding.abstractHead.setTitleText(webTitle,0,0)
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient=webViewClient
    }

    private var webTitle: String?=null

    /**
     * Each finished page is logged, and pageFlag is set only after the parent handler has run.
     */
    private val webViewClient= object :NativeCallWebViewClient(this){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // 标志加载 false 加载中 true 加载完毕
            pageFlag = true
            // 判断URL1，URL2
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {

            }
        }
    }

    override fun onBackPressed() {
        finish()
    }
}
