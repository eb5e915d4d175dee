/*
 * Shows a web page, taken from the intent's "webUrl" extra, under a header bar, and lets embedded
 * video play full screen. initView binds the layout, reads the title and URL and installs the page
 * client. loadContent installs the chrome client and loads the URL. When the page shows a custom
 * view, the WebView and header are hidden and the player view goes into fullVideoContainer; hiding
 * it undoes this. Each show or hide also toggles the orientation request, and
 * onConfigurationChanged sets the window's full-screen flags to match. pageFlag is set once a page
 * has finished, and lets onResume reload the page if the WebView has moved away from the URL.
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
import cn.telneno.angus999.common.util.WebUrlHolder.getUrl
import cn.telneno.angus999.common.util.WebUrlHolder.getIndexUrl
import cn.telneno.angus999.databinding.FullVideoBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

/**
 * 视频界面，全屏适配等处理
 */
class MediaActivity : BaseWebViewActivity() {
    /**
     * Assigned in initView; being lateinit, any earlier access throws.
     */
    private lateinit var binding: FullVideoBinding
    private var title: String? = null
    private var url: String? = null
    /**
     * Assigned only in onShowCustomView, so onHideCustomView running before any show would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var customViewCallback: WebChromeClient.CustomViewCallback

    /**
     * Toggles between two states: in portrait it releases the lock (UNSPECIFIED), otherwise it
     * forces portrait. Being called on both show and hide, a portrait user sees UNSPECIFIED at
     * show and PORTRAIT again at hide if the device turned to landscape.
     */
    private fun switchOrientation() {
        val orientation = this.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun getWebView(): WebView {
        return binding.webView
    }

    /**
     * url is non-null only after initView, so this must run after it or the !! throws.
     */
    override fun loadContent() {
        webView.webChromeClient = chromeClient
        binding.webView.loadUrl(url!!)
    }

    override fun initView() {
        // The FullVideoBinding supplies the header, the WebView and the full-screen container used
        // by the chrome client.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video)
        binding.headView.setLeftImageBtnListener {
            finish()
        }
        binding.headView.setLeftTextBtnListener {
            finish()
        }
        //设置标题
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        //设置链接
        url = intent.getStringExtra("webUrl")!!
        // webView resolves through getWebView to binding, which is why the binding must be
        // assigned above first.
        webView.webViewClient = pageClient
    }

    /**
     * 后退逻辑
     */
    override fun onBackPressed() {
        // Always closes the screen, without stepping back through the WebView history.
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait clears FLAG_FULLSCREEN and forces the status bar back, while landscape does the
        // reverse; any other orientation value leaves the flags unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                //竖屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                //横屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads only after at least one page has finished and the WebView's original URL differs
        // from the intent URL, for example after navigating inside the page.
        if (pageFlag && webView.originalUrl != url) {
            webView.loadUrl(url!!)
            Logger.d("url=" + url)
        }
    }

    /**
     * WebViewClient
     */
    private val pageClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Marks that a page has loaded, which enables the reload check in onResume.
            pageFlag = true
            if (url.startsWith(getUrl()) || url.startsWith(getIndexUrl())) {
                // A URL must both start with one of the two base URLs and contain
                // "media/videolist" to open the native video list.
                if (url.contains("media/videolist")) {
                    //进入视频列表页
                    ActivityNavigator.openVideoList(context, url, "视频列表")
                }
            }
        }

        // Any URL containing "http" opens in a new screen titled "详情" and returns true, so this
        // WebView does not load it; other URLs go to the superclass. A null url throws at the !!.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.contains("http")) {
                ActivityNavigator.openWebView(context, url, "详情")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * 全屏处理播放器
     */
    private val chromeClient = object : AppWebChromeClient() {
        // Restores the normal layout: toggles orientation, tells the WebView the custom view is
        // gone, shows the WebView and header again, then hides and empties the container.
        override fun onHideCustomView() {
            switchOrientation()
            //退出全屏
            customViewCallback.onCustomViewHidden()
            //通知WebView，进行相应的界面修改
            //显示WebView
            webView.visibility = View.VISIBLE
            //显示标题
            binding.headView.visibility = View.VISIBLE
            binding.fullVideoContainer.visibility = View.GONE
            binding.fullVideoContainer.removeAllViews()
            super.onHideCustomView()
        }

        // Uses JS alert text as a share command. "1" and "2" call shareWebpage with the current
        // URL, differing only in the last argument, and then confirm the alert so the page's alert
        // call returns. Any other text returns false and is left to default handling.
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

        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            //全屏播放视频
            switchOrientation()
            webView.visibility = View.GONE
            //隐藏标题
            binding.headView.visibility = View.GONE
            binding.fullVideoContainer.visibility = View.VISIBLE
            binding.fullVideoContainer.addView(view)
            // Kept so onHideCustomView can notify the WebView when leaving full screen.
            customViewCallback = callback
            super.onShowCustomView(view, callback)
        }
    }
}
