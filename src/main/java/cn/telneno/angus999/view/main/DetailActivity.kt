/*
 * Shows one web page, named by the "webUrl" intent extra, under a title bar, and adds a WeChat
 * share button on pages from mp.weixin.qq.com. initView must run before loadContent, because it
 * inflates the binding, reads the URL into the lateinit field and installs the client. loadContent
 * then loads that URL. While the page loads, the client keeps the first .png or .jpg resource URL
 * in imageUrl, and links that start with "http" keep loading in the same WebView.
 */
package cn.telneno.angus999.view.main

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.utils.ToastUtils

class DetailActivity : BaseWebViewActivity() {

    private lateinit var binding: AbstractHeadWebBinding
    private lateinit var webUrl: String

    private var imageUrl: String? = null
    private var webTitle: String? = null
    /**
     * Reads the lateinit binding, so calling this before initView assigns it throws.
     */
    override fun getWebView(): WebView =
        binding.webView


    override fun loadContent() {
        binding.webView.loadUrl(webUrl)
        // Returns true only for image hits (a plain image or an image inside a link), which
        // consumes the press. Other hits return false, so the WebView's default long-press
        // handling runs.
        webView.setOnLongClickListener {
            val hitTestResult = webView.hitTestResult

            //5 Image
            //8 src="..."
            if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                val imageUrl = hitTestResult.extra
                ToastUtils.showShortFormat(context, "保存成功")

                return@setOnLongClickListener true
            }

            return@setOnLongClickListener false
        }
    }

    override fun initView() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.titleBar.setLeftImageBtnListener(View.OnClickListener { finish() })
        binding.titleBar.setLeftTextBtnListener(View.OnClickListener { finish() })
        webTitle = intent.getStringExtra("webTitle")
        binding.titleBar.setTitleText(webTitle, 0, 0)
        // A missing "webUrl" extra throws here at the !!, before any page loads.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Built as a property initializer, so the client exists from construction, before initView
     * attaches it.
     */
    private val webViewClient = object : NativeCallWebViewClient(this) {
        override fun onLoadResource(view: WebView?, s: String?) {
            super.onLoadResource(view, s)
            // Keep the first image the page loads
            if (imageUrl == null) {
                if (!TextUtils.isEmpty(s) && (s!!.contains(".png") || s.contains(".jpg"))) {
                    imageUrl = s
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("weburl=$url")
            Logger.d("title=" + view.title)
            // The intent title wins; the page title fills in only when the extra was absent or
            // empty.
            if (TextUtils.isEmpty(webTitle))
                binding.titleBar.setTitleText(view.title, 0, 0)
            // Checked on every finished page, so each matching load calls setRightTextBtn again
            // with the current page's title and URL.
            if (url.startsWith("https://mp.weixin.qq.com"))
                binding.titleBar.setRightTextBtn(R.string.share, 0, 0, View.OnClickListener {
                    WeChatHelper.getInstance(this@DetailActivity.context).shareWebpage("你的好友分享了一篇有关全民养牛的好文章", view.title, url, false)
                })
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Any URL starting with "http", including https, is loaded here and consumed. Other
            // schemes fall through to NativeCallWebViewClient.
            if (url.startsWith("http")) {
                view.loadUrl(url)
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
