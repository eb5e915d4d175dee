/*
 * Manages one process-wide connection to a remote game buoy service over AIDL and routes the
 * service's replies to callers. init stores the context, queues the caller's callback, and starts
 * bindService unless the client is already bound or binding. A bind succeeds through
 * serviceConnection, fails at once, or times out after 3000 ms on a main-looper handler. On
 * failure or timeout it may retry once by launching a transfer activity and rebinding 300 ms
 * later. Queued init callbacks are answered together with the outcome, while request and
 * registerCallback store callbacks by method name for remoteCallback to look up.
 */
package app.buoy.remote;

import app.buoy.log.BuoyLog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;
import com.huawei.gamebox.plugin.gameservice.service.ICallback;
import com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * BuoyServiceApiClient wrap the remote buoy service apis
 * 悬浮窗api调用客户端
 */
public class BuoyServiceApiClient {

    /**
     * Created eagerly, and getInstance always returns this object, so every caller shares all the
     * state below.
     */
    private static volatile BuoyServiceApiClient INSTANCE = new BuoyServiceApiClient();

    /**
     * Weak so the client does not keep the host's context alive; every use must allow get() to
     * return null.
     */
    private WeakReference<Context> contextRef;

    /**
     * Optional override for the service package; when it is null or empty, getPackageName falls
     * back to its default.
     */
    private String packageName;

    /**
     * Created lazily by scheduleTimeout and reset to null by removeTimeoutMessage, so a non-null
     * value means a timeout may still be pending.
     */
    private Handler handler = null;

    /**
     * Non-null only after a successful connection; init answers at once when it is set, and
     * request refuses calls with SERVICE_ERROR when it is not.
     */
    private IGameBuoyService remoteService = null;

    /**
     * Holds one callback per method name; a later put for the same name replaces the earlier one.
     */
    private Map<String, ResponseCallback> pendingCallbacks;

    /**
     * Callers of init that are waiting for the bind result; notifyInitCallbacks answers each one
     * once and then clears the list.
     */
    private List<ResponseCallback> initCallbacks;

    private String hostPackage;

    /**
     * Set from init and cleared by retryByTransferActivity, so each bind started by init gets at
     * most one transfer-activity retry.
     */
    private boolean transferFallback = false;

    /**
     * Holds one of the AIDL_ states below; while it is AIDL_BIND_ING, further init calls wait in
     * the queue instead of binding again.
     */
    private int connectionState = AIDL_UN_BIND;

    private static final int AIDL_UN_BIND = 0;

    private static final int AIDL_BIND_ING = 1;

    private static final int AIDL_BIND_SUCCESS = 2;

    /**
     * Used only as Message.what for the timeout, so sharing the value 2 with AIDL_BIND_SUCCESS
     * does not clash.
     */
    private static final int MSG_BIND_SERVICE_TIMEOUT = 2;

    /**
     * Milliseconds a bind may take before the timeout handler gives up on it.
     */
    private static final int BIND_TIMEOUT = 3000;

    /**
     * Status codes passed to ResponseCallback.onResult: 0 on success, 2 when the service is
     * missing or a call failed, and 10 when binding failed.
     */
    private static final int SUCCESS = 0;

    private static final int SERVICE_ERROR = 2;

    private static final int BIND_FAIL = 10;

    private BuoyServiceApiClient() {
        pendingCallbacks = new HashMap<>();
        initCallbacks = new ArrayList<>();
    }

    public static BuoyServiceApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Bind the remote buoy service
     */
    private void bindService() {
        // Set before binding so that an init arriving in the meantime queues its callback instead
        // of starting a second bind.
        connectionState = AIDL_BIND_ING;
        BuoyLog.logInfo("BuoyServiceApiClient", "start to bind service");
        Context context = contextRef.get();
        if (null != context) {
            Intent intent = new Intent("com.huawei.gamebox.GAME_BUOY_SERVICE");
            intent.setPackage(getPackageName());
            // Binding through the application context ties the connection to the application
            // rather than to the given context.
            if (!context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                BuoyLog.logError("BuoyServiceApiClient", "bindService result is false!");
                connectionState =  AIDL_UN_BIND;
                // A false result either starts the single transfer-activity retry or reports
                // BIND_FAIL to the waiting init callers.
                if (transferFallback) {
                    retryByTransferActivity();
                } else {
                    notifyInitCallbacks(BIND_FAIL);
                }
            } else {
                // A true result only means the bind was accepted; the timeout fires unless
                // onServiceConnected removes it first.
                scheduleTimeout();
            }
        } else {
            BuoyLog.logError("BuoyServiceApiClient", "bindService fail for context is null!");
            connectionState =  AIDL_UN_BIND;
            notifyInitCallbacks(BIND_FAIL);
        }
    }

