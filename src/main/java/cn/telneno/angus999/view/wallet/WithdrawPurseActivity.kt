/*
 * Shows a wallet withdrawal web page in a WebView under a top bar, and keeps that page current as
 * the user moves between it, native screens and event bus messages. initView inflates the layout,
 * registers with EventBus, reads the title and URL from intent extras and installs the custom
 * client, so it must run before loadContent. The needsReload flag is shared by the client, the
 * event subscriber and onResume. A bills link or a StatusMessage with code 31 sets it, and the
 * next finished page load clears it and loads webUrl again. onResume also returns to webUrl when
 * the WebView has drifted to another URL.
 */
package cn.telneno.angus999.view.wallet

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

class WithdrawPurseActivity : BaseWebViewActivity() {

    private var title: String? = null
    private var webUrl: String? = null
    // Set when the wallet page must be reloaded from webUrl on the next page load.
    private var needsReload = false

    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        // The !! throws if webUrl is still null, which is the case until initView has run.
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // Paired with the unregister in onDestroy; because the subscriber is sticky, a
        // StatusMessage posted before this call is delivered as soon as it registers.
        EventBus.getDefault().register(this)
        mBinding.topBar.setLeftImageBtnListener(View.OnClickListener{ onBackClick() })
        mBinding.topBar.setLeftTextBtnListener(View.OnClickListener { onCloseClick() })
        title = intent.getStringExtra("webTitle")
        mBinding.topBar.setTitleText(title, 0, 0)
        mBinding.topBar.setRightTextBtn(R.string.topbar_cashlog, 0, 0, View.OnClickListener{openCashLog()})
        // A missing "webUrl" extra throws here, when the screen is built, rather than later in
        // loadContent.
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }


     private val webViewClient:WebViewClient =  object:NativeCallWebViewClient(this){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Only pages served from the app's own web host are handled here.
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) return
            // The flag is cleared before loadUrl, so the load started here finishes with
            // needsReload false and goes on to the bankcard check instead of looping.
            if (needsReload) {
                needsReload = false
                view.loadUrl(webUrl!!)
            } else if (url.contains("wallet/add_bankcard")) {
                // The WebView stays on the add-card page while the native screen opens on top of
                // it.
                ActivityNavigator.openAddBankcard(context, url, "添加银行卡")
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // URLs outside both host prefixes get the parent client's default handling.
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) return super.shouldOverrideUrlLoading(view, url)
            // Returning true cancels this navigation; the current page is reloaded instead.
            if (url.contains("withdraw/withdraw_purse")) {
                view.reload()
                return true
            } else if (url.contains("pursebills")) {
                // Set before reload so that the reload's onPageFinished sends the WebView back to
                // webUrl while the native bill screen shows the tapped URL.
                needsReload = true
                view.reload()
                ActivityNavigator.openPurseBill(context, url, "账单明细")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private fun openCashLog() {
        // "pursebills" is appended directly to the base URL, and it opens the same bill screen as
        // the in-page link.
        ActivityNavigator.openPurseBill(context, WebUrlHolder.getUrl() + "pursebills", "钱包明细")
    }

    private fun onBackClick() {
        finish()
    }

    private fun onCloseClick() {
        finish()
    }

    override fun onBackPressed() {
        // No super call, so back closes the screen at once instead of stepping through the
        // WebView's page history.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: StatusMessage) {
        // Only code 31 is handled; any other status is ignored.
        if (event.code == 31) {
            needsReload = true
            webView.reload()
        }
    }

    override fun onResume() {
        super.onResume()
        // pageFlag shows that a page has finished loading, and a pending reload is left to
        // onPageFinished so two loads don't compete. The check then compares the WebView's
        // original URL with webUrl. For example, if the user navigated to another page on the host
        // and came back, the wallet page is loaded again.
        if (pageFlag && !needsReload&&webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=" + webUrl)
        }
    }
}
