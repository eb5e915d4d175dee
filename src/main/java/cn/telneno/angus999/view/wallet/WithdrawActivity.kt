/*
 * Runs a withdrawal flow inside a WebView and turns certain page loads on the app's own hosts into
 * native navigation. After each finished load, the URL is matched against several path fragments
 * in turn: the withdraw log and apply-submit pages open native screens and close this screen along
 * with WithdrawNumberActivity, the wallet index returns to MainActivity, and the members page
 * opens on top. On resume after a load, the WebView returns to its starting address if it has
 * navigated away. initView stores the address and client before loadContent uses them.
 */
package cn.telneno.angus999.view.wallet

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.main.MainActivity
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class WithdrawActivity : BaseWebViewActivity() {

    private lateinit var mBinding: AbstractHeadWebBinding //视图

    private var webTitle: String? = null //标题
    private var webUrl: String? = null //网址

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    override fun loadContent() {
        // The !! throws if initView has not yet stored webUrl.
        mBinding.webView.loadUrl(webUrl!!)
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@WithdrawActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true

            val homeUrl = WebUrlHolder.getUrl()
            // Only URLs under the app's base or index URL reach these checks. The checks are
            // independent ifs, so one URL matching several fragments triggers each matching action
            // in order.
            if (url.startsWith(homeUrl) || url.startsWith(WebUrlHolder.getIndexUrl())) {

                // For example, a base-URL page containing "withdraw/withdraw_log" opens it in a
                // generic web screen titled "卖牛记录", then closes both screens of this flow.
                if (url.contains("withdraw/withdraw_log")) {
                    ActivityNavigator.openWebView(
                        this@WithdrawActivity.context,
                        url,
                        "卖牛记录"
                    )

                    // Closes the earlier number-entry screen so that back navigation from the next
                    // screen skips the finished withdrawal steps.
                    TelneNoApplication.getInstance().finishActivity(
                        WithdrawNumberActivity::class.java)
                    finish()
                }

                if (url.contains("withdraw/apply_submit")) {
                    ActivityNavigator.openWithdrawDetail(
                        this@WithdrawActivity.context,
                        url,
                        "卖牛详情"
                    )

                    TelneNoApplication.getInstance().finishActivity(
                        WithdrawNumberActivity::class.java)
                    finish()
                }

                if (url.contains("wallet/index")) {
                    val intent = Intent(this@WithdrawActivity.context, MainActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                    // MainActivity in the task, so the user lands back on it rather than on a
                    // second copy stacked above.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }

                // Unlike the other cases, this screen is not finished, so it stays underneath. On
                // return, onResume reloads webUrl if the WebView is still on the members page.
                if (url.contains("user/mymembers")) {
                    ActivityNavigator.openMember(
                        this@WithdrawActivity.context,
                        url,
                        "牛人指数"
                    )
                }

                return
            }
            return
        }
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this@WithdrawActivity, R.layout.activity_webview)
        mBinding.titleBar.setLeftImageBtnListener { view -> onBackClicked(view) }
        mBinding.titleBar.setLeftTextBtnListener { view -> onTextBackClicked(view) }

        webTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(webTitle, 0, 0)

        // A missing "webUrl" extra makes the !! throw while the screen is being built.
        webUrl = intent.getStringExtra("webUrl")!!

        getWebView().webViewClient = webViewClient
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onTextBackClicked(view: View) {
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // Triggers only after a load has set pageFlag and when the page's originally requested
            // address differs from the starting one; redirects therefore do not cause a reload.
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }
}
