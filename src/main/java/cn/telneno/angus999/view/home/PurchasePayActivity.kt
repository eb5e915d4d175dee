/*
 * Hosts a checkout web page in a WebView and hands payment steps to native code. A custom
 * WebViewClient watches page loads and link clicks. Some URLs open dedicated screens through
 * ActivityNavigator, while "native-call:" links from the platform's own pages are parsed into a
 * method name and "@"-separated parameters that start a payment SDK. Blocking SDK calls run on an
 * RxJava io thread and their results are handled on the main thread, while other results come back
 * through onActivityResult or an EventBus message. A successful outcome opens the pay-success page
 * for the order id taken from the starting URL and closes this screen.
 */
package cn.telneno.angus999.view.home

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.model.PayResult
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.orhanobut.logger.Logger
import com.pay.nft.paytypelibrary.base.NFTPayUtil
import com.pay.nft.paytypelibrary.base.OnErrorListener
import com.pay.paytypelibrary.base.OnPayResultListener
import com.pay.paytypelibrary.base.OrderInfo
import com.pay.paytypelibrary.base.PayUtil
import com.unionpay.UPPayAssistEx
import com.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Expects the launching intent to carry a "webUrl" extra, which is required, and a "webTitle"
 * extra. EventBus registration lasts from initView until onDestroy.
 */
class PurchasePayActivity : BaseWebViewActivity() {
    private var webTitle: String? = null
    private var webUrl: String? = null
    /**
     * Holds the trailing part of webUrl after its last "=". It is passed to follow-up screens and
     * built into the pay-success link.
     */
    private var orderId: String? = null
    /**
     * Set only by the wxpay branch, so a later 1001 event navigates only if this screen started
     * that payment.
     */
    private var wxPaying: Boolean = false

    private lateinit var mBinding: AbstractHeadWebBinding

    override fun getWebView(): WebView =
        mBinding.webView

    /**
     * Assumes initView has already set webUrl; a null value throws here.
     */
    override fun loadContent() {
        mBinding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        // The binding must be created first, because every later step in this method and
        // getWebView read mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        // Matched by the unregister in onDestroy; without it onMessageEvent never receives events.
        EventBus.getDefault().register(this@PurchasePayActivity)

        mBinding.titleBar.setLeftImageBtnListener { view -> finish() }
        mBinding.titleBar.setLeftTextBtnListener { view -> finish() }

        webTitle = intent.getStringExtra("webTitle")
        mBinding.titleBar.setTitleText(webTitle, 0, 0)

        webUrl = intent.getStringExtra("webUrl")!!
        // Example: for ".../pay?id=42" the split gives [".../pay?id", "42"], so orderId is "42". A
        // URL with no "=" yields the whole URL.
        orderId = webUrl!!.split("=").takeLast(1)[0]

        // The client reads and writes the activity's fields (orderId, webUrl, wxPaying,
        // subscription), so it is created after those are set.
        val webViewClient = object : NativeCallWebViewClient(this@PurchasePayActivity) {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Logger.d("url=$url")
                // Marks that a page has finished loading at least once; onResume uses this to
                // decide whether to reload the start URL.
                pageFlag = true
                //连连支付
                if (url.startsWith("https://accpgw-ste.lianlianpay-inc.com/")) {
                    // A finished page on the hosted checkout prefix moves into its own screen,
                    // which gets webUrl so it can refer back to this order; this screen then
                    // closes.
                    ActivityNavigator.openLianlianPay(context, url, "连连支付", webUrl!!)
                    finish()
                }
                //只处理当前平台域名的链接
                if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                    //对公转账
                    if (url.contains("product/bankpay")) {
                        // Only URLs under the platform's base or index URL reach here. Each check
                        // is a separate if, so a URL matching several substrings triggers every
                        // matching navigation.
                        ActivityNavigator.openBankPay(context, url, "对公转账")
                        finish()
                    }
                    //支付成功
                    if (url.contains("product/pay_success")) {
                        ActivityNavigator.openPaySuccess(context, url, "支付成功")
                        finish()
                    }
                    //选择优惠券
                    if (url.contains("coupon/index")) {
                        // Coupon selection opens on top without finishing, so this page stays in
                        // place underneath.
                        ActivityNavigator.openMyCoupon(context, url, "我的牛肉串")
                    }
                }
            }