    private void removeTimeoutMessage() {
        if (handler != null) {
            handler.removeMessages(MSG_BIND_SERVICE_TIMEOUT);
            // Dropping the handler makes scheduleTimeout build a new one the next time it runs.
            handler = null;
        }
    }

    /**
     * Answers every queued init callback with the same status and a null message, skipping null
     * entries, then empties the queue so none is called twice.
     */
    private void notifyInitCallbacks(int statusCode) {
        for (ResponseCallback callback : initCallbacks) {
            if (null != callback) {
                callback.onResult(statusCode, null);
            }
        }
        initCallbacks.clear();
    }

    private void scheduleTimeout() {
        // Reusing the handler clears any earlier timeout first, so at most one timeout message is
        // pending at a time.
        if (null != handler) {
            handler.removeMessages(MSG_BIND_SERVICE_TIMEOUT);
        } else {
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (null != msg && msg.what == MSG_BIND_SERVICE_TIMEOUT) {
                        // unbind() resets the state, so remember whether binding was still in progress
                        boolean wasBinding = connectionState == AIDL_BIND_ING;
                        // unbind clears the handler and remoteService; only a bind still in
                        // progress is then retried or reported as failed.
                        unbind();
                        BuoyLog.logError("BuoyServiceApiClient", "In connect buoy service, bind service time out");
                        if (wasBinding) {
                            connectionState =  AIDL_UN_BIND;
                            if (transferFallback) {
                                retryByTransferActivity();
                            } else {
                                notifyInitCallbacks(BIND_FAIL);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        // For example, a bind started now is abandoned 3000 ms later unless the connection arrives
        // first.
        handler.sendEmptyMessageDelayed(MSG_BIND_SERVICE_TIMEOUT, BIND_TIMEOUT);
    }

    private void retryByTransferActivity() {
        // Clearing the flag first means that if the rebind below fails, it reports BIND_FAIL
        // instead of retrying again.
        transferFallback = false;
        Context context = contextRef.get();
        if (null != context) {
            try {
                Intent intent = new Intent("com.huawei.gamebox.transferactivity");
                intent.setPackage(getPackageName());
                if (!(context instanceof Activity)) {
                    // Starting an activity from a context that is not an activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                BuoyLog.logError("BuoyServiceApiClient", "start transfer activity meet exception");
            }
            // The rebind runs 300 ms later, posted from the Timer's thread to the main thread.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // One-shot: ends the timer's thread after the rebind.
                    timer.cancel();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            bindService();
                        }
                    });
                }
            };
            timer.schedule(task, 300);
        } else {
            // Without a context no rebind is possible, so the waiting callers get BIND_FAIL.
            BuoyLog.logError("BuoyServiceApiClient", "retryAidl fail for context is null!");
            notifyInitCallbacks(BIND_FAIL);
        }
    }

