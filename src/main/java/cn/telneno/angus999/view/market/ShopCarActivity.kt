/*
 * Shows the shopping cart in a WebView under a header bar whose left buttons close the screen.
 * initView binds the layout, reads the "webTitle" and "webUrl" extras and sets the page client.
 * After each page finishes loading, payment, product detail and shop home URLs on the app's hosts
 * open their native screens. Once a page has finished loading, onResume either reloads the cart or
 * returns to it, so the cart shows current contents when the user comes back.
 */
package cn.telneno.angus999.view.market

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

/*购物车活动*/
class ShopCarActivity : BaseWebViewActivity() {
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
        val viewBinding:ViewDataBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_webview
        )
        // The layout's generated binding must be AbstractHeadWebBinding, or this cast throws.
        binding = viewBinding as AbstractHeadWebBinding

        binding.headBar.setLeftImageBtnListener { finish() }
        binding.headBar.setLeftTextBtnListener { finish() }
        pageTitle = intent.getStringExtra("webTitle")
        binding.headBar.setTitleText(pageTitle, 0, 0)
        // A missing "webUrl" extra throws here, before the page client is set.
        pageUrl = intent.getStringExtra("webUrl")!!
        getWebView().setWebViewClient(pageClient)
    }

    //按钮返回处理
    override fun onBackPressed() {
        finish()
    }



    //页面新建或恢复时处理
    override fun onResume() {
        super.onResume()
        //页面已加载完成过时重新加载
        if (pageFlag) {
            // If the WebView has moved to another page, go back to the cart URL; otherwise reload it.
            if (getWebView().getOriginalUrl() != pageUrl) {
                // Reached after a link moved the WebView to a payment, detail or home page, so the
                // cart page is loaded again.
                getWebView().loadUrl(pageUrl!!);
            } else {
                getWebView().reload();
            }
        }
    }



    /*页面客户端*/
    private val pageClient: WebViewClient = object : NativeCallWebViewClient(this) {

        //新页面完成时
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {

                // The three tests are independent, so one URL can open more than one screen.
                if (url.contains("shop/payment")){
                    ActivityNavigator.openShopPayment(context,url,"填写信息")
                }

                if (url.contains("shop/detail")){
                    ActivityNavigator.openMarketDetail(context,url,"商品详情")
                }

                // The URL must match exactly. For example, index URL plus "shop/index?x=1" does
                // not open the shop screen.
                var homepage="${WebUrlHolder.getIndexUrl()}shop/index"
                if (url==homepage){
                    ActivityNavigator.openShopMarket(context,url,"商城")
                }

            }
        }
    }
}