            // Returning true stops the WebView from loading the URL itself. The checks run in
            // order, so earlier substring matches win over native-call parsing; for example, a
            // native-call link containing "bankpay" opens the bank-pay screen instead.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The bare expression asserts non-null, so url is smart-cast to String for the
                // rest of the method; a null url throws.
                url!!
                if (url.contains("https://www.99bill.com")) {
                    ActivityNavigator.openPayMoney(context, url, "付款详情", orderId!!)
                    return true
                }
                if (url.contains("https://sandcash.mixienet.com.cn/pay/h5")) {
                    ActivityNavigator.openPayMoney(context, url, "付款详情", orderId!!)
                    return true
                }
                if (url.startsWith("https://accpgw-ste.lianlianpay-inc.com/")) {
                    ActivityNavigator.openLianlianPay(context, url, "连连支付", webUrl!!)
                    return true
                }
                if (url.contains("bankpay")) {
                    //汇款信息
                    ActivityNavigator.openBankPay(context, url, "汇款信息")
                    return true
                }
                if (url.contains("huifupayinfo")) {
                    //汇付支付
                    ActivityNavigator.openHuifuPayInfo(context, url, "确认支付", orderId!!)
                    return true
                }

                //原生调用:native-call:#iOS#方法名#iOS#参数
                var str: String
                // A decoding failure leaves str empty, which fails the native-call prefix test and
                // falls through to default handling.
                try {
                    str = URLDecoder.decode(url, "UTF-8")
                } catch (e: Exception) {
                    str = ""
                    Log.e("URLDecoder", e.toString())
                }

