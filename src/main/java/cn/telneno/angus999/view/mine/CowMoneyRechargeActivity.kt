/*
 * Hosts a web page in a WebView, taking its address from the "webUrl" extra and its header title
 * from "webTitle", and lets the page ask for a QR scan by loading a "native-call:" address. The
 * intercepting client runs the camera permission check and opens the scanner. The scan result
 * comes back through onActivityResult, is written into url as a cardNumber parameter, and the
 * WebView is rebuilt to load it. The fields url, webView, pageFlag and subscription are shared by
 * these steps, and initView has to run before loadContent uses webView and url.
 */
package cn.telneno.angus999.view.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.R
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils
import com.yzq.zxinglibrary.android.CaptureActivity

import java.net.URLDecoder

class CowMoneyRechargeActivity : BaseWebViewActivity() {
    private lateinit var binding: HeadLayoutBaseBinding
    private lateinit var webView: WebView
    private var webTitle: String? = null
    /**
     * Matched against the incoming request code in onActivityResult, which shadows this field with
     * its own parameter of the same name.
     */
    private val requestCode = 111

    private lateinit var url: String

    override fun getWebView(): WebView {
        return webView
    }

    override fun loadContent() {
        binding.contentLayout.addView(webView)
        webView.loadUrl(url)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        rxPermissions = RxPermissions(this)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        webView = WebView(context)
        // A missing "webUrl" extra throws here, because of the non-null assertion.
        url = intent.getStringExtra("webUrl")!!
        // The client is a property initialised in the constructor, so it already exists when
        // initView runs, and reloadWebView attaches the same instance to each new WebView.
        webView.webViewClient = webViewClient
    }

    fun startScan() {
        // Once a denial has stored false under "camera", scanning is refused without asking again,
        // unless the permission has since been granted.
        // This class never sets the flag back to true.
        val isOpenCamera = SpUtils.getBoolean2("camera", true, "stay")
        if(!isOpenCamera && !rxPermissions.isGranted(Manifest.permission.CAMERA)){
            ToastUtils.showShortFormat(context, "已拒绝相机权限")
            return
        }
        // Below Android 6.0, camera permission is granted at install, so the scanner opens without
        // a runtime request.
        if (VersionUtils.isAtLeastMarshmallow()) {
            subscription = rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        startActivityForResult(
                            Intent(context, CaptureActivity::class.java),
                            requestCode
                        )
                    } else {
                        // Both branches store false and show a toast; only the message differs. If
                        // the rationale check is false after a denial, the system will not show
                        // the dialog again, so the user has to go to settings.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            SpUtils.putBoolean2("camera", false, "stay")
                            ToastUtils.showShortFormat(context, "已拒绝相机权限")
                        } else {
                            SpUtils.putBoolean2("camera", false, "stay")
                            ToastUtils.showShortFormat(
                                context,
                                "获取相机权限失败，需去系统设置中打开"
                            )
                        }
                    }
                }
        } else {
            startActivityForResult(Intent(context, CaptureActivity::class.java), requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scanner's answer is handled only when it is our code 111 and the result is
        // RESULT_OK.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val content = data.getStringExtra("codedContent")
                // Put the scanned card number into the page URL
                if(url.indexOf("?")>-1){
                    // Everything from "cardNumber" onward is replaced, so "a?x=1&cardNumber=5"
                    // with a scan of "9" becomes "a?x=1&cardNumber=9", and any parameters after it
                    // are dropped; a query without it gets "&cardNumber=9" added.
                    val index = url.indexOf("cardNumber")
                    url = if (index > -1) url.substring(0, index) + "cardNumber=" + content else "$url&cardNumber=$content"
                }else{
                    url = "$url?cardNumber=$content"
                }
                // The WebView is rebuilt only when the new address differs from the one the
                // current page was first requested with, so scanning the same number again does
                // nothing.
                if(webView.originalUrl != url){
                    reloadWebView()
                }
            }
        }
    }

    private var webViewClient: WebViewClient = object :NativeCallWebViewClient(this){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // onResume relies on this flag so that it does not load anything before the first page
            // has finished.
            pageFlag = true
            if (url.contains(WebUrlHolder.getUrl()) || url.contains(WebUrlHolder.getIndexUrl())) {

            }

        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var decodedUrl: String
            try {
                decodedUrl = URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
                // An address that cannot be decoded becomes empty, fails the native-call test and
                // is passed to the base client unchanged.
                decodedUrl = ""
            }
            // The page asks for a native action as "native-call:...#iOS#<action>"
            if (decodedUrl.contains("native-call:")) {
                // For example, "native-call:x#iOS#scanQR" splits into "native-call:x" and
                // "scanQR".
                val components =
                    decodedUrl.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                if (components[1] == "scanQR") {
                    startScan()
                }
                // Every native-call address is consumed, including unknown actions, so the WebView
                // never tries to navigate to it.
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onBackPressed() {
        // Closes the screen at once instead of stepping back through the page history.
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends a pending permission request so that its callback cannot start the scanner after
        // the activity is destroyed.
        if (subscription != null && !subscription!!.isDisposed) subscription!!.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Loads url again on return to the screen if it no longer matches the page's original
        // address.
        if(pageFlag){
            if(webView.originalUrl != url){
                webView.loadUrl(url)
                Logger.d("url=$url")
            }

        }
    }

    /**
     * The old WebView is destroyed and removed, and a new one gets the same client, a chrome
     * client and the base class configuration. loadContent then adds it to the layout and loads
     * url.
     */
    private fun reloadWebView(){
        webView.destroy()
        binding.contentLayout.removeAllViews()
        webView = WebView(context)
        webView.webViewClient = webViewClient
        webView.webChromeClient = AppWebChromeClient()
        configureWebView()

        loadContent()
        webView.loadUrl(url)
    }
}
