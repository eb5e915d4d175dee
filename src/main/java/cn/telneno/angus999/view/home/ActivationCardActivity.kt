/*
 * Shows a web page with a title bar, taking the title and URL from the "webTitle" and "webUrl"
 * intent extras, and hands certain page URLs off to native screens. initView builds the layout,
 * registers with EventBus and installs a custom WebViewClient, and loadContent loads webUrl. A
 * StatusMessage with code 101 or 102 reloads the page and marks it so that the next finished page
 * under the home or index URL loads webUrl again instead of navigating. Otherwise, keywords in a
 * finished URL open the login, scan, purchase-info or success screens, and the success cases also
 * close this screen and ScanActivity.
 */
package cn.telneno.angus999.view.home

import android.webkit.WebView
import android.webkit.WebViewClient
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 激活码
 */
class ActivationCardActivity : BaseWebViewActivity() {


    private lateinit var binding: AbstractHeadWebBinding
    private var webTitle: String? = null
    private var webUrl: String? = null
    /**
     * Set by onMessageEvent and cleared the first time a page under the home or index URL
     * finishes, so it suppresses keyword routing exactly once.
     */
    private var needsReload = false

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = androidx.databinding.DataBindingUtil.setContentView(
            this,
            R.layout.activity_webview
        )
        // Paired with unregister in onDestroy; because the subscriber is sticky, the latest
        // StatusMessage posted before registration is also delivered right away.
        EventBus.getDefault().register(this)
        binding.titleBar.setLeftImageBtnListener { view ->

            finish() }
        binding.titleBar.setLeftTextBtnListener { view ->

            finish() }
        webTitle = intent.getStringExtra("webTitle")

        binding.titleBar.setTitleText(webTitle, 0, 0)
        // The !! throws when the extra is absent, so every caller must pass "webUrl".
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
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
        // Codes 101 and 102 are handled the same way, and any other code is ignored. Clearing
        // pageFlag keeps onResume from loading webUrl while this reload is pending.
        when (event.code) {

            101 -> {
                pageFlag = false
                needsReload = true
                getWebView().reload()
            }
            102 -> {
                pageFlag = false
                needsReload = true
                getWebView().reload()
            }

        }
    }

     private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@ActivationCardActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            val homeUrl = WebUrlHolder.getUrl()
            // Only pages whose URL starts with the home or index prefix are routed; any other page
            // just stays in the WebView.
            if (url.startsWith(homeUrl)||url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (needsReload) {
                    needsReload = false
                    view.loadUrl(webUrl!!)
                } else {
                    // The checks are not exclusive, so a URL containing both "login" and "QR"
                    // opens the login screen and the scanner.
                    if (url.contains("login")){
                        ActivityNavigator.openLogin(context,url, "登录")
                    }
                    if (url.contains("QR")){
                        ActivityNavigator.openScan(context)
                    }
                    if (url.contains("beefpurchaseinfo")){//支付信息
                        ActivityNavigator.openGiftPurchaseInfo(context, url, "激活礼品卡")
                    }
                    if (url.contains("giftpurchaseinfo")){
                        ActivityNavigator.openGiftPurchaseInfo(context, url, "激活牛人卡")
                    }
                    if (url.contains("cowcardpayment")){//支付信息
                        ActivityNavigator.openGiftPurchaseInfo(context, url, "激活礼品卡")
                    }
                    if (url.contains("rechargesuccess")){//支付成功
                        ActivityNavigator.openGiftPaySuccess(context, url, "激活成功")
                        // Closes any ScanActivity and ActivationCardActivity instances the
                        // application tracks, then this one, so going back from the success screen
                        // skips the whole activation flow.
                        TelneNoApplication.getInstance().finishActivity(ScanActivity::class.java)
                        TelneNoApplication.getInstance().finishActivity(ActivationCardActivity::class.java)
                        finish()
                    }
                    if (url.contains("beef_card_recharge_success")){//支付成功
                        ActivityNavigator.openGiftPaySuccess(context, url, "激活成功")
                        TelneNoApplication.getInstance().finishActivity(ScanActivity::class.java)
                        TelneNoApplication.getInstance().finishActivity(ActivationCardActivity::class.java)
                        finish()
                    }
                }
            }

        }

         override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Login links are opened natively before the WebView loads them, and returning true
            // cancels the WebView load; a null url throws here.
            if (url!!.contains("login")){
                ActivityNavigator.openLogin(context,url, "登录")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onResume() {
        super.onResume()
        // pageFlag is true only after a page has finished. If the WebView has since moved to
        // another URL, returning to this screen loads webUrl again.
        if (pageFlag) {
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }
}
