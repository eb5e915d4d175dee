/*
 * Shows a web page in a WebView, taking its address and header title from the intent extras
 * "webUrl" and "webTitle". initView reads those extras and installs the page client. loadContent
 * installs the chrome client and loads the address, and onResume reloads it once pageFlag is set
 * and the view has moved away from it. The page client opens every URL containing "http" in a new
 * web view screen instead of in place, and opens the game screen when a finished page is exactly
 * the index URL plus "game/index". The chrome client places full-screen video on the window's
 * decor view, hiding the page and header and toggling orientation while it is shown.
 */
package cn.telneno.angus999.view.home

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebView

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.orhanobut.logger.Logger

import java.net.URLDecoder

class RefereeActivity : BaseWebViewActivity() {

    private lateinit var binding: AbstractHeadWebBinding

    /**
     * Set in initView and dereferenced with !! by loadContent and onResume, so both need initView
     * to have run first.
     */
    private var webUrl: String? = null
    private var title: String? = null

    /**
     * Assigned only in onShowCustomView, and onHideCustomView reads it, so a show must come before
     * any hide.
     */
    private lateinit var customViewCallback: CustomViewCallback
    private var customView: View? = null

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        webView.webChromeClient = webChromeClient
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView<AbstractHeadWebBinding>(this, R.layout.activity_webview)
        binding.headView.setLeftImageBtnListener(View.OnClickListener {
            finish()
        })
        binding.headView.setLeftTextBtnListener(View.OnClickListener {
            finish()
        })
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        // The !! makes a missing "webUrl" extra throw here, during setup, rather than when the
        // page is loaded.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Each branch clears the opposing flag before adding its own, so full-screen and
     * forced-not-full-screen are never set together, and other orientation values leave the flags
     * as they are.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        when (orientation) {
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

    override fun onResume() {
        super.onResume()
        // pageFlag is only set true in onPageFinished, so nothing reloads before a first page has
        // loaded, and the string comparison is exact, so a URL differing only by a trailing slash
        // also triggers a reload.
        if (pageFlag) {
            if (webView.originalUrl != webUrl) {
                webView.loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }

    private val webViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            try {
                URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }

            pageFlag = true
            val homeUrl = WebUrlHolder.getUrl()
            // The outer test limits handling to URLs under either base, while the inner test needs
            // an exact match, so the index URL plus "game/index?x=1" does not open the game.
            if (url.startsWith(homeUrl) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url==WebUrlHolder.getIndexUrl()+"game/index" ){
                    ActivityNavigator.openGame(context, "主页")
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true stops the WebView from loading the URL itself, and since "https" also
            // contains "http" both schemes open in a new screen, while other schemes fall through
            // to the parent client.
            return if (url!!.contains("http")) {
                ActivityNavigator.openWebView(context, url, "详情")
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    private val webChromeClient: WebChromeClient = object : AppWebChromeClient() {

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Logger.d(message)
            // Returning false after logging lets the WebView handle the alert itself.
            return false
        }

        // The view and callback are kept so onHideCustomView can remove the same view and notify
        // the same callback.
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            switchOrientation()
            webView.visibility = View.GONE
            binding.headView.visibility = View.GONE
            // The layout has no container for the player, so it covers the window.
            (window.decorView as ViewGroup).addView(view)
            customView = view
            this@RefereeActivity.customViewCallback = callback
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            switchOrientation()
            // The callback is notified before the view is removed and the page and header are
            // shown again.
            customViewCallback.onCustomViewHidden()
            (window.decorView as ViewGroup).removeView(customView)
            webView.visibility = View.VISIBLE
            binding.headView.visibility = View.VISIBLE
            super.onHideCustomView()
        }
    }

    /**
     * Requests the opposite of the current orientation: from portrait it requests unspecified,
     * leaving the choice to the system, and from anything else it locks portrait, so a show
     * followed by a hide toggles back.
     */
    private fun switchOrientation() {
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

}
