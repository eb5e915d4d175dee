/*
 * Provides a settings screen with preference switches, info links, an update check, sign-out and
 * account cancellation, backed by a web view that holds the page's signed-in session. initView
 * must run first: it inflates the binding, wires the controls, and reads the webUrl extra and
 * download folder that loadContent and the inherited update handling use. Sign-out runs through
 * the page's JavaScript: the page user is logged out, web cache, form data and cookies are
 * cleared, and checkLoginState re-queries the page until no user remains, then drops the stored
 * account and opens login. Account cancellation passes two confirm dialogs, then runs
 * LogoutUseCase with the session token, and its reply reaches CancelAccountCallback.
 */
package cn.telneno.angus999.view.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import cn.leancloud.AVUser
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.base.BaseWebViewActivity
import cn.telneno.angus999.common.util.WebUrlHolder
import cn.telneno.angus999.databinding.AboutBinding
import cn.telneno.angus999.subscriber.ActivityUseCaseSubscriber
import cn.telneno.angus999.usecase.LogoutUseCase
import cn.telneno.angus999.view.home.BannerActivity
import cn.telneno.angus999.view.main.GameActivity
import cn.telneno.angus999.view.main.HomeActivity
import cn.telneno.angus999.view.main.MineActivity
import cn.telneno.angus999.view.wideget.ConfirmDialog
import com.orhanobut.logger.Logger
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utils.AppUtils
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import retrofit2.Response

/**
 * Fills the inherited fields subscription, downloadUrl, downloadDir and rxPermissions, and calls
 * the inherited showUpgradeDialog when an update is recommended.
 */
class SettingActivity : BaseWebViewActivity() {
    /**
     * Page address from the webUrl intent extra, set in initView; loadContent dereferences it with
     * !!, so loading before initView throws.
     */
    private var webUrl: String? = null
    private lateinit var binding:AboutBinding
    /**
     * Used only by account cancellation: it is given the current session token, then executed with
     * CancelAccountCallback.
     */
    private var presenter = LogoutUseCase()

