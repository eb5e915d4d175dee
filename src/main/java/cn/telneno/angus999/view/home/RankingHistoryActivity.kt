/*
 * Shows the past rankings page in a WebView and passes links to ear tag, project detail and PDF
 * pages to dedicated screens. The URL is built from WebUrlHolder's index URL, and initView takes
 * only the title from the intent. onPageFinished sets pageFlag, and onResume uses it to reload the
 * history URL once the WebView has moved to another page.
 */
package cn.telneno.angus999.view.home

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

/**
 *  历史排名
 */
class RankingHistoryActivity : BaseWebViewActivity() {
    private lateinit var binding: AbstractHeadWebBinding
    override fun getWebView(): WebView = binding.webView
    /**
     * Built once when the activity is constructed, so the index URL in effect at that moment is
     * the one kept for every load and reload.
     */
    private var url: String? = WebUrlHolder.getIndexUrl() + "product/history"
    private var title: String? = null
    override fun loadContent() {
        binding.webView.loadUrl(url!!)
    }

    override fun initView() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)


        webView.webViewClient = webViewClient

    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            // Checks run in order, so a URL containing both "eartag" and "pdf" opens the ear tag
            // screen. The PDF check matches only "PDF" or "pdf", not "Pdf". Each handled case
            // returns true so this WebView does not navigate.
            return when {
                url!!.contains("eartag") -> {
                    ActivityNavigator.openEarTag(context, url, "耳标查询")
                    true
                }
                url.contains("projectdetail") -> {
                    ActivityNavigator.openWebView(context, url, "项目介绍")
                    true
                }
                url.contains("PDF") || url.contains("pdf") -> {
                    ActivityNavigator.openInsurance(context, url, "养牛保险")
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
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //从别个页面返回到本页面时 重新加载连接
        if (pageFlag) {
            // Reloads only when the page's original URL differs from the history URL, so returning
            // to an unchanged page keeps its state.
            if (webView.originalUrl != url) {
                webView.loadUrl(url!!)
                Logger.d("url=$url")
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

}
