/*
 * Shows the page after a payment in a WebView and sends the user on to native screens. initView
 * reads the title and start URL and installs the client, and loadContent loads that URL. When a
 * finished page or a clicked link matches an order, order list, coupon or home path, it opens the
 * matching screen, and apart from home it also tears down the purchase flow through
 * goBackOrFinish. That method closes the earlier purchase screens through the application object
 * and then finishes this one; system back and both header buttons all use it.
 */
package cn.telneno.angus999.view.home

import android.view.View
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

class PaySuccessActivity: BaseWebViewActivity() {

    private var pageTitle: String? = null
    private lateinit var url: String
    private lateinit var binding: AbstractHeadWebBinding
    private val webClient: WebViewClient = object : NativeCallWebViewClient(this) {

        // Only URLs under the two base addresses are checked. The three checks are separate ifs,
        // so a URL such as ".../shop/order?from=coupon/index" opens both the order screen and the
        // coupon screen and calls goBackOrFinish twice.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("shop/order")) {
                    ActivityNavigator.openOrder(
                        context,
                        url,
                        "线上商城"
                    )
                    goBackOrFinish()
                }

                if (url.contains("product/order")) {
                    ActivityNavigator.openOrderList(
                        context,
                        url,
                        "养牛记录"
                    )
                    goBackOrFinish()
                }

                if (url.contains("coupon/index")) {
                    ActivityNavigator.openMyCoupon(
                        context,
                        url,
                        "我的牛肉串"
                    )
                    goBackOrFinish()
                }
            }
        }


        // Unlike onPageFinished, there is no base address check here. "home" matches anywhere in
        // the URL, e.g. in "homepage", and it opens the home screen without closing this one.
        // Unmatched links go to the parent client.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.contains("product/order")) {
                ActivityNavigator.openOrderList(
                    context,
                    url,
                    "养牛记录"
                )
                goBackOrFinish()
                return true
            } else if(url.contains("home")) {
                ActivityNavigator.openHome(context, "认养大厅")
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    /**
     * Asks the application object to finish the product detail, payment, purchase pay and pay
     * money activities by class, so going back cannot land inside the finished purchase flow, then
     * finishes itself.
     */
    override fun goBackOrFinish() {
        TelneNoApplication.getInstance().finishActivity(ProductDetailActivity::class.java)
        TelneNoApplication.getInstance().finishActivity(PaymentActivity::class.java)
        TelneNoApplication.getInstance().finishActivity(PurchasePayActivity::class.java)
        TelneNoApplication.getInstance().finishActivity(PayMoneyActivity::class.java)
        finish()
    }

    override fun loadContent() {
        binding.webView.loadUrl(url)
    }

    override fun getWebView(): WebView =
        binding.webView

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.header.setLeftImageBtnListener(View.OnClickListener { view: View -> onLeftImageClicked(this,view) })
        binding.header.setLeftTextBtnListener(View.OnClickListener { view: View -> onLeftTextClicked(this,view) })
        pageTitle = intent.getStringExtra("webTitle")
        binding.header.setTitleText(pageTitle, 0, 0)
        url = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webClient
    }

    /**
     * System back follows the same teardown as the header buttons instead of stepping back through
     * WebView history.
     */
    override fun onBackPressed() {
        goBackOrFinish()
    }

    companion object {
        private fun onLeftImageClicked(activity: PaySuccessActivity,view: View) {
            activity.goBackOrFinish()
        }

        private fun onLeftTextClicked(activity: PaySuccessActivity,view: View) {
            activity.goBackOrFinish()
        }
    }
}
