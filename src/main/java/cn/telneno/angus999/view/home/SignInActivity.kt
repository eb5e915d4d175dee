/*
 * Shows a sign-in web page in a WebView under a header whose two back buttons close the screen,
 * and hands certain in-app pages off to native screens. initView reads the title and URL from the
 * intent extras and installs the page client. loadContent then loads the stored URL, so it has to
 * run after initView. Each time a page finishes loading, the client checks its URL and opens
 * matching pages through ActivityNavigator.
 */
package cn.telneno.angus999.view.home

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
 * 描述 签到页面
 */
class SignInActivity : BaseWebViewActivity() {

    private lateinit var binding : AbstractHeadWebBinding
    private var url: String? = null
    private var title : String ?= null

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(url!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.headView.setLeftImageBtnListener{
            finish()
        }
        binding.headView.setLeftTextBtnListener{
            finish()
        }
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        // Throws NullPointerException if the intent has no webUrl extra, so every caller has to
        // supply one.
        url = intent.getStringExtra("webUrl")!!
        getWebView().setWebViewClient(webViewClient)
    }


    /**
     * Built when the activity is constructed, so it already exists when initView installs it on
     * the WebView.
     */
    private var webViewClient : WebViewClient = object : NativeCallWebViewClient(this@SignInActivity){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Pages that start with neither configured prefix are ignored, so only the app's own
            // pages can open native screens.
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())){
                return
            }
            // Exact comparison: with index base B, B + "shop/index?a=1" does not match. The checks
            // are not else-if, so each one is tested in turn.
            if (url == WebUrlHolder.getIndexUrl() + "shop/index"){
                ActivityNavigator.openShopMarket(context,
                    url, "商城")
            }
            if (url == WebUrlHolder.getIndexUrl() + "user/ice_member"){
                ActivityNavigator.openIceMember(context,
                    url, "雪糕会员")
            }
            // Substring match, so a detail URL that has query parameters still opens the native
            // detail screen.
            if (url.contains("shop/detail")){
                ActivityNavigator.openMarketDetail(context,
                    url, "商品详情")
                // Steps the WebView back off the detail page after the native screen is opened for
                // it.
                view.goBack()
            }
        }
    }
}
