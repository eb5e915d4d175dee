/*
 * Checks a cloud service for a newer app version, downloads the APK and hands it to the system
 * package installer, as a base that concrete activities extend. checkAppVersion calls the cloud
 * function; when it reports an update, showUpgradeDialog asks for storage permission and shows
 * UpgradeDialogFragment, whose listener calls checkStoragePermission, then downloadApk, which
 * drives one notification through preparing, progress and done or failed states before
 * ensureInstallPermission leads to installApk. The URL, notification builder and manager and the
 * single subscription slot are shared across these steps, so showDownloadPreparing must run before
 * the other notification methods. onCreate sends the user to LauncherActivity when a shared int
 * reads -1, and otherwise registers the activity with the application.
 */
package cn.telneno.angus999.base

import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.task.Task
import zlc.season.rxdownload4.file
import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import cn.telneno.angus999.Ids
import cn.telneno.angus999.R
import cn.telneno.angus999.TelneNoApplication
import cn.telneno.angus999.common.util.SharedIntHolder
import cn.telneno.angus999.error.ErrorMessageFactory
import cn.telneno.angus999.view.UpgradeDialogFragment
import cn.telneno.angus999.view.start.LauncherActivity
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.utils.AppUtils
import com.utils.SpUtils
import com.utils.ToastUtils
import com.utils.VersionUtils
import callback.error.ExceptionSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Assigned to this in onCreate; being lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var context: Context
    /**
     * Set true when checkVersion reports an update; downloadApk's error path checks it before
     * cancelling progressDialog.
     */
    protected var updateAvailable = false
    /**
     * Each permission request, version check or download stores its Disposable here, replacing the
     * previous reference; onDestroy disposes whatever it holds at that time.
     */
    protected var subscription: Disposable? = null
    /**
     * Not assigned in this class; any permission method called before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var rxPermissions: RxPermissions
    private var progressDialog: ProgressDialog? = null
    /**
     * Created in showDownloadPreparing; onDownloadFailed, showDownloadCompleteNotification and
     * updateDownloadProgress read it and throw if that has not run.
     */
    protected lateinit var notificationBuilder: NotificationCompat.Builder
    private var notificationManager: NotificationManager? = null
    protected var upgradeDialog: UpgradeDialogFragment? = null
    /**
     * Chosen by downloadApk from the Android version; stays empty until then.
     */
    protected var downloadDir = ""
    /**
     * Filled from the appDownloadUrl field of the checkVersion result and read again by installApk
     * to locate the downloaded file.
     */
    protected var downloadUrl = ""
    /**
     * Both version strings are sent to checkVersion through !!, so setting either to null makes
     * checkAppVersion throw.
     */
    private var localVersion: String? = "0.0.0"
    protected var assetsVersion: String? = "0.0.0"
    /**
     * The three directory paths are built in onCreate and stay empty if onCreate redirects to
     * LauncherActivity.
     */
    protected var wwwDir: String = ""
    protected var packageDir: String = ""
    protected var tempDir: String = ""
    /**
     * One fixed id, so every download notification replaces the previous one instead of stacking.
     */
    private var notificationId = 10000
    /**
     * Used both for the builder and for the channel created on Oreo and above, so the two always
     * match.
     */
    private var channelId = "10000"
    private var channelName = "download"

    /**
     * 确保用户授权限
     */
    protected fun ensureInstallPermission() {
        // From Oreo (API 26) installing from unknown sources needs a per-app grant, which
        // canRequestPackageInstalls reports.
        if (VersionUtils.isAtLeastOreo()) {
            if (packageManager.canRequestPackageInstalls()) {
                installApk(context)
            } else {
                // RxPermissions emits true when granted; the Disposable replaces whatever
                // subscription held.
                subscription = rxPermissions.request(
                    Manifest.permission.REQUEST_INSTALL_PACKAGES
                ).subscribe { aBoolean ->
                    if (aBoolean) {
                        installApk(context)
                    } else {
                        // Both branches open the unknown-sources settings page for this package
                        // with request code 1001, whose result onActivityResult handles.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                            val packageURI =
                                Uri.parse("package:$packageName")
                            val intent = Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                packageURI
                            )
                            startActivityForResult(intent, 1001)
                        } else {
                            val packageURI =
                                Uri.parse("package:$packageName")
                            val intent = Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                packageURI
                            )
                            startActivityForResult(intent, 1001)
                        }
                    }
                }
            }
        } else {
            // Below Oreo there is no per-app install grant to check.
            installApk(context)
        }
    }

    /**
     * 检查app版本
     * 要求更新的话则弹出通知用户
     */
    protected fun checkAppVersion() {
        // Payload for the checkVersion cloud function: build channel, app version name, assets
        // version and local version.
        val maps: MutableMap<String, Any> = HashMap()
        val ai = packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
        // getString returns null when the UMENG_CHANNEL meta-data key is absent, and the !! below
        // then throws.
        val str = ai.metaData.getString("UMENG_CHANNEL")
        maps["channel"] = str!!
        val versionName = AppUtils.getVersionName(
            context
        )
        maps["version"] = versionName
        maps["assetsVersion"] = assetsVersion!!
        maps["localVersion"] = localVersion!!
        // Runs the LeanCloud cloud function on the io scheduler and delivers the result map on the
        // main thread.
        cn.leancloud.AVCloud.callFunctionInBackground<Map<String, Any>>("checkVersion", maps)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Map<String, Any>> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so onDestroy can cancel a pending call.
                    subscription = d
                }

                override fun onNext(result: Map<String, Any>) {
                    Logger.d(result)
                    // The value is compared with the Int 1 by equals, so only an Int 1 counts as
                    // an update; an absent key or any other value leaves state unchanged.
                    if (result["appUpdate"] == 1) {
                        downloadUrl = result["appDownloadUrl"].toString()
                        updateAvailable = true
                        onUpdateStateChanged(true)
                        // Always passes showAlert as true from this path; the alert text is the
                        // server's appAlert field turned into a string.
                        showUpgradeDialog(result["appAlert"].toString(), true)
                    }
                }

                override fun onError(e: Throwable) {
                    // On failure the current assetsVersion is written as htmlVersion in the
                    // pack_file preferences.
                    SpUtils.putString3("htmlVersion", assetsVersion, "pack_file")
                }

                override fun onComplete() {
                    Logger.d("onComplete")
                }
            })
    }

    protected fun onUpdateStateChanged(updateAvailable: Boolean) {
    }

    /**
     * Reassigning window.attributes is what applies the changed alpha; FLAG_DIM_BEHIND also dims
     * what lies behind.
     */
    fun setWindowAlpha(alpha: Float) {
        val params = window.attributes
        params.alpha = alpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = params
    }

    /**
     * Undoes setWindowAlpha by restoring full opacity and clearing the dim flag.
     */
    fun resetWindowAlpha() {
        val params = window.attributes
        params.alpha = 1.0f
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = params
    }

    /**
     * 根据版本进行适配存储路径
     */
    protected fun downloadApk() {
        // From Android 10 (Q) the app-specific Downloads folder is used, which needs no storage
        // permission; if getExternalFilesDir returns null, downloadDir becomes empty.
        downloadDir = if (VersionUtils.isAtLeastQ()) {
            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path ?: ""
        } else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        }
        Logger.d(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path ?: "")
        Logger.d(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        )
        // Must run first so notificationBuilder and notificationManager exist before any progress,
        // completion or failure callback uses them.
        showDownloadPreparing()
        // Saves the file as mou.apk in downloadDir; sample keeps at most the latest progress per
        // second, limiting notification updates. Progress is downloadSize * 100 / totalSize in
        // integer math, so 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. On
        // completion the notification switches to done and the install permission check starts.
        subscription = Task(
            downloadUrl,
            fileName = "mou.apk",
            saveDir = downloadDir
        )
            .download()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .sample(1000, TimeUnit.MILLISECONDS)
            .subscribeBy(
                onError = { e ->
                    if (updateAvailable) {
                        // progressDialog is cancelled only when an update was reported; the
                        // notification then switches to the failed state through onDownloadFailed.
                        progressDialog?.cancel()
                    }
                    Logger.d("onDownloadFailed" + e.message)
                    onDownloadFailed()
                },
                onComplete = {
                    showDownloadCompleteNotification()
                    ensureInstallPermission()
                },
                onNext = { downloadInfo ->
                    val progress =
                        (downloadInfo.downloadSize * 100 / downloadInfo.totalSize).toInt()
                    updateDownloadProgress(progress)
                    Logger.d("onDownloadNext$progress")
                }
            )
    }

    /**
     * 安装应用
     * 根据版本进行适配
     */
    protected fun installApk(context: Context) {
        // ACTION_VIEW with the APK MIME type opens the system package installer.
        val intent = Intent("android.intent.action.VIEW")
        val data: Uri
        if (VersionUtils.isAtLeastNougat()) { // android N 以上
            data = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".provider",
                downloadUrl.file()
            )
        } else {
            data = Uri.fromFile(
                downloadUrl.file()
            )
        }
        // NEW_TASK allows starting from a non-activity context, and the read grant lets the
        // installer open the content URI.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    /**
     * 检查应用是否已安装
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // Scans every installed package linearly; on Android 11 and above the list holds only
        // packages visible to this app, so false can also mean not visible.
        val packageManager = context.packageManager
        val packageInfos = packageManager.getInstalledPackages(0)
        if (null != packageInfos) {
            for (packageInfo in packageInfos) {
                if (packageName == packageInfo.packageName) {
                    return true
                }
            }
        }
        return false
    }

    fun isLoggedIn(): Boolean {
        // Reads the login flag from the account preferences file, false when never stored.
        return SpUtils.getBoolean2("login", false, "account")
    }

    protected fun onDownloadFailed() {
        // setProgress(0, 0, false) removes the bar; the same notificationId replaces the progress
        // notification, and auto-cancel dismisses it on tap.
        notificationBuilder.run {
            setContentText(getString(R.string.download_failed))
            setSmallIcon(R.mipmap.ic_launcher)
            setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            setAutoCancel(true)
            setProgress(0, 0, false)
            notificationManager?.notify(
                notificationId,
                notificationBuilder.build()
            )
        }
    }

    protected fun showDownloadCompleteNotification() {
        // Same replacement pattern as the failure case, with the completed text.
        notificationBuilder.run {
            setSmallIcon(R.mipmap.ic_launcher)
            setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher
                )
            )
            setContentText(getString(R.string.download_completed))
            setAutoCancel(true)
            setProgress(0, 0, false)

            notificationManager?.notify(
                notificationId,
                notificationBuilder.build()
            )
        }
    }

    protected fun showDownloadPreparing() {
        // Manager and builder are recreated on every call, so each download starts from a fresh
        // builder.
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationBuilder =
            NotificationCompat.Builder(context, channelId)
        // From Oreo a notification without a registered channel is not shown; creating a channel
        // that already exists does not change its importance.
        if (VersionUtils.isAtLeastOreo()) {
            val channel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            channel.description = context.getString(R.string.channel_description)
            notificationManager?.createNotificationChannel(channel)
        }
        notificationBuilder.run {
            setContentTitle(getString(R.string.app_name))
            setContentText(getString(R.string.download_prepare))
            setSmallIcon(R.mipmap.ic_launcher)
            setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher
                )
            )
            // Indeterminate bar until the first sampled progress arrives.
            setProgress(0, 0, true)
            notificationManager?.notify(
                notificationId, notificationBuilder.build()

            )
        }
    }

    protected fun updateDownloadProgress(progress: Int) {
        // Reuses the builder from showDownloadPreparing; progress is a percentage from 0 to 100.
        notificationBuilder.run {
            setContentText(getString(R.string.download_started))
            setSmallIcon(R.mipmap.ic_launcher)
            setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            setAutoCancel(true)
            // Sets the progress indicator to a max value, the
            // current completion percentage, and "determinate"
            // state
            setProgress(100, progress, false)
            // Issues the notification
            notificationManager?.notify(
                notificationId,
                notificationBuilder.build()
            )
        }
    }

    protected fun checkStoragePermission() {
        // The write_storage flag in the stay preferences defaults to true and is set false after
        // any denial.
        val writePermission = SpUtils.getBoolean2(
            "write_storage",
            true,
            "stay"
        )
        // When denied before and still not granted, the method only shows a toast and returns,
        // never prompting again.
        if (!writePermission && !rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShortFormat(context, "\u5df2\u62d2\u7edd\u6743\u9650")
            return
        }
        // Marshmallow (API 23) introduced runtime permissions; earlier versions grant at install,
        // so the download starts directly.
        if (VersionUtils.isAtLeastMarshmallow()) {
            subscription = rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        downloadApk()
                    } else {
                        // Both branches record the denial; only the toast text differs, with a
                        // separate message for when no rationale should be shown.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            SpUtils.putBoolean2(
                                "write_storage",
                                false, "stay"
                            )
                            ToastUtils.showShortFormat(
                                context,
                                "\u5df2\u62d2\u7edd\u6743\u9650"
                            )
                        } else {
                            SpUtils.putBoolean2(
                                "write_storage",
                                false, "stay"
                            )
                            ToastUtils.showShortFormat(
                                context,
                                "\u83b7\u53d6\u6743\u9650\u5931\u8d25\uff0c\u9700\u53bb\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6253\u5f00"
                            )
                        }
                    }
                }
        } else {
            downloadApk()
        }
    }

    /**
     * 错误处理
     */
    fun showErrorMessage(errorBundle: ExceptionSource) {
        // An empty message from the factory shows nothing.
        val errorMessage = ErrorMessageFactory.getErrorMessage(
            this,
            errorBundle.exception
        )
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShortFormat(this, errorMessage)
        }
    }

    /**
     * Same gate as checkStoragePermission: a stored denial with the permission still missing ends
     * in a toast without showing the dialog.
     */
    protected fun showUpgradeDialog(alert: String, showAlert: Boolean) {
        val writePermission = SpUtils.getBoolean2(
            "write_storage",
            true,
            "stay"
        )
        if (!writePermission && !rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShortFormat(context, "\u6709\u65b0\u7248\u672c\u5df2\u62d2\u7edd\u4e0b\u8f7d\u6743\u9650")
            return
        }
        if (VersionUtils.isAtLeastMarshmallow()) {
            subscription = rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        // The dialog is shown only after storage permission is granted; its
                        // listener then calls checkStoragePermission, which starts the download.
                        upgradeDialog = UpgradeDialogFragment(
                            this,
                            alert,
                            showAlert
                        )
                        upgradeDialog!!.setListener(UpgradeDialogFragment.UpgradeListener {
                            checkStoragePermission()
                        })
                        upgradeDialog!!.show(
                            supportFragmentManager,
                            "upgrade"
                        )
                    } else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            SpUtils.putBoolean2(
                                "write_storage",
                                false, "stay"
                            )
                            ToastUtils.showShortFormat(
                                context,
                                "\u5df2\u62d2\u7edd\u6743\u9650"
                            )
                        } else {
                            SpUtils.putBoolean2(
                                "write_storage",
                                false, "stay"
                            )
                            ToastUtils.showShortFormat(
                                context,
                                "\u83b7\u53d6\u6743\u9650\u5931\u8d25\uff0c\u9700\u53bb\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6253\u5f00"
                            )
                        }
                    }
                }
        } else {
            // Below Marshmallow the permission is granted at install, so the dialog is shown
            // without a request.
            upgradeDialog = UpgradeDialogFragment(
                this,
                alert,
                showAlert
            )
            upgradeDialog!!.setListener(UpgradeDialogFragment.UpgradeListener {
                checkStoragePermission()
            })
            upgradeDialog!!.show(
                supportFragmentManager,
                "upgrade"
            )
        }
    }

    /**
     * Request code 1001 comes from ensureInstallPermission opening the unknown-sources settings
     * page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            // A result code of 0 (RESULT_CANCELED) shows a denial toast; the !! requires that
            // showUpgradeDialog has created upgradeDialog.
            if (resultCode == 0) {
                ToastUtils.showShortFormat(context, "\u5df2\u62d2\u7edd\u6743\u9650\u5b89\u88c5\u5e94\u7528\u6743\u9650")
                val view = upgradeDialog!!.view
                if (view != null) {
                    val closeButton = view.findViewById<View>(Ids.close)
                }
            } else {
                // Any other result code retries the install.
                installApk(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // A stored -1 sends the user to LauncherActivity; finish and return skip the rest, so the
        // directories stay empty and the activity is never registered.
        val storedValue = SharedIntHolder.getInstance().value
        if (storedValue == -1) {
            val intent = Intent(this, LauncherActivity::class.java)
            startActivity(intent)
            finish()
            return
        }
        // www lives under internal files, while package and temp live under the cache directory,
        // which the system may clear.
        val temporaryDir = cacheDir.absolutePath + "/"
        wwwDir = filesDir.absolutePath + "/" + "www"
        packageDir = temporaryDir + "package"
        tempDir = temporaryDir + "temp"
        // Registered here and removed again in onDestroy.
        TelneNoApplication.getInstance()
            .addActivity(this)
    }

    override fun onDestroy() {
        // Disposing first stops callbacks from reaching a destroyed activity.
        subscription?.dispose()
        super.onDestroy()
        TelneNoApplication.getInstance().removeActivity(this)
    }

    /**
     * onResume and onPause report to MobclickAgent as a pair so analytics sessions open and close
     * with the activity.
     */
    override fun onResume() {
        super.onResume()
        // umeng统计
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        // umeng统计
        MobclickAgent.onPause(this)
    }
}
