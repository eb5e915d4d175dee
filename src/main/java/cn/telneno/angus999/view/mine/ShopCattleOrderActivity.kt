/*
 * Hosts a web page in a WebView and answers native-call: URLs from that page: one method opens a
 * QR scanner and another starts an Alipay payment. The start URL comes from the launching intent.
 * initView creates the WebView and hooks up the custom client, and loadContent adds the view to
 * the layout and loads mUrl. A scan result comes back through onActivityResult and is written into
 * mUrl as a cardNumber parameter, and reloadWebView then rebuilds the WebView if the URL changed.
 * The payment runs off the main thread, and its result is shown on the main thread, where success
 * reloads the page.
 */
package cn.telneno.angus999.view.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.model.PayResult
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.alipay.sdk.app.PayTask
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils
import com.yzq.zxinglibrary.android.CaptureActivity
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class ShopCattleOrderActivity : BaseWebViewActivity() {
    private var title: String? = null
    private lateinit var mBinding: HeadLayoutBaseBinding
    /**
     * Checked in onPageFinished: if it is true when a page under either web prefix finishes, it is
     * cleared and mUrl is loaded once more.
     */
    private var shouldReload = false
    private lateinit var mWebView: WebView
    private lateinit var mUrl: String
    /**
     * Request code for the scanner activity; onActivityResult acts only on results that carry it.
     */
    private val cameraRequestCode = 111

    override fun getWebView(): WebView {
        return mWebView
    }

    override fun loadContent() {
        mBinding.contentLayout.addView(mWebView)
        getWebView().loadUrl(mUrl)
    }

    /**
     * Builds a new WebView instead of reloading the old one. The old view is destroyed and removed
     * from the layout, and the new one gets the same client, a fresh chrome client and the
     * configureWebView settings before loadContent attaches it.
     */
    private fun reloadWebView() {
        getWebView().destroy()
        mBinding.contentLayout.removeAllViews()
        mWebView = WebView(context)
        getWebView().webViewClient = webViewClient
        getWebView().webChromeClient = AppWebChromeClient()
        configureWebView()
        loadContent()
        getWebView().loadUrl(mUrl)
    }

    /**
     * Shared client that is set on each WebView this activity creates; calls it does not handle
     * fall through to NativeCallWebViewClient.
     */
    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this){

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Marks that a page has finished loading at least once, which lets onResume compare
            // URLs and reload.
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (shouldReload) {
                    shouldReload = false
                    view.loadUrl(mUrl)
                    return
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            var request = ""
            var method: String?=null
            var data: Array<String>?=null
            try {
                // If decoding fails, the error is only logged and request stays empty, so the
                // native-call check fails and the URL goes to the superclass.
                request = URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }

            // Format: native-call:#iOS#<method>#iOS#<params separated by @>
            if (request.startsWith("native-call:")) {
                // For example, native-call:#iOS#pay#iOS#alipay@info splits into "native-call:",
                // "pay" and "alipay@info", so index 1 holds the method and index 2 the parameters.
                val flag = request.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                method = flag[1]
                if ("scanQR" == method) {
                    startScan()
                    return true
                }
                if (flag.size > 2 && flag[2].isNotEmpty()) {
                    // Trailing empty pieces are dropped, so "alipay@info@" gives two items.
                    data = flag[2].split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                }
                if ("pay" == method) {
                    // A pay call with fewer than two parameters does nothing, but it is still
                    // consumed below.
                    if (data != null && data.size >= 2) {
                        if ("alipay" == data[0]) {
                            ToastUtils.showLongFormat(context, "正在跳转支付宝")
                            try {
                                var orderInfo = URLEncoder.encode(data[1], "UTF-8")
                                // After encoding, the '=' and '&' separators are put back so that
                                // only other characters stay escaped; any '==' left after that is
                                // written as %3D%3D.
                                orderInfo = orderInfo.replace("%3D", "=").replace("%26", "&").replace("==", "%3D%3D")
                                // payV2 is a blocking call, so it runs on the IO scheduler and its
                                // result is handled on the main thread. The disposable is kept in
                                // subscription so that onDestroy can dispose it.
                                subscription = Observable.create(ObservableOnSubscribe<Any> { emitter ->
                                    val alipay = PayTask(this@ShopCattleOrderActivity)
                                    val result = alipay.payV2(orderInfo, true)
                                    emitter.onNext(result)
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe { result ->
                                            Logger.d(result)
                                            val payResult = PayResult(result as Map<String, String>)
                                            val resultStatus = payResult.getResultStatus()
                                            // Status 9000 shows success and reloads the page, 8000
                                            // shows that the result is still being confirmed, and
                                            // every other status shows failure.
                                            if (resultStatus == "9000") {
                                                ToastUtils.showShortFormat(context, "支付成功")
                                                getWebView().reload()
                                            } else if (resultStatus == "8000") {
                                                ToastUtils.showShortFormat(context, "支付结果确认中")
                                            } else {
                                                ToastUtils.showShortFormat(context, "支付失败")
                                            }
                                        }
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                            }

                        } else {
                            // Any first parameter other than alipay only shows that the payment
                            // method is unavailable.
                            Toast.makeText(context, "当前支付方式不可用", Toast.LENGTH_SHORT).show()
                        }
                    }
                    return true
                }
            }

            // Everything except scanQR and pay, including other native-call methods, is left to
            // NativeCallWebViewClient.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        rxPermissions = RxPermissions(this)
        mBinding.headView.setLeftImageBtnListener { finish() }

        mBinding.headView.setLeftTextBtnListener { finish() }
        title = intent.getStringExtra("webTitle")
        mBinding.headView.setTitleText(title, 0, 0)
        // The WebView is created here but only added to the layout in loadContent; webUrl must be
        // present in the intent, or the !! throws.
        mWebView=WebView(context)
        mUrl=intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("codedContent")
            // Example: "a" becomes "a?cardNumber=42" and "a?id=1" becomes "a?id=1&cardNumber=42".
            // "a?id=1&cardNumber=7&x=2" is cut at cardNumber and becomes "a?id=1&cardNumber=42",
            // so parameters after it are dropped.
            mUrl = if (mUrl.indexOf("?") > -1) {
                if (mUrl.indexOf("cardNumber") > -1) {
                    mUrl.substring(0, mUrl.indexOf("cardNumber")) + "cardNumber=" + result
                } else {
                    "$mUrl&cardNumber=$result"
                }
            } else {
                "$mUrl?cardNumber=$result"
            }
            // Scanning the same code again leaves mUrl unchanged, so no rebuild happens.
            if (getWebView().originalUrl != mUrl) {
                reloadWebView()
            }
        }
    }

    /**
     * Back always closes the activity instead of stepping back through the WebView history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes whichever subscription was stored last, either the payment or the permission
        // request, so its callback cannot run after the activity is destroyed.
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // After the first finished load, coming back to this screen reloads mUrl if the WebView's
        // original URL no longer matches it.
        if (pageFlag){
            if (getWebView().originalUrl != mUrl) {
                getWebView().loadUrl(mUrl)
                Logger.d("url=$mUrl")
            }
        }

    }

    fun startScan() {
        // Once any denial is stored under "camera" in "stay", scanning shows a toast and does
        // not ask again unless the permission has since been granted in system settings.
        if (!SpUtils.getBoolean2("camera", true, "stay") && !rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            ToastUtils.showShortFormat(context, "已拒绝相机权限")
            return
        }
        // On Android 6.0 and later the camera permission must be requested at runtime; older
        // versions grant it at install, so the scanner opens directly.
        if (VersionUtils.isAtLeastMarshmallow()) {
            subscription = rxPermissions.request(Manifest.permission.CAMERA).subscribe { granted ->
                if (granted) {
                    val openCameraIntent = Intent(context, CaptureActivity::class.java)
                    // The scanned text comes back in onActivityResult under codedContent.
                    startActivityForResult(openCameraIntent, cameraRequestCode)
                } else {
                    // Both denial branches store false so that later scans stop asking. A true
                    // rationale means a plain denial, while false means the system will no longer
                    // show the dialog, so the user is sent to settings.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        SpUtils.putBoolean2("camera", false, "stay")
                        ToastUtils.showShortFormat(context, "已拒绝相机权限")
                    } else {
                        SpUtils.putBoolean2("camera", false, "stay")
                        ToastUtils.showShortFormat(context, "获取相机权限失败，需去系统设置中打开")
                    }
                }
            }
        } else {
            val openCameraIntent = Intent(context, CaptureActivity::class.java)
            startActivityForResult(openCameraIntent, cameraRequestCode)
        }
    }
}
