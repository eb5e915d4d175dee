package cn.telneno.angus999.view.wallet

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

/**
 * 我的资质: shows the licence page under a header bar. When a page from the app's own sites
 * finishes loading, the licence upload paths open the upload screen.
 */
class BeefTradingMyLicenseActivity : BaseWebViewActivity() {
    private lateinit var binding: AbstractHeadWebBinding
    private var webTitle: String? = null
    private var webUrl: String? = null
    private val webClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            pageFlag = true
            // Only pages of the app's own sites open native screens
            if (!url.startsWith(WebUrlHolder.getUrl()) && !url.startsWith(
                    WebUrlHolder.getIndexUrl()
                )
            ) {
                return
            }
            //营业执照证件
            if (url.contains("upload/business_license")) {
                ActivityNavigator.openUploadLicense(this@BeefTradingMyLicenseActivity.context, url, "上传营业执照")
            }
            //食品经营许可证
            if (url.contains("upload/food_license")) {
                ActivityNavigator.openUploadLicense(this@BeefTradingMyLicenseActivity.context, url, "上传食品经营许可证")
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
        binding.headView.setLeftImageBtnListener { finish() }
        binding.headView.setLeftTextBtnListener { finish() }
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        // Throws if the "webUrl" extra is missing, so callers must supply it.
        webUrl = intent.getStringExtra("webUrl")!!
        getWebView().webViewClient = webClient
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from an upload screen reloads the starting page when the view has moved
        // off it.
        if (pageFlag) {
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }
}
