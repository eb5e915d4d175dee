/*
 * Shows the pick-up card page in a WebView with a title bar whose right button opens the user's
 * card list at a fixed path under the index URL. initView must run before loadContent or
 * getWebView, because it fills the lateinit binding and the required URL from the intent extras.
 * The custom client only logs finished URLs and sets pageFlag. onResume uses that flag to reload
 * the starting URL whenever the WebView has moved to a different page.
 */
package cn.telneno.angus999.view.mine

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

/**
 * Web Activity
 */
class BeefPickUpCardGenerateActivity : BaseWebViewActivity() {
    private var pageTitle: String? = null
    private var pageUrl: String? = null
    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        mBinding.webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.titleBar.setLeftImageBtnListener(View.OnClickListener { finish() })
        mBinding.titleBar.setLeftTextBtnListener(View.OnClickListener { finish() })
        mBinding.titleBar.setRightTextBtn(R.string.pickup_card,0, 0, View.OnClickListener {
            ActivityNavigator.openBeefPickUpCardLog(context, WebUrlHolder.getIndexUrl()+"beefcard/my_beef_pick_up_card", "我的提货卡")
        })

        pageTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(pageTitle, 0, 0)
        // Throws when the webUrl extra is missing, while the title extra may be null.
        pageUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true

            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) return
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // Compares the current entry's original URL, so a redirect away from pageUrl also
            // triggers a reload once any page has finished.
            if (getWebView().originalUrl != pageUrl) {
                getWebView().loadUrl(pageUrl!!)
                Logger.d("url=$pageUrl")
            }
        }
    }
}
