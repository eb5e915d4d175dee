package cn.telneno.angus999.view.wallet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils

/**
 * Licence upload page (营业执照 / 食品经营许可证). File inputs on the page are answered with the
 * system image picker.
 */
class UploadLicenseActivity : BaseWebViewActivity() {
    private lateinit var binding: AbstractHeadWebBinding
    private var webTitle: String? = null
    private var webUrl: String? = null
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private val imageRequestCode = 1

    private val webClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
        }
    }

    private val chromeClient: WebChromeClient = object : AppWebChromeClient() {
        override fun onShowFileChooser(
            view: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: WebChromeClient.FileChooserParams?
        ): Boolean {
            // The callback is kept until onActivityResult answers it. Returning true tells the
            // WebView the app will supply the value.
            fileChooserCallback = callback
            openFileChooser()
            return true
        }
    }

    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        // Set before loadUrl so file inputs on the first page already reach onShowFileChooser.
        getWebView().webChromeClient = chromeClient
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        rxPermissions = RxPermissions(this)
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        // Throws if the "webUrl" extra is missing, so callers must supply it.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webClient
    }

    fun openFileChooser() {
        // A stored false means permission was refused before, so no new request is made unless it has since been granted.
        if (!SpUtils.getBoolean2("read_storage", true, "stay") && !rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ToastUtils.showShortFormat(context, "已拒绝读取外部存储卡权限")
            cancelFileChooser()
            return
        }
        if (VersionUtils.isAtLeastMarshmallow()) {
            subscription = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        openImagePicker()
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        SpUtils.putBoolean2("read_storage", false, "stay")
                        ToastUtils.showShortFormat(context, "已拒绝读取外部存储卡权限")
                        cancelFileChooser()
                    } else {
                        SpUtils.putBoolean2("read_storage", false, "stay")
                        ToastUtils.showShortFormat(context, "获取外部存储卡权限失败，需去系统设置中打开")
                        cancelFileChooser()
                    }
                }
        } else {
            openImagePicker()
        }
    }

    private fun cancelFileChooser() {
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = null
    }

    private fun openImagePicker() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, imageRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == imageRequestCode) {
            if (null == fileChooserCallback) {
                return
            }
            var results: Array<Uri>? = null
            val dataString = data?.dataString
            // A cancelled pick answers null, so the page can open the chooser again.
            if (resultCode == Activity.RESULT_OK && dataString != null) {
                results = arrayOf(Uri.parse(dataString))
            }
            // The callback is cleared so a later result is not delivered twice.
            fileChooserCallback!!.onReceiveValue(results)
            fileChooserCallback = null
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
    }
}
