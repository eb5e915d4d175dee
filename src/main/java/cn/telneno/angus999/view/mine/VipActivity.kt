/*
 * Opens the "svip" page under the WebUrlHolder base address instead of an address passed in the
 * intent. The header is labelled from the "webTitle" extra. initView binds the layout, points both
 * header back buttons at goBackOrFinish, and installs the page client. loadContent then loads the
 * fixed address.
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

class VipActivity : BaseWebViewActivity() {

    /**
     * The address is built once when the activity object is created, with no separator added. A
     * base ending in "/" therefore yields ".../svip".
     */
    private val vipUrl: String? = WebUrlHolder.getUrl() + "svip"

    private lateinit var mBinding: AbstractHeadWebBinding
    private val webViewClient = object : NativeCallWebViewClient(this) {

        // Every finished URL is logged after the parent handler runs. Unlike the other web
        // screens, this one leaves pageFlag untouched.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")

            // 判断URL1，URL2
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
            }
        }


    }
    private var webUrl: String? = null

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        webView.loadUrl(vipUrl!!)
    }

    override fun initView() {
        mBinding= DataBindingUtil.setContentView(this, R.layout.activity_webview)

        mBinding.abstractHead.setLeftTextBtnListener { goBackOrFinish() }
        mBinding.abstractHead.setLeftImageBtnListener { goBackOrFinish() }
        webUrl = intent.getStringExtra("webTitle")
        mBinding.abstractHead.setTitleText(webUrl,0,0)

        webView.webViewClient=webViewClient
    }

}
