/*
 * Shows the order-success web page from the intent's "webUrl" extra, with the header title taken
 * from "webTitle". The header buttons and the system back action all go through goBackOrFinish.
 * That method has the application finish IceMemberActivity and then closes this screen, so the
 * user does not return to the membership page. The page client marks pageFlag when a page
 * finishes, and routes ice-cream shop URLs to the native shop screen.
 */
package cn.telneno.angus999.view.home

import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder.getUrl
import cn.telneno.angus999.common.util.WebUrlHolder.getIndexUrl
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.mine.IceMemberActivity
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

/**
 * 会员购买成功
 */
class MemberOrderSuccessActivity : BaseWebViewActivity() {
    private var title: String? = null
    private var url: String? = null
    private lateinit var binding: AbstractHeadWebBinding

    /**
     * 重写，关闭会员页后结束当前页
     */
    override fun goBackOrFinish() {
        // IceMemberActivity is closed first, so that finishing this screen does not reveal it
        // underneath.
        TelneNoApplication.getInstance().finishActivity(IceMemberActivity::class.java)
        finish()
    }

    override fun getWebView(): WebView {

        return binding.webView
    }

    override fun initView() {
        // Binds activity_webview, which supplies the header and WebView used below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.headView.setLeftImageBtnListener {
            goBackOrFinish()
        }
        binding.headView.setLeftTextBtnListener {
            goBackOrFinish()
        }
        //设置标题
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        //设置链接
        url = intent.getStringExtra("webUrl")!!
        webView.webViewClient = pageClient
    }

    /**
     * No chrome client is installed here, unlike the video screen.
     */
    override fun loadContent() {
        binding.webView.loadUrl(url!!)
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }


    /**
     * WebViewClient
     */
    private val pageClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Records that a page has finished loading, for use by the base class.
            pageFlag = true
            if (url.startsWith(getUrl()) || url.startsWith(getIndexUrl())) {
                // A URL must start with one of the two base URLs and contain "shop/ice_cream" to
                // open the native shop titled "雪糕商城".
                if (url.contains("shop/ice_cream")) {
                    //进入商城页
                    ActivityNavigator.openShopMarket(context, url, "雪糕商城")
                }
            }
        }

        // Opens the native shop for any URL containing "shop/ice_cream", whatever its host, but
        // still returns the superclass's answer rather than true.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.contains("shop/ice_cream")) {
                ActivityNavigator.openShopMarket(context, url, "雪糕商城")
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
