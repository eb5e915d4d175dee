/*
 * Hosts a checkout web page in a WebView and bridges it to native payment SDKs. initView must run
 * before loadContent: it creates the WebView, reads webUrl and derives orderId, which loadContent
 * and every success path rely on. The page talks to the app in two ways. Finished page loads
 * trigger native navigation, and "native-call:" links start a WeChat, Alipay, UnionPay or sand
 * cashier payment. Results return through the Alipay subscription, onActivityResult, or an
 * EventBus message for WeChat. Each confirmed success opens the success page, closes
 * ShopCarActivity and MarketDetailActivity, posts StatusMessage(33) and finishes.
 */
package cn.telneno.angus999.view.market

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.databinding.HeadLayoutBaseBinding
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.common.util.WeChatHelper
import cn.telneno.angus999.model.PayResult
import cn.telneno.angus999.view.main.MainActivity
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient

import com.alipay.sdk.app.PayTask
import com.orhanobut.logger.Logger
import com.pay.paytypelibrary.base.OnPayResultListener
import com.pay.paytypelibrary.base.OrderInfo
import com.pay.paytypelibrary.base.PayUtil
import com.unionpay.UPPayAssistEx
import com.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ShopPaymentActivity : BaseWebViewActivity() {

    /**
     * Read from the "webUrl" extra in initView, loaded in loadContent, and reloaded by onResume
     * when the WebView has moved to another page.
     */
    private var webUrl: String? = null
    private var webTitle: String? = null
    /**
     * Inflated from activity_order in initView; its contentLayout receives the WebView only in
     * loadContent.
     */
    private lateinit var binding: HeadLayoutBaseBinding
    /**
     * Created in initView; calling getWebView before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView

    /**
     * One client instance, installed on the WebView in initView; it reads and writes this
     * activity's fields directly.
     */
    private val webViewClient = ShopPaymentWebViewClient()
    /**
     * Text after the last "=" in webUrl, so ".../shop/pay?id=42" gives "42"; with no "=" the whole
     * URL is used. It is appended to "shop/success?id=" on every success path.
     */
    private var orderId: String? = null

    override fun getWebView(): WebView {
        return this.webView
    }

    /**
     * The WebView is attached here, not in initView, so this must follow initView; webUrl!! throws
     * if it is still null.
     */
    override fun loadContent() {
        // 添加webView
        this.binding.contentLayout.addView(webView)
        // 加载webView
        getWebView().loadUrl(this.webUrl!!)
    }

    /**
     * Inner class so it can reach orderId, wxPayPending, subscription and finish() of the
     * enclosing activity.
     */
    private inner class ShopPaymentWebViewClient : NativeCallWebViewClient(this@ShopPaymentActivity) {

        /**
         * The URL checks below are separate ifs, not else branches, so a URL matching several
         * patterns triggers each matching action in turn.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Set before the host filter, so any finished page, even a foreign one, arms the
            // reload check in onResume.
            pageFlag = true
            if (!(url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl()))) {
                // 不是指定的url
                return
            }
            // Opens the review page in a separate web view while this checkout page stays open.
            if (url.contains("shop/partcomment")) {
                ActivityNavigator.openWebView(context, url, "商品评价")
            }
            // Page-driven success path; it runs the same steps as the Alipay, UnionPay and WeChat
            // success handlers.
            if (url.contains("shop/success")) {
                ActivityNavigator.openWebView(context, url, "支付成功")
                TelneNoApplication.getInstance().finishActivity(ShopCarActivity::class.java)
                TelneNoApplication.getInstance().finishActivity(MarketDetailActivity::class.java)
                // Code 33 is the same message every success path posts after closing the cart and
                // detail screens.
                EventBus.getDefault().post(StatusMessage(33))
                finish()
            }
            //跳转 收货地址
            if (url.contains("address/index")) {
                // Request code 100; onActivityResult ignores the requestCode and acts only on a
                // "pay_result" extra, so an address result without it changes nothing here.
                val intent = Intent(context, AddressActivity::class.java)
                intent.putExtra("webUrl", url)
                intent.putExtra("webTitle", "管理收货地址")
                startActivityForResult(intent, 100)
            }

            //跳转 产品列表
            if (url == WebUrlHolder.getIndexUrl() + "shop/index") {
                // Exact string match, so getIndexUrl()+"shop/index?x=1" would not trigger this;
                // CLEAR_TOP drops the screens above an existing MainActivity.
                val intent = Intent(context, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // If decoding throws, this stays empty, fails the "native-call:" test and the URL goes
            // to the superclass.
            var decryptedUrl = ""
            try {
                // 这里对url 进行了解码
                decryptedUrl = URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                Log.e("URLDecoder", e.toString())
            }

            // 对URL进行判断
            // 该URL中包含"native",证明这次点击会调用原生的Android方法或者IOS方法
            if (decryptedUrl.startsWith("native-call:")) {
                //native-call:#iOS#动作类型#iOS#传输参数
                //先按照#iOS#将URL分割成三部分
                val strArr = decryptedUrl.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The decoded URL must have the form "native-call:#iOS#action#iOS#params". For
                // example, "native-call:#iOS#pay#iOS#alipay@x" gives action "pay" and params
                // "alipay@x". A missing or empty third part gives empty params.
                val actionType = strArr[1]
                val paramsStr = strArr.getOrElse(2) { "" }

                // strArr2 comes from the decoded URL and strArr3 from the raw one; both split on
                // "@", so "alipay@x" gives ["alipay","x"] and only index 1 is used as the payload.
                val strArr2: Array<String>?
                val strArr3: Array<String>?
                // 未解码的URL
                val strArr5 = url!!.split("#iOS#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The raw params keep their percent-encoding, so the sand branches can split on
                // "&" and "=" before decoding, and an encoded "&" or "=" inside a value is not
                // treated as a separator.
                val paramsStr2 = strArr5.getOrElse(2) { "" }

                if (paramsStr.isNotEmpty()) {
                    strArr2 = paramsStr.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                } else {
                    // 没有参数传递
                    strArr2 = null
                }

                if (paramsStr2.isNotEmpty()) {
                    strArr3 = paramsStr2.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                } else {
                    // 没有参数传递
                    strArr3 = null
                }
                // Only the "pay" action is handled; any other action falls through to the
                // superclass.
                if (actionType == "pay") {
                    // At least a method name and a payload are needed; with fewer, nothing is
                    // launched but the URL is still consumed below.
                    if (strArr2 != null && strArr2.size >= 2) {
                        when (strArr2[0]) {
                            "wxpay" -> {
                                // Marks that WeChat pay was started from here, so onMessageEvent
                                // only accepts code 1001 after this point.
                                wxPayPending = true
                                ToastUtils.showLongFormat(context, "正在跳转微信支付")
                                WeChatHelper.getInstance(context)
                                        .pay(strArr2)
                            }
                            "alipay" -> {
                                ToastUtils.showLongFormat(context, "正在跳转支付宝")
                                try {
                                    // Encodes everything, then restores "=" and "&" as separators
                                    // and re-encodes "==". For example, "a=1&sign=xy==" ends up as
                                    // "a=1&sign=xy%3D%3D", while other special characters stay
                                    // percent-encoded.
                                    val valueStr = URLEncoder
                                            .encode(strArr2[1], "UTF-8")
                                    val jsonData = valueStr.replace("%3D", "=")
                                            .replace("%26", "&").replace("==",
                                                    "%3D%3D")
                                    //调用支付宝，执行支付逻辑
                                    this@ShopPaymentActivity.subscription = Observable
                                            .create<Any> { emitter ->
                                                val alipay = PayTask(this@ShopPaymentActivity)
                                                //调用支付接口，获取支付结果
                                                val result = alipay.payV2(jsonData, true)
                                                // Emits the single result map and never completes;
                                                // the subscriber casts it to Map<String, String> for
                                                // PayResult.
                                                emitter.onNext(result)
                                            }.subscribeOn(Schedulers.io())
                                            // 这里切换到主线程，专门处理返回的结果
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe { o ->
                                                // 接受数据，处理数据
                                                Logger.d(o)
                                                // 这里已经可以处理跟UI相关的东西了？
                                                @Suppress("UNCHECKED_CAST")
                                                val payResult = PayResult(o as Map<String, String>)
                                                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                                                val resultStatus = payResult.resultStatus
                                                // 可以根据字段进行业务逻辑的处理
                                                if (resultStatus == "9000") {
                                                    // 该笔订单已支付成功
                                                    ToastUtils.showShortFormat(context, "支付成功")
                                                    // With orderId "42" this opens
                                                    // getIndexUrl()+"shop/success?id=42".
                                                    val s = WebUrlHolder.getIndexUrl() + "shop/success?id=" + orderId
                                                    ActivityNavigator.openWebView(context, s, "支付成功")
                                                    // 销毁相关的页面
                                                    TelneNoApplication.getInstance().finishActivity(ShopCarActivity::class.java)
                                                    TelneNoApplication.getInstance().finishActivity(MarketDetailActivity::class.java)
                                                    EventBus.getDefault().post(
                                                            StatusMessage(33))
                                                    finish()
                                                } else if (resultStatus == "8000") {
                                                    // 支付结果确认中
                                                    ToastUtils.showShortFormat(context, "支付结果确认中")
                                                } else {
                                                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                                    ToastUtils.showShortFormat(context, "支付失败")
                                                }
                                            }
                                } catch (e: UnsupportedEncodingException) {
                                    // An encoding failure is only logged; the user has already
                                    // seen the "redirecting" toast and gets no further message.
                                    e.printStackTrace()
                                }
                            }
                            "UPPay" ->
                                UPPayAssistEx.startPay(activity, null, null, strArr2[1], "00")
                            "sandFast" -> {
                                // For "sandFast@mer_no=1&sign=ab%3D%3D" the raw payload splits
                                // into "mer_no=1" and "sign=ab%3D%3D". Each value is decoded and
                                // then re-encoded like the Alipay string, giving
                                // {"mer_no":"1","sign":"ab%3D%3D"}. With no raw params the JSON
                                // object stays empty.
                                try {
                                    //解码URLText
                                    val parames = if (strArr3 == null) null else strArr3[1]
                                    val list: List<String>?
                                    if (parames == null) {
                                        list = null
                                    } else {
                                        list = parames.split("&".toRegex())
                                    }
                                    val json = JSONObject()
                                    list?.forEach { item ->
                                        val key = item.split("=".toRegex())[0]
                                        val value = URLDecoder.decode(item.split("=".toRegex())[1], "UTF-8")
                                        json.put(key, value.replace("%3D", "=").replace("%26", "&")
                                                .replace("==", "%3D%3D"))
                                    }
                                    // Success is only logged and, unlike the other methods, opens
                                    // no success page; errors show the SDK message as a toast.
                                    PayUtil.CashierPaySingle(
                                            this@ShopPaymentActivity, json.toString()
                                            , object : OnPayResultListener {

                                        override fun onSuccess(orderInfo: OrderInfo) {
                                            Logger.d(orderInfo)
                                        }

                                        override fun onError(errorMsg: String?) {
                                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                    )
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                }
                            }
                            "sandAliay" -> {
                                // Parses the raw payload exactly as the "sandFast" branch does;
                                // here onSuccess does nothing and only errors are shown.
                                try {
                                    //解码URLText
                                    val parames = if (strArr3 == null) null else strArr3[1]
                                    val list: List<String>?
                                    if (parames == null) {
                                        list = null
                                    } else {
                                        list = parames.split("&".toRegex())
                                    }

                                    val json = JSONObject()
                                    list?.forEach { item ->
                                        val key = item.split("=".toRegex())[0]
                                        val value = URLDecoder.decode(item.split("=".toRegex())[1], "UTF-8")
                                        json.put(key, value.replace("%3D", "=").replace("%26", "&")
                                                .replace("==", "%3D%3D"))

                                    }
                                    PayUtil.CashierPaySingle(this@ShopPaymentActivity
                                            , json.toString(), object : OnPayResultListener {

                                        override fun onSuccess(orderInfo: OrderInfo) {
                                        }

                                        override fun onError(errorMsg: String?) {
                                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                                        }
                                    })
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                }

                            }
                            else ->
                                Toast.makeText(context, "当前支付方式不可用", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Returning true stops the WebView from trying to load the native-call URL,
                    // even when the params were unusable.
                    return true
                }
            }
            // Ordinary links and non-pay native calls are left to NativeCallWebViewClient.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Registers with EventBus, which onDestroy undoes. Both header back buttons finish the screen.
     * The title and URL come from intent extras, and webUrl!! throws if the "webUrl" extra is
     * missing. The WebView is built to fill its parent and given the client, but it is not yet
     * added to the layout.
     */
    override fun initView() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_order)

        //注册订阅者
        EventBus.getDefault().register(this)
        // 设置左侧图片按钮的点击事件
        this.binding.headView.setLeftImageBtnListener(
                View.OnClickListener { finish() })
        // 设置左侧文字按钮的点击事件
        this.binding.headView.setLeftTextBtnListener(
                View.OnClickListener { finish() })
        // 接收Intent传递过来的 Title
        this.webTitle = intent.getStringExtra("webTitle")
        // 设置Title
        this.binding.headView.setTitleText(webTitle, 0, 0)
        // 接收Intent传递的webUrl
        this.webUrl = intent.getStringExtra("webUrl")!!

        this.webView = WebView(context)
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        this.webView.layoutParams = lp
        getWebView().webViewClient = webViewClient

        // 取url中最后一个"="之后的内容作为订单id
        this.orderId = webUrl!!.split("=").takeLast(1)[0]
    }

    /**
     * Serves both the address screen and the UnionPay control started by startPay. Only the
     * "pay_result" values "success", "fail" and "cancel" are acted on; any other value is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back navigation from AddressActivity may return no Intent; nothing is done then.
        if (data == null) {
            return
        }

        /* 银联支付 回调函数 */
        /** 支付结果的回调说明
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        val str = data.extras?.getString("pay_result")
        // Results without "pay_result", such as from the address screen, stop here.
        if (str == null) return

        when (str) {
            "success" -> {
                ToastUtils.showShortFormat(context, " 支付成功! ")
                val s = WebUrlHolder.getIndexUrl() + "shop/success?id=" + orderId
                ActivityNavigator.openWebView(context, s, "支付成功")
                // 销毁相关的页面
                TelneNoApplication.getInstance().finishActivity(ShopCarActivity::class.java)
                TelneNoApplication.getInstance().finishActivity(MarketDetailActivity::class.java)
                EventBus.getDefault().post(
                        StatusMessage(33))
                finish()
            }
            "fail" -> {
                ToastUtils.showShortFormat(context, " 支付失败! ")
            }
            "cancel" -> {
                ToastUtils.showShortFormat(context, " 你已取消了本次订单的支付! ")
            }
        }
    }


    /**
     * Closes the screen directly instead of stepping back through the WebView's history.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Disposing the pending Alipay subscription keeps its main-thread callback from calling
     * finish() or showing toasts after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消订阅
        EventBus.getDefault().unregister(this)
        this.subscription?.takeIf { !it.isDisposed }?.dispose()
    }

    /**
     * Delivered on the main thread. Code 1001 counts as a WeChat success only while wxPayPending
     * is set, so the same code arriving without a WeChat payment started here is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: StatusMessage) {
        if (message.code == 1001 && wxPayPending) {
            ToastUtils.showShortFormat(context, "支付成功")
            val s = WebUrlHolder.getIndexUrl() + "shop/success?id=" + orderId
            ActivityNavigator.openWebView(context, s, "支付成功")
            // 销毁相关的页面
            TelneNoApplication.getInstance().finishActivity(ShopCarActivity::class.java)
            TelneNoApplication.getInstance().finishActivity(MarketDetailActivity::class.java)
            // 发一个销毁上一页面的通知
            EventBus.getDefault().post(StatusMessage(33))
            finish()
        }
    }

    /**
     * Set only in the "wxpay" branch; no other code shown here changes it.
     */
    private var wxPayPending: Boolean = false

    /**
     * Once a page has finished loading, returning to this screen reloads webUrl if the WebView's
     * original URL differs from it, for example after the page navigated away before
     * AddressActivity opened.
     */
    override fun onResume() {
        super.onResume()
        if (pageFlag) {
            // 判断当前的url跟指定的url是否一致
            if (getWebView().originalUrl != webUrl) {
                getWebView().loadUrl(webUrl!!)
                Logger.d("url=$webUrl")
            }
        }
    }

    // 当前页面的Activity
    protected val activity: Activity
        get() = this
}
