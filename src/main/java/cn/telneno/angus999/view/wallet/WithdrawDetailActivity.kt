/*
 * Hosts a withdraw detail web page and turns some of its navigation into native actions. initView
 * reads the title and URL from the intent, takes withdrawId from pageUrl and installs the client.
 * The client's onPageFinished matches path fragments on pages under WebUrlHolder's base or index
 * URL: the wallet index returns to MainActivity, the withdraw log and member index open new
 * screens and close this one, and member pages open the member screen. shouldOverrideUrlLoading
 * decodes links and runs "native-call:" imageshare requests through WeChatHelper. A "weixin" share
 * sets needRefresh, so the next onResume loads the member_index page for withdrawId.
 */
package cn.telneno.angus999.view.wallet

import android.app.ProgressDialog
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.main.MainActivity
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import java.net.URLDecoder

class WithdrawDetailActivity : BaseWebViewActivity() {

    private var pageTitle: String? = null
    private var pageUrl: String? = null
    private var withdrawId: String? = null

    private lateinit var mBinding: AbstractHeadWebBinding

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            pageFlag = true

            //只处理首页地址下的页面
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {

                // These checks are separate ifs, not else-ifs, so a URL containing several
                // fragments triggers every matching branch.
                if (url.contains("wallet/index")) {
                    val intent = Intent(context, MainActivity::class.java)
                    // With CLEAR_TOP, an existing MainActivity in the task is brought forward and
                    // the activities above it are closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }

                if (url.contains("withdraw/withdraw_log")) {
                    ActivityNavigator.openWebView(context, url, "卖牛记录")
                    TelneNoApplication.getInstance().finishActivity(WithdrawActivity::class.java)
                    finish()
                }

                //打开牛人指数页面
                if (url.contains("user/mymembers")) {
                    ActivityNavigator.openMember(context, url, "牛人指数")
                }

                if (url.contains("user/member_index")) {
                    ActivityNavigator.openWithdraw(context, url, "卖牛申请已加速")
                    TelneNoApplication.getInstance().finishActivity(WithdrawActivity::class.java)
                    finish()
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            // Any decoding exception leaves url empty, so the link skips the native-call branch
            // and goes undecoded to the superclass.
            var url = ""
            try {
                url = URLDecoder.decode(s, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }

            if (url.startsWith("native-call:")) {
                // Example: "native-call:#iOS#imageshare#iOS#weixin@https@cdn" gives method
                // "imageshare" and params ["weixin", "https", "cdn"]. At least two fields are
                // required; a missing params field counts as empty.
                val fields = url.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val method = fields[1]
                val paramStr = fields.getOrElse(2) { "" }
                var params: Array<out String>? = null
                if (paramStr.isNotEmpty()) {
                    params = paramStr.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                }

                if (method == "imageshare") {
                    // The dialog is shown before the params are checked; every path that starts no
                    // share dismisses it here.
                    val progressDialog = ProgressDialog(context)
                    progressDialog.setMessage("分享中,请稍等···")
                    progressDialog.show()

                    // A share starts only with exactly three params, but the link is consumed in
                    // every case. When paramStr is empty, params stays null and no share starts.
                    if (params?.size == 3) {
                        //平台
                        val share = params[0]
                        val https = params[1]
                        val cdn = params[2]

                        if (share == "weixin") {
                            // The third param is passed before the second. The dialog goes to
                            // WeChatHelper and is not dismissed in this method.
                            WeChatHelper.getInstance(context).shareImageFromUrl(false, cdn, https, progressDialog)
                            // Only a "weixin" share sets needRefresh; a "weixinfriend" share does
                            // not.
                            needRefresh = true
                        }

                        else if (share == "weixinfriend") {
                            WeChatHelper.getInstance(context).shareImageFromUrl(true, cdn, https, progressDialog)
                        } else {
                            progressDialog.dismiss()
                        }
                    } else {
                        progressDialog.dismiss()
                    }
                    return true
                }
            }
            // Non-native-call links, and native-call links whose method is not imageshare, reach
            // the superclass with the original undecoded string.
            return super.shouldOverrideUrlLoading(view, s)
        }
    }

    override fun getWebView(): WebView {
        return mBinding.webView
    }

    /**
     * Set after a "weixin" share; read and cleared in onResume.
     */
    private var needRefresh = false

    override fun loadContent() {
        mBinding.webView.loadUrl(pageUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding.head.setLeftImageBtnListener { finish() }
        mBinding.head.setLeftTextBtnListener { finish() }
        pageTitle = intent.getStringExtra("webTitle")
        mBinding.head.setTitleText(pageTitle, 0, 0)
        pageUrl = intent.getStringExtra("webUrl")!!

        //获取withdrawId
        withdrawId = pageUrl!!.split("=").drop(1)[0]

        webView.webViewClient = webViewClient
    }

    /**
     * Back closes the screen at once instead of going back in the web view's history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // After any finished load, returning to this screen reloads pageUrl if the web view's
        // original URL has changed.
        if (pageFlag && webView.originalUrl != pageUrl) {
            webView.loadUrl(pageUrl!!)
            Logger.d("url=" + pageUrl)
        }

        if (needRefresh) {
            // With withdrawId "42", this loads the index URL followed by
            // "user/member_index?withdraw_id=42". That URL starts with the index URL and contains
            // "user/member_index", so its onPageFinished opens the withdraw screen and finishes
            // this activity.
            val refreshUrl = WebUrlHolder.getIndexUrl() + "user/member_index?withdraw_id=" + withdrawId
            mBinding.webView.loadUrl(refreshUrl)
            // Clearing the flag makes the refresh happen only once per share.
            needRefresh = false
        }
    }
}
