/*
 * Shows a ranking web page whose title and URL come from the intent, with a header button that
 * opens the ranking history screen. initView stores the URL and installs the client before
 * loadContent loads it. The client's onPageFinished sets pageFlag, and onResume reads that flag to
 * decide whether to reload the stored URL.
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
 *  排名
 */
class RankingActivity : BaseWebViewActivity() {

    private lateinit var binding: AbstractHeadWebBinding
    override fun getWebView(): WebView = binding.webView
    private var url: String? = null
    private var title: String? = null
    override fun loadContent() {
        binding.webView.loadUrl(url!!)
    }

    override fun initView() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener {
            finish()
        }
        // The right header button opens the history screen with a fixed title.
        binding.headView.setRightTextBtn(R.string.ranking_history, 0, 0) { openHistory() }
        title = intent.getStringExtra("webTitle")

        binding.headView.setTitleText(title, 0, 0)

        // The !! makes a missing webUrl extra throw during setup rather than at load time.
        url = intent.getStringExtra("webUrl")!!

        webView.webViewClient = webViewClient

    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    private fun openHistory() {
        ActivityNavigator.openRankingHistory(context, "查看往期")
    }

    override fun onResume() {
        super.onResume()
        //从别个页面返回到本页面时 重新加载连接
        if (pageFlag) {
            // Compares the URL the current page was first requested with. After moving elsewhere
            // inside the page, this reloads the start URL; an unchanged page is left alone.
            if (webView.originalUrl != url) {
                webView.loadUrl(url!!)
                Logger.d("url=$url")
            }
        }
    }
}
