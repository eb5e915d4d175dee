/*
 * Shows news content in a WebView with a header and a full-screen video container. Links
 * containing "http" open a separate web screen, finished pages under the WebUrlHolder prefixes
 * containing "news/video" open the media screen, and alerts "1" and "2" start WeChat webpage
 * shares. When the page shows a custom view, the WebView and header are swapped for the container
 * holding it and the orientation lock is toggled; hiding reverses this through the stored
 * callback. onConfigurationChanged switches full-screen flags to follow orientation.
 */
package cn.telneno.angus999.view.home

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.databinding.FullVideoBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class InformationActivity : BaseWebViewActivity() {
    /**
     * Assigned only in onShowCustomView and read in onHideCustomView, so hide depends on an
     * earlier show.
     */
    private lateinit var mCallback: WebChromeClient.CustomViewCallback
    private lateinit var mBinding: FullVideoBinding
    private var webUrl: String? = null
    private var webTitle: String? = null

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@InformationActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            val baseUrl = WebUrlHolder.getUrl()
            if (!url.startsWith(baseUrl) && !url.startsWith(WebUrlHolder.getIndexUrl())) return

            // The media screen opens on top without finishing this one.
            if (url.contains("news/video")) ActivityNavigator.openMedia(context, url, "新闻资讯")
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Any URL containing "http", https included, opens in a new web screen titled 详情, and
            // returning true keeps this WebView on its page.
            if (url!!.contains("http")) {
                ActivityNavigator.openWebView(context, url, "详情")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private var webChromeClient: WebChromeClient = object : AppWebChromeClient() {
        // Reverses onShowCustomView: toggles orientation back, tells the page its view is gone,
        // restores the WebView and header, and empties the container.
        override fun onHideCustomView() {
            toggleOrientation()
            mCallback.onCustomViewHidden()
            getWebView().visibility = View.VISIBLE
            mBinding.headView.visibility = View.VISIBLE
            mBinding.fullVideoContainer.visibility = View.GONE
            mBinding.fullVideoContainer.removeAllViews()
            super.onHideCustomView()
        }

        override fun onJsAlert(webView: WebView, url: String, message: String, jsResult: JsResult): Boolean {
            Logger.d(message)
            // "1" and "2" share the current page URL with the same title and text, differing only
            // in the boolean passed to shareWebpage; other messages return false and get WebView's
            // default alert.
            if ("1" == message) {
                WeChatHelper.getInstance(context).shareWebpage("澳洲牧场直播", "和我一起来看澳洲养牛直播", url, false)
                jsResult.confirm()
                return true
            }

            if ("2" == message) {
                WeChatHelper.getInstance(context).shareWebpage("澳洲牧场直播", "和我一起来看澳洲养牛直播", url, true)
                jsResult.confirm()
                return true
            }
            return false
        }

        // Keeps the callback so onHideCustomView can report the view as hidden.
        override fun onShowCustomView(view: View, customViewCallback: WebChromeClient.CustomViewCallback) {
            toggleOrientation()
            getWebView().visibility = View.GONE
            mBinding.headView.visibility = View.GONE
            mBinding.fullVideoContainer.visibility = View.VISIBLE
            mBinding.fullVideoContainer.addView(view)
            mCallback = customViewCallback
            super.onShowCustomView(view, customViewCallback)
        }
    }

    override fun loadContent() {
        getWebView().webChromeClient = webChromeClient
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(
            this@InformationActivity,
            R.layout.activity_video
        )
        mBinding.headView.setLeftImageBtnListener { finish() }
        mBinding.headView.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!

        getWebView().webViewClient = webViewClient
    }

    /**
     * Compares the configuration orientation with the portrait constant: on a match it clears the
     * lock, otherwise it forces portrait; show and hide each call it once.
     */
    private fun toggleOrientation() {
        if (this.resources.configuration.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED //不指定方向
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //切换为竖屏
        }
    }

    /**
     * Back closes the screen at once instead of stepping back through WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Landscape swaps in FLAG_FULLSCREEN and portrait swaps it back out; any other orientation
     * value leaves the window flags unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 检查屏幕方向
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * Once a page has finished, returning reloads the entry URL if the WebView's original URL
     * differs from it, for example after the page navigated within the WebView.
     */
    override fun onResume() {
        super.onResume()
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
