/*
 * Shows a web page named by the intent extras webTitle and webUrl in a WebView with a header bar,
 * and lets the page's HTML5 video go fullscreen. initView must run before loadContent, because it
 * binds the layout, reads the URL that loadContent loads and installs the WebViewClient;
 * loadContent then adds the chrome client. When the page asks for a custom view, the chrome client
 * hides the WebView and the header, moves the view into fullVideoContainer and flips the
 * orientation. Hiding the view reverses each of these steps. Page alerts with the text "1" or "2"
 * become WeChat webpage shares instead of dialogs.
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

import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.databinding.FullVideoBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.orhanobut.logger.Logger

class InformationVideoActivity : BaseWebViewActivity() {

    private lateinit var binding: FullVideoBinding
    private var title: String? = null
    private var url: String? = null
    /**
     * Set only in onShowCustomView and read in onHideCustomView, so a hide with no earlier show
     * would throw for an uninitialized lateinit.
     */
    private lateinit var customViewCallback: WebChromeClient.CustomViewCallback

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        webView.webChromeClient = webChromeClient
        // url was filled in initView; a missing webUrl extra has already failed there at the !!
        // check.
        binding.webView.loadUrl(url!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video)
        binding.headView.setLeftImageBtnListener(View.OnClickListener { goBackOrFinish() })
        binding.headView.setLeftTextBtnListener(View.OnClickListener { goBackOrFinish() })
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        // Throws at once if the starting intent has no webUrl extra.
        url = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient

    }

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The prefix test also matches https, so both schemes stay in this WebView; other
            // schemes such as tel: go to the parent client.
            if (url!!.startsWith("http")) {//这里拦截url，http开头的自己处理，其它的交给系统处理
                view?.loadUrl(url)//在当前的webview中跳转到新的url
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            if (url.contains(WebUrlHolder.getUrl()) || url.contains(WebUrlHolder.getIndexUrl())) {

            }
        }
    }

    /**
     * In portrait it clears the lock with UNSPECIFIED so the device may rotate to landscape for
     * the video; in any other orientation it locks portrait again.
     */
    private fun toggleOrientation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Landscape gets FLAG_FULLSCREEN and portrait gets FLAG_FORCE_NOT_FULLSCREEN, and each branch
     * clears the opposite flag first so the two are not left set together.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        when (config.orientation) {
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

    private var webChromeClient: WebChromeClient = object : AppWebChromeClient() {

        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            toggleOrientation()
            webView.visibility = View.GONE
            binding.headView.visibility = View.GONE
            binding.fullVideoContainer.visibility = View.VISIBLE
            binding.fullVideoContainer.addView(view)
            customViewCallback = callback
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            toggleOrientation()
            // Tells the WebView the fullscreen view is gone before the normal layout is restored
            // and the container is emptied.
            customViewCallback.onCustomViewHidden()
            webView.visibility = View.VISIBLE
            binding.headView.visibility = View.VISIBLE
            binding.fullVideoContainer.visibility = View.GONE
            binding.fullVideoContainer.removeAllViews()
            super.onHideCustomView()

        }

        // Returns true only for the messages "1" and "2", confirming the result so no alert dialog
        // appears; any other text returns false and keeps the default alert handling.
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Logger.d(message)
            val valid = false
            if (message == "1") {
                // Both branches share the same title and the page's URL and differ only in the
                // last flag: false for "1" and true for "2".
                WeChatHelper.getInstance(context).shareWebpage("", "和我一起来看澳洲养牛直播", url, valid)
                result.confirm()
                return true
            }

            if (message == "2") {
                WeChatHelper.getInstance(context).shareWebpage("", "和我一起来看澳洲养牛直播", url, !valid)
                result.confirm()
                return true
            }

            return false
        }
    }
}
