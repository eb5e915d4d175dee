/*
 * Hosts a payment page in a WebView and leaves it when the page reaches a result, opening a
 * success screen or another app as needed. initView binds the layout, reads the URL and installs
 * the page client, and loadContent loads the URL. Below Marshmallow, the first onResume records
 * the system brightness and every resume turns brightness to full. onDestroy then writes the
 * recorded value back.
 */
package cn.telneno.angus999.view.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.WebViewBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.utils.ToastUtils
import com.utils.VersionUtils

/**
 * 支付页面的webview，支付完成后跳转结果页
 */

class PayCodeActivity : BaseWebViewActivity() {

    private lateinit var binding: WebViewBinding
    private var webUrl: String? = null
    private var brightness: Int = 0
    /**
     * Keeps later resumes from recording the full brightness that an earlier resume set.
     */
    private var brightnessSaved = false

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)

    }

    override fun initView() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_code)
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()

    }


    private val webViewClient = object : NativeCallWebViewClient(this@PayCodeActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {

                // The checks run in order and do not exclude each other, so a URL matching several
                // of them acts on each; the my test matches that text anywhere in the URL.
                if (url.contains("my")) {
                    finish()
                }
                if (url.contains("shop/detail")) {
                    ActivityNavigator.openWebView(context, url, "商品详情")
                }
                if (url.contains("shoppaysuccess")) {
                    ActivityNavigator.openPaySuccess(context, url, "支付成功")
                    finish()
                }
                if (url.contains("shop/success")) {
                    ActivityNavigator.openPaySuccess(context, url, "支付成功")
                    finish()
                }

                // The starting URL is reloaded, then an intent for the alipayqr scheme is started;
                // if no app handles it, the thrown exception is caught and a toast is shown.
                if (url.contains("alipayqr")) {
                    webView.loadUrl(webUrl!!)
                    try {
                        val uri = Uri.parse("alipayqr://platformapi/startapp?saId=20000056")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showShortFormat(activity, "无法跳转到支付宝，请检查您是否安装了支付宝！")
                    }
                }
            }
        }
    }

    //读取系统亮度
    private fun readBrightness(): Int {
        // 255 is returned when the setting cannot be read.
        var defVal = 255
        try {
            activity
            defVal = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Exception) {
        }

        return defVal
    }

    private fun setBrightness(brightness: Float) {
        activity
        val window = this.window
        val lp = window?.attributes
        // Window brightness runs from 0 to 1, so the 0 to 255 value is scaled: 255 gives 1.0 and
        // 120 gives about 0.47. The unscaled value is also written to the system setting.
        var f = brightness / 255.0f
        lp?.screenBrightness = f
        window?.attributes = lp

        activity
        Settings.System.putInt(contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, brightness.toInt())
    }

    override fun onDestroy() {
        super.onDestroy()
        // If onResume never ran, brightness is still 0 and 0 is written back.
        if (!VersionUtils.isAtLeastMarshmallow()) {
            // 更改系统亮度
            setBrightness(brightness.toFloat())
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
        if (!VersionUtils.isAtLeastMarshmallow()) {
            // 读取系统亮度
            if (!brightnessSaved) {
                brightness = readBrightness()
                brightnessSaved = true
            }
            // 更改系统亮度
            setBrightness(255f)
        }
    }

    protected val activity: Activity
        get() = this
}
