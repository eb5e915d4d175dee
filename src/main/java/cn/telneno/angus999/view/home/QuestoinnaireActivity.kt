/*
 * Shows a web page from the intent's title and URL under a header, sends links and some site pages
 * to other screens, and plays fullscreen video. initView must run before loadContent. It inflates
 * the binding that getWebView reads, stores the URL that loadContent dereferences, and installs
 * the WebViewClient. loadContent then attaches the chrome client and loads the page. The chrome
 * client's show and hide callbacks share customView, customViewCallback and the orientation
 * toggle, and orientation changes switch the window's fullscreen flags.
 */
package cn.telneno.angus999.view.home

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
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
import cn.telneno.angus999.databinding.HeadParentWebBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class QuestoinnaireActivity : BaseWebViewActivity() {

    private lateinit var binding: HeadParentWebBinding
    private var title: String? = null
    private var url: String? = null
    /**
     * Set in onShowCustomView and signalled in onHideCustomView; being lateinit, it has to be
     * assigned by a show before any hide reads it.
     */
    private lateinit var customViewCallback: WebChromeClient.CustomViewCallback
    /**
     * The fullscreen view added to the window's decor view, kept so onHideCustomView removes that
     * same instance.
     */
    private var customView: View? = null
    override fun getWebView(): WebView = binding.webView

    override fun loadContent() {
        webView.webChromeClient = webChromeClient
        webView.loadUrl(url!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_questionnaire)

        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtn(R.string.close, 0, R.color.white) { finish() }
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, R.color.white)

        // The !! makes a missing webUrl extra throw here, before any load is attempted.
        url = intent.getStringExtra("webUrl")!!

        webView.webViewClient = webViewClient

    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        // Any URL containing "http", so both http and https, opens in a separate web screen with a
        // fixed title, and true keeps this WebView on its page; other schemes fall to the base
        // client.
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            return when {
                url!!.contains("http") -> {
                    ActivityNavigator.openWebView(context, url, "详情")
                    true
                }
                else -> {
                    super.shouldOverrideUrlLoading(webView, url)
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true


            // Only pages under either WebUrlHolder prefix are checked, and the two checks are
            // independent, so a URL matching both opens both screens.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("share/share")) {
                    ActivityNavigator.openBannerShare(
                        context,
                        url,
                        "好友分享"
                    )
                }

                if (url.contains("game/index")) {
                    ActivityNavigator.openGame(context, "主页")
                }
            }
        }
    }

    private val webChromeClient: WebChromeClient = object : AppWebChromeClient() {
        override fun onJsAlert(
            view: WebView, url: String, message: String,
            result: JsResult
        ): Boolean {
            Logger.d(message)
            // Returning false leaves the alert to WebView's default handling after the message is
            // logged.
            return false
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // Runs before the view is attached; from portrait this unlocks orientation so the
            // video can turn to landscape.
            toggleOrientation()
            webView.visibility = View.GONE
            binding.headView.visibility = View.GONE
            // The layout has no container for the player, so it covers the window.
            (window.decorView as ViewGroup).addView(view)
            customView = view
            customViewCallback = callback
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            toggleOrientation()
            customViewCallback.onCustomViewHidden()
            (window.decorView as ViewGroup).removeView(customView)
            webView.visibility = View.VISIBLE
            binding.headView.visibility = View.VISIBLE
            super.onHideCustomView()
        }
    }

    /**
     * In portrait it sets UNSPECIFIED so the system may rotate; in any other orientation it locks
     * the screen to portrait.
     */
    private fun toggleOrientation() {
        requestedOrientation = if (resources.configuration.orientation ==
            Configuration.ORIENTATION_PORTRAIT
        ) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Closes the screen with finish instead of stepping back through the WebView's history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape makes the window fullscreen and portrait brings the status bar back; any other
        // orientation value leaves the flags as they are.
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

    override fun onResume() {
        Logger.d("question activity resume")
        super.onResume()
    }
}
