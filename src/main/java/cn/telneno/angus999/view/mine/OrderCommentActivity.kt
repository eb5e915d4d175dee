/*
 * Hosts a web page in a WebView under a title bar, taking its URL and title from the launching
 * intent in initView before loadContent loads it. The page client checks each finished load, and
 * when a URL under the home or index base contains shop/commentsuccess, it opens the
 * comment-success screen and closes this one. When the page asks for a file, the chrome client
 * stores the WebView callback and calls openFileChooser, which checks the storage permission and
 * starts an image picker. onActivityResult then hands the picked Uri back through that same
 * callback and clears it. Closing through either title bar button or the back key posts
 * StatusMessage(33) on EventBus.
 */
package cn.telneno.angus999.view.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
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

class OrderCommentActivity : BaseWebViewActivity() {

    private var pageUrl: String? = null
    /**
     * Sets pageFlag after every finished load, and onResume relies on that flag before it reloads
     * pageUrl.
     */
    private val pageClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true

            val homeUrl = WebUrlHolder.getUrl()
            // Only URLs starting with one of the two base URLs are examined, so a
            // shop/commentsuccess path under any other prefix is ignored.
            if (url.startsWith(homeUrl) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("shop/commentsuccess")) {
                    ActivityNavigator.openCommentSuccess(context, url, "评价完成")
                    // This screen finishes right after the success screen opens, so the completed
                    // comment form is removed from the back stack.
                    finish()
                }

            }
        }
    }

    private lateinit var binding: AbstractHeadWebBinding
    override fun getWebView(): WebView =
        binding.webView

    override fun loadContent() {
        // The chrome client is attached here, and without it, file inputs in the page would not
        // reach onShowFileChooser.
        webView.webChromeClient = chromeClient
        webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        rxPermissions = RxPermissions(this)
        binding.titleBar.setLeftImageBtnListener { view ->
            finish()
            EventBus.getDefault().post(StatusMessage(33))
        }
        binding.titleBar.setLeftTextBtnListener { view ->
            finish()
            EventBus.getDefault().post(StatusMessage(33))
        }
        webTitle = intent.getStringExtra("webTitle")
        binding.titleBar.setTitleText(webTitle, 0, 0)
        // The !! makes a missing webUrl extra throw here, during initView, instead of later in
        // loadContent.
        pageUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = pageClient
    }


    /**
     * openFileChooser
     */
    fun openFileChooser() {

        // The stored flag defaults to true. Once false, the picker is not opened again and only
        // a toast is shown, unless the permission has since been granted.
        var read_storage = SpUtils.getBoolean2("read_storage", true, "stay")
        if (!read_storage && !rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ToastUtils.showShortFormat(context, "已拒绝读取外部存储卡权限")
            cancelFileChooser()
            return
        }

        // Below Marshmallow, the picker opens directly, because runtime permission requests only
        // apply from that level.
        if (VersionUtils.isAtLeastMarshmallow()) {
            subscription = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        openFilePicker()
                    } else {
                        cancelFileChooser()
                        // The callback is released before the toast, so the page's file input is
                        // not left waiting after a denial.
                        val shouldShowRequestPermissionRationale =
                            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                        if (shouldShowRequestPermissionRationale) {
                            //用户已经拒绝过一次，再次拒绝了
                            SpUtils.putBoolean2("read_storage", false, "stay")
                            ToastUtils.showShortFormat(context, "已拒绝读取外部存储卡权限")
                        } else {
                            //用户拒绝了读取手机存储权限，并选择禁止后不再询问
                            SpUtils.putBoolean2("read_storage", false, "stay")
                            ToastUtils.showShortFormat(context, "获取外部存储卡权限失败，需去系统设置中打开")
                        }
                    }
                }
        } else {
            openFilePicker()
        }

    }

    private fun cancelFileChooser() {
        // Passing null tells the WebView that no file was chosen. Clearing the field afterwards
        // stops a later result from answering the same request a second time.
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = null
    }

    private fun openFilePicker() {
        val i = Intent()
        i.type = "image/*"
        i.action = Intent.ACTION_GET_CONTENT
        // The result returns to onActivityResult under requestCodeImage.
        startActivityForResult(i, requestCodeImage)
    }

    private val chromeClient = object : AppWebChromeClient() {

        override fun onShowFileChooser(
            view: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: WebChromeClient.FileChooserParams?
        ): Boolean {
            fileChooserCallback = callback
            openFileChooser()
            // Returning true tells the WebView that this activity has taken the request and will
            // answer through the stored callback.
            return true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        try {
            when (requestCode) {
                requestCodeImage, requestCodeFile -> {
                    // A result that arrives with no pending callback is ignored, for example when
                    // the request was already cancelled on a permission denial.
                    if (null == fileChooserCallback) {
                        return
                    }
                    if (resultCode != Activity.RESULT_OK) {
                        cancelFileChooser()
                        return
                    }
                    var results: Array<Uri>? = null
                    // With no data Uri, the result falls back to cameraImageUri, or null if that
                    // is unset, which the WebView treats as no file chosen.
                    if (intent == null || intent.data == null) {
                        results = cameraImageUri?.let { arrayOf(it) }
                    } else {
                        val value = intent.dataString
                        val clipData = intent.clipData
                        if (clipData != null) {
                            val count = clipData.itemCount
                            if (count > 0) {
                                for (i in 0 until count) {
                                    val item = clipData.getItemAt(i)
                                }
                            }
                        }
                        // Only the single dataString Uri is returned to the page, as a one-element
                        // array.
                        if (value != null) {
                            results = arrayOf(Uri.parse(value))
                        }
                    }
                    fileChooserCallback!!.onReceiveValue(results)
                    fileChooserCallback = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private var webTitle: String? = null
    private var cameraImageUri: Uri? = null
    private val requestCodeFile = 2
    private val requestCodeImage = 1
    override fun onBackPressed() {
        finish()
        EventBus.getDefault().post(StatusMessage(33))

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any pending permission request, so its subscriber cannot open a picker or touch
        // the callback after the activity is destroyed.
        if (null != subscription) {
            if (!subscription!!.isDisposed) {
                subscription!!.dispose()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads pageUrl on return once at least one page has finished and the WebView has
        // navigated elsewhere, for example after a link inside the page was followed.
        if (pageFlag && webView.originalUrl != pageUrl) {
            webView.loadUrl(pageUrl!!)
            Logger.d("url=$pageUrl")
        }
    }
}
