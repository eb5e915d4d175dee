/*
 * Hosts a web page whose file input picks an image from the device, and closes itself once the
 * page reaches the user detail view. When the page asks for a file, the chrome client stores the
 * WebView's callback in fileChooserCallback and checks the storage permission. It then opens the
 * system picker or cancels. onActivityResult answers the stored callback with the picked URI, and
 * cancelFileChooser answers it with null. Both clear the field so each request gets exactly one
 * answer. A finished page under the app's web host whose address contains "user/mydetail" closes
 * the activity and posts two sticky status events.
 */
package cn.telneno.angus999.view.mine

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils
import org.greenrobot.eventbus.EventBus

class AvatarActivity : BaseWebViewActivity() {
    private var url: String? = null
    private lateinit var mBinding: AbstractHeadWebBinding
    /**
     * Non-null only while a file request from the page is waiting for its answer.
     */
    private  var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private var webTitle: String? = null
    /**
     * onActivityResult handles only this code and clipRequestCode and ignores other results.
     */
    private val imageRequestCode = 0x01

    private fun openImagePicker() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, imageRequestCode)
    }
    private fun cancelFileChooser() {
        // Passing null tells the WebView the selection was cancelled, so the page can ask again
        // later.
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = null
    }
    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        // Unlike the WebViewClient, which initView attaches, the chrome client is attached only
        // here, just before the load.
        getWebView().webChromeClient = webChromeClient
        getWebView().loadUrl(url!!)

    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        rxPermissions = RxPermissions(this)
        mBinding.titleBar.setLeftTextBtnListener { finish() }
        mBinding.titleBar.setLeftImageBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(webTitle, 0, 0)
        url = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webViewClient
    }
    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Pages under neither the getUrl() nor the getIndexUrl() prefix are ignored.
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) return
            if (url.contains("user/mydetail")) {
                finish() //关闭H5页面
                // Sticky posts stay available, so subscribers that register after this activity
                // closes still receive both messages.
                EventBus.getDefault().postSticky(StatusMessage(32))
                EventBus.getDefault().postSticky(StatusMessage(30))
            }
        }
    }
    private var webChromeClient : WebChromeClient = object : AppWebChromeClient(){
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            // Stored before the permission check because the answer arrives asynchronously, from
            // the permission result or from onActivityResult.
            fileChooserCallback = filePathCallback
            checkStoragePermission2()
            // Returning true takes over the request, so the stored callback must later be answered
            // on every path.
            return true
        }
    }



    fun checkStoragePermission2() {
        // Works like the call permission flag: after a stored denial, and unless the permission is
        // now granted, the request is cancelled at once without prompting again.
        if (!SpUtils.getBoolean2("read_storage", true, "stay") && !rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            cancelFileChooser()
            ToastUtils.showShortFormat(context, "已拒绝读取外部存储卡权限")
        } else if (VersionUtils.isAtLeastMarshmallow()) {
            subscription = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) openImagePicker() else {
                        // The callback is answered with null before the toast, so the page isn't
                        // left waiting after a denial.
                        cancelFileChooser()
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            SpUtils.putBoolean2("read_storage", false, "stay")
                            ToastUtils.showShortFormat(context, "已拒绝读取外部存储卡权限")
                        } else {
                            SpUtils.putBoolean2("read_storage", false, "stay")
                            ToastUtils.showShortFormat(context, "获取外部存储卡权限失败，需去系统设置中打开")
                        }
                    }
                }
        } else openImagePicker()
    }

    private var cameraUri: Uri? = null
    private val clipRequestCode = 0x02

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == imageRequestCode || requestCode == clipRequestCode) {
                // No waiting callback means the request was already answered, so the result is
                // dropped.
                if (fileChooserCallback == null) return
                // Any result other than OK, such as leaving the picker with back, cancels the
                // request.
                if (Activity.RESULT_OK != resultCode) { cancelFileChooser(); return } //RESULT_OK = -1
                var results: Array<Uri>? = null
                //选择图片后
                if (data?.data == null) {
                    // With no data URI the result falls back to cameraUri. When it is null,
                    // results stays null and the callback receives null.
                    results = cameraUri?.let { arrayOf(it) }
                } else {
                    // The picked content URI as a string; when present it becomes a one-element
                    // result array.
                    val dataString = data!!.dataString
                    val clipData: ClipData?
                    clipData = data.clipData
                    if (clipData != null) {
                        val count = clipData.itemCount
                        if (count > 0) {
                            var i = 0
                            while (i < count) {
                                clipData.getItemAt(i)
                                i++
                            }
                        }
                    }
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
                // Cleared right after answering so a second result can't reach the same callback.
                fileChooserCallback!!.onReceiveValue(results)
                fileChooserCallback = null
            }
        } catch (e: Exception) {
            // Exceptions are only printed; if one is thrown before the answer, fileChooserCallback
            // stays set.
            e.printStackTrace()
        }
}
    override fun onBackPressed() {
        finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null && !subscription!!.isDisposed) {
            // Drops a pending storage permission result so it can't open the picker after the
            // activity is destroyed.
            subscription!!.dispose()
        }
    }
}
