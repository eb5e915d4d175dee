/*
 * Shows a ranking list in a WebView under a header bar titled from the "webTitle" extra. initView
 * binds the layout, reads "webUrl" and sets the page client. When a product detail URL on one of
 * the app's hosts finishes loading, it opens the product detail screen and steps the WebView back,
 * so the list stays on screen. Unlike the detail and cart screens, this screen sets no header
 * button listeners and has no onResume reload.
 */
package cn.telneno.angus999.view.market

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

/*榜单页面*/
class TopListActivity : BaseWebViewActivity() {
    //标题
    private var pageTitle: String? = null
    //地址
    private var pageUrl: String? = null
    //绑定对象
    private lateinit var binding: AbstractHeadWebBinding
    override fun getWebView(): WebView {
        return binding.webView
    }

    //获取内容
    override fun loadContent() {
        binding.webView.loadUrl(pageUrl!!)
    }

    //初始化视图
    override fun initView() {
        //绑定视图
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_webview
        )
        pageTitle = intent.getStringExtra("webTitle")
        binding.headBar.setTitleText(pageTitle, 0, 0)
        // A missing "webUrl" extra throws here, before the page client is set.
        pageUrl = intent.getStringExtra("webUrl")!!
        getWebView().setWebViewClient(pageClient)
    }

    //按钮返回处理
    override fun onBackPressed() {
        // Closes the screen instead of stepping back through WebView history.
        finish()
    }



    /*页面客户端*/
    private val pageClient: WebViewClient = object : NativeCallWebViewClient(this) {

        //新页面完成时
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // Only detail pages under the app's two base URLs are sent to the native screen.
                if (url.contains("shop/detail")){
                    ActivityNavigator.openMarketDetail(context,url,"商品详情")
                    // Steps back one history entry after the native screen opens, so the ranking
                    // list shows again when the user returns.
                    view.goBack()
                }

            }
        }
    }
}
