/*
 * Shows a web page from the intent's "webUrl" extra under a head bar titled from "webTitle", and
 * reloads it when a sticky StatusMessage arrives over EventBus. The activity registers with
 * EventBus in initView and unregisters in onDestroy. A status code of 101 or 102 clears the
 * inherited pageFlag, sets needsReload and reloads the current page. The next own-site page that
 * finishes then clears needsReload and loads webUrl again. The client also sends URLs containing
 * "login" to the native login screen and opens the mine screen when a "user/my" page finishes.
 */
package cn.telneno.angus999.view.home

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindChildCardActivity : BaseWebViewActivity() {
    private lateinit var binding: AbstractHeadWebBinding
    private var webUrl: String? = null
    private var webTitle: String? = null
    /**
     * Only onMessageEvent sets this, and the first own-site onPageFinished after it clears it, so
     * one event leads to one return to webUrl.
     */
    private var needsReload = false
    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // Registration comes after binding is assigned because a sticky event that was already
        // posted is delivered during register, and its handler calls into the WebView.
        EventBus.getDefault().register(this)
        binding.headBar.setLeftImageBtnListener { onLeftImageClick(it) }
        binding.headBar.setLeftTextBtnListener { onLeftTextClick(it) }
        webTitle = intent.getStringExtra("webTitle")
        binding.headBar.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@BindChildCardActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Only pages of the app's own site are handled here
            if (!(url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl()))) {
                // An off-site page returns here before needsReload is read, so a pending reload
                // waits until an own-site page finishes.
                return
            }
            // After a status event the original page is loaded again once
            if (needsReload) {
                needsReload = false
                view.loadUrl(webUrl!!)
            } else if (url.contains("user/my")) {
                // This fires each time a "user/my" page finishes, and this screen stays open
                // beneath the mine screen.
                ActivityNavigator.openMine(this@BindChildCardActivity.context, "牛人")
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.contains("login")) {
                ActivityNavigator.openLogin(this@BindChildCardActivity.context, url, "登录")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private fun onLeftImageClick(view: View?) {
        finish()
    }

    private fun onLeftTextClick(view: View?) {
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        when (event.code) {
            101 -> {
                // Clearing pageFlag stops onResume from loading webUrl while the reload is still
                // running; onPageFinished sets it again. Codes other than 101 and 102 are ignored.
                pageFlag = false
                needsReload = true
                // Example: while on page P, code 101 reloads P; when P finishes on the own site,
                // needsReload is cleared and webUrl is loaded.
                getWebView().reload()
            }
            102 -> {
                pageFlag = false
                needsReload = true
                getWebView().reload()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Once a page has finished, returning to a WebView that shows an address other than webUrl
        // loads webUrl again.
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
