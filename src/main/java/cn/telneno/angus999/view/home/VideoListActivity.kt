/*
 * Shows a video list web page in a WebView, with in-page playback able to take over the screen
 * through a full-screen container. The setup order is the same as on the single video screen:
 * initView stores the title and URL and sets the page client, and loadContent adds the chrome
 * client and loads the page. JavaScript alerts "1" and "2" become WeChat shares of the current
 * page. Entering or leaving custom view swaps the WebView and the container and changes the
 * requested orientation, and configuration changes keep the window flags in step. Both header
 * buttons call goBackOrFinish rather than closing the screen outright.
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
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.FullVideoBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

/**
 * 描述 视频播放列表
 */
class VideoListActivity : BaseWebViewActivity() {

    private lateinit var binding : FullVideoBinding
    private var url: String? = null
    private var title : String ?= null
    /**
     * Holds the callback from the latest onShowCustomView. onHideCustomView reads it, so calling
     * hide before any show throws.
     */
    private lateinit var customViewCallback : WebChromeClient.CustomViewCallback

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        getWebView().webChromeClient = webChromeClient
        binding.webView.loadUrl(url!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video)
        binding.headView.setLeftImageBtnListener{
            goBackOrFinish()
        }
        binding.headView.setLeftTextBtnListener{
            goBackOrFinish()
        }
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        // Throws NullPointerException if the webUrl extra is absent.
        url = intent.getStringExtra("webUrl")!!
        getWebView().setWebViewClient(webViewClient)
    }

    private var webChromeClient : WebChromeClient = object : AppWebChromeClient(){
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {

            Logger.d(message)
            // Alert text "1" or "2" shares the alerting page with the same title and description,
            // passing false or true as the last flag. The result is confirmed and true returned,
            // so no dialog shows. Other text returns false and falls back to the WebView's default
            // dialog.
            if (message == "1"){
                WeChatHelper.getInstance(context).shareWebpage("澳洲牧场直播",
                    "和我一起来看澳洲养牛直播", url, false)
                result.confirm()
                return true
            }
            if (message == "2"){
                WeChatHelper.getInstance(context).shareWebpage("澳洲牧场直播",
                    "和我一起来看澳洲养牛直播", url, true)
                result.confirm()
                return true
            }
                return false
        }

        // Requests the orientation change, then replaces the WebView and header with the container
        // holding the player view, and stores the callback for the matching hide.
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            toggleOrientation()
            getWebView().visibility = View.GONE
            binding.headView.visibility = View.GONE
            binding.fullVideoContainer.visibility = View.VISIBLE
            binding.fullVideoContainer.addView(view)
            customViewCallback = callback
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            toggleOrientation()
            // Reports the end of full screen to the WebView, restores the normal layout, and
            // empties the container so a later show does not stack views.
            customViewCallback.onCustomViewHidden()
            getWebView().visibility = View.VISIBLE
            binding.headView.visibility = View.VISIBLE
            binding.fullVideoContainer.visibility = View.GONE
            binding.fullVideoContainer.removeAllViews()
            super.onHideCustomView()
        }
    }

    private var webViewClient : WebViewClient = object : NativeCallWebViewClient(this@VideoListActivity){

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Logs every finished page; a URL under either prefix does nothing more.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())){

            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            // A URL containing "http" anywhere is loaded here and consumed. For example, a URL
            // with no "http" in it goes to the superclass.
            if (s!!.contains("http")){
                view?.loadUrl(s)
                return true
            }
            return super.shouldOverrideUrlLoading(view, s)
        }
    }

    /**
     *  转屏
     */
    private fun toggleOrientation() {
        // In portrait the requested orientation becomes UNSPECIFIED, leaving the choice to the
        // system. In any other orientation it is forced back to portrait.
        if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }else
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape sets full screen and removes the force-not-full-screen flag; portrait does the
        // reverse. Other orientation values change nothing.
        when (newConfig.orientation){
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
}
