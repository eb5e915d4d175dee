/*
 * Loads a payment page named by the intent extras webTitle and webUrl in a WebView, and routes the
 * user onward by watching its URLs. loadContent sends a Referer header built from the local
 * address that initView sets, so initView must run first. The client sends pay_success,
 * payment_question and purchase_pay pages to their native screens, closing the payment screens
 * when it leaves them. It hands tel: links to callPhone, which asks for the call permission and
 * remembers a refusal in shared preferences. After a first page has loaded, onResume reloads the
 * starting URL whenever the WebView has moved elsewhere.
 */
package cn.telneno.angus999.view.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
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
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.ToastUtils
import com.utils.SpUtils
import com.utils.VersionUtils

class LianlianPayActivity : BaseWebViewActivity() {
    private lateinit var binding: AbstractHeadWebBinding
    private var title: String? = null
    private var url: String? = null
    private var referer: String? = null

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        var extraHeaders: MutableMap<String, String> = HashMap()
        if ("4.4.3" == Build.VERSION.RELEASE||"4.4.4" == Build.VERSION.RELEASE) {
            extraHeaders.put("Referer ", referer!!)
        } else {
            extraHeaders.put("Referer", referer!!)
        }
        extraHeaders.put("Referer", referer!!)
        binding.webView.loadUrl(url!!,extraHeaders)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.headView.setLeftImageBtnListener(View.OnClickListener { finish() })
        binding.headView.setLeftTextBtnListener(View.OnClickListener { finish() })
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        url = intent.getStringExtra("webUrl")!!
        // Fixed local address that loadContent sends as the Referer.
        referer = "http://localhost:8080/"
        webView.webViewClient = webViewClient
    }

    private var webViewClient: WebViewClient = object :NativeCallWebViewClient(this){

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Records that a page has finished loading, which turns on the reload check in
            // onResume.
            this@LianlianPayActivity.pageFlag = true
            // Only URLs under the two configured site addresses are routed; the checks below are
            // independent, so a URL containing several markers triggers each matching branch.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("product/pay_success")) {
                    // Example: for "…/#/product/pay_success?id=5", split gives the text after the
                    // first "#/", "product/pay_success?id=5", which is appended to the index URL;
                    // the URL must contain "#/" or index 1 does not exist.
                    val indexUrl = WebUrlHolder.getIndexUrl() +url.split("#/")[1]
                    // Closes any tracked instances of both payment screens before the success
                    // screen opens, then finishes this one.
                    TelneNoApplication.getInstance().finishActivity(LianlianPayActivity::class.java)
                    TelneNoApplication.getInstance().finishActivity(PaymentQuestionActivity::class.java)
                    ActivityNavigator.openPaySuccess(context, indexUrl, "")
                    finish()
                }
                if (url.contains("product/payment_question")){
                    // This screen stays open, so returning to it reaches onResume, which reloads
                    // the starting URL.
                    ActivityNavigator.openPaymentQuestion(context,url, "")
                }
                if (url.contains("product/purchase_pay")){
                    TelneNoApplication.getInstance().finishActivity(LianlianPayActivity::class.java)
                    TelneNoApplication.getInstance().finishActivity(PaymentQuestionActivity::class.java)
                    ActivityNavigator.openPurchasePay(context,url, "")
                    finish()
                }
            }

        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Caught before loading and without the site prefix check used in onPageFinished;
            // returning true keeps the WebView from loading it.
            if (url!!.contains("product/pay_success")) {
                val indexUrl = WebUrlHolder.getIndexUrl() + url.split("#/")[1]
                TelneNoApplication.getInstance().finishActivity(LianlianPayActivity::class.java)
                TelneNoApplication.getInstance().finishActivity(PaymentQuestionActivity::class.java)
                ActivityNavigator.openPaySuccess(context, indexUrl, "")
                finish()
                return true
            }
            // Any URL containing "http" also opens the detail screen, then goes on to the checks
            // below and the parent's decision.
            if (url.contains("http")){
                ActivityNavigator.openDetail(context,url, "")
            }
            if (url.startsWith("tel:", ignoreCase = true)){
                // The whole tel: URL is passed, so Uri.parse in callPhone keeps the tel scheme
                // that ACTION_CALL uses.
                callPhone(url)
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    /**
     * The flag call_phone in the "stay" store defaults to true and is written false after any
     * refusal; once it is false and the permission is still missing, only a toast is shown and no
     * new request is made.
     */
    fun callPhone(telNumber:String) {
        rxPermissions = RxPermissions(this)
        var hadRequestPermission=SpUtils.getBoolean2("call_phone",true,"stay")
        if (!hadRequestPermission && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)){
            ToastUtils.showShortFormat(context,"已拒绝打电话权限")
        }else{
            if (VersionUtils.isAtLeastMarshmallow()){
                // On Marshmallow and later the runtime request decides: granted places the call,
                // and refused stores false, with a toast that depends on whether the system would
                // still show a rationale.
                subscription = (rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe { granted ->
                            if (granted) {
                                var myPhoneNumber=telNumber
                                val intentUpDate = Intent(Intent.ACTION_CALL,Uri.parse(myPhoneNumber))
                                startActivity(intentUpDate)
                            } else {
                                if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)){
                                    SpUtils.putBoolean2("call_phone",false,"stay")
                                    ToastUtils.showShortFormat(context,"已拒绝打电话权限")
                                }else{
                                    SpUtils.putBoolean2("call_phone",false,"stay")
                                    ToastUtils.showShortFormat(context,"获取打电话权限失败，需去系统设置中打开")
                                }
                            }
                        })
            }else{
                // Below Marshmallow the permission is granted at install time, so the call starts
                // directly.
                var myPhoneNumber=telNumber
                val intentUpDate = Intent(Intent.ACTION_CALL,Uri.parse(myPhoneNumber))
                startActivity(intentUpDate)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: once pageFlag is set, if the WebView's original URL is a page other than the
        // starting webUrl, the starting URL is loaded again; before any page has finished, nothing
        // happens.
        if (pageFlag && getWebView()?.getOriginalUrl() != url) {
            getWebView()?.loadUrl(url!!)
            Logger.d("url=$url")
        }
    }
}
