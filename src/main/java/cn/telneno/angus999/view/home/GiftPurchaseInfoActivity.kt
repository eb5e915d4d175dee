/*
 * Shows a web page whose title and URL come from the launching intent, and turns certain finished
 * page loads into native screens. initView binds the layout, wires both header back buttons to
 * finish, reads the extras and installs the custom client; loadContent then loads the stored URL.
 * When a page on one of the app's web hosts finishes, its URL is matched against fixed substrings
 * to open the payment, address or success screen. The success cases also close the scan and
 * card-activation screens and this one. onResume reloads the start URL once a page has finished
 * and the WebView has moved elsewhere.
 */
package cn.telneno.angus999.view.home

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class GiftPurchaseInfoActivity : BaseWebViewActivity() {
    private var webTitle: String? = null
    private var webUrl: String? = null

    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        // Requires initView to have run first: webUrl is null until then, and the !! would throw.
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding . header . setLeftImageBtnListener { onBackImageClick(this) }
        mBinding . header . setLeftTextBtnListener { onBackTextClick(this) }
        webTitle = intent.getStringExtra("webTitle")
        mBinding . header . setTitleText (webTitle, 0, 0)
        // A missing extra throws here, so every caller must pass webUrl.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    /**
     * Built during construction, before initView runs, so it exists when initView assigns it to
     * the WebView; it touches the activity only when callbacks fire.
     */
    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Records that at least one page has finished, which turns on the reload check in
            // onResume.
            updateLoading(this@GiftPurchaseInfoActivity, true)
            // Only pages from the app's own home hosts trigger native navigation
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // These are separate ifs, not else-if, so a URL containing several markers opens
                // each matching screen in turn.
                if (url.contains("beefpurchasepay")) {
                    ActivityNavigator.openGiftPurchasePay(
                        this@GiftPurchaseInfoActivity.context,
                        url,
                        "激活牛肉卡"
                    )
                }
                if (url.contains("giftpurchasepay")) {
                    ActivityNavigator.openGiftPurchasePay(
                        this@GiftPurchaseInfoActivity.context,
                        url,
                        "激活牛人卡"
                    )
                }
                if (url.contains("address/index")) {
                    ActivityNavigator.openAddress(
                        this@GiftPurchaseInfoActivity.context,
                        url,
                        "管理收货地址"
                    )
                }
                if (url.contains("rechargesuccess")) {
                    ActivityNavigator.openGiftPaySuccess(
                        this@GiftPurchaseInfoActivity.context,
                        url,
                        "激活成功"
                    )
                    // Asks the application to finish the scan and card-activation screens, then
                    // finishes this activity as well.
                    TelneNoApplication.getInstance()
                        .finishActivity(ScanActivity::class.java)
                    TelneNoApplication.getInstance()
                        .finishActivity(ActivationCardActivity::class.java)
                    finish()
                }
                // Same ending as the rechargesuccess branch, for a second success URL marker.
                if (url.contains("beef_card_recharge_success")) {
                    ActivityNavigator.openGiftPaySuccess(
                        this@GiftPurchaseInfoActivity.context,
                        url,
                        "激活成功"
                    )
                    TelneNoApplication.getInstance()
                        .finishActivity(ScanActivity::class.java)
                    TelneNoApplication.getInstance()
                        .finishActivity(ActivationCardActivity::class.java)
                    finish()
                }
            }
        }
    }

    private fun updateLoading(mActivity: GiftPurchaseInfoActivity, flag: Boolean) {
        mActivity.pageFlag = flag
    }

    private fun onBackImageClick(mActivity: GiftPurchaseInfoActivity) {
        mActivity.finish()
    }

    private fun onBackTextClick(mActivity: GiftPurchaseInfoActivity) {
        mActivity.finish()
    }

    /**
     * Always finishes directly instead of stepping back through the WebView's history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Example: the start URL is A, and the user follows a link to B and leaves. On return,
        // pageFlag is true and the original URL is B, not A, so A is reloaded. If the page is
        // still A, nothing reloads.
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
