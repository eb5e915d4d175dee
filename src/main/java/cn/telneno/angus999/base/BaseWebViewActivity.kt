/*
 * Base activity for screens built around a WebView. onCreate runs initView, attaches an
 * AppWebChromeClient, applies the shared WebView settings and then calls loadContent, so a
 * subclass's initView must make webView usable before the settings step reads it. Back presses
 * walk the WebView's own history before leaving the screen. Pause, resume and destroy are
 * forwarded to the WebView's timers and teardown.
 */
package cn.telneno.angus999.base

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import cn.telneno.angus999.view.wideget.AppWebChromeClient

abstract class BaseWebViewActivity : BaseActivity(), WebViewHost {

    protected var pageFlag: Boolean = false

    protected abstract fun initView()

    protected abstract fun loadContent()


    /**
     * Steps back one page while the WebView has history, otherwise closes the activity; open so
     * subclasses can call or replace it from their own back buttons.
     */
    open fun goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }


    }


    /**
     * Turns on DOM storage, the database API and the app cache, with cache files kept under the
     * context's cache directory.
     */
    private fun configureStorage(settings: WebSettings) {
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setAppCacheEnabled(true)
        val appCachePath: String =
            context.cacheDir.absolutePath
        settings.setAppCachePath(appCachePath)
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun configureWebView() {
        val settings: WebSettings = webView.settings
        // Mixed content mode exists only from Lollipop (API 21), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //设置缓存模式
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // file 协议页面不可读取其他文件
        settings.allowFileAccessFromFileURLs = false;
        // 关闭缩放
        settings.setSupportZoom(false)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // 设置编码格式
        settings.defaultTextEncodingName = "UTF-8"

        settings.loadsImagesAutomatically = true
        settings.allowUniversalAccessFromFileURLs = false

        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        //启用地理定位
        settings.setGeolocationEnabled(true)
        settings.blockNetworkImage = false
        settings.textZoom = 100
        //启动文件访问
        settings.allowFileAccess = true
        // Reads the UMENG_CHANNEL value from the manifest meta-data; when it is present, the user
        // agent embeds it as CHANNEL_<value>, and when it is absent the default user agent is
        // kept.
        val packageName: String = context.getPackageName()
        val info: ApplicationInfo =
            context.getPackageManager().getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
        val channel: String? = info.metaData.getString("UMENG_CHANNEL")
        channel?.let {
            val userAgentString =
                "Mozilla/5.0 (Linux; CHANNEL_${channel} ;Android 8.0.0; Nexus 6P Build/OPP3.170518.006) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.108 Mobile Safari/537.36"
            settings.userAgentString = userAgentString

        }


        //设置垂直滑动条
        webView.isVerticalScrollBarEnabled = false
        //设置webView调试模式
        WebView.setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        //支持Application Caches
        configureStorage(settings)
    }


    /**
     * Same history-first rule as goBackOrFinish, but it falls through to the platform back
     * handling instead of calling finish directly.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Order matters: the view must exist before the client and settings are applied, and settings
     * must be in place before any page loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        webView.setWebChromeClient(AppWebChromeClient())
        configureWebView()
        loadContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the WebView is torn down last.
        webView.destroy()
    }


    override fun onPause() {
        super.onPause()
        // pauseTimers is process-wide in Android, so it pauses JavaScript timers for every
        // WebView, not only this one; onResume undoes it.
        webView.pauseTimers()
    }


    override fun onResume() {
        super.onResume()
        webView.resumeTimers()
    }
}