    /**
     * Sent along with every request; the remote service calls its methods back through the binder.
     */
    private ICallback remoteCallback = new ICallback.Stub() {
        @Override
        public void onStateChanged(int stateCode) throws RemoteException {
            BuoyLog.logDebug("BuoyServiceApiClient", "onInit:" + stateCode);
        }

        @Override
        public void onEventReported(String method, String msg) throws RemoteException {
            BuoyLog.logInfo("BuoyServiceApiClient", "response:" + method);
            BuoyLog.logDebug("BuoyServiceApiClient", "method:" + method + ", response:" + msg);
            // A reply that arrives while the client is not bound is only logged and is still
            // delivered.
            if (connectionState != AIDL_BIND_SUCCESS) {
                BuoyLog.logError("BuoyServiceApiClient","response not bind, method:" + method);
            }
            try {
                // An empty method name cannot match a registered callback, so the event is
                // dropped.
                if (TextUtils.isEmpty(method)) {
                    return;
                }
                // The callback stays registered after it is used, so later events for the same
                // method reach it too.
                ResponseCallback cb = pendingCallbacks.get(method);
                if (cb != null) {
                    cb.onResult(SUCCESS, msg);
                }
            } catch (Exception e) {
                // Exceptions thrown by the caller's callback are caught here and logged, so they
                // do not pass back into the binder call.
                BuoyLog.logError("BuoyServiceApiClient", "handle the response meet exception");
            }
        }

        @Override
        public void onMessage(String taskId) throws RemoteException {
            BuoyLog.logInfo("BuoyServiceApiClient", "openView:" + taskId);
            if (null == contextRef) {
                BuoyLog.logError("BuoyServiceApiClient", "mContext is null");
                return;
            }
            boolean inBackground = PackageManagerHelper.isInBackground(contextRef.get(), getHostPackage());
            // The transfer view is opened only when the host package is not in the background.
            if (!inBackground) {
                BuoyLog.logInfo("BuoyServiceApiClient", "remote open the view:" + taskId);
                TransferActivityLauncher launcher = new TransferActivityLauncher(contextRef.get());
                launcher.openTransferView(taskId);
            }
            // The session callback needs an activity in order to run on its UI thread; any other
            // context stops here.
            if (null == contextRef.get() || !(contextRef.get() instanceof Activity)) {
                return;
            }
            Activity activity = (Activity)contextRef.get();
            final Action action = RemoteBuoyApi.getInstance().getSessionCallback();
            if (null != action) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        action.run();
                    }
                });
            }
        }
    };

    /**
     * 获取hostPackage
     *
     * @return hostPackage
     */
    public String getHostPackage() {
        return hostPackage;
    }

    /**
     * 获取GameService包名
     *
     * @return service包名
     */
    public String getPackageName() {
        // For example, null or "" returns the built-in default package, and any other value is
        // returned exactly as set.
        if (TextUtils.isEmpty(packageName)) {
            return "com.huawei.appmarket";
        } else {
            return packageName;
        }
    }

    /**
     * Initialize the client.
     *
     * @param context  游戏宿主提供的context
     * @param handler  异步响应回调
     */
    public void init(Context context, boolean fallback, ResponseCallback handler) {
        BuoyLog.logDebug("BuoyServiceApiClient", "start to init the service:" + context);
        // A null context or a null callback makes init return without answering anyone.
        if (context == null) {
            BuoyLog.logError("BuoyServiceApiClient", "param context is null");
            return;
        }
        if (handler == null) {
            BuoyLog.logError("BuoyServiceApiClient", "param handler is null");
            return;
        }
        // The stored context is replaced on every valid call, even when the client is already
        // bound.
        contextRef = new WeakReference<>(context);
        if (remoteService != null) {
            BuoyLog.logDebug("BuoyServiceApiClient", "remote service is binded");
            handler.onResult(SUCCESS, null);
            return;
        }
        initCallbacks.add(handler);
        // While a bind is pending the callback just waits in the queue, and the fallback flag
        // passed with this call is ignored.
        if (connectionState == AIDL_BIND_ING) {
            BuoyLog.logDebug("BuoyServiceApiClient", "the remote service is binding");
            return;
        }
        transferFallback = fallback;
        BuoyLog.logDebug("BuoyServiceApiClient", "start to bind service.");
        bindService();
    }

    /**
     * 设置GameService包名
     *
     * @param packageName GameService包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 调用需要结果回调的游戏服务api。
     *
     * @param requestInfo 请求信息
     * @param responseCallback 回调函数
     */
    public void request(RequestInfo requestInfo, ResponseCallback responseCallback) {
        // An unbound client fails the call immediately with SERVICE_ERROR; responseCallback must
        // not be null.
        if (null == remoteService) {
            BuoyLog.logError("BuoyServiceApiClient", "remote service is not binded");
            responseCallback.onResult(SERVICE_ERROR, null);
            return;
        }
        try {
            BuoyLog.logInfo("BuoyServiceApiClient", "request:" + requestInfo.getMethod());
            BuoyLog.logDebug("BuoyServiceApiClient", "request info:" + requestInfo.toString());
            // The callback is registered before sending so that even a fast reply finds it.
            pendingCallbacks.put(requestInfo.getMethod(), responseCallback);
            remoteService.sendRequest(requestInfo, remoteCallback);
        } catch (RemoteException e) {
            BuoyLog.logError("BuoyServiceApiClient", "call remoteService.request meet exception");
            responseCallback.onResult(SERVICE_ERROR, null);
            // After a binder failure remoteService is cleared, so later requests fail fast and
            // init binds again.
            remoteService = null;
        }
    }

    /**
     * 注册游戏服务api回调
     *
     * @param method api名称
     * @param responseCallback 回调函数
     */
    public void registerCallback(String method, ResponseCallback responseCallback) {
        // Registers a callback for events the service reports under this method name, without
        // sending a request.
        pendingCallbacks.put(method, responseCallback);
    }

    /**
     * 设置hostPackage
     *
     * @param packageName hostPackage
     */
    public void setHostPackage(String packageName) {
        this.hostPackage = packageName;
    }

    /**
     * Terminate the remote service
     */
    public void unbind() {
        // If init has never set a context, unbind returns without changing any state.
        if (null == contextRef) {
            BuoyLog.logError("BuoyServiceApiClient", "mContext is null");
            return;
        }
        Context context = contextRef.get();
        BuoyLog.logDebug("BuoyServiceApiClient", "call unbind service:" + context);
        if (context != null) {
            // Cancels any pending bind timeout before unbinding.
            removeTimeoutMessage();
            if (serviceConnection == null) {
                BuoyLog.logError("BuoyServiceApiClient", "serverConnection is null");
            }
            try {
                // Unbinding a connection that is not bound throws; that exception is caught and
                // logged here.
                context.getApplicationContext().unbindService(serviceConnection);
            } catch (Exception e) {
                BuoyLog.logError("BuoyServiceApiClient", "unbind service meet exception");
            }
            // Both branches reset these two fields, so the client ends up unbound even when the
            // context has been collected.
            remoteService = null;
            connectionState = AIDL_UN_BIND;
        } else {
            BuoyLog.logError("BuoyServiceApiClient", "mContext is null, terminate failed");
            remoteService = null;
            connectionState = AIDL_UN_BIND;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            BuoyLog.logInfo("BuoyServiceApiClient", "onServiceConnected()...");
            removeTimeoutMessage();
            // asInterface returns null for a null binder, and in that case the waiting callers get
            // SERVICE_ERROR.
            remoteService = IGameBuoyService.Stub.asInterface(binder);
            if (null == remoteService) {
                BuoyLog.logError("BuoyServiceApiClient", "create the remoteService failed");
                notifyInitCallbacks(SERVICE_ERROR);
                return;
            }
            // The state reaches AIDL_BIND_SUCCESS only here, and all queued init callers are then
            // told SUCCESS.
            connectionState = AIDL_BIND_SUCCESS;
            notifyInitCallbacks(SUCCESS);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            BuoyLog.logInfo("BuoyServiceApiClient", "onServiceDisconnected()...");
            // Once the service goes away, requests fail until the next bind, and the dialog
            // callback runs if one is set.
            remoteService = null;
            connectionState =  AIDL_UN_BIND;
            Action action = RemoteBuoyApi.getInstance().getDialogCallback();
            if (action != null) {
                action.run();
            }
        }
    };

    /**
     * ResponseCallback for remote request
     *
     * 异步响应回调
     */
    public interface ResponseCallback {
        /**
         * callback method for remote request
         *
         * @param status int, 0 if request successfully, otherwise an error code
         * @param msg response content, null on failure
         */
        void onResult(int status, String msg);
    }
}
