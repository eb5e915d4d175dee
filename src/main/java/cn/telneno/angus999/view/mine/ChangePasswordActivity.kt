/*
 * Shows a web page in a title-bar screen and signs the user out once that page reaches the account
 * page. initView reads the title and URL from the intent and installs a NativeCallWebViewClient,
 * and loadContent then opens that URL. When a finished page under either WebUrlHolder base
 * contains "user/my", logout runs a sign-out script, wipes cache, form data and cookies, and runs
 * a second script to check the login state before closing.
 */
package cn.telneno.angus999.view.mine

import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.utils.SpUtils
import org.greenrobot.eventbus.EventBus

class ChangePasswordActivity : BaseWebViewActivity() {
    private lateinit var mBinding: AbstractHeadWebBinding
    private var pageUrl: String? = null
    private var pageTitle: String? = null

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    /**
     * Relies on initView having already stored pageUrl; if it is still null, the !! throws.
     */
    override fun loadContent() {
        mBinding.webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.titleBar.setLeftTextBtnListener { finish() }
        mBinding.titleBar.setLeftImageBtnListener { finish() }
        pageTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(pageTitle, 0, 0)
        // A missing "webUrl" extra throws here, so this screen cannot start without a URL.
        pageUrl = intent.getStringExtra("webUrl")!!
        // webViewClient is set up while the object is constructed, so it is ready here even though
        // it is declared further down.
        webView.setWebViewClient(webViewClient)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true
            // Only pages under the app's own bases are checked. For example, a URL under getUrl()
            // that contains "user/my" starts logout, and any other path is ignored.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("user/my")) {
                    logout()
                }
            }
        }

    }

    private fun logout() {
        // The second script runs only inside this callback, so the cookie wipe and the state check
        // come after the first script's sign-out.
        webView.evaluateJavascript("javascript:try{" +
                "if(AV.User.current()){AV.User.logOut();}" +
                "}catch(e){}"
        ) { value ->
            webView.clearCache(true)
            webView.clearFormData()
            //清除Session cookie（其实就是清除当前session）
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeSessionCookies { value -> Logger.d(value) }
            cookieManager.removeAllCookies { value -> Logger.d(value) }
            //判断是否登录
            webView.evaluateJavascript("javascript:try{" +
                    "if(AV.User.current()){1}else{0}" +
                    "}catch(e){}"
            ) { value ->
                if ("0".equals(value)) {
                    EventBus.getDefault().postSticky(StatusMessage(102))
                    SpUtils.putBoolean2("login", false, "account")
                    TelneNoApplication.getInstance()
                            .finishActivity(MyDetailActivity::class.java)
                    finish()
                } else if ("1".equals(value)) {
                    //仍处于登录状态，重新退出登录
                    logout()
                }
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }
}
