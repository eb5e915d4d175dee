/*
 * Shows the ranch live page, loading the URL and title from the "webUrl" and "webTitle" intent
 * extras. Both header buttons call the inherited goBackOrFinish; system back is not overridden
 * here. The page client opens any link containing "http" in the native video detail screen rather
 * than loading it in place. The chrome client treats JS alerts "1" and "2" as share commands for
 * the current page. initView must run before loadContent, which installs the chrome client and
 * loads the URL.
 */
package cn.telneno.angus999.view.home

import android.webkit.JsResult
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.common.util.WebUrlHolder.getUrl
import cn.telneno.angus999.common.util.WebUrlHolder.getIndexUrl
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

/**
 * 牧场直播
 */
class MouLiveActivity : BaseWebViewActivity() {
    /**
     * Assigned in initView and read through getWebView; access before that throws.
     */
    private lateinit var binding: AbstractHeadWebBinding
    private var title: String? = null
    private var url: String? = null

    override fun getWebView(): WebView {

        return binding.webView
    }

    /**
     * url!! throws if initView has not set url from the intent.
     */
    override fun loadContent() {
        webView.webChromeClient = chromeClient
        binding.webView.loadUrl(url!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // Both header buttons share one action, so their behaviour stays the same.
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
     * WebViewClient
     */
    private val pageClient = object : NativeCallWebViewClient(this) {
        // Only logs the finished URL; pageFlag is not set on this screen.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            if (url.startsWith(getUrl()) || url.startsWith(getIndexUrl())) {
            }
        }

        // Any URL containing "http" opens the video detail screen titled "牧场直播", and the method
        // returns true so this WebView stays on the live page. A null url throws at the !!.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.contains("http")) {
                ActivityNavigator.openVideoInfo(context, url, "牧场直播")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private val chromeClient = object :AppWebChromeClient(){

        // Alert text "1" or "2" shares the current page through shareWebpage, differing only in
        // the last argument. The alert is then confirmed so the page's alert call returns. Other
        // text returns false for default handling.
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                        //设置交互桥梁
            Logger.d(message)
            when (message) {
                "1" -> {
                    WeChatHelper.getInstance(context).shareWebpage("澳洲牧场直播", "和我一起来看澳洲养牛直播", url, false)
                    result.confirm()
                    return true
                }
                "2" -> {
                    WeChatHelper.getInstance(context).shareWebpage("澳洲牧场直播", "和我一起来看澳洲养牛直播", url, true)
                    result.confirm()
                    return true
                }
                else -> return false
            }
        }
    }

}
