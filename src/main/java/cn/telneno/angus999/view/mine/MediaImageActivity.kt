/*
 * Shows a web page from the intent's "webUrl" and "webTitle" extras and saves PNG images the page
 * links to. initView stores the URL and installs the client, and loadContent loads it, so initView
 * must come first. The client hands links that start with "http" and end with ".png" to the system
 * DownloadManager instead of opening them, and passes every other link to NativeCallWebViewClient.
 * After a page has finished, onResume loads the start URL again whenever the WebView's original
 * URL differs from it.
 */
package cn.telneno.angus999.view.mine

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class MediaImageActivity : BaseWebViewActivity() {

    private var mWebUrl: String? = null
    lateinit private var mBinding: AbstractHeadWebBinding
    private var mTitle: String?= null

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        mBinding.webView.loadUrl(mWebUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.headView.setLeftImageBtnListener { finish() }
        mBinding.headView.setLeftTextBtnListener { finish() }

        mTitle = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(mTitle, 0, 0)

        // A missing "webUrl" extra throws here; every later !! on mWebUrl depends on this
        // assignment.
        mWebUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = mWebViewClient
    }

    /**
     * Created when the activity is constructed, so it exists before initView sets it on the
     * WebView.
     */
    private var mWebViewClient: WebViewClient = object : NativeCallWebViewClient(this@MediaImageActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("http") && url.endsWith(".png")) {
                val request = DownloadManager.Request(Uri.parse(url))
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // Every image is saved under its own name, "Image_<time>.png", in the public Downloads
                // folder.
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, "Image_" + System.currentTimeMillis() + ".png")
                // getSystemService resolves to the enclosing activity, which supplies the Context
                // for the download service.
                val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
                Toast.makeText(this@MediaImageActivity, "图片已保存至相册", Toast.LENGTH_SHORT).show()
                // Returning true stops the WebView from navigating, so the current page stays on
                // screen while the download runs in the background.
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Closes the screen without calling super, so any back handling in the base class is skipped.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Only after a page has finished loading: if the user left the start page, for example by
        // following a link, resuming brings back mWebUrl; if it is still shown, nothing reloads.
        if (pageFlag)
            if (webView.originalUrl != mWebUrl) {
                webView.loadUrl(mWebUrl!!)
                Logger.d("url=" + mWebUrl)
            }
    }
}
