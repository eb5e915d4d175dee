/*
 * Hosts a web page for adding a bank card and answers the page's file-upload requests with a photo
 * from the camera app. initView binds the header, reads the title and address extras and installs
 * the page client; loadContent then adds the chrome client and loads the page. When the page asks
 * for a file, the callback is stored, permissions are checked and the camera starts.
 * onActivityResult then hands the photo's URI back and clears the callback. When one of the app's
 * own pages reaches the withdraw purse path, a status event is posted and the activity closes.
 */
package cn.telneno.angus999.view.wallet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.FileProvider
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
import com.utils.FileUtils
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

class AddBankcardActivity : BaseWebViewActivity() {

    private lateinit var binding :AbstractHeadWebBinding
    private var pageUrl: String? = null
    private var title: String? = null

    /**
     * Holds the page's pending file request until a capture result or a refusal answers it; it is
     * reset to null after each answer.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    // 拍照相关
    private val cameraRequestCode = 1
    private val fileChooserRequestCode = 2  // 文件选择请求码
    /**
     * Where the camera app writes the photo; this URI is returned to the page when the result
     * carries no data URI.
     */
    private var cameraImageUri: Uri? = null
    private lateinit var imageFile : File

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Only pages under either of the app's two web addresses go on to the purse check
            // below; any other address returns here.
            if (url.startsWith(WebUrlHolder.getUrl()) ||
                url.startsWith(WebUrlHolder.getIndexUrl())) {

            } else {
                return
            }
            // Reaching the purse page counts as a finished card binding: other screens are told
            // through EventBus, and this one closes.
            if(url.contains("withdraw/withdraw_purse")){// 绑卡
                // 发送绑卡成功通知
                EventBus.getDefault().post(StatusMessage(31))
                finish()
            }
        }
    }

    private var webChromeClient: WebChromeClient = object : AppWebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // Returning true means the page gets its files through this callback. It is kept until
            // the capture result or a refusal answers it.
            filePathCallback = callback
            openCamera()
            return true
        }
    }

    override fun getWebView(): WebView {
        return binding.webView
    }

    /**
     * The chrome client is attached before loading, so a file request from the first page already
     * reaches onShowFileChooser.
     */
    override fun loadContent() {
        getWebView().webChromeClient = webChromeClient
        binding.webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // openCamera uses rxPermissions, so initView must run before the page can make any file
        // request.
        rxPermissions = RxPermissions(this)
        binding.header.setLeftImageBtnListener { finish() }
        binding.header.setLeftTextBtnListener { finish() }
        title = intent.getStringExtra("webTitle")
        binding.header.setTitleText(title, 0, 0)
        pageUrl = intent.getStringExtra("webUrl")!!
        getWebView().setWebViewClient(webViewClient)
    }

    fun openCamera() {
        // A stored false means permission was refused before, so no new request is made unless it
        // has since been granted. Both
        // flags default to true and are only written false together.
        if(!SpUtils.getBoolean2("camera", true, "stay") && !rxPermissions.isGranted(Manifest.permission.CAMERA)){// 已拒绝权限
            ToastUtils.showShortFormat(context, "已拒绝权限")
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            return
        }
        if(!SpUtils.getBoolean2("write_storage", true, "stay") && !rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){// 已拒绝权限
            ToastUtils.showShortFormat(context, "已拒绝权限")
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            return
        }
        // From Marshmallow on, permissions are requested at run time. From Q on, the photo folder
        // is the app's own Pictures folder; before Q it is the shared Pictures folder.
        if (VersionUtils.isAtLeastMarshmallow()) {
            if(VersionUtils.isAtLeastQ()) {
                // If the app's external files folder is unavailable, downloadDir becomes an empty
                // path.
                downloadDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path ?: ""
            } else {
                downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
            }
            // RxPermissions emits one combined result, which is true only when both permissions
            // are granted.
            subscription = rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            if (VersionUtils.isAtLeastNougat()) {
                                imageFile = FileUtils.createTempImageFile(downloadDir)
                                cameraImageUri = FileProvider.getUriForFile(this,
                                        applicationContext.packageName + ".provider", imageFile)
                            } else {
                                imageFile = FileUtils.createTempImageFile()
                                cameraImageUri = Uri.fromFile(imageFile)
                            }

                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                            if (intent.resolveActivity(packageManager) != null) {
                                // The capture starts with fileChooserRequestCode, one of the two
                                // codes that onActivityResult accepts.
                                startActivityForResult(intent, fileChooserRequestCode)
                            }
                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                                or shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            SpUtils.putBoolean2("camera", false, "stay")
                            SpUtils.putBoolean2("write_storage", false, "stay")
                            ToastUtils.showShortFormat(getActivity(), "已拒绝权限")
                            filePathCallback?.onReceiveValue(null)
                            filePathCallback = null
                            // 权限被拒时拍照文件可能尚未创建
                            if (::imageFile.isInitialized) {
                                FileUtils.deleteFile(imageFile)
                            }
                        } else {// 权限请求失败
                            SpUtils.putBoolean2("camera", false, "stay")
                            SpUtils.putBoolean2("write_storage", false, "stay")
                            ToastUtils.showShortFormat(getActivity(), "获取权限失败，需去系统设置中打开")
                            filePathCallback?.onReceiveValue(null)
                            filePathCallback = null
                            if (::imageFile.isInitialized) {
                                FileUtils.deleteFile(imageFile)
                            }
                        }
                    }
        } else {
            imageFile = FileUtils.createTempImageFile()
            cameraImageUri = Uri.fromFile(imageFile)

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            if (intent.resolveActivity(packageManager) != null) {
                startActivityForResult(intent, fileChooserRequestCode)
            }
        }
    }

    /**
     * Answers the stored callback. A cancelled or failed capture gives null, and a result without
     * a data URI gives cameraImageUri. A result with a data string gives that string parsed as a
     * URI. For example, a camera app returning RESULT_OK with no data yields a one-element array
     * holding cameraImageUri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == cameraRequestCode || requestCode == fileChooserRequestCode) {
                //处理回调处理
                if (null == filePathCallback) {
                    // With no pending request, there is nothing to answer.
                    return
                }
                if (resultCode != RESULT_OK) {
                    filePathCallback!!.onReceiveValue(null)
                    filePathCallback = null
                    return
                }
                var results: Array<Uri>? = null
                if (null == data?.data) {
                    //未选择文件
                    results = arrayOf(cameraImageUri!!)
                } else {
                    val dataString = data?.dataString //通过相册选取的图片
                    val clipData = data?.clipData
                    if (clipData != null) {
                        val count = clipData.itemCount
                        for (i in 0 until count) {
                            clipData.getItemAt(i)
                        }
                    }
                    if (null != dataString) {//返回的图片不为空，说明是相册选择图片
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
                filePathCallback!!.onReceiveValue(results)
                filePathCallback = null
            }
        } catch (e: Exception) {
            // Exceptions are only printed; they are not rethrown.
            e.printStackTrace()
        }
    }

    override fun onBackPressed() { finish() }

    override fun onDestroy() {
        super.onDestroy()
        // 取消订阅,防止内存泄露
        if (subscription != null) {
            if (!subscription!!.isDisposed) {
                subscription!!.dispose()  // 解除订阅
            }
        }
    }

    /**
     * Returns this activity; the permission result handler passes it to its toasts.
     */
    fun getActivity(): Activity {
        return this
    }
}
