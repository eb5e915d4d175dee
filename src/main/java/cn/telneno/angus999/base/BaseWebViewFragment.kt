/*
 * Base fragment that applies the same WebView settings as the activity base to a WebView supplied
 * by a subclass, using the host activity captured in onAttach as its context. Data loading is
 * inherited from LazyLoadFragment, which decides when fetchData runs. configureWebView depends on
 * onAttach having already set mActivity. Pause switches the WebView to software rendering and
 * stops its timers, and resume restores hardware rendering and restarts them.
 */
package cn.telneno.angus999.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.orhanobut.logger.Logger

abstract class BaseWebViewFragment: LazyLoadFragment() {


    /**
     * Provided by subclasses; configureWebView, onPause and onResume all read it, so it must be
     * ready by the time they run.
     */
    protected abstract val webView: WebView

    /**
     * Set in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: BaseActivity

    private fun configureStorage(settings: WebSettings) {
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setAppCacheEnabled(true)
        val appCachePath: String =
            mActivity.cacheDir.absolutePath
        settings.setAppCachePath(appCachePath)
    }


    /**
     * 判断手机上是否安装应用
     * @param context
     * @param packageName
     * @return true 表示已安装，false表示未安装
     */
    fun isPackageInstalled(context: Context,packageName: String):Boolean{
        // Fetches every installed package (flags 0) and compares names one by one, returning false
        // when the list is null or has no match.
        val packageInfos: List<PackageInfo>? = context.packageManager.getInstalledPackages(0)
        if (packageInfos != null) {
            for (info in packageInfos) {
                if (packageName == info.packageName) {
                    return true
                }
            }
        }
        return false
    }


    @SuppressLint("SetJavaScriptEnabled")
    protected fun configureWebView() {
        val settings: WebSettings = webView.settings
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
        // A NameNotFoundException is logged instead of crashing, and the default user agent is
        // left in place.
        try {
            val packageName: String = mActivity.packageName
            val info: ApplicationInfo =
                mActivity.packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
            val channel: String? = info.metaData.getString("UMENG_CHANNEL")
            channel?.let {
                val userAgentString =
                    "Mozilla/5.0 (Linux; CHANNEL_${channel} ; Android 8.0.0; Nexus 6P Build/OPP3.170518.006) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.108 Mobile Safari/537.36"
                settings.userAgentString = userAgentString

            }

        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(e.message.orEmpty())
        }

        // Logs the final user agent, whether it was replaced or left as the default.
        Logger.d(settings.getUserAgentString())



        //设置垂直滑动条
        webView.isVerticalScrollBarEnabled = false
        //设置webView调试模式
        WebView.setWebContentsDebuggingEnabled(
            (mActivity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        //支持Application Caches
        configureStorage(settings)
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        this.mActivity = context as BaseActivity
    }




    override fun onPause() {
        super.onPause()
        // Software layer while paused, swapped back to hardware in onResume.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.pauseTimers()
    }


    override fun onResume() {
        super.onResume()
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.resumeTimers()
    }
}
