/*
 * Shows a web page full screen without a title bar, taking its address from the launching intent.
 * When a page finishes loading at the game index address under the app's web host, it opens the
 * game screen through ActivityNavigator. onResume reloads the starting address whenever the
 * WebView has moved elsewhere, so returning to this screen shows the first page again.
 */
package cn.telneno.angus999.view.mine

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.ActivityFullPageBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class BannerShareActivity : BaseWebViewActivity() {
    private var url: String? = null
    private lateinit var mBinding: ActivityFullPageBinding
    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        getWebView().loadUrl(url!!)

    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_full_page)
        intent.getStringExtra("webTitle")
        // Read with !! in loadContent and onResume, so a missing "webUrl" extra throws here.
        url = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) return
            // The address must be exactly getIndexUrl() followed by "game/index"; with a query
            // string or a trailing slash, the game screen doesn't open.
            if (url == "${WebUrlHolder.getIndexUrl()}game/index") ActivityNavigator.openGame(context, "主页")
        }
    }
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // pageFlag is false until a first page finishes, so the first resume doesn't reload on top
        // of loadContent; later it resets the WebView whenever its original URL differs from url.
        if (pageFlag && getWebView().originalUrl != url) {
            getWebView().loadUrl(url!!)
            Logger.d("url=$url")
        }
    }
}
