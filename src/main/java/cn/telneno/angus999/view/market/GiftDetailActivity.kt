/*
 * Shows a web page in a WebView under a toolbar, with the title and URL taken from the launching
 * intent's "webTitle" and "webUrl" extras. initView sets up the layout, the toolbar buttons and a
 * custom WebViewClient. loadContent, overridden from the base class, loads the stored URL, and
 * getWebView exposes the bound view. When a finished page is on the app's own web host and its URL
 * contains "address/index", the activity opens AddressActivity for a result with request code 100.
 * The back press and both toolbar buttons just finish the screen.
 */
package cn.telneno.angus999.view.market

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

class GiftDetailActivity : BaseWebViewActivity() {
    private var title: String? = null
    private var url: String? = null

    private lateinit var binding: AbstractHeadWebBinding

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        // url is assigned in initView, so the !! only passes after initView has run.
        binding.webView.loadUrl(url!!)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // pageFlag is inherited and is set here only once a page has finished loading.
            pageFlag = true

            // Only URLs that begin with one of the two WebUrlHolder bases are checked, so pages on
            // other hosts never open the native address screen.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(
                    WebUrlHolder.getIndexUrl()
                )
            ) {
                if (url.contains("address/index")) {
                    val intent = Intent(context, AddressActivity::class.java)
                    // The finished URL is passed on unchanged, so AddressActivity receives the
                    // same address page.
                    intent.putExtra("webUrl", url)
                    intent.putExtra("webTitle", "管理收货地址")
                    startActivityForResult(intent, 100)
                }
            }
        }
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.toolbar.setLeftImageBtnListener { onBackClick(it) }
        binding.toolbar.setLeftTextBtnListener { onCloseClick(it) }
        title = intent.getStringExtra("webTitle")
        binding.toolbar.setTitleText(title, 0, 0)
        // The !! makes the activity throw here if the "webUrl" extra is missing, rather than later
        // in loadContent.
        url = intent.getStringExtra("webUrl")!!
        // Setting this client makes the page-finish hook above run for every load in this WebView.
        webView.webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCloseClick(view: View) {
        finish()
    }
}
