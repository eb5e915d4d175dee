/*
 * Shows a web page in a WebView under a header bar, with the URL and title taken from the
 * launching intent, and hands selected pages to other screens. initView binds the layout and
 * installs the page client, then loadContent installs the chrome client and loads the URL. The
 * page client routes finished pages and clicked links through ActivityNavigator. The chrome client
 * swaps the WebView for a full-screen container when a page shows a custom view, and swaps back
 * when the view is hidden. onResume reloads the starting URL when the WebView has moved away from
 * it.
 */
package cn.telneno.angus999.view.home

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.FullVideoBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

/**
 * 一个带对应头部布局的webview
 *
 * 视频页面
 */

class NewsActivity : BaseWebViewActivity() {

    private lateinit var binding: FullVideoBinding
    private var webUrl: String? = null
    private var webTitle: String? = null
    /**
     * Set in onShowCustomView and read in onHideCustomView, so a hide must follow a show or the
     * lateinit read throws.
     */
    private lateinit var customViewCallback: WebChromeClient.CustomViewCallback

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {

        webView.webChromeClient = webChromeClient
        binding.webView.loadUrl(webUrl!!)

    }

    override fun initView() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_video)

        binding.headView.setLeftImageBtnListener {
            finish()
        }

        binding.headView.setLeftTextBtnListener {
            finish()
        }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        // A missing webUrl extra throws here, before anything is loaded.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()

    }

    /**
     * In landscape the window goes full screen and in portrait the status bar comes back; any
     * other orientation leaves the flags as they are.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        when (config.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }


    /**
     * Built when the activity is constructed, so it already exists when initView assigns it.
     */
    private val webViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Only pages under one of the two WebUrlHolder prefixes are routed; the two path
            // checks are independent, so a URL containing both paths opens both screens.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("media/index")) {
                    ActivityNavigator.openMedia(context, url, "了解我们")
                }
                if (url.contains("shop/detail")) {
                    ActivityNavigator.openMarketDetail(context, url, "商品详情")
                }
            }
        }


        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Any URL containing http opens in a new web screen, and returning true keeps this
            // WebView on its current page; other URLs go to the parent client. A null URL throws.
            if (url!!.contains("http")) {
                ActivityNavigator.openWebView(context, url, "详情")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }


    private val webChromeClient = object : AppWebChromeClient() {
        override fun onHideCustomView() {
            // Called on both show and hide, so each call flips the orientation request.
            switchOrientation()
            customViewCallback.onCustomViewHidden()
            webView.visibility = View.VISIBLE
            binding.headView.visibility = View.VISIBLE
            binding.fullVideoContainer.visibility = View.GONE
            binding.fullVideoContainer.removeAllViews()
            super.onHideCustomView()
        }

        // A page alert of 1 or 2 shares the current URL through WeChatHelper, and the two calls
        // differ only in the final flag. Returning false for any other message leaves the alert to
        // the WebView's default handling.
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Logger.d(message)
            if ("1" == message) {
                WeChatHelper.getInstance(context).shareWebpage("澳洲牧场直播", "和我一起来看澳洲养牛直播", url, false)
                result.confirm()
                return true
            } else if ("2" == message) {
                WeChatHelper.getInstance(context).shareWebpage("澳洲牧场直播", "和我一起来看澳洲养牛直播", url, true)
                result.confirm()
                return true
            }
            return false
        }

        override fun onShowCustomView(view: View,
            callback: WebChromeClient.CustomViewCallback) {
            switchOrientation()
            webView.visibility = View.GONE
            binding.headView.visibility = View.GONE
            binding.fullVideoContainer.visibility = View.VISIBLE
            binding.fullVideoContainer.addView(view)
            customViewCallback = callback
            super.onShowCustomView(view, callback)
        }
    }

    /**
     * 切换屏幕的方向，使屏幕在横屏与竖屏间切换
     */
    private fun switchOrientation() {
        // From portrait the orientation is left to the system, so the full-screen video can
        // rotate; from any other orientation portrait is forced.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }


    override fun onResume() {
        super.onResume()
        // Once any page has finished, coming back to this screen with the WebView on another
        // address reloads the starting URL, for example after a link was routed elsewhere.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
