/*
 * Shows a web page in a WebView under a title bar and turns taps on tel: links into phone calls,
 * asking for the call permission first. initView reads the title and address from the launching
 * intent, binds the layout and attaches the WebView client. loadContent then loads the stored
 * address. The permission request is kept in the inherited subscription, and onDestroy disposes
 * it.
 */
package cn.telneno.angus999.view.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils

class AboutActivity : BaseWebViewActivity() {
    /**
     * Set from the "webUrl" extra in initView and read with !! in loadContent, so initView must
     * run first; a missing extra throws in initView.
     */
    private var url: String? = null
    private lateinit var mBinding: AbstractHeadWebBinding
    private var webTitle: String? = null
    override fun getWebView(): WebView {
       return mBinding.webView
    }

    override fun loadContent() {
        mBinding.webView.loadUrl(url!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // Stored in an inherited field that callPhone reads later, so it has to be created before
        // any page can raise a tel: link.
        rxPermissions = RxPermissions(this)
        mBinding.titleBar.setLeftImageBtnListener{ view ->
            finish()
        }
        mBinding.titleBar.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(webTitle, 0, 0)
        url = intent.getStringExtra("webUrl")!!

        // The client is attached before loadContent runs, so even the first page load goes through
        // the tel: interception.
        getWebView().webViewClient = webViewClient
    }

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this){
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Inherited flag recording that at least one page has finished loading.
            pageFlag = true
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl()))return

        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The scheme is compared without regard to case, so "TEL:123" is caught too; returning
            // true stops the WebView from loading the link itself, and every other address goes to
            // NativeCallWebViewClient.
            return if (url != null && "tel".equals(Uri.parse(url).scheme, ignoreCase = true)){
                callPhone(url)
                true
            }else super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * The "call_phone" flag in "stay" defaults to true. After one denial it is stored as false,
     * and later taps only show a toast without asking again, unless the permission has since been
     * granted. Below Marshmallow there is no runtime
     * prompt, so the call starts at once.
     */
    fun callPhone(url: String) { if (!SpUtils.getBoolean2("call_phone", true, "stay") && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE))
        ToastUtils.showShortFormat(context, "已拒绝打电话权限")
    else if (VersionUtils.isAtLeastMarshmallow()) {
        // The request's disposable is kept so onDestroy can drop the pending result if the
        // activity closes first.
        subscription = rxPermissions.request(Manifest.permission.CALL_PHONE)
            .subscribe { granted ->
                if (granted) startActivity(
                    Intent(Intent.ACTION_CALL, Uri.parse(url))) else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                        SpUtils.putBoolean2("call_phone", false, "stay")
                        ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                    } else {
                        SpUtils.putBoolean2("call_phone", false, "stay")
                        ToastUtils.showShortFormat(context, "获取打电话权限失败，需去系统设置中打开")
                    }
                }
            }
    } else startActivity(Intent(Intent.ACTION_CALL, Uri.parse(url))) }
    override fun onBackPressed() {
        finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Disposing here means a late permission result can't start a call or show a toast for a
        // finished activity.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
    }
}
