/*
 * Shows a coupon page at the index URL plus "coupon/index", with a toolbar right button that calls
 * the page's window.transferCoupon(). When the script's callback fires, the button label flips
 * between send_friend and cancel. When an on-site page finishes loading with a shop or home path,
 * the client opens a native screen. Any navigation to a coupon URL resets the label and reloads.
 * The toolbar title is taken from the "webTitle" extra.
 */
package cn.telneno.angus999.view.mine

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.ToolbarWebBaseBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class MyCouponActivity : BaseWebViewActivity() {

    private lateinit var mBinding: ToolbarWebBaseBinding

    private var webUrl:String ?= null

    /**
     * Built during construction, so WebUrlHolder must already supply the index URL when the
     * activity is created.
     */
    private val couponUrl = WebUrlHolder.getIndexUrl() + "coupon/index"
    override fun getWebView(): WebView = mBinding.webView

    override fun loadContent() = getWebView().loadUrl(couponUrl)
    override fun initView() {

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_coupon)

        mBinding.toolbar.leftButton.setOnClickListener { v ->

            this@MyCouponActivity.finish()
        }

        mBinding.toolbar.leftText.setOnClickListener { view ->
            this@MyCouponActivity.finish()
        }

        mBinding.toolbar.rightText.visibility = View.VISIBLE
        mBinding.toolbar.rightText.text = getText(R.string.send_friend)
        mBinding.toolbar.rightText.setOnClickListener { view ->
            getWebView().post {
                getWebView().evaluateJavascript("javascript:window.transferCoupon()") {
                    // The callback ignores the script's result and only toggles the label, so each
                    // click flips it once.
                    updateSendButton()
                }
            }
        }
        webUrl = intent.getStringExtra("webTitle")
        mBinding.toolbar.titleText.text = webUrl
        mBinding.toolbar.titleText.visibility = View.VISIBLE

        getWebView().webViewClient = webViewClient
    }

    // 按钮文字在 send_friend 与 cancel 之间切换
    private fun updateSendButton() {
        // The label is compared with the resource text: send_friend becomes cancel, and any other
        // text, cancel included, becomes send_friend.
        if (mBinding.toolbar.rightText.text == getText(R.string.send_friend))
            mBinding.toolbar.rightText.text = getText(R.string.cancel)
        else
            mBinding.toolbar.rightText.text = getText(R.string.send_friend)
    }

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // 只处理本站页面
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // These are separate ifs; openHome receives only a title, not the finished URL.
                if ("shop/index" in url)
                    ActivityNavigator.openShopMarket(
                        this@MyCouponActivity.context,
                        url,
                        "\u5546\u57ce"
                    )
                if ("home/index" in url)
                    ActivityNavigator.openHome(
                        this@MyCouponActivity.context,
                        "\u8ba4\u517b\u5927\u5385"
                    )

            }

        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            // A null url throws at the !!; any URL containing "coupon/index", on any host, resets
            // the label and reloads the current page before the superclass decides on the new URL.
            if (url?.contains("coupon/index")!!) {
                mBinding.toolbar.rightText.text = getText(R.string.send_friend)
                getWebView().reload()
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Closes directly instead of stepping back through the WebView's history.
     */
    override fun onBackPressed() {
        finish()
    }

}