    /**
     * Asks the checkVersion cloud function whether an update is recommended, sending the
     * UMENG_CHANNEL manifest meta-data, the app's version name, and 0.0.0 for both asset and local
     * versions.
     */
    @SuppressLint("CheckResult")
    fun checkAppVersion2(
    ) {
        try {
            val map: MutableMap<String?, Any> = HashMap()
            // If the app has no meta-data bundle, metaData is null and this lookup throws; the
            // catch below only prints the trace, and no request is sent.
            map["channel"] = this.packageManager.getApplicationInfo(
                this.packageName, PackageManager.GET_META_DATA
            ).metaData.getString("UMENG_CHANNEL")
            map["version"] = AppUtils.getVersionName(context)
            map["assetsVersion"] = "0.0.0"
            map["localVersion"] = "0.0.0"

            // Runs the call on an IO thread and delivers on the main thread, since onNext shows a
            // dialog or toast.
            cn.leancloud.AVCloud.callFunctionInBackground<Map<String, Any>>("checkVersion", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<Map<String,Any>>{
                    override fun onSubscribe(d: Disposable) {
                        // Kept in the inherited subscription field, which is how the pending reply
                        // can be disposed.
                        subscription = d
                    }

                    override fun onNext(it: Map<String, Any>) {
                        // Only a value equal to 1 counts; for example, a reply with
                        // appRecommendedUpdate 1 stores appDownloadUrl in downloadUrl before the
                        // appAlert text is shown, while any other value or a missing key shows the
                        // up-to-date toast.
                        if(it["appRecommendedUpdate"] == 1){
                            downloadUrl = it["appDownloadUrl"].toString()
                            showUpgradeDialog(it["appAlert"].toString(), false)
                        } else {
                            ToastUtils.showLongFormat(context, "已经是最新版本")
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Failures are only logged; the user sees no message.
                        Logger.e(e.message.orEmpty())
                    }

                    override fun onComplete() {

                    }

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes both session and persistent WebView cookies so the page session does not outlive
     * sign-out; both removals finish asynchronously, and their callbacks only log the result.
     */
    fun clearCookies(){
        val cookieManager = CookieManager.getInstance()
        // Cookies stay enabled, so a later sign-in can store new ones.
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookies(object : ValueCallback<Boolean> {
            override fun onReceiveValue(aBoolean: Boolean) {
                Logger.d(aBoolean)
            }
        })
        cookieManager.removeAllCookies(object : ValueCallback<Boolean> {
            override fun onReceiveValue(aBoolean: Boolean) {
                Logger.d(aBoolean)
            }
        })
    }

    fun exitApp() {
            // The back buttons do not simply pop: they open the mine screen with its title, then
            // close this one.
            ActivityNavigator.openMine(context, "牛人")
            finish()
    }

    fun checkLoginState(){
        // evaluateJavascript returns the JSON form of the result, so a number arrives as the
        // string 0 or 1; if the script throws, the catch leaves the result undefined, which
        // arrives as null and matches neither branch, so nothing happens.
        getWebView().evaluateJavascript("javascript:try{if(AV.User.current()){1}else{0}}catch(e){}") { s ->
            if(s == "0"){
                // No user is left in the page: status 102 is posted as a sticky event so later
                // subscribers still receive it, the stored account is dropped, login opens, and
                // the main screens close, this one included.
                EventBus.getDefault().postSticky(StatusMessage(102))
                SpUtils.clear3("account")
                ActivityNavigator.openLogin(
                    context,
                    WebUrlHolder.getIndexUrl() + "user/login",
                    "登录"
                )
                TelneNoApplication.getInstance().finishActivity(GameActivity::class.java)
                TelneNoApplication.getInstance().finishActivity(MineActivity::class.java)
                TelneNoApplication.getInstance().finishActivity(HomeActivity::class.java)
                TelneNoApplication.getInstance().finishActivity(SettingActivity::class.java)
                TelneNoApplication.getInstance().finishActivity(BannerActivity::class.java)
            } else if(s == "1"){
                // A user is still present: log it out, wipe cache, form data and cookies, then
                // check again, so the navigation above runs only once the page reports no user;
                // each pass repeats while it still reports 1.
                getWebView().evaluateJavascript("javascript:try{if(AV.User.current()){AV.User.logOut();}}catch(e){}") { s ->
                    getWebView().clearCache(true)
                    getWebView().clearFormData()
                    clearCookies()
                    checkLoginState()
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside; on confirm it also logs out of the
     * Unicorn customer-service session, then runs the same page logout as checkLoginState and
     * leaves the move to login to checkLoginState.
     */
    fun showLogoutDialog(){
        val logoutDialog = ConfirmDialog(context)
        logoutDialog.setMessage("确定退出登录？")
        logoutDialog.setTitle("全民养牛")
        logoutDialog.setOutsideCancelable(false)
        logoutDialog.setListener(object : ConfirmDialog.DialogActionListener {
            override fun onConfirm() {
                Unicorn.logout()
                getWebView().evaluateJavascript("javascript:try{if(AV.User.current()){AV.User.logOut();}}catch(e){}") { s ->
                    getWebView().clearCache(true)
                    getWebView().clearFormData()
                    clearCookies()
                    // Dismissed only after the script has returned, so the dialog stays up while
                    // the logout runs.
                    logoutDialog.dismiss()
                    checkLoginState()
                }
            }

            override fun onCancel() {
                logoutDialog.dismiss()
            }
        })
        logoutDialog.show()
    }

    /**
     * Throws if called before initView has set binding.
     */
    override fun getWebView(): WebView {
        return binding.webView
    }

    override fun loadContent() {
        binding.webView.loadUrl(webUrl!!)
    }

    override fun initView() {
        // Must come before any use of binding below and before getWebView.
        binding =DataBindingUtil.setContentView(this,
            R.layout.activity_setting)
        rxPermissions = RxPermissions(this)

        binding.headView.setLeftTextBtnListener { exitApp() }
        binding.headView.setLeftImageBtnListener { exitApp() }
        binding.headView.setTitleText("设置",0,0)
        binding.tvVersionCode.text = AppUtils.getVersionName(context)

        // Both switches start from stored values, defaulting to off, and write every change
        // straight back; despite its name, checkedId holds the new checked state.
        binding.switchAudio.isChecked = SpUtils.getBoolean3("openvideo", false)
        binding.switchAudio.setOnCheckedChangeListener {_, checkedId->
            SpUtils.putBoolean3("openvideo",checkedId)
        }

        binding.switchFingerprint.isChecked = SpUtils.getBoolean3("openFingerprint", false)
        binding.switchFingerprint.setOnCheckedChangeListener {_, checkedId->
            SpUtils.putBoolean3("openFingerprint",checkedId)
        }

        binding.tvAbout.setOnClickListener {
            ActivityNavigator.openAbout(
                context,
                WebUrlHolder.getIndexUrl() + "about/index",
                "联系我们"
            )
        }

        binding.tvLicense.setOnClickListener {
            ActivityNavigator.openLicense(context)
        }

        binding.tvSoftware.setOnClickListener {
            ActivityNavigator.openProtectProtocol(
                context,
                "https://static.example/agreement.html",
                "软件使用协议"
            )
        }

        binding.tvPrivacy.setOnClickListener {
            ActivityNavigator.openPrivacy(context,
                WebUrlHolder.getIndexUrl() + "privacy", "隐私政策摘要")
        }

        binding.tvFeedback.setOnClickListener {
            // Opens the customer-service chat with an empty consult source.
            val source = ConsultSource("", "", "")
            Unicorn.openServiceActivity(context, "全民养牛客服", source)
        }

        // Two steps of confirmation: the agreement text must be accepted and a second dialog
        // confirmed before any request is sent.
        binding.tvLogoutAccount.setOnClickListener {
            val firstDialog = ConfirmDialog(context)
            firstDialog.setCancelable(true)
            firstDialog.setMessage("请仔细阅读《账号注销协议》并在同意全部条款后方可进行下一步注销操作。\n" +
                    "全民养牛账号注销协议全民养牛再次善意提醒您，注销账号为不可恢复的操作，请确认您在注销账号前已妥善处理与本账号相关的所有服务及资金问题。我们将在收到您的注销请求的七日后完成账号注销工作，期间如您想撤回，可以随时联系客服取消注销请求\n" +
                    "账号注销后您将无法再以本账号登录和使用全民养牛及其关联公司的所有产品与服务内容，\n" +
                    "全民养牛也将同时终止在该账号下为您提供我们各项产品与服务（即使您使用相同的手机号再次注册并使用全民养牛），这同时也不可避免的会给您的售后维权带来不便。\n" +
                    "您已充分知悉并确认，您已妥善处理与本账号相关的所有服务及资金问题，因您未及时处理而导致的后果由您自行承担。账号注销后，我们将按照《全民养牛隐私政策》相关条款删除您的个人信息。\n" +
                    "一、如您在谨慎考虑后仍选择继续注销账号，您注销账号的行为将被视为自动放弃本账号内已产生但未消耗完毕的权益及未来的预期利益，包括但不限于：\n" +
                    "1、您的购买行为产生的牛肉丸、积分等将被清除；\n" +
                    "2、本账号的全部个人资料将被清除；\n" +
                    "3、您在商城的下单记录将无法被找回；\n" +
                    "二、为了帮助您完成全民养牛账号注销，您进一步向全民养牛声明与保证：\n" +
                    "1、本账号系您通过官方渠道注册，符合《全民养牛软件使用协议》及相关规定的账号；且为您本人的账号；\n" +
                    "2、您的账号处于安全状态，包括但不限于未处于因违法、违规或违约的行为导致的封停状态；其他不安全/异常状态；\n" +
                    "3、本账号内无未处理完的交易；\n" +
                    "4、您将按照本协议及客服要求的注销流程进行注销操作；\n" +
                    "5、存在其他注销账号前应满足条件的，您已按照本协议及客服要求完成并满足相关条件；\n" +
                    "三、您在账号注销期间，如果您的账号涉及争议纠纷，包括但不限于投诉、举报、诉讼、仲裁、国家机关调查等，您知晓并理解，全民养牛有权自行决定是否终止本账号的注销而无需得到您的同意。\n" +
                    "四、您已充分知悉并确认，本账号一旦注销，您与我们曾签署过的相关用户协议、其他权利义务性文件等相应终止（但已约定继续生效的或法律另有规定的除外）。但是，您注销本账号并不减轻或免除您在协议期间内应根据相关法规、相关协议、规则等（可能）需要承担的相关责任。")
            firstDialog.setTitle("全民养牛")
            firstDialog.setPositiveText("同意")
            firstDialog.setNegativeText("拒绝")
            firstDialog.setOutsideCancelable(false)
            firstDialog.setListener(object : ConfirmDialog.DialogActionListener {
                override fun onConfirm() {
                    firstDialog.dismiss()
                    val secondDialog = ConfirmDialog(context)
                    secondDialog.setCancelable(true)
                    secondDialog.setMessage("您真的要注销账号吗？")
                    secondDialog.setTitle("再次确认")
                    secondDialog.setOutsideCancelable(false)
                    secondDialog.setListener(object : ConfirmDialog.DialogActionListener {
                        override fun onConfirm() {
                            secondDialog.dismiss()
                            // The token comes from the SDK's cached current user; with no user, a
                            // log-in prompt is shown and nothing is sent.
                            val currentUser = AVUser.getCurrentUser()
                            if (currentUser == null) {
                                ToastUtils.showLongFormat(context, "请先登录")
                                return
                            }
                            val token = currentUser.sessionToken
                            presenter.setToken(token)
                            // execute is asynchronous; CancelAccountCallback shows the success
                            // dialog once the server has taken the request.
                            presenter.execute(CancelAccountCallback(this@SettingActivity))
                            secondDialog.dismiss()
                        }

                        override fun onCancel() {
                            secondDialog.dismiss()
                        }
                    })
                    secondDialog.show()
                }

                override fun onCancel() {
                    firstDialog.dismiss()
                }
            })
            firstDialog.show()
        }

        //如果已登录用户则允许账户退出登录
        if (SpUtils.getBoolean2("login", false,"account"))binding.logOut.visibility = View.VISIBLE
        else binding.logOut.visibility = View.GONE

        // The button is shown only when the account store holds login set to true, but its
        // listener is attached either way.
        binding.logOut.setOnClickListener { showLogoutDialog() }

        binding.tvUpdate.setOnClickListener {
            checkAppVersion2()
        }

        // With !!, a missing webUrl extra fails here at start-up rather than later in loadContent.
        webUrl = intent.getStringExtra("webUrl")!!
        // When VersionUtils reports Q or later, the app's own external downloads folder is used,
        // or an empty path if it is unavailable; earlier versions use the shared public downloads
        // folder.
        if (VersionUtils.isAtLeastQ()) {
            downloadDir = (
                getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS
                )?.path ?: ""
            )
        } else {
            downloadDir = (
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).path
            )
        }
    }

    // app注销
    internal inner class CancelAccountCallback(activity: Activity) :
        ActivityUseCaseSubscriber<Response<Void>>(activity) {
        /**
         * An inner class, so it can check isDestroyed and finish the settings screen.
         */
        override fun onNext(value: Response<Void>) {
            // A refusal arrives here as an unsuccessful response, and is shown like an error.
            if (!value.isSuccessful) return onError(HttpException(value))
            super.onNext(value)
            // A screen left meanwhile can show no dialog.
            if (isDestroyed) return
            // Confirming this dialog closes the settings screen.
            AlertDialog.Builder(this@SettingActivity)
                .setTitle("提交成功")
                .setMessage("您的账号注销申请已提交，将在七日后注销成功")
                .setPositiveButton(
                    "确定"
                ) { _, _ -> this@SettingActivity.finish() }
                .show()
        }
    }
}
