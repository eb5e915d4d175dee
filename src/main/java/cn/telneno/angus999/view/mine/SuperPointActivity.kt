/*
 * Shows a points page, taken from the launching intent, in the layout's WebView, with a header
 * button that opens the point-log page. When a page under either app web prefix whose URL contains
 * shop/gift_detail finishes loading, a separate gift-detail screen opens with that URL. After the
 * first finished load, onResume reloads the start URL if the WebView's original URL differs from
 * it.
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

class SuperPointActivity : BaseWebViewActivity() {

    private var url:String?=null
    private var title: String? = null

    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        mBinding.webView.loadUrl(url!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.headView.setLeftImageBtnListener { finish() }

        mBinding.headView.setLeftTextBtnListener { finish() }
        // The detail button opens the point log under the index URL in a generic web screen.
        mBinding.headView.setRightTextBtn(R.string.detail, 0, 0) { ActivityNavigator.openWebView(context,WebUrlHolder.getIndexUrl()+"user/point_log","我的积点明细") }
        title = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(title, 0, 0)
        url=intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this){

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // The gift page has already loaded here as well; the detail screen opens on top of
                // it.
                if (url.contains("shop/gift_detail")) {
                    ActivityNavigator.openGiftDetail(context, url, "商品详情")
                }
            }
        }

    }

    /**
     * Back closes the screen rather than stepping back through the WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag){
            if (getWebView().originalUrl != url) {
                // The !! relies on initView having set url from the intent.
                getWebView().loadUrl(url!!)
                Logger.d("url=$url")
            }
        }

    }

}
