/*
 * Shows an account page in a web view, opens native screens for the password and avatar pages, and
 * reloads when a status event arrives. initView builds the binding, registers with EventBus, reads
 * the title and start url and attaches the client. onDestroy unregisters. A StatusMessage with
 * code 32 sets a flag and reloads the page. The next finish of an own-site page then clears the
 * flag and loads the start url. onResume brings back the start url once a page has finished and
 * the web view is showing another url.
 */
package cn.telneno.angus999.view.mine

import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyDetailActivity : BaseWebViewActivity() {

    private var webTitle: String? = null
    private lateinit var mBinding: AbstractHeadWebBinding
    // Set by a status event; the next finished page then loads the start url again
    private var needsReload = false
    private var webUrl: String? = null

    private val webViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Only pages of the app's own site open native screens
            if (url.startsWith(WebUrlHolder.getUrl())||url.startsWith(WebUrlHolder.getIndexUrl())) {
                // This check runs before the url matching and returns, so a page finishing during
                // the reload never opens a native screen. A finished page outside the app's site
                // leaves the flag set.
                if (needsReload) {
                    needsReload = false
                    view.loadUrl(webUrl!!)
                    return
                }
                if (url.contains("user/changepassword")) {
                    ActivityNavigator.openChangePassword(context, url, "修改密码")
                }
                if (url.contains("user/myAvatar")) {
                    ActivityNavigator.openAvatar(context, url, "我的头像")
                }
            }
        }
    }

    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // The subscriber is sticky, so a StatusMessage posted before this line is still delivered
        // once registration happens.
        EventBus.getDefault().register(this)
        mBinding.headBar.setLeftImageBtnListener { finish() }
        mBinding.headBar.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        mBinding.headBar.setTitleText(webTitle, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        // Any other code is ignored.
        if (event.code == 32) {
            // Clearing pageFlag keeps onResume from loading the start url until a page finishes
            // again.
            pageFlag = false
            needsReload = true
            // Sequence: the reload finishes, onPageFinished sees needsReload, clears it and loads
            // webUrl. That load's finish sets pageFlag and runs the normal matching.
            webView.reload()
        }
    }

    override fun onResume() {
        super.onResume()
        // Same rule as the reload on resume: it runs only after some page has finished, and only
        // when originalUrl is not webUrl.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=" + webUrl)
        }
    }
}
