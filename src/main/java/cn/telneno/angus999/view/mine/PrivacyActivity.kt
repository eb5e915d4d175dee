/*
 * Shows a web page whose address and header title come from the intent extras "webUrl" and
 * "webTitle". The header's back buttons finish the screen. One client sends any "http" link to a
 * separate web screen. It URL-decodes other schemes and, for a "native-call:" command naming
 * "settings", opens this app's system details page. A second client handles HTML5 full-screen
 * video: it hides the WebView and header, lays the player over the window and flips the
 * orientation, while configuration changes swap the window's fullscreen flags. After a page has
 * finished, onResume reloads the entry URL whenever the WebView has moved off it.
 */
package cn.telneno.angus999.view.mine

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.Log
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
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.orhanobut.logger.Logger

import java.net.URLDecoder

/**
 * 隐私协议
 */
class PrivacyActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding

    private var title: String? = null

    private var url: String? = null

    private lateinit var mCallback: WebChromeClient.CustomViewCallback
    private var customView: View? = null

    /**
     * The two overrides split the work: shouldOverrideUrlLoading catches links before they load,
     * and onPageFinished sees whatever the WebView itself finished loading.
     */
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            Logger.d("url=$url")
            // Records that at least one page has finished, which is what lets onResume reload the
            // entry URL.
            pageFlag = true
            // Every finished URL containing "http", other than the entry URL, is handed to the detail
            // screen titled "详情".
            if (url.contains("http") && url != this@PrivacyActivity.url) {//包含http的链接跳转详情页
                ActivityNavigator.openDetail(context, url, "详情")

            } else if (url.contains(WebUrlHolder.getUrl()) || url.contains(WebUrlHolder.getIndexUrl())) {
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            // Also matches "https". Returning true stops this WebView from loading the link, so it
            // opens only in the new screen.
            if (s!!.startsWith("http")) {
                ActivityNavigator.openWebView(context, s, "详情")

                return true
            } else {
                // Stays empty when decoding fails, so no native command can match and the URL
                // simply goes on to the base client.
                var message:String = ""
                try {
                    message = URLDecoder.decode(s, "UTF-8")
                } catch (e: Exception) {
                    Log.e("URLDecoder", e.toString())
                }

                if (message.contains("native-call:")) {
                    // A missing third piece after trailing empties are dropped gives an empty
                    // method. Example: "native-call:#iOS#settings#iOS#open" gives
                    // ["native-call:", "settings", "open"].
                    val param: Array<String> = message.split(Regex("#iOS#")).dropLastWhile { it.isEmpty() }.toTypedArray() //分割字符串

                    //参数列表
                    val list: String = param[1]

                    //方法名
                    val method: String = param.getOrElse(2) { "" }

                    //接口逻辑判断
                    when (list) {
                        "settings" -> {
                            // "settings" is the only command acted on. Any other value in the
                            // second piece falls through with no effect.
                            startAppSettingsIntent()
                        }
                    }

                }
                // Native-call URLs are still handed to the base client after the settings page is
                // started.
                return super.shouldOverrideUrlLoading(view, s)
            }
        }
    }

    private fun startAppSettingsIntent() {
        val intent = Intent()
        // A new-task flag lets the settings screen start from whatever context the client holds.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // 9(包含)以上使用新的意图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { //API 9
            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Gives a URI of the form "package:<this app's package name>", which names the app
            // whose details page opens.
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri

            // 8使用旧的App Info的意图
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { //API 8
            val packageName = "com.android.settings"
            val className = "com.android.setting.InstalledAppDetails"
            intent.action = Intent.ACTION_VIEW
            intent.setClassName(packageName, className)
            intent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
        }
        context.startActivity(intent)
    }

    /** 全屏切换方法  */
    private fun toggleOrientation() {
        // Show and hide both call this, so the pair normally returns to the starting mode. From
        // portrait, show sets unspecified, letting the sensor rotate. If the device is then
        // landscape at hide, portrait is forced back.
        val rot: Int = resources.configuration.orientation

        //如果是竖屏,则取消方向限制
        if (rot == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Installed in loadContent rather than initView, so it only applies once loading starts.
     */
    private var webChromeClient: WebChromeClient = object : AppWebChromeClient() {

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            //横竖屏切换
            toggleOrientation()

            //隐藏WebView控件
            webView.visibility = View.GONE

            //隐藏标题
            mBinding.head.visibility = View.GONE

            // The layout has no container for the player, so it covers the window.
            (window.decorView as ViewGroup).addView(view)
            // Kept so onHideCustomView removes exactly the view it added.
            customView = view

            //callback保存下来,全屏退出时候上面用得到
            mCallback = callback
            super.onShowCustomView(view, callback)
        }

        // This relies on mCallback and customView set by onShowCustomView. It tells the player the
        // view is hidden before removing it, then restores the WebView and header.
        override fun onHideCustomView() {
            //横竖屏切换
            toggleOrientation()
            //callback为我们刚才的onShowCustomView保存下来的
            mCallback.onCustomViewHidden()
            (window.decorView as ViewGroup).removeView(customView)
            webView.visibility = View.VISIBLE

            mBinding.head.visibility = View.VISIBLE
            super.onHideCustomView()
        }

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Logger.d(message)
            // Logs the message and returns false, so the WebView still applies its default alert
            // handling.
            return false
        }
    }

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        webView.webChromeClient = webChromeClient

        // url is filled in by initView, so this must run after initView or the !! throws.
        mBinding.webView.loadUrl(url!!)
    }

    override fun initView() {
        // getWebView reads mBinding, so nothing may touch webView before this assignment.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)

        mBinding.head.setLeftImageBtnListener {
            finish()
        }
        mBinding.head.setLeftTextBtnListener {
            finish()
        }

        title = intent.getStringExtra("webTitle")

        mBinding.head.setTitleText(title, 0, 0)

        // Throws if the "webUrl" extra is absent. Later code relies on url being non-null.
        url = intent.getStringExtra("webUrl")!!

        webView.webViewClient = webViewClient
    }

    /**
     * Back closes the screen at once instead of stepping back through WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        // Portrait clears FLAG_FULLSCREEN and forces the status bar visible. Landscape does the
        // reverse. Other orientations leave the flags as they are.
        val orientation: Int = config.orientation
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only after a page has finished. For example, when the WebView's original URL is a page
        // reached later, returning to this screen loads the entry URL again.
        if (pageFlag && webView.originalUrl != url) {
            webView.loadUrl(url!!)
            Logger.d("url=$url")
        }
    }

}
