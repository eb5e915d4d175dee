/*
 * Shows a payment page in a full-screen WebView: the title bar is hidden, and the layout extends
 * under the status and navigation bars. When a page under the home or index URL finishes,
 * "product/pay_success" and "product/purchase_pay" close this screen and PaymentQuestionActivity
 * and open a native screen, while "product/payment_question" opens the payment-question screen on
 * top. shouldOverrideUrlLoading sends http links to a detail screen and tel links to callPhone,
 * which asks for CALL_PHONE and stores a refusal in shared preferences. The back press and
 * goBackOrFinish do nothing, so the screen closes only through these page-driven paths.
 */
package cn.telneno.angus999.view.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils

class BankPayActivity : BaseWebViewActivity() {


    private lateinit var binding: AbstractHeadWebBinding
    private var webTitle: String? = null
    private var webUrl: String? = null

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
        webTitle = intent.getStringExtra("webTitle")

        binding.titleBar.setTitleText(webTitle, 0, 0)
        // The title is still set from the extra, but the bar is hidden, so it is never seen.
        binding.titleBar.visibility = View.GONE
        // The !! throws when the extra is absent, so callers must always pass "webUrl".
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient

        //内容延伸到状态栏和导航栏下方
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    }

            private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@BankPayActivity) {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Logger.d("url=$url")
                // Marks that a page has finished loading; onResume reloads webUrl only after this
                // is true.
                pageFlag = true
                val homeUrl = WebUrlHolder.getUrl()
                if (url.startsWith(homeUrl)||url.startsWith(WebUrlHolder.getIndexUrl())) {
                    if (url.contains("product/pay_success")){
                        // finishActivity also catches this instance; the explicit finish()
                        // afterwards closes it either way.
                        TelneNoApplication.getInstance().finishActivity(BankPayActivity::class.java)
                        TelneNoApplication.getInstance().finishActivity(PaymentQuestionActivity::class.java)
                        ActivityNavigator.openPaySuccess(context,url, "支付成功")
                        finish()
                    }
                    if (url.contains("product/payment_question")){//支付问题
                        ActivityNavigator.openPaymentQuestion(context,url, "支付问题")
                    }
                    if (url.contains("product/purchase_pay")){
                        TelneNoApplication.getInstance().finishActivity(BankPayActivity::class.java)
                        TelneNoApplication.getInstance().finishActivity(PaymentQuestionActivity::class.java)
                        ActivityNavigator.openPurchasePay(context,url, "确认订单")
                        finish()
                    }
                }

            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The "http" prefix matches https too. After opening the detail screen this branch
                // does not return, so the base class's result decides whether the WebView also
                // loads the link.
                if (url!!.startsWith("http")){
                    ActivityNavigator.openDetail(context,url, "详情")
                }
                // Returning true keeps the WebView from loading tel links itself.
                if (url.startsWith("tel")){
                    callPhone(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

            fun callPhone(url: String) {
                rxPermissions = RxPermissions(this)
                // The "call_phone" flag in "stay" defaults to true. Once it is false, no
                // permission request is made again and only a toast is shown, unless the
                // permission has since been granted.
                val callPermission: Boolean = SpUtils.getBoolean2("call_phone", true, "stay")
                if (!callPermission && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
                    ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                } else {
                    // Runtime permissions exist only from Marshmallow, so older versions open the
                    // dialer directly.
                    if (VersionUtils.isAtLeastMarshmallow()) {
                        // The subscription is kept in a base-class field. The request emits true
                        // when the permission is granted, and that opens the dialer with the tel
                        // URL.
                        subscription = (rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe { aBoolean ->
                                    if (aBoolean!!) {
                                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                                    } else {
                                        // Both branches store the refusal and differ only in the
                                        // toast. When no rationale is due after a refusal, the
                                        // user has blocked the prompt, so the message points to
                                        // system settings.
                                        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                                            SpUtils.putBoolean2("call_phone", false, "stay")
                                            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                                        } else {
                                            SpUtils.putBoolean2("call_phone", false, "stay")
                                            ToastUtils.showShortFormat(context, "获取打电话权限失败，需去系统设置中打开")
                                        }
                                    }
                            }
                        )
                    } else {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                    }
                }
            }


    override fun onResume() {
        super.onResume()
        // After a page has finished, returning to the screen reloads webUrl if the WebView has
        // moved off it.
        if (pageFlag) {
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }

    /**
     * The empty body without a super call makes the system back action do nothing on this screen.
     */
    override fun onBackPressed() {

    }

    /**
     * Overridden as a no-op so base-class back handling cannot leave the page either.
     */
    override fun goBackOrFinish() {}
}