                // The caller check uses the page currently shown (view.url), not the target URL.
                // Only links fired from pages under the platform's base or index URL can start
                // native payments.
                if (str.startsWith("native-call:") && isPlatformUrl(view?.url)) {
                    // Example: "native-call:#iOS#pay#iOS#alipay@abc" splits into ["native-call:",
                    // "pay", "alipay@abc"], giving method "pay" and parameters "alipay@abc". A
                    // missing third part becomes "".
                    val array = str.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val methodName = array[1]
                    val parameterStr = array.getOrElse(2) { "" }

                    // The same split on the raw, undecoded URL keeps percent-escapes inside the
                    // parameters. The sand* branches decode these per value after splitting on "&"
                    // and "=".
                    val strList = url.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val parameterStr1 =  strList.getOrElse(2) { "" }

                    // Parameter arrays stay null when their string is empty, which the pay branch
                    // treats as too few parameters.
                    var parameterArray: Array<String>? = null
                    if (parameterStr.length > 0) {
                        parameterArray = parameterStr.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }

                    var parameterArray1: Array<String>? = null
                    if (parameterStr1.length > 0) {
                        parameterArray1 = parameterStr1.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }

                    when (methodName) {
                        "pay" -> {
                            // Every pay mode needs at least a mode name and one argument;
                            // otherwise the link is consumed without any action.
                            if (parameterArray == null || parameterArray.size < 2) {
                                return true
                            }
                            when (parameterArray[0]) {
                                //支付宝支付
                                "alipay" -> {
                                    ToastUtils.showLongFormat(context, "正在跳转支付宝")
                                    try {
                                        val encoded = URLEncoder.encode(parameterArray!![1], "UTF-8")
                                        // Example: "a=b c&sign=xy==" encodes to
                                        // "a%3Db+c%26sign%3Dxy%3D%3D". Restoring "=" and "&" gives
                                        // "a=b+c&sign=xy==", and the last step turns "xy==" into
                                        // "xy%3D%3D". The key=value structure survives while
                                        // everything else stays escaped.
                                        val orderInfo = encoded.replace("%3D","=").replace("%26","&").replace("==","%3D%3D")
                                        // payV2 blocks, so it runs on the io scheduler and its
                                        // single emitted map is handled on the main thread. The
                                        // Disposable is kept in subscription so onDestroy can
                                        // dispose it.
                                        subscription = Observable.create<Any>({ emitter -> payAlipay(orderInfo,emitter)})
                                                .subscribeOn(Schedulers.io())//调用线程
                                                .observeOn(AndroidSchedulers.mainThread())//回调
                                                .subscribe { result -> handlePayResult(result) }//订阅
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }

                                    return true
                                }
                                //支付宝授权
                                "sandAliay2" -> {
                                    ToastUtils.showLongFormat(context, "正在跳转支付宝")
                                    try {
                                        val encoded = URLEncoder.encode(parameterArray[1], "UTF-8")
                                        val orderInfo = encoded.replace("%3D","=").replace("%26","&").replace("==","%3D%3D")
                                        // Same pipeline as the pay branch, but the AuthTask result
                                        // goes to handleAuthResult.
                                        subscription = Observable.create<Any>({ emitter -> authAlipay(orderInfo,emitter)})
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe { result -> handleAuthResult(result) }
                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }

                                    return true
                                }
                                //银联支付
                                "UPPay" -> {
                                    // Uses the activity getter because inside this client "this"
                                    // is the WebViewClient, not the Activity. parameterArray[1] is
                                    // passed as the fourth argument.
                                    UPPayAssistEx.startPay(activity, null, null, parameterArray[1], "00")
                                    return true
                                }
                                //微信支付
                                "wxpay" -> {
                                    // Set before the call so that a 1001 event handled later by
                                    // onMessageEvent is acted on.
                                    wxPaying = true
                                    ToastUtils.showLongFormat(context, "正在跳转微信支付")
                                    // The whole parameter array is passed on, including the
                                    // "wxpay" mode name at index 0.
                                    WeChatHelper.getInstance(context).pay(parameterArray)
                                    return true
                                }
                                "sandSDK" -> {
                                    try {
                                        // Takes the second "@" part of the raw URL's parameters,
                                        // e.g. "k1=v%201&k2=v2". Each key=value pair becomes a
                                        // JSON field after its value is URL-decoded and given the
                                        // same "="/"&"/"==" rewrite as the Alipay branch. infos is
                                        // null only when the raw parameters are empty, leaving the
                                        // object empty.
                                        val infos: List<String>? = parameterArray1?.get(1)?.split("&".toRegex())
                                        val obj = JSONObject()
                                        if (infos != null) {
                                            for (info in infos) {
                                                val key = info.split("=".toRegex())[0]
                                                var value = info.split("=".toRegex())[1]
                                                value = URLDecoder.decode(value, "UTF-8")
                                                value =
                                                    value.replace("%3D","=").replace("%26","&").replace("==","%3D%3D")
                                                obj.put(key, value)
                                            }
                                        }
                                        // The JSON string goes to NFTPayUtil.CashierPaySingle.
                                        // Only errors are reported back here, shown as a short
                                        // toast.
                                        NFTPayUtil.CashierPaySingle(this@PurchasePayActivity, obj.toString(), object : OnErrorListener {
                                            override fun onError(err: String?) {
                                                Toast.makeText(context, err, Toast.LENGTH_SHORT).show()
                                            }
                                        })

                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }
                                    return true
                                }
                                "sandFast" -> {
                                    try {
                                        val infos: List<String>? = parameterArray1?.get(1)?.split("&".toRegex())
                                        val obj = JSONObject()
                                        if (infos != null) {
                                            for (info in infos) {
                                                val key = info.split("=".toRegex())[0]
                                                var value = info.split("=".toRegex())[1]
                                                value = URLDecoder.decode(value, "UTF-8")
                                                value =
                                                    value.replace("%3D","=").replace("%26","&").replace("==","%3D%3D")
                                                obj.put(key, value)
                                            }
                                        }
                                        // Same parsing as sandSDK but sent through PayUtil; a
                                        // success only logs the returned OrderInfo.
                                        PayUtil.CashierPaySingle(this@PurchasePayActivity, obj.toString(), object : OnPayResultListener {
                                            override fun onSuccess(orderInfo: OrderInfo) {
                                                Logger.d(orderInfo)
                                            }

                                            override fun onError(err: String?) {
                                                Toast.makeText(context, err, Toast.LENGTH_SHORT).show()
                                            }
                                        })

                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }

                                    return true
                                }
                                "sandAliay" -> {
                                    try {
                                        val infos: List<String>? = parameterArray1?.get(1)?.split("&".toRegex())
                                        val obj = JSONObject()
                                        if (infos != null) {
                                            for (info in infos) {
                                                val key = info.split("=".toRegex())[0]
                                                var value = info.split("=".toRegex())[1]
                                                value = URLDecoder.decode(value, "UTF-8")
                                                value =
                                                    value.replace("%3D","=").replace("%26","&").replace("==","%3D%3D")
                                                obj.put(key, value)
                                            }
                                        }
                                        // Identical to sandFast except that onSuccess does
                                        // nothing.
                                        PayUtil.CashierPaySingle(this@PurchasePayActivity, obj.toString(), object : OnPayResultListener {
                                            override fun onSuccess(orderInfo: OrderInfo) {
                                            }

                                            override fun onError(err: String?) {
                                                Toast.makeText(context, err, Toast.LENGTH_SHORT).show()
                                            }
                                        })

                                    } catch (e: UnsupportedEncodingException) {
                                        e.printStackTrace()
                                    }

                                    return true
                                }



                                else -> Toast.makeText(context, "当前支付方式不可用", Toast.LENGTH_SHORT).show()
                            }
                            // Reached after an unknown mode's toast, so every pay link is consumed
                            // whether or not a mode matched.
                            return true
                        }
                        else -> return super.shouldOverrideUrlLoading(view, url)
                    }
                }
                // Non-native URLs, and native calls from other pages, get the parent client's
                // default behaviour.
                return super.shouldOverrideUrlLoading(view, url)
            }

            //只处理当前平台域名页面发起的原生调用
            private fun isPlatformUrl(pageUrl: String?): Boolean {
                // Compares by prefix, so any page under either the base or the index URL counts.
                return pageUrl != null &&
                        (pageUrl.startsWith(WebUrlHolder.getUrl()) || pageUrl.startsWith(WebUrlHolder.getIndexUrl()))
            }

            //支付宝支付
            private fun payAlipay(orderInfo: String,emitter:ObservableEmitter<Any>) {
                val alipay = PayTask(this@PurchasePayActivity)
                // With true as the second argument, this call blocks until the payment flow
                // returns its result map, which is why it runs off the main thread.
                val result = alipay.payV2(orderInfo, true)
                // Only one value is emitted per payment.
                emitter.onNext(result)
            }

            // Expects the Map produced by payV2 or authV2, because the cast below requires
            // Map<String, String>.
            private fun handlePayResult(o:Any?){
                Logger.d(o)
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(o as Map<String, String>)
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                when (resultStatus) {
                    "9000" -> {
                        ToastUtils.showShortFormat(
                            context,
                            "支付成功"
                        )
                        // Builds the pay-success URL from the index URL and orderId, e.g.
                        // "<index>product/pay_success?id=42", opens it, and closes this screen.
                        ActivityNavigator.openPaySuccess(context, WebUrlHolder.getIndexUrl() + "product/pay_success?id=" + orderId, "支付成功")
                        finish()
                    }
                    "8000" ->                         // 判断resultStatus 为“8000”则代表支付结果确认中
                        ToastUtils.showShortFormat(
                            context,
                            "支付结果确认中"
                        )
                    else ->                         // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtils.showShortFormat(
                            context,
                            "支付失败"
                        )
                }
            }


            // Same threading as payAlipay, using AuthTask.authV2 with the order string.
            private fun authAlipay(orderInfo: String,emitter:ObservableEmitter<Any>) {
                val authTask = AuthTask(this@PurchasePayActivity)
                val result = authTask.authV2(orderInfo, true)
                emitter.onNext(result)
            }


            // Mirrors handlePayResult with authorization wording; a "9000" status also opens the
            // pay-success page and closes this screen.
            private fun handleAuthResult(o:Any?){
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(o as Map<String, String>)
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表授权成功
                when (resultStatus) {
                    "9000" -> {
                        ToastUtils.showShortFormat(
                            context,
                            "授权成功，正在发起支付"
                        )
                        ActivityNavigator.openPaySuccess(context, WebUrlHolder.getIndexUrl() + "product/pay_success?id=" + orderId, "支付成功")
                        finish()
                    }
                    "8000" ->                         // 判断resultStatus 为“8000”则代表授权结果确认中
                        ToastUtils.showShortFormat(
                            context,
                            "授权结果确认中"
                        )
                    else ->                         // 其他值就可以判断为授权失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtils.showShortFormat(
                            context,
                            "授权失败"
                        )
                }
                Logger.d(o)
            }

        }
        // Every load in this WebView, including loadContent and the reload in onResume, passes
        // through the client set here.
        webView.webViewClient = webViewClient
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without an intent there is nothing to read, so no toast or navigation happens.
        if (data == null) {
            return
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        val str = data.extras?.getString("pay_result")
        // Only the three strings listed above trigger a response; any other value or a missing
        // extra is ignored.
        if (str != null) {
            when (str) {
                "success" -> {
                    ToastUtils.showShortFormat(context, " 支付成功! ")
                    ActivityNavigator.openPaySuccess(context, WebUrlHolder.getIndexUrl() + "product/pay_success?id=" + orderId, "支付成功")
                    // Posts a StatusMessage with code 33 to EventBus subscribers alongside the
                    // navigation; this class's own handler reacts only to 1001.
                    EventBus.getDefault().post(StatusMessage(33))
                    finish()
                }
                "fail" -> ToastUtils.showShortFormat(context, " 支付失败! ")
                "cancel" -> ToastUtils.showShortFormat(context, " 你已取消了本次订单的支付! ")
            }
        }
    }

    /**
     * Back always closes this screen outright.
     */
    override fun onBackPressed() {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@PurchasePayActivity)

        // Disposes only a live subscription, so a pending Alipay result is not handled after the
        // screen is destroyed.
        if(subscription?.isDisposed?.not() == true)
            subscription?.dispose()
    }

    @Suppress("REDUNDANT_ELSE_IN_WHEN")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        // Events other than 1001 are ignored, and so is 1001 when no WeChat payment was started
        // here.
        when (event.code) {
            // 微信支付返回后跳转支付成功页
            1001 -> if (wxPaying) {
                ActivityNavigator.openPaySuccess(context, WebUrlHolder.getIndexUrl() + "product/pay_success?id=" + orderId, "支付成功")
                finish()
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After the first load, returning to this screen reloads the start URL whenever the
        // WebView has moved away from it, e.g. after a payment screen was opened on top.
        if (pageFlag && webView.originalUrl != webUrl) {
            webView.loadUrl(webUrl!!)
            Logger.d("url=$webUrl")
        }
    }

    /**
     * Gives the anonymous WebViewClient a handle on this Activity, used by the UPPay branch.
     */
    protected val activity: Activity
        get() = this
}
