/*
 * Hosts a full-screen web login page and, when the page hands back a session token, makes it the
 * current LeanCloud user and then finishes. The WebViewClient opens http links in another screen
 * and reads native-call URLs. An isLogin call passes its token to performLogin, which switches the
 * current user, syncs the Unicorn profile, writes device and channel fields, saves the user and
 * registers for in-app notifications. checkLoginState then asks the page's JavaScript whether a
 * user exists, and reruns performLogin at most once per token. JavaScript alerts become
 * ConfirmDialogs whose buttons settle the JsResult.
 */
package cn.telneno.angus999.view.login

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import cn.leancloud.AVObject
import cn.leancloud.AVUser
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.DeviceUtil
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AbstractHeadWebBinding
import cn.telneno.angus999.subscriber.ActivityUseCaseSubscriber
import cn.telneno.angus999.usecase.RegisterInAppNotifyUseCase
import cn.telneno.angus999.view.wideget.AppWebChromeClient
import cn.telneno.angus999.view.wideget.ConfirmDialog
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient
import com.orhanobut.logger.Logger
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.DateUtils
import com.utils.SpUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class LoginActivity : BaseWebViewActivity() {

    private var webTitle: String? = null

    /**
     * Built from the index URL when the activity object is constructed; loadContent loads it.
     */
    private var loginUrl: String = WebUrlHolder.getIndexUrl() + "user/login"

    /**
     * Logs the saved user object, or the error from saveInBackground, and keeps no disposable.
     */
    private class AvObjectObserver : Observer<AVObject> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(`object`: AVObject) {
            Logger.d(`object`)
        }

        override fun onError(e: Throwable) {
            Logger.d(e.message)
        }

        override fun onComplete() {
        }
    }

    /**
     * Adds nothing to ActivityUseCaseSubscriber; it binds the result of the notify registration to
     * this activity.
     */
    private inner class LoginResponseCallback(activity: Activity) :
        ActivityUseCaseSubscriber<Response<Void>>(activity)

    private var webViewClient: WebViewClient = object : NativeCallWebViewClient(this) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d("url=" + url)
            // Only pages under one of the two home hosts count. Finishing a "game/index" page
            // there sends StatusMessage(5) through EventBus and finishes this activity.
            if (url.startsWith(WebUrlHolder.getUrl()) || url.startsWith(WebUrlHolder.getIndexUrl())) {
                if (url.contains("game/index")) {
                    EventBus.getDefault().post(StatusMessage(5))
                    this@LoginActivity.finish()
                }
            }
        }

        /**
         * Every path returns true, so this WebView never loads a navigation itself: http and https
         * links open in a new web view screen, and anything else is decoded and checked for a
         * native-call command.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url?.startsWith("http")!!) {
                ActivityNavigator.openWebView(this@LoginActivity.context, url, "")
                return true
            }
            var url2: String
            try {
                url2 = URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                // A decoding failure leaves an empty string, which fails the prefix test below and
                // is ignored.
                url2 = ""
                Log.e("URLDecoder", e.toString())
            }

            Logger.d("shouldOverrideUrlLoading=" + url)
            if (url2.startsWith("native-call:")) {
                // For example "native-call:#iOS#isLogin#iOS#abc" splits into ["native-call:",
                // "isLogin", "abc"], so method is "isLogin" and token is "abc"; trailing empty
                // pieces are dropped, and fewer than three parts are ignored.
                val split =
                    url2.split(Regex("#iOS#"))
                val array =
                    split.dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                if (array.size > 2) {
                    val method = array[1]
                    val token = array[2]
                    if (method == "isLogin") {
                        performLogin(token)
                    }
                }

                return true
            }

            return true
        }
    }
    private lateinit var binding: AbstractHeadWebBinding
    private var registerInAppNotifyUseCase: RegisterInAppNotifyUseCase = RegisterInAppNotifyUseCase()
    private var imei: String = ""
    private var androidId: String = ""
    private var loginDisposable: Disposable? = null
    /**
     * Token that checkLoginState has already retried once, so a page that keeps reporting no user
     * cannot loop performLogin forever.
     */
    private var retriedToken: String? = null

    /**
     * Although the parameter is named url, it receives the session token from the page; the
     * exchange runs on the io scheduler and its callbacks run on the main thread.
     */
    private fun performLogin(url: String) {
        AVUser.becomeWithSessionTokenInBackground(url).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<AVUser> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    // A newer login replaces any one still in flight, and onDestroy disposes the
                    // last one.
                    loginDisposable?.dispose()
                    loginDisposable = d
                }

                override fun onNext(user: AVUser) {
                    // Logs out any earlier user before this one is made current, with true passed
                    // to changeCurrentUser.
                    AVUser.logOut();
                    AVUser.changeCurrentUser(user, true);
                    updateUnicornUser(user)
                    // installation is the current user that was just set, so the fields below are
                    // written onto the user record.
                    val installation = AVUser.getCurrentUser()
                    installation.put("deviceId", TelneNoApplication.deviceId)
                    installation.put("from", "android offical")
                    installation.put(
                        "vendor",
                        DeviceUtil.getDeviceBrand() + "(" + DeviceUtil.getDeviceModel() + ")"
                    )
                    try {
                        val info = packageManager.getApplicationInfo(
                            this@LoginActivity.packageName,
                            PackageManager.GET_META_DATA
                        )
                        val value = info?.metaData?.getString("UMENG_CHANNEL")
                        // The channel from the manifest meta-data is written only when the user
                        // has none, so an existing channel is kept; a missing package is logged
                        // and the channel is skipped.
                        if (installation.getString("channel") == null || installation.getString("channel") == "") {
                            installation.put("channel", value)
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        Logger.e(e.message.orEmpty())
                    }

                    val source = "2019-10-20"
                    // The "showHome" flag in "stay" stores DateUtils.isAfter for a fixed cutoff
                    // date and createdAt, whose string form is parsed with the yyyy-MM-dd pattern.
                    val date =
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(user.get("createdAt").toString())
                    SpUtils.putBoolean2(
                        "showHome",
                        DateUtils.isAfter(source, date),
                        "stay"
                    )
                    // The save result is only logged; the registration below does not wait for it
                    // and uses the user's objectId.
                    installation.saveInBackground().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AvObjectObserver())
                    // imei is empty here, since initView resets it and nothing else assigns it.
                    registerInAppNotifyUseCase.setParams(
                        installation.getObjectId(),
                        imei,
                        androidId
                    )
                    registerInAppNotifyUseCase.execute(LoginResponseCallback(this@LoginActivity))
                    // If the page still reports no user, checkLoginState calls performLogin again,
                    // once per token.
                    checkLoginState(url)
                }

                override fun onError(e: Throwable) {
                    // A failed token exchange is only logged; the page stays open and
                    // checkLoginState is not called.
                    Logger.e(e.message.orEmpty())
                }

            })
    }

    private fun resetImei() {
        imei = ""
    }

    fun checkLoginState(token: String) {

        // The script yields 1 when the page's AV.User has a current user and 0 otherwise. With
        // token "abc" and a first result of "0", retriedToken becomes "abc" and login reruns; a
        // second "0" for "abc" does nothing. Any other result is ignored.
        webView.evaluateJavascript("javascript:try{if(AV.User.current()){1}else{0}}catch(e){}") {
            if (it == "0" && token != retriedToken) {
                retriedToken = token
                performLogin(token)
            } else if (it == "1") {
                SpUtils.putBoolean2("login", true, "account")
                ActivityNavigator.openBanner(context, WebUrlHolder.getIndexUrl() + "user/banner", "banner")
                EventBus.getDefault().post(StatusMessage(101))
                finish()
            }
        }
    }

    fun updateUnicornUser(user: AVUser) {
        // Initializes the SDK first when needed, then sends this user's objectId and a JSON array
        // of two key/value entries built by string concatenation.
        if (!Unicorn.isInit()) {
            Unicorn.initSdk();
        }
        val userInfo = YSFUserInfo()
        val id = user.getObjectId()
        userInfo.userId = id
        val data = ("[{\"key\":\"real_name\",\"value\":\""
                + (if (user.get("realName") != null) {
            user.get("realName").toString()
        } else {
            "未实名"
        })
                + "\"},"
                + "{\"key\":\"mobile_phone\",\"value\":\""
                + user.getMobilePhoneNumber()
                + "\"}]")
        userInfo.data =
            data
        Unicorn.setUserInfo(userInfo);
    }

    /**
     * Reads the lateinit binding, so it must not be called before initView has set binding.
     */
    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        // The chrome client is attached here, just before loading, while the WebViewClient is
        // attached in initView.
        getWebView().webChromeClient = webChromeClient
        binding.webView.loadUrl(loginUrl)
    }

    private var webChromeClient: WebChromeClient = object : AppWebChromeClient() {
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // Messages containing "newMessage" or "undefined" are cancelled with no dialog.
            // Returning true in every case keeps the WebView from showing its own alert.
            if (!message!!.contains("newMessage") && !message.contains("undefined")) {
                val confirmDialog = ConfirmDialog(this@LoginActivity.context)
                // Cancelling is turned off, so the JsResult is settled through JsAlertListener.
                confirmDialog.setCancelable(false)
                confirmDialog.setMessage(message)
                confirmDialog.setTitleText("全民养牛")
                confirmDialog.setTitleVisible(true)
                confirmDialog.setActionListener(JsAlertListener(confirmDialog, result))
                confirmDialog.show()
            } else {
                if (result != null) {
                    result.cancel()
                }
            }

            return true
        }

    }

    /**
     * Dismisses the dialog before it confirms or cancels the JsResult, which lets the page's alert
     * call return; a null result is skipped.
     */
    private class JsAlertListener(
        private val dialog: ConfirmDialog,
        private val result: JsResult?
    ) : ConfirmDialog.DialogActionListener {

        override fun onConfirm() {
            dialog.dismiss()
            result?.confirm()
        }

        override fun onCancel() {
            dialog.dismiss()
            result?.cancel()
        }
    }

    override fun initView() {
        binding =
             DataBindingUtil.setContentView<AbstractHeadWebBinding>(this, R.layout.activity_webview)
        rxPermissions = RxPermissions(this)
        webTitle = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(webTitle, 0, 0)
        // The title is set, but the header is then hidden, which leaves the web page full screen.
        binding.headView.visibility = View.GONE
        getWebView().webViewClient = webViewClient
        resetImei()
        androidId = DeviceUtil.getAndroidId(context).orEmpty()
        // These layout flags let the content lay out behind the status and navigation bars without
        // hiding them.
        val uiOptions =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        this.window.decorView.systemUiVisibility = uiOptions
    }

    override fun onDestroy() {
        super.onDestroy()
        // subscription comes from the base class and is disposed only while still active;
        // loginDisposable covers a login that is still running.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        loginDisposable?.dispose()
    }

    /**
     * Back is swallowed without calling super, so it does not close the login screen.
     */
    override fun onBackPressed() {

    }
}
