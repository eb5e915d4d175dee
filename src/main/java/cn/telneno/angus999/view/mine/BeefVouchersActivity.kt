/*
 * Shows a voucher web page, hands certain page URLs to native screens, and starts WeChat, Alipay
 * or UnionPay payment from bridge URLs the page emits. initView binds the layout, registers on
 * EventBus and installs the custom WebViewClient, and loadContent and onResume load webUrl.
 * Payment outcomes arrive three ways: a pay_result extra in onActivityResult, EventBus code 1001
 * for WeChat (acted on only while wxPayPending is set), and an Rx subscription for Alipay.
 * needReload and pageFlag link reload requests to onPageFinished. onResume also fetches an
 * open-order count for the header's red dot.
 */
package cn.telneno.angus999.view.mine

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import cn.leancloud.AVUser
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.subscriber.ActivityUseCaseSubscriber
import cn.telneno.angus999.usecase.VoucherOrderNumUseCase
import cn.telneno.angus999.model.PayResult
import cn.telneno.angus999.network.result.VoucherOrderNumResult
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.alipay.sdk.app.PayTask
import com.orhanobut.logger.Logger
import com.unionpay.UPPayAssistEx
import com.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeefVouchersActivity : BaseWebViewActivity() {
    private lateinit var mBinding: AbstractHeadWebBinding
    private var webUrl: String? = null
    /**
     * Set only when WeChat pay is launched, so a 1001 event that arrives without a pending WeChat
     * payment is ignored.
     */
    private var wxPayPending = false
    /**
     * Set before a reload. onPageFinished then clears it and loads webUrl, so the screen returns
     * to its entry page instead of staying on the reloaded page.
     */
    private var needReload = false
    private var title: String? = null
    override fun getWebView(): WebView =
        mBinding.webView

    override fun loadContent() {
        // webUrl is asserted non-null, so this must run after initView has read it from the
        // intent.
        webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this@BeefVouchersActivity, R.layout.activity_webview)
        EventBus.getDefault().register(this@BeefVouchersActivity)
        mBinding.header.setLeftImageBtnListener { finish() }
        mBinding.header.setLeftTextBtnListener { finish() }
        mBinding.header.setRightTextBtn(R.string.pickup_record, 0, 0) {
            val mContext = context
            val beef_vouchers = WebUrlHolder.getIndexUrl() + "beef_vouchers/log"
            ActivityNavigator.openBeefVouchersLog(mContext, beef_vouchers, "提货记录")
        }
        title = intent.getStringExtra("webTitle")
        mBinding.header.setTitleText(title, 0, 0)
        // Throws NullPointerException if the launching intent has no webUrl extra, so a missing
        // URL fails here at setup.
        webUrl = intent.getStringExtra("webUrl")!!
        // Refers to the webViewClient property declared below, which is created when the activity
        // is constructed, before initView runs.
        webView.webViewClient = webViewClient
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // After request 100 the page reloads, and because needReload is set, onPageFinished
            // then loads webUrl again.
            100 -> {
                needReload = true
                webView.reload()
            }
            else -> {}
        }
        // Only result intents with extras go on. A pay_result other than the three handled values,
        // or a missing one, shows nothing.
        if (intent == null) return
        val bundle = intent.extras
        when (bundle?.getString("pay_result")) {
            "success" -> {
                ToastUtils.showShortFormat(context, " 支付成功! ")
                val mContext = context
                val beef_vouchers = WebUrlHolder.getIndexUrl() + "beef_vouchers/log"
                ActivityNavigator.openBeefVouchersLog(mContext, beef_vouchers, "提货记录")
            }
            "fail" -> ToastUtils.showShortFormat(context, " 支付失败! ")
            "cancel" -> ToastUtils.showShortFormat(context, " 你已取消了本次订单的支付! ")
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the order-count request started in onResume.
        voucherRequester.unsubscribe()
        EventBus.getDefault().unregister(this@BeefVouchersActivity)
        // Disposes the Alipay chain so its main-thread callback cannot run against a destroyed
        // activity.
        if (subscription != null && !subscription!!.isDisposed()) {
            subscription!!.dispose()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        when (event.code) {
            // Clearing pageFlag stops onResume from comparing URLs until the next page finishes.
            // The reload then lands back on webUrl through needReload.
            34 -> {
                pageFlag = false
                needReload = true
                webView.reload()
            }
            1001 -> if (wxPayPending) {
                wxPayPending = false
                ToastUtils.showShortFormat(context, "支付成功")
                val mContext = context
                val beef_vouchers = WebUrlHolder.getIndexUrl() + "beef_vouchers/log"
                ActivityNavigator.openBeefVouchersLog(mContext, beef_vouchers, "提货记录")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // Only after a page has finished loading: if the web view now shows a different
            // original URL, the entry URL is loaded again.
            if (!(webView.originalUrl == webUrl)) {
                webView.loadUrl(webUrl!!)
                Logger.d("url=" + webUrl)
            }
        }
        // Runs on every resume, so the red-dot count is refreshed each time the screen comes back
        // to the foreground.
        val sessionToken = AVUser.getCurrentUser().getSessionToken()
        voucherRequester.setToken(sessionToken)
        voucherRequester.execute(OrderNumCallback(this@BeefVouchersActivity))
    }

    protected val activity: Activity
        get() = this

    private val voucherRequester = VoucherOrderNumUseCase()

    /**
     * Bridge calls are honoured only while the current page starts with one of the two base URLs.
     * From any other page they are consumed and ignored.
     */
    private fun isHomePage(pageUrl: String?): Boolean {
        return pageUrl != null && (pageUrl.startsWith(WebUrlHolder.getUrl()) || pageUrl.startsWith(WebUrlHolder.getIndexUrl()))
    }

    private inner class OrderNumCallback(activity: Activity) : ActivityUseCaseSubscriber<VoucherOrderNumResult>(activity) {
        override fun onSuccess(t: VoucherOrderNumResult) {
            super.onSuccess(t)
            // Shows the open voucher order count from the result on the header's red dot.
            mBinding.header.setRedDot(t.openingBeefVoucherOrderNum)
        }
    }

    private val webViewClient: WebViewClient = object : NativeCallWebViewClient(this@BeefVouchersActivity) {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // If decoding fails, url1 stays empty, no bridge branch matches, and the raw URL goes
            // to the superclass.
            var url1: String = ""
            try {
                url1 = URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }
            // Page bridge calls: native-call:#iOS#<action>#iOS#<arg>@<arg>...
            if (url1.startsWith("native-call:")) {
                if (!isHomePage(view?.url)) {
                    return true
                }
                // For example, "native-call:#iOS#pay#iOS#alipay@abc" splits into ["native-call:",
                // "pay", "alipay@abc"], giving tag "pay" and val_s "alipay@abc", which splits into
                // objs ["alipay", "abc"]. dropLastWhile removes trailing empty pieces.
                val split = url1.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // A bare "native-call:" with no tag is consumed without action.
                if (split.size < 2) {
                    return true
                }
                val tag = split[1]
                val val_s = split.getOrElse(2) { "" }
                var objs: Array<String>? = null
                if (val_s.isNotEmpty()) {
                    objs = val_s.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                }
                if (tag == "pay") {
                    // A pay call needs a method name and at least one argument. With fewer it is
                    // still consumed at the final return true.
                    if (objs != null && objs.size >= 2) {
                        when (objs[0]) {
                            "wxpay" -> {
                                wxPayPending = true
                                ToastUtils.showLongFormat(context, "正在跳转微信支付")
                                // The whole objs array, method name included, is handed to
                                // WeChatHelper.
                                WeChatHelper.getInstance(context).pay(objs)
                                return true
                            }
                            "alipay" -> {
                                ToastUtils.showLongFormat(context, "正在跳转支付宝")
                                try {
                                    // The order string is fully encoded, then "=" and "&" are
                                    // restored so its key=value&key=value structure survives. For
                                    // example, "a=b&s=x==" encodes to "a%3Db%26s%3Dx%3D%3D",
                                    // becomes "a=b&s=x==", and finally "a=b&s=x%3D%3D", leaving a
                                    // double equals sign escaped.
                                    val orderString = URLEncoder.encode(objs[1], "UTF-8")
                                    val orderInfo = orderString.replace("%3D", "=").replace("%26", "&").replace("==", "%3D%3D")
                                    // payV2 is called on an io thread and its single emitted map
                                    // is handled on the main thread. The stream never calls
                                    // onComplete.
                                    subscription = Observable.create(ObservableOnSubscribe<Any?> { e ->
                                        val aliPay = PayTask(this@BeefVouchersActivity)
                                        val aliPayMap = aliPay.payV2(orderInfo, true)
                                        e.onNext(aliPayMap)
                                    }).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe { o ->
                                                Logger.d(o)
                                                val payResult = PayResult(o as Map<String, String>)
                                                val resultStatus = payResult.resultStatus
                                                // Status 9000 counts as success and opens the pickup
                                                // log, 8000 as still confirming, and any other
                                                // status as failure.
                                                if ("9000" == resultStatus) {
                                                    ToastUtils.showShortFormat(context, "支付成功")
                                                    val mContext = context
                                                    val beef_vouchers = WebUrlHolder.getIndexUrl() + "beef_vouchers/log"
                                                    ActivityNavigator.openBeefVouchersLog(mContext, beef_vouchers, "提货记录")
                                                } else if ("8000" != resultStatus) {
                                                    ToastUtils.showShortFormat(context, "支付失败")
                                                } else {
                                                    ToastUtils.showShortFormat(context, "支付结果确认中")
                                                }
                                            }
                                    return true
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                }
                            }
                            "UPPay" -> {
                                UPPayAssistEx.startPay(this@BeefVouchersActivity.activity, null, null, objs[1], "00")
                                return true
                            }
                            else -> Toast.makeText(context, "当前支付方式不可用", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Every pay call is consumed here, whether or not a method ran. Tags other
                    // than "pay" fall through to the superclass.
                    return true
                }
            }
            // Ordinary navigation and non-pay bridge calls are left to NativeCallWebViewClient.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=$url")
            // Marks that a page has finished, which enables the URL check in onResume.
            pageFlag = true
            // Returns before the routing below, so the page that finishes after a reload opens no
            // native screen.
            if (needReload) {
                needReload = false
                view.loadUrl(webUrl!!)
                return
            }
            // The substring checks are not exclusive: a URL matching several of them opens several
            // screens in order. Both trading patterns open the same consignment screen.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("beef_vouchers/paysuccess")) {
                    val mContext = context
                    ActivityNavigator.openBeefVouchersLog(mContext, url, "提货记录")
                }
                if (url.contains("beef_vouchers/payment")) {
                    val mContext = context
                    ActivityNavigator.openBeefVouchersPayment(mContext, url, "订单信息")
                }
                if (url.contains("beef_vouchers/exchange")) {
                    val mContext = context
                    ActivityNavigator.openBeefVouchersExchange(mContext, url, "兑换提货券")
                }
                if (url.contains("beef_vouchers/log")) {
                    val mContext = context
                    ActivityNavigator.openBeefVouchersLog(mContext, url, "提货记录")
                }
                if (url.contains("beef_trading/index")) {
                    val mContext = context
                    ActivityNavigator.openBeefTrading(mContext, url, "寄售中心")
                }
                if (url.contains("beef_trading/sub")) {
                    val mContext = context
                    ActivityNavigator.openBeefTrading(mContext, url, "寄售中心")
                }
            }
        }
    }
}
