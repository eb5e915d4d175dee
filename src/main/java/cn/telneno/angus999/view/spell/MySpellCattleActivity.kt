/*
 * Shows a web page passed in the intent and hands chosen pages off to native screens. When a page
 * under either WebUrlHolder base finishes loading and contains "cowmerge/detail" or
 * "cowmerge/cowmergecontaine", ActivityNavigator opens the matching screen. On resume, if a page
 * has finished and the view's original URL differs from the starting address, that address is
 * loaded again. This makes returning from a linked page show the start page.
 */
package cn.telneno.angus999.view.spell

import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class MySpellCattleActivity : BaseWebViewActivity() {
    override fun getWebView(): WebView =
        mBinding.webView

    private lateinit var mBinding: AbstractHeadWebBinding
    private var webUrl: String? = null

    override fun loadContent() {
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding=DataBindingUtil.setContentView(this,R.layout.activity_webview)
        mBinding.abstractHead.setLeftImageBtnListener { finish() }
        mBinding.abstractHead.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.abstractHead.setTitleText(webTitle,0,0)
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient=webViewClient
    }

    private val webViewClient: NativeCallWebViewClient = object : NativeCallWebViewClient(this){

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // 标志加载 false 加载中 true 加载完毕
            pageFlag = true
            // needReload is cleared before loading so that the load's own finish does not repeat
            // it. The return skips the navigation checks for the page that just finished.
            if (needReload) {
                needReload = false
                webView.loadUrl(webUrl!!)
                return
            }
            // 判断URL1，URL2
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // The two checks are independent, so a URL containing both fragments opens both
                // screens.
                if (url.contains("cowmerge/detail")){
                    ActivityNavigator.openSpellCattleDetail(context,url,"拼牛详情")
                }
                if (url.contains("cowmerge/cowmergecontaine")){
                    ActivityNavigator.openSpellCattleContain(context,url,"我的拼牛")
                }
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    private var webTitle: String? = null
    private var needReload: Boolean = false
    override fun onResume() {
        super.onResume()
        // pageFlag prevents a reload before any page has finished. Comparing originalUrl with
        // webUrl leaves the start page alone when it is still showing.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=${webUrl}")
        }
    }

}
