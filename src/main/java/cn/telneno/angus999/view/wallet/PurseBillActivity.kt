/*
 * Shows a bill list web page in a WebView, taking its title and address from the "webTitle" and
 * "webUrl" intent extras. A filter button in the header opens a popup with three choices. Each
 * choice rewrites webUrl with no suffix, "/1" or "/2", then loads it. When a page from the app's
 * own prefixes has "home" anywhere in its address, the native home screen opens and this screen
 * closes. onResume reloads webUrl whenever the WebView has left it, so the list returns with the
 * last chosen filter.
 */
package cn.telneno.angus999.view.wallet

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.Ids
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.view.wideget.FilterPopupWindow
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger

class PurseBillActivity : BaseWebViewActivity() {
    /**
     * Created on the first filter tap and reused afterwards, so its listener is attached only
     * once.
     */
    private var popup: FilterPopupWindow? = null
    private lateinit var mBinding: AbstractHeadWebBinding
    private var title:String? =null
    /**
     * Starts as the "webUrl" extra and is replaced by each filter choice.
     */
    private var webUrl:String? = null

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this@PurseBillActivity) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                // The check matches "home" anywhere in the address, not only as a path segment.
                if (url.contains("home")) {
                    ActivityNavigator.openHome(this@PurseBillActivity.context, "认养大厅")
                    finish()
                }
            }
        }
    }

    override fun getWebView(): WebView {
        return mBinding!!.webView
    }

    override fun loadContent() {
        mBinding!!.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_webview
        )
        mBinding!!.head.setLeftImageBtnListener{ v: View? -> finish() }
        mBinding!!.head.setLeftTextBtnListener{ v: View? -> finish() }
        // The right header text shows the filter popup.
        mBinding!!.head.setRightTextBtn(R.string.filter, 0, 0) { v: View ->
            showFilterPopup()
        }
        title = intent.getStringExtra("webTitle")
        mBinding!!.head.setTitleText(title, 0, 0)
        webUrl = intent.getStringExtra("webUrl")!!
        webView.webViewClient = webViewClient
    }

    fun showFilterPopup() {
        if (popup == null) {
            popup = FilterPopupWindow(this)
            popup?.setFilterListener(object : FilterPopupWindow.FilterMenuListener {
                override fun onAll() {
                    // A trailing "/1" or "/2" filter is dropped first. For example, ".../bill/2"
                    // becomes ".../bill" here, ".../bill/1" for In and ".../bill/2" for Out.
                    webUrl = webUrl!!.removeSuffix("/1").removeSuffix("/2")
                    webView.loadUrl(webUrl!!)
                    if (popup != null) {
                        popup!!.dismiss()
                    }
                }

                override fun onIn() {
                    // Keeping the filtered address in webUrl, rather than only loading it, means
                    // onResume reloads this filtered list and not the unfiltered one.
                    webUrl = webUrl!!.removeSuffix("/1").removeSuffix("/2")+"/1"
                    webView.loadUrl(webUrl!!)
                    if (popup != null) {
                        popup!!.dismiss()
                    }
                }

                override fun onOut() {
                    // Same as onIn, with the "/2" suffix for outgoing entries.
                    webUrl = webUrl!!.removeSuffix("/1").removeSuffix("/2")+"/2"
                    webView.loadUrl(webUrl!!)
                    if (popup != null) {
                        popup!!.dismiss()
                    }
                }
            })
        }
        if (popup != null) {
            // The popup is anchored to the header view whose id is tv_right, and it is reopened on
            // every call whether or not it was just created.
            popup!!.showAt(mBinding!!.head.findViewById(Ids.tv_right))
        }
    }


    /**
     * Back closes the screen instead of navigating within the WebView.
     */
    override fun onBackPressed() {
        finish()
    }


    override fun onResume() {
        super.onResume()
        // webUrl follows the chosen filter. A page whose address differs from it is
        // replaced by the current list when the screen resumes.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
