/*
 * Shows the page named by the "webUrl" intent extra in a WebView, with the "webTitle" extra in the
 * header bar, and watches where the page navigates. initView must run before loadContent and
 * getWebView, because it inflates the binding, reads the URL and installs the custom client. When
 * a page from one of the app's own hosts finishes loading and its URL contains
 * "cowmergepurchasepay", the order-confirmation screen opens with that URL. tel: links go to
 * callPhone, which asks for the call permission through RxPermissions, and the resulting
 * subscription is disposed in onDestroy.
 */
package cn.telneno.angus999.view.spell

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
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

class SpellCattlePurchaseInfoActivity : BaseWebViewActivity() {
    private var webTitle: String? = null
    private lateinit var webUrl: String


    private lateinit var binding: AbstractHeadWebBinding

    /**
     * Installed in initView; it extends the app's NativeCallWebViewClient, and each override calls
     * super so the base handling still runs.
     */
    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Records that at least one page has finished loading, which onResume checks before it
            // reloads.
            pageFlag = true
            // Pages outside both app hosts are ignored, so a third-party URL that happens to
            // contain the keyword does not open the pay screen.
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(WebUrlHolder.getIndexUrl())) {
                return
            }
            if (url.contains("cowmergepurchasepay")) {
               ActivityNavigator.openSpellCattlePurchasePay(context,url,"确认订单")
            }

        }

        // Any URL whose scheme is tel, compared case-insensitively, is consumed here so the
        // WebView never tries to load it; a null URL throws at s!!.
        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            return if ("tel".equals(Uri.parse(s!!).scheme, ignoreCase = true)) {
                callPhone(s)
                true
            } else {
                super.shouldOverrideUrlLoading(view, s)
            }


        }
    }


    override fun getWebView(): WebView {
        return binding.webView
    }


    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)

        
        rxPermissions = RxPermissions(this)

        binding.headView.setLeftImageBtnListener(View.OnClickListener { v: View? -> finish() })
        binding.headView!!.setLeftTextBtnListener(View.OnClickListener { v: View? -> finish() })

        webTitle = intent.getStringExtra("webTitle")
        binding.headView!!.setTitleText(webTitle, 0, 0)

        // A missing extra throws here, so callers must always pass webUrl.
        webUrl = intent.getStringExtra("webUrl")!!


        webView.webViewClient = webViewClient;



    }


    fun callPhone(url: String) {
        // The "call_phone" flag in the "stay" store defaults to true, so the first call goes
        // ahead. Any later denial writes false, after which calls stop here with a toast and the
        // permission is never requested again, unless it has since been granted.
        if (!SpUtils.getBoolean2("call_phone", true, "stay") && !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            ToastUtils.showShortFormat(context, "已拒绝打电话权限")
            return
        }
        if (!VersionUtils.isAtLeastMarshmallow()) {
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse(url)))
            return
        }
        // On Marshmallow and later the runtime permission is requested. Both denial branches store
        // false, so the guard at the top blocks later attempts. They differ only in the toast:
        // when no rationale is to be shown, as after a permanent denial, the user is pointed to
        // system settings.
        subscription = rxPermissions!!.request(Manifest.permission.CALL_PHONE).subscribe { granted: Boolean ->
            if (granted) {
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse(url)))
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    SpUtils.putBoolean2("call_phone", false, "stay")
                    ToastUtils.showShortFormat(context, "已拒绝打电话权限")
                } else {
                    SpUtils.putBoolean2("call_phone", false, "stay")
                    ToastUtils.showShortFormat(context, "获取打电话权限失败，需去系统设置中打开")
                }
            }
        }
    }


    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null) {
            if (!subscription!!.isDisposed) {
                subscription!!.dispose()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Reloads the start URL on return only after some page has loaded and the view's original
        // URL differs from it, so a user who navigated elsewhere comes back to the entry page.
        if (pageFlag && webView!!.originalUrl != webUrl) {
            webView!!.loadUrl(webUrl)
            Logger.d("url=" + webUrl)
        }
    }


}
