/*
 * Shows the payment web page passed in by intent, and leaves the purchase flow once payment
 * succeeds. Setup follows the same order as the info screen: initView binds views, reads the title
 * and URL extras and installs the client, and loadContent then loads the URL. When a page on an
 * app web host finishes with "paysuccess" in its URL, the success screen opens. The scan,
 * card-activation and purchase-info screens are then finished along with this one.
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

class GiftPurchasePayActivity : BaseWebViewActivity() {
    private var webTitle: String? = null
    private var webUrl: String? = null

    private lateinit  var mBinding: AbstractHeadWebBinding

     override fun getWebView(): WebView {
        return mBinding.webView
    }

     override fun loadContent() {
        // Depends on initView having stored webUrl first; otherwise the !! throws.
        mBinding.webView.loadUrl(webUrl!!)
    }

     override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding . header . setLeftImageBtnListener { onBackImageClick(this) }
        mBinding . header . setLeftTextBtnListener { onBackTextClick(this) }
        webTitle = intent.getStringExtra("webTitle")
        mBinding . header . setTitleText (webTitle, 0, 0)
        // Throws if the launcher omitted webUrl; loadContent and onResume rely on it being
        // non-null.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Sets pageFlag after the first finished load, enabling the reload in onResume.
            updateLoading(this@GiftPurchasePayActivity, true)
            // Only pages from the app's own home hosts trigger native navigation
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // Only this one marker is checked, so any other page on these hosts stays inside
                // this WebView.
                if (url.contains("paysuccess")) {
                    ActivityNavigator.openGiftPaySuccess(
                        this@GiftPurchasePayActivity.context,
                        url,
                        "支付成功"
                    )
                    TelneNoApplication.getInstance()
                        .finishActivity(ScanActivity::class.java)
                    TelneNoApplication.getInstance()
                        .finishActivity(ActivationCardActivity::class.java)
                    // Also finishes the purchase-info screen, so no earlier step of this flow is
                    // left open once payment succeeds.
                    TelneNoApplication.getInstance()
                        .finishActivity(GiftPurchaseInfoActivity::class.java)
                    finish()
                }
            }
        }
    }

    private fun updateLoading(mActivity: GiftPurchasePayActivity, flag: Boolean) {
        mActivity.pageFlag = flag
    }

     private fun onBackImageClick(mActivity: GiftPurchasePayActivity) {
        mActivity.finish()
    }

     private fun onBackTextClick(mActivity: GiftPurchasePayActivity) {
        mActivity.finish()
    }

    /**
     * Finishes at once rather than navigating back through WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Restores the start URL on return, but only after a page has finished loading and the
        // WebView has moved away from that URL.
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
