/*
 * Shows a web page given by the launching intent's title and URL, under a header whose back
 * buttons close it. Unlike the purchase screens, it installs no WebViewClient of its own, so page
 * loads cause no native navigation.
 */
package cn.telneno.angus999.view.home

import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import com.orhanobut.logger.Logger

class HistoryActivity : BaseWebViewActivity() {
    private var webTitle: String? = null
    private var webUrl: String? = null

    private  lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView {
        return mBinding.webView
    }

     override fun loadContent() {
        mBinding.webView.loadUrl(webUrl!!)
    }

     override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        mBinding . header . setLeftImageBtnListener { onBackImageClick(this) }
        mBinding . header . setLeftTextBtnListener { onBackTextClick(this) }
        webTitle = intent.getStringExtra("webTitle")
        mBinding . header . setTitleText (webTitle, 0, 0)
        // Throws when the webUrl extra is missing; loadContent and onResume depend on it.
        webUrl = intent.getStringExtra("webUrl")!!
    }

     private fun onBackImageClick(mActivity: HistoryActivity) {
        mActivity.finish()
    }

     private fun onBackTextClick(mActivity: HistoryActivity) {
        mActivity.finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // pageFlag is never set in this class, so whether this reload runs depends on the
        // inherited value.
        if (pageFlag && getWebView().originalUrl != webUrl) {
            getWebView().loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }
}
